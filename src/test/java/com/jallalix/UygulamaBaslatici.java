package com.jallalix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.tugceuysal.esisxmlproject.R;
import com.jallalix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, its host here, as Android would (README: the start command):
 * the stand-in server, the login screen with the account given as -Dkullanici and -Dsifre (the
 * stand-in's account when none is given), then the main screen after its first refresh, printed.
 * -Dsantral=NAME also taps that plant's row and prints its popup. Last, it presses Çıkış.
 */
@RunWith(RobolectricTestRunner.class)
public class UygulamaBaslatici {

    @Test
    public void calistir() throws Exception {
        StandInServer.start();
        // First line of accounts.txt, as user|password; the pipe is escaped because split takes a
        // regex.
        String[] hesap = Files.readAllLines(Paths.get("stubs/server/data/accounts.txt")).get(0).split("\\|");
        SayfaGecisler giris = girisYap(System.getProperty("kullanici", hesap[0]), System.getProperty("sifre", hesap[1]));
        Intent intent = shadowOf(giris).getNextStartedActivity();
        // No started activity means the login failed; its toast says why.
        if (intent == null) {
            System.out.println("Giriş: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        MainActivity ana = anaEkraniAc(intent);
        System.out.println(((TextView) ana.findViewById(R.id.txtFrekansID)).getText());
        TabHost sekmeler = ana.findViewById(R.id.tabhost);
        for (int i = 0; i < 4; i++) {
            ViewGroup tablo = sekmeTablosu(ana, i);
            System.out.println("== " + ((TextView) sekmeler.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).getText());
            System.out.println(hucreler(ana.findViewById(R.id.tableHeaderRow)));
            for (int j = 0; j < tablo.getChildCount(); j++) {
                View satir = tablo.getChildAt(j);
                // & 0xFFFFFF drops the alpha byte, so white prints as #FFFFFF.
                System.out.printf("%s  [#%06X]%n", hucreler(satir), ((ColorDrawable) satir.getBackground()).getColor() & 0xFFFFFF);
            }
        }
        System.out.println("== Toplamlar");
        // The totals table is the grandparent of this text; its row 0 holds the column headers,
        // and column 0 of each other row holds the row name.
        ViewGroup toplamlar = (ViewGroup) ana.findViewById(R.id.txtGenelKuruluGucID).getParent().getParent();
        ViewGroup basliklar = (ViewGroup) toplamlar.getChildAt(0);
        for (int j = 1; j < toplamlar.getChildCount(); j++) {
            ViewGroup satir = (ViewGroup) toplamlar.getChildAt(j);
            for (int k = 1; k < satir.getChildCount(); k++) {
                System.out.println(((TextView) satir.getChildAt(0)).getText() + " " + ((TextView) basliklar.getChildAt(k)).getText()
                        + ": " + ((TextView) satir.getChildAt(k)).getText());
            }
        }
        String santral = System.getProperty("santral");
        if (santral != null) {
            System.out.println("== Popup: " + santral);
            santralaDokun(ana, santral);
            android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (popup == null) {
                System.out.println("(açılmadı)");
            } else {
                yazdir(popup.getWindow().getDecorView());
            }
        }
        ana.findViewById(R.id.logOutId).performClick();
        System.out.println("Çıkış: ana ekran " + (ana.isFinishing() ? "kapandı" : "açık"));
    }

    /** Types the account on a new login screen, presses Giriş and waits for the answer. */
    static SayfaGecisler girisYap(String kullanici, String sifre) throws Exception {
        SayfaGecisler giris = Robolectric.buildActivity(SayfaGecisler.class).setup().get();
        ((EditText) giris.findViewById(R.id.edtKullaniciAdiID)).setText(kullanici);
        ((EditText) giris.findViewById(R.id.edtSifreID)).setText(sifre);
        giris.findViewById(R.id.btnGirisID).performClick();
        girisiBekle();
        return giris;
    }

    /** The login's AsyncTask runs on a real thread: waits until the serial executor has run it. */
    static void girisiBekle() throws Exception {
        // SERIAL_EXECUTOR runs tasks one after another, so this no-op finishes only after the
        // queued login task.
        FutureTask<Void> sonraki = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(sonraki);
        // Throws TimeoutException if the login takes over 20 s.
        sonraki.get(20, TimeUnit.SECONDS);
        // Runs what the task posted to the main thread, such as onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen with the login's intent and lets the timers' first refresh run. */
    static MainActivity anaEkraniAc(Intent intent) throws Exception {
        MainActivity ana = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView frekans = ana.findViewById(R.id.txtFrekansID);
        TextView kuruluGuc = ana.findViewById(R.id.txtGenelKuruluGucID);
        // Up to 400 * 25 ms = 10 s for both texts; returns the screen even if they are still
        // empty.
        for (int i = 0; i < 400 && (frekans.getText().length() == 0 || kuruluGuc.getText().length() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ana;
    }

    /** Chooses the tab by tapping it and returns the table that the screen then shows. */
    static ViewGroup sekmeTablosu(MainActivity ana, int sira) {
        ((TabHost) ana.findViewById(R.id.tabhost)).getTabWidget().getChildAt(sira).performClick();
        // The table under the scroll view is read after the click, so it is the chosen tab's.
        return (ViewGroup) ((ScrollView) ana.findViewById(R.id.svTablelayout)).getChildAt(0);
    }

    /** Taps the row of the plant with that name, in whichever tab's table it is; false if none. */
    static boolean santralaDokun(MainActivity ana, String santralAdi) {
        for (int i = 0; i < 4; i++) {
            ViewGroup tablo = sekmeTablosu(ana, i);
            for (int j = 0; j < tablo.getChildCount(); j++) {
                ViewGroup satir = (ViewGroup) tablo.getChildAt(j);
                // Matches on the first cell, the plant name, exactly.
                if (((TextView) satir.getChildAt(0)).getText().toString().equals(santralAdi)) {
                    // performClick's result: true when a click listener ran, even if it opened no
                    // popup.
                    return satir.performClick();
                }
            }
        }
        return false;
    }

    /** An address on this machine where nothing listens. */
    static String kapaliAdres() throws IOException {
        // Port 0 takes a free port; the socket closes on return, leaving that port with no
        // listener.
        try (ServerSocket soket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + soket.getLocalPort();
        }
    }

    /** The texts of a row's cells, in order. */
    static String hucreler(View satir) {
        StringBuilder metin = new StringBuilder();
        for (int k = 0; k < ((ViewGroup) satir).getChildCount(); k++) {
            if (((ViewGroup) satir).getChildAt(k) instanceof TextView) {
                // The separator depends on the text so far, so empty leading cells leave no trace;
                // later empty cells show as "|  |".
                metin.append(metin.length() == 0 ? "" : " | ").append(((TextView) ((ViewGroup) satir).getChildAt(k)).getText());
            }
        }
        return metin.toString();
    }

    /** Prints the texts that the view shows, a line for each table row and each other text. */
    private static void yazdir(View gorunum) {
        // TableRow comes before ViewGroup, since a TableRow is a ViewGroup and would otherwise be
        // walked cell by cell.
        if (gorunum instanceof TableRow) {
            System.out.println(hucreler(gorunum));
        } else if (gorunum instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) gorunum).getChildCount(); k++) {
                yazdir(((ViewGroup) gorunum).getChildAt(k));
            }
        } else if (gorunum instanceof TextView) {
            System.out.println(((TextView) gorunum).getText());
        }
    }
}
