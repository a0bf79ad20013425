package com.jallalix;

import static com.jallalix.UygulamaBaslatici.girisYap;
import static com.jallalix.UygulamaBaslatici.girisiBekle;
import static com.jallalix.UygulamaBaslatici.kapaliAdres;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.tugceuysal.esisxmlproject.R;
import com.jallalix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SayfaGecislerTest {
    private static final String KULLANICI = "operator", SIFRE = "santral123";

    @Before
    public void sunucu() throws Exception {
        StandInServer.start();
    }

    /**
     * The preferences file where the login screen saves the remembered account; tests seed it
     * before a screen opens and read it after a login.
     */
    private SharedPreferences tercihler() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void bosAlanlarUyariVeriyorVeCagriYapmiyor() {
        SayfaGecisler sayfa = Robolectric.buildActivity(SayfaGecisler.class).setup().get();

        // Validation happens before any request, so the toast is there at once and no wait is
        // needed.
        sayfa.findViewById(R.id.btnGirisID).performClick();
        assertEquals("Kullanıcı adı boş olamaz", ShadowToast.getTextOfLatestToast());

        ((EditText) sayfa.findViewById(R.id.edtKullaniciAdiID)).setText(KULLANICI);
        sayfa.findViewById(R.id.btnGirisID).performClick();
        assertEquals("Şifre boş olamaz", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the login did not go ahead.
        assertNull(shadowOf(sayfa).getNextStartedActivity());
    }

    @Test
    public void dogruHesapAnaEkraniAcar() throws Exception {
        Intent intent = shadowOf(girisYap(KULLANICI, SIFRE)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void yanlisSifreUyarir() throws Exception {
        SayfaGecisler sayfa = girisYap(KULLANICI, "yanlis");
        assertEquals("Hatalı kullanıcı adı veya şifre", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sayfa).getNextStartedActivity());
    }

    @Test
    public void eskiSurumUyarirVeKapanir() throws Exception {
        System.setProperty("standin.version", "V1.3.0");
        try {
            SayfaGecisler sayfa = girisYap(KULLANICI, SIFRE);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Kullanmakta olduğunuz versiyon eskidir."));
            assertTrue(sayfa.isFinishing());
            assertNull(shadowOf(sayfa).getNextStartedActivity());
        } finally {
            System.clearProperty("standin.version");
        }
    }

    @Test
    public void servisYoksaHataVerirVeAlanlariGizler() throws Exception {
        // The address is read when the screen is made; the app's other screens keep the stand-in.
        String adres = System.setProperty("esis.adres", kapaliAdres());
        ActivityController<SayfaGecisler> kontrol = Robolectric.buildActivity(SayfaGecisler.class);
        System.setProperty("esis.adres", adres);
        SayfaGecisler sayfa = kontrol.setup().get();
        ((EditText) sayfa.findViewById(R.id.edtKullaniciAdiID)).setText(KULLANICI);
        ((EditText) sayfa.findViewById(R.id.edtSifreID)).setText(SIFRE);
        sayfa.findViewById(R.id.btnGirisID).performClick();
        // The failing request also runs on the serial executor, so the error toast appears only
        // after this wait.
        girisiBekle();

        assertEquals("Bir hata olustu , lütfen daha sonra tekrar deneyin", ShadowToast.getTextOfLatestToast());
        // After a service error the input fields and the login button are hidden.
        assertEquals(View.INVISIBLE, sayfa.findViewById(R.id.edtKullaniciAdiID).getVisibility());
        assertEquals(View.INVISIBLE, sayfa.findViewById(R.id.btnGirisID).getVisibility());
        assertNull(shadowOf(sayfa).getNextStartedActivity());
    }

    @Test
    public void beniHatirlaKaydederVeSonrakiAcilistaKendiGirer() throws Exception {
        SayfaGecisler sayfa = Robolectric.buildActivity(SayfaGecisler.class).setup().get();
        ((EditText) sayfa.findViewById(R.id.edtKullaniciAdiID)).setText(KULLANICI);
        ((EditText) sayfa.findViewById(R.id.edtSifreID)).setText(SIFRE);
        ((CheckBox) sayfa.findViewById(R.id.cbBeniHatirla)).setChecked(true);
        sayfa.findViewById(R.id.btnGirisID).performClick();
        girisiBekle();
        // Ticking the box saves the flag and both fields as typed.
        assertTrue(tercihler().getBoolean("girisKayitEt", false));
        assertEquals(KULLANICI, tercihler().getString("kullaniciAdi", null));
        assertEquals(SIFRE, tercihler().getString("sifre", null));

        // A new login screen logs in by itself with the saved account, so it too must wait for the
        // request.
        SayfaGecisler yeniSayfa = Robolectric.buildActivity(SayfaGecisler.class).setup().get();
        girisiBekle();
        assertTrue(((CheckBox) yeniSayfa.findViewById(R.id.cbBeniHatirla)).isChecked());
        Intent intent = shadowOf(yeniSayfa).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void kayitliHesapReddedilinceElleGirilir() throws Exception {
        // A remembered account with a wrong password: the automatic login is refused and the user
        // must type the password.
        tercihler().edit().putBoolean("girisKayitEt", true).putString("kullaniciAdi", KULLANICI).putString("sifre", "eski").commit();
        SayfaGecisler sayfa = Robolectric.buildActivity(SayfaGecisler.class).setup().get();
        girisiBekle();
        assertEquals("Hatalı kullanıcı adı veya şifre", ShadowToast.getTextOfLatestToast());

        ((EditText) sayfa.findViewById(R.id.edtSifreID)).setText(SIFRE);
        sayfa.findViewById(R.id.btnGirisID).performClick();
        girisiBekle();
        Intent intent = shadowOf(sayfa).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void isaretsizGirisKayitliBilgiyiSiler() throws Exception {
        // No remember flag is set, so a login with the box unticked removes every saved entry
        // rather than leaving them blank.
        tercihler().edit().putString("kullaniciAdi", KULLANICI).putString("sifre", SIFRE).commit();
        girisYap(KULLANICI, SIFRE);
        assertTrue(tercihler().getAll().isEmpty());
    }

    @Test
    public void internetYoksaUyariVeAyarlarPenceresi() {
        ConnectivityManager baglanti = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is reported as disconnected, so the screen finds no connection.
        shadowOf(baglanti).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

        // The connection check happens while the screen is created; no tap is needed.
        Robolectric.buildActivity(SayfaGecisler.class).setup();

        assertEquals("Internet erişimi bulunmamaktadır.", ShadowToast.getTextOfLatestToast());
        AlertDialog pencere = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(pencere.isShowing());
        // The dialog offers turning on Wi-Fi, turning on mobile data, or leaving.
        assertEquals("WIFI'yi Aç", pencere.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Mobil Veriyi Aç", pencere.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Çıkış", pencere.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }
}
