package com.jallalix;

import static com.jallalix.UygulamaBaslatici.anaEkraniAc;
import static com.jallalix.UygulamaBaslatici.girisYap;
import static com.jallalix.UygulamaBaslatici.hucreler;
import static com.jallalix.UygulamaBaslatici.kapaliAdres;
import static com.jallalix.UygulamaBaslatici.santralaDokun;
import static com.jallalix.UygulamaBaslatici.sekmeTablosu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tugceuysal.esisxmlproject.R;
import com.jallalix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * The main screen after logging in with the stand-in's account, on the data of stubs/server/data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The screen under test. It is set anew before each test and replaced by degisikVeriyleAc when
     * a test opens a screen on changed data.
     */
    private MainActivity ana;

    @Before
    public void girisYapVeAc() throws Exception {
        StandInServer.start();
        // The login screen's next started intent opens the main screen; anaEkraniAc waits up to
        // 400 × 25 ms = 10 s for the frequency and installed-power texts to fill.
        ana = anaEkraniAc(shadowOf(girisYap("operator", "santral123")).getNextStartedActivity());
    }

    @After
    public void veriyiGeriAl() {
        System.clearProperty("standin.data");
    }

    /** Has the stand-in serve a copy of its data in which each (file, text, new text) triple is applied. */
    private static Path veriKopyasi(String... degisiklikler) throws Exception {
        // Only the folder's direct entries are copied, each under its own file name.
        Path kopya = Files.createTempDirectory("veri");
        for (Path dosya : Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
            Files.copy(dosya, kopya.resolve(dosya.getFileName()));
        }
        // The arguments are read three at a time, so a count that is not a multiple of three
        // throws ArrayIndexOutOfBoundsException on the last group.
        for (int i = 0; i < degisiklikler.length; i += 3) {
            Path dosya = kopya.resolve(degisiklikler[i]);
            String metin = Files.readString(dosya);
            // Fails with the searched text as its message if the data no longer holds it, so an
            // edit that would silently change nothing stops the test; replace then changes every
            // occurrence, not just the first.
            assertTrue(degisiklikler[i + 1], metin.contains(degisiklikler[i + 1]));
            Files.writeString(dosya, metin.replace(degisiklikler[i + 1], degisiklikler[i + 2]));
        }
        System.setProperty("standin.data", kopya.toString());
        return kopya;
    }

    private void degisikVeriyleAc(String... degisiklikler) throws Exception {
        veriKopyasi(degisiklikler);
        // A plain intent without the login's extras; the screen opened in the setup step stays as
        // it was.
        ana = anaEkraniAc(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Tapping the tab is what switches the scroll view's table, so the table must be taken after
     * the tap, not kept from another tab.
     */
    private ViewGroup sekme(int sira) {
        return sekmeTablosu(ana, sira);
    }

    private static int renk(View satir) {
        // Rows are expected to carry a ColorDrawable background; any other background throws
        // ClassCastException here.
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

        // The header row is shared by all tabs; choosing the hydraulic tab adds the water-level
        // column.
        ViewGroup hidrolik = sekme(1);
        assertEquals("SANTRAL | ÜNİTE | SU SEVİYESİ | ÜRETİM (MW)", hucreler(ana.findViewById(R.id.tableHeaderRow)));
        assertEquals(2, hidrolik.getChildCount());
        assertEquals("Baraj HES | 1/3 | 845.25 | 180", hucreler(hidrolik.getChildAt(0)));
        assertEquals(Color.LTGRAY, renk(hidrolik.getChildAt(0)));
        // The data's water level for this plant is "-", and the cell shows it as it is.
        assertEquals("Nehir HES | 1/1 | - | 25", hucreler(hidrolik.getChildAt(1)));
        assertEquals(Color.WHITE, renk(hidrolik.getChildAt(1)));

        assertEquals(1, sekme(2).getChildCount());
        assertEquals("YİD Kombine | 1/2 | 250", hucreler(sekme(2).getChildAt(0)));
        assertEquals(1, sekme(3).getChildCount());
        // The private plant's production cell shows "..." instead of a number.
        assertEquals("Özel Santral | 1/1 | ...", hucreler(sekme(3).getChildAt(0)));

        // Called only to switch back to the thermal tab, so that the header is checked once the
        // water-level column is gone.
        sekme(0);
        assertEquals("SANTRAL | ÜNİTE | ÜRETİM (MW)", hucreler(ana.findViewById(R.id.tableHeaderRow)));
    }

    @Test
    public void gecikenSantralBaglantiKesildiYazar() {
        // Termik B's delay is 4000 s: 1 hour, 6 minutes, 40 seconds.
        View satir = sekme(0).getChildAt(1);
        // A delayed plant's row shows the delay message in place of its unit and production cells.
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
        // The private plant's production of 70 counts in the general totals above, yet every total
        // in its own column shows "...".
        for (int id : new int[]{R.id.txtOzellesenKuruluGucID, R.id.txtOzellesenToplamUretimID,
                R.id.txtOzellesenEmreamadelikID, R.id.txtOzellesenRehabiliteID, R.id.txtOzellesenAktifUretimYuzdesiID}) {
            assertEquals("...", metin(id));
        }
    }

    @Test
    public void frekans() {
        // The frequency is shown with two decimals after the fixed label.
        assertEquals("FREKANS: 50.02 Hz", metin(R.id.txtFrekansID));
    }

    @Test
    public void santralPopupuUniteleriGosterirVeKapanir() {
        assertTrue(santralaDokun(ana, "Baraj HES"));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Baraj HES", ((TextView) popup.findViewById(R.id.popUpSantralAdiID)).getText().toString());
        assertEquals("180 MW", ((TextView) popup.findViewById(R.id.popUpToplamUretimID)).getText().toString());
        // The popup's installed power is truncated like the totals: 450.5 becomes 450.
        assertEquals("450 MW", ((TextView) popup.findViewById(R.id.popUpKuruluGucID)).getText().toString());
        assertEquals("1/3", ((TextView) popup.findViewById(R.id.popUpUniteSayisiID)).getText().toString());
        assertEquals("845.25", ((TextView) popup.findViewById(R.id.popUpSuSeviyesiDegerID)).getText().toString());
        ViewGroup uniteler = popup.findViewById(R.id.popUpHeaderTableID);
        // One header row plus one row for each of the plant's three units.
        assertEquals(4, uniteler.getChildCount());
        // The cells are status text, unit label, the unit's capacity with one decimal, and its
        // production; the three capacities add up to the plant's 450.5.
        assertEquals("Devrede | Ünite - 1 | 200.0 | 180", hucreler(uniteler.getChildAt(1)));
        assertEquals("Rehabilitasyon | Ünite - 2 | 150.5 | 0", hucreler(uniteler.getChildAt(2)));
        assertEquals("Emreamade | Ünite - 3 | 100.0 | 0", hucreler(uniteler.getChildAt(3)));

        // The popup's close button dismisses the dialog.
        popup.findViewById(R.id.btnKapatID).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void ozellesenSantralPopupAcmaz() {
        // performClick returns true only when a click listener ran, so the row reacts to the tap
        // but opens no dialog.
        assertTrue(santralaDokun(ana, "Özel Santral"));
        // Robolectric forgets earlier dialogs between tests, so null means this tap showed none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cikisAnaEkraniKapatir() {
        ana.findViewById(R.id.logOutId).performClick();
        assertTrue(ana.isFinishing());
    }

    @Test
    public void verisiGelmeyenSantralSifirGosterirVePopupAcmaz() throws Exception {
        // Nehir HES's data comes under an id that no plant has.
        degisikVeriyleAc("EUASSmart.xml", "<Santral ID=\"4\">", "<Santral ID=\"40\">");
        // With no live data the unit cell reads 0/1, the water-level cell is empty (hence the two
        // spaces) and production is 0.
        assertEquals("Nehir HES | 0/1 |  | 0", hucreler(sekme(1).getChildAt(1)));
        assertEquals(Color.WHITE, renk(sekme(1).getChildAt(1)));
        // 720 − 25, the production of Nehir HES.
        assertEquals("695", metin(R.id.txtUretimID));
        // Nehir's 30 MW unit leaves the denominator: 180 × 100 / (230 − 30) = 90.
        assertEquals("90%", metin(R.id.txtHidrolikUretimYuzdesiID));

        assertTrue(santralaDokun(ana, "Nehir HES"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bosCanliDegerSonrakiDegeriAlmaz() throws Exception {
        // Each triple empties one live value: Baraj HES's water level, Nehir HES's first MW, and
        // the second status of the plant whose water level is "-" followed by a delay starting
        // with 2.
        degisikVeriyleAc("EUASSmart.xml", "<SS>845,25</SS>", "<SS></SS>",
                "EUASSmart.xml", "<Santral ID=\"4\"><MW1>25</MW1>", "<Santral ID=\"4\"><MW1></MW1>",
                "EUASSmart.xml", "<ST2>1</ST2><SS>-</SS><Delay>2<", "<ST2></ST2><SS>-</SS><Delay>2<");
        // An empty water level is shown as "-", not as the next element's text.
        assertEquals("Baraj HES | 1/3 | - | 180", hucreler(sekme(1).getChildAt(0)));
        // An empty MW1 counts as no production, so the unit cell reads 0/1.
        assertEquals("Nehir HES | 0/1 | - | 0", hucreler(sekme(1).getChildAt(1)));

        assertTrue(santralaDokun(ana, "Nehir HES"));
        ViewGroup uniteler = ShadowDialog.getLatestDialog().findViewById(R.id.popUpHeaderTableID);
        assertTrue(hucreler(uniteler.getChildAt(1)).startsWith("Emreamade | Ünite - 1 | 30.0 | "));
        // A unit with no status gets no status text.
        assertTrue(santralaDokun(ana, "YİD Kombine"));
        uniteler = ShadowDialog.getLatestDialog().findViewById(R.id.popUpHeaderTableID);
        // hucreler adds a separator only once some text has been written, so an empty status cell
        // leaves the row starting at the unit label.
        assertEquals("Ünite - 2 | 300.0 | 0", hucreler(uniteler.getChildAt(2)));
    }

    @Test
    public void santralListesindeBosSayiAtlanir() throws Exception {
        // Empties a unit status and the unit count of the EUASCOMB plant. An empty number is
        // skipped, so the thermal tab and the installed total stay as with the default data.
        degisikVeriyleAc("EUASSantralData.xml", "<Statu2>0</Statu2>\n", "<Statu2></Statu2>\n",
                "EUASSantralData.xml", "EUASCOMB</SantralAdi><UniteSayisi>1<", "EUASCOMB</SantralAdi><UniteSayisi><");
        assertEquals(2, sekme(0).getChildCount());
        assertEquals("1521", metin(R.id.txtGenelKuruluGucID));
    }

    @Test
    public void beslemelerYoksaUyarirVeCokmez() throws Exception {
        // setProperty returns the previous address, which the finally block puts back.
        String adres = System.setProperty("esis.adres", kapaliAdres());
        try {
            Context uygulama = RuntimeEnvironment.getApplication();
            // With nothing listening, each feed's task gives null; get() blocks until that task
            // has finished.
            assertNull(new XmlParserSantral(uygulama).execute().get());
            assertNull(new XmlParserSantralData(uygulama).execute().get());
            assertNull(new XmlParserFrekans(uygulama).execute().get());
        } finally {
            System.setProperty("esis.adres", adres);
        }

        // Only the plant list is served.
        Path kopya = veriKopyasi();
        Files.delete(kopya.resolve("EUASSmart.xml"));
        Files.delete(kopya.resolve("frequency.xml"));
        // Clears earlier toasts so the loop below waits for this screen's own warning.
        ShadowToast.reset();
        MainActivity bos = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At least 1.5 s, so that the screen's first refresh and frequency reading have run.
        for (int i = 0; i < 400 && (i < 60 || ShadowToast.getTextOfLatestToast() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Veriler alınamıyor.", ShadowToast.getTextOfLatestToast());
        // With no frequency feed the frequency text stays empty and the tab has no rows.
        assertEquals("", ((TextView) bos.findViewById(R.id.txtFrekansID)).getText().toString());
        assertEquals(0, sekmeTablosu(bos, 0).getChildCount());
    }

    @Test
    public void kapanincaZamanlayicilarDurur() throws Exception {
        // Threads already alive are recorded so that only the ones this screen starts are counted.
        Set<Thread> onceki = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainActivity> kontrol = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> zamanlayicilar = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Keeps the new threads whose names begin with "Timer-", the prefix java.util.Timer gives
        // its unnamed threads.
        zamanlayicilar.removeIf(t -> onceki.contains(t) || !t.getName().startsWith("Timer-"));
        // The screen runs exactly two timers.
        assertEquals(2, zamanlayicilar.size());

        kontrol.get().findViewById(R.id.logOutId).performClick();
        // Logging out and then taking the screen through pause, stop and destroy must end both
        // timer threads.
        kontrol.pause().stop().destroy();
        for (Thread zamanlayici : zamanlayicilar) {
            // Waits up to 5 s for each thread before checking that it has ended.
            zamanlayici.join(5000);
            assertFalse(zamanlayici.isAlive());
        }
    }
}
