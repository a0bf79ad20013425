package com.jallalix;

import static com.jallalix.UygulamaBaslatici.anaEkraniAc;
import static com.jallalix.UygulamaBaslatici.girisYap;
import static com.jallalix.UygulamaBaslatici.hucreler;
import static com.jallalix.UygulamaBaslatici.santralaDokun;
import static com.jallalix.UygulamaBaslatici.sekmeTablosu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tugceuysal.esisxmlproject.R;
import com.jallalix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen after logging in with the stand-in's account, on the data of stubs/server/data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity ana;

    @Before
    public void girisYapVeAc() throws Exception {
        StandInServer.start();
        ana = anaEkraniAc(shadowOf(girisYap("operator", "santral123")).getNextStartedActivity());
    }

    private ViewGroup sekme(int sira) {
        return sekmeTablosu(ana, sira);
    }

    private static int renk(View satir) {
        return ((ColorDrawable) satir.getBackground()).getColor();
    }

    private String metin(int id) {
        return ((TextView) ana.findViewById(id)).getText().toString();
    }

    @Test
    public void herSekmeKendiSantralleriniGosterir() {
        // TERMİK: the EUASCOMB plant (KTS) is left out; INACTIVE has no tab.
        assertEquals(2, sekme(0).getChildCount());
        assertEquals("Termik A | 1/3 | 110", hucreler(sekme(0).getChildAt(0)));
        assertEquals(Color.LTGRAY, renk(sekme(0).getChildAt(0)));

        ViewGroup hidrolik = sekme(1);
        assertEquals("SANTRAL | ÜNİTE | SU SEVİYESİ | ÜRETİM (MW)", hucreler(ana.findViewById(R.id.tableHeaderRow)));
        assertEquals(2, hidrolik.getChildCount());
        assertEquals("Baraj HES | 1/3 | 845.25 | 180", hucreler(hidrolik.getChildAt(0)));
        assertEquals(Color.LTGRAY, renk(hidrolik.getChildAt(0)));
        assertEquals("Nehir HES | 1/1 | - | 25", hucreler(hidrolik.getChildAt(1)));
        assertEquals(Color.WHITE, renk(hidrolik.getChildAt(1)));

        assertEquals(1, sekme(2).getChildCount());
        assertEquals("YİD Kombine | 1/2 | 250", hucreler(sekme(2).getChildAt(0)));
        assertEquals(1, sekme(3).getChildCount());
        assertEquals("Özel Santral | 1/1 | ...", hucreler(sekme(3).getChildAt(0)));

        sekme(0);
        assertEquals("SANTRAL | ÜNİTE | ÜRETİM (MW)", hucreler(ana.findViewById(R.id.tableHeaderRow)));
    }

    @Test
    public void gecikenSantralBaglantiKesildiYazar() {
        // Termik B's delay is 4000 s: 1 hour, 6 minutes, 40 seconds.
        View satir = sekme(0).getChildAt(1);
        assertEquals("Termik B | 1 Saat 6 dk. 40 sn önce bağlantı kesildi.", hucreler(satir));
        assertEquals(Color.RED, renk(satir));
    }

    @Test
    public void toplamlar() {
        // Installed: Termik A 341.0, Termik B 100.0, Baraj 450.5, Nehir 30, YİD 600, PRI counts 0;
        // the int sums truncate as they go: 341, 441, 891, 921, 1521; hydraulic 450, 480.
        assertEquals("1521", metin(R.id.txtGenelKuruluGucID));
        assertEquals("441", metin(R.id.txtTermikKuruluGucID));
        assertEquals("480", metin(R.id.txtHidrolikKuruluGucID));
        assertEquals("600", metin(R.id.txtYidKuruluGucID));
        // Production: 110 + 85 + 180 + 25 + 250 + 70 (PRI) = 720.
        assertEquals("720", metin(R.id.txtUretimID));
        assertEquals("195", metin(R.id.txtTermikUretimID));
        assertEquals("205", metin(R.id.txtHidrolikUretimID));
        assertEquals("250", metin(R.id.txtYidToplamUretimID));
        // Available, status 0: 120.5 + 120.5 (240) + 50.4 + 49.6 (339) + 200 + 100 + 30 + 300 + 80 (PRI).
        assertEquals("1049", metin(R.id.txtGenelEmreamadeKapasitesiID));
        assertEquals("339", metin(R.id.txtTermikEmreamadeKapasitesiID));
        assertEquals("330", metin(R.id.txtHidrolikEmreamadeKapasitesiID));
        assertEquals("300", metin(R.id.txtYidEmreamadelikID));
        // Rehabilitation, status 1: 100 + 150.5 (250) + 300.
        assertEquals("550", metin(R.id.txtGenelRehabilitasyondakiKapasiteID));
        assertEquals("100", metin(R.id.txtTermikRehabilitasyondakiKapasiteID));
        assertEquals("150", metin(R.id.txtHidrolikRehabilitasyondakiKapasiteID));
        assertEquals("300", metin(R.id.txtYidRehabiliteID));
        // Active %: production over the capacity of units at status 0 with MW above 0:
        // 720*100/830.5, 195*100/220.5, 205*100/230, 250*100/300.
        assertEquals("86%", metin(R.id.txtGenelUretimYuzdesiID));
        assertEquals("88%", metin(R.id.txtTermikUretimYuzdesiID));
        assertEquals("89%", metin(R.id.txtHidrolikUretimYuzdesiID));
        assertEquals("83%", metin(R.id.txtYidAktifUretimYuzdesiID));
        for (int id : new int[]{R.id.txtOzellesenKuruluGucID, R.id.txtOzellesenToplamUretimID,
                R.id.txtOzellesenEmreamadelikID, R.id.txtOzellesenRehabiliteID, R.id.txtOzellesenAktifUretimYuzdesiID}) {
            assertEquals("...", metin(id));
        }
    }

    @Test
    public void frekans() {
        assertEquals("FREKANS: 50.02 Hz", metin(R.id.txtFrekansID));
    }

    @Test
    public void santralPopupuUniteleriGosterirVeKapanir() {
        assertTrue(santralaDokun(ana, "Baraj HES"));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Baraj HES", ((TextView) popup.findViewById(R.id.popUpSantralAdiID)).getText().toString());
        assertEquals("180 MW", ((TextView) popup.findViewById(R.id.popUpToplamUretimID)).getText().toString());
        assertEquals("450 MW", ((TextView) popup.findViewById(R.id.popUpKuruluGucID)).getText().toString());
        assertEquals("1/3", ((TextView) popup.findViewById(R.id.popUpUniteSayisiID)).getText().toString());
        assertEquals("845.25", ((TextView) popup.findViewById(R.id.popUpSuSeviyesiDegerID)).getText().toString());
        ViewGroup uniteler = popup.findViewById(R.id.popUpHeaderTableID);
        assertEquals(4, uniteler.getChildCount());
        assertEquals("Devrede | Ünite - 1 | 200.0 | 180", hucreler(uniteler.getChildAt(1)));
        assertEquals("Rehabilitasyon | Ünite - 2 | 150.5 | 0", hucreler(uniteler.getChildAt(2)));
        assertEquals("Emreamade | Ünite - 3 | 100.0 | 0", hucreler(uniteler.getChildAt(3)));

        popup.findViewById(R.id.btnKapatID).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void ozellesenSantralPopupAcmaz() {
        assertTrue(santralaDokun(ana, "Özel Santral"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cikisAnaEkraniKapatir() {
        ana.findViewById(R.id.logOutId).performClick();
        assertTrue(ana.isFinishing());
    }
}
