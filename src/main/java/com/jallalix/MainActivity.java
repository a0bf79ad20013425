/*
 * Shows a dashboard of plants in four tabbed tables (Termik, Hidrolik, Yid, Özelleşen), with
 * summary totals and a frequency readout, kept current by two timers. onCreate builds the tables
 * and tabs, then starts one timer that calls verileriGetir every 20 s and another that calls
 * frekansVerisiniGetir every second. Both post their work to the UI thread, where the XML parser
 * tasks are awaited. verileriGetir replaces the santraller and santralDatalari lists on each
 * successful fetch, and getSantralData, getSantral, gecikme and the row popup read those lists.
 * Switching tabs moves one table into the single scroll view and rebuilds the shared header row,
 * with a SU SEVİYESİ column only for Hidrolik.
 */
package com.jallalix;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tugceuysal.esisxmlproject.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class MainActivity extends AppCompatActivity {

    /**
     * Intervals in seconds: the tables refresh every 20, the frequency every 1, and a plant whose
     * delay is above 360 is shown as disconnected. The timer methods multiply the first two by
     * 1000 to get milliseconds.
     */
    private final int EKRAN_YENILEME_ARALIGI_SANIYE = 20, FREKANS_EKRAN_YENILEME_ARALIGI_SANIYE = 1, GECIKME_YENILEME_ARALIGI_SANIYE = 360;
    private Frekans frekans;
    /**
     * Both are created in onCreate and cancelled in onDestroy, and each java.util.Timer runs its
     * own background thread.
     */
    private Timer zamanlayici, frekansZamanlayici;

    /**
     * Replaced as a whole by each successful fetch in verileriGetir. getSantralData and gecikme
     * search it by plant id, so it must be non-null before they run.
     */
    private List<SantralData> santralDatalari;
    /**
     * Plant definitions from the second parser. Each row's click listener keeps the Santral object
     * from the refresh that built that row.
     */
    private List<Santral> santraller;

    private Button btnLogOut;
    /**
     * Built in code once and kept for the activity's life. verileriGetir empties and refills them,
     * and the tab listener puts one at a time into the scroll view.
     */
    private TableLayout tableTermik, tableHidrolik, tableYid, tableOzellesen;
    private TableLayout headerTable;
    /**
     * Holds the three header cells taken from the layout on first use, so the header can be
     * rebuilt with or without the extra column without losing them.
     */
    private TextView[] headerTextViews;

    final String NAMESPACE = "http://tempuri.org/";
    final String URL = "https://webservice.example/service.asmx";
    final String SOAP_ACTION = "http://tempuri.org/Kontrol";
    final String METHOD_NAME = "Kontrol";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Logging out closes this activity through finish.
        btnLogOut = (Button) findViewById(R.id.logOutId);
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headerTable = (TableLayout) findViewById(R.id.headerTable);
        headerTextViews = new TextView[3];

        // Stretching every column makes the rows of a table share the full width. The same three
        // settings are repeated for each of the four tables.
        tableTermik = new TableLayout(getApplicationContext());
        tableTermik.setAddStatesFromChildren(true);
        tableTermik.setVerticalScrollBarEnabled(true);
        tableTermik.setStretchAllColumns(true);

        tableHidrolik = new TableLayout(getApplicationContext());
        tableHidrolik.setAddStatesFromChildren(true);
        tableHidrolik.setVerticalScrollBarEnabled(true);
        tableHidrolik.setStretchAllColumns(true);

        tableYid = new TableLayout(getApplicationContext());
        tableYid.setAddStatesFromChildren(true);
        tableYid.setVerticalScrollBarEnabled(true);
        tableYid.setStretchAllColumns(true);

        tableOzellesen = new TableLayout(getApplicationContext());
        tableOzellesen.setAddStatesFromChildren(true);
        tableOzellesen.setVerticalScrollBarEnabled(true);
        tableOzellesen.setStretchAllColumns(true);

        // Only the Termik table is attached at start, matching the first tab. A ScrollView accepts
        // a single child, which is why the tab listener empties it before adding another table.
        final ScrollView svTablelayout = (ScrollView) findViewById(R.id.svTablelayout);
        svTablelayout.addView(tableTermik);

        // The tables must exist before the timers start, because the first tick is scheduled at 0
        // ms. The tick posts its work to the UI thread, so the first fill runs after onCreate
        // returns.
        zamanlayiciCalistir();
        frekansIcinZamanlayiciCalistir();

        TabHost pencere = (TabHost) findViewById(R.id.tabhost);
        pencere.setup();

        // The tag given to newTabSpec is the tabId the change listener compares, so renaming one
        // means renaming the other.
        TabHost.TabSpec pencere1 = pencere.newTabSpec("Termik Santraller");
        pencere1.setContent(R.id.tabTermikID);
        pencere1.setIndicator("TERMİK");
        pencere.addTab(pencere1);

        // getChildAt takes the tab's position in add order, so each color call has to follow its
        // addTab.
        pencere.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#FFCEA5"));

        TabHost.TabSpec pencere2 = pencere.newTabSpec("Hidrolik Santraller");
        pencere2.setContent(R.id.tabHidrolikID);
        pencere2.setIndicator("HİDROLİK");
        pencere.addTab(pencere2);

        pencere.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#B4E1F4"));

        TabHost.TabSpec pencere3 = pencere.newTabSpec("YİD Santraller");
        pencere3.setContent(R.id.tabYidID);
        pencere3.setIndicator("YAP İŞLET DEVRET");
        pencere.addTab(pencere3);

        pencere.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#FFBFE6C7"));

        TabHost.TabSpec pencere4 = pencere.newTabSpec("Özelleşen Santraller");
        pencere4.setContent(R.id.tabOzellesenID);
        pencere4.setIndicator("ÖZELLEŞEN");
        pencere.addTab(pencere4);

        pencere.getTabWidget().getChildAt(3).setBackgroundColor(Color.parseColor("#e6bfe6"));

        pencere.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The scroll view is emptied first because it can hold only one table at a time.
                svTablelayout.removeAllViewsInLayout();
                if (tabId.equals("Termik Santraller")) {
                    svTablelayout.addView(tableTermik);
                    // createTableRowHeader detaches the header row from headerTable before
                    // returning it. The argument is evaluated before addView runs, so the row can
                    // be added back here.
                    headerTable.addView(createTableRowHeader(false));
                } else if (tabId.equals("Hidrolik Santraller")) {
                    svTablelayout.addView(tableHidrolik);
                    headerTable.addView(createTableRowHeader(true));
                } else if (tabId.equals("YİD Santraller")) {
                    svTablelayout.addView(tableYid);
                    headerTable.addView(createTableRowHeader(false));
                } else if (tabId.equals("Özelleşen Santraller")) {
                    svTablelayout.addView(tableOzellesen);
                    headerTable.addView(createTableRowHeader(false));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The timers started in onCreate stop with the screen.
        zamanlayici.cancel();
        frekansZamanlayici.cancel();
        super.onDestroy();
    }

    /**
     * Rebuilds the header row from the layout and returns it detached from headerTable. The
     * columns are the first cached cell, the second, an added SU SEVİYESİ cell when isHidrolik,
     * then the third, the same order verileriGetir uses for each row.
     */
    private TableRow createTableRowHeader(boolean isHidrolik) {
        TableRow tableRow = (TableRow) findViewById(R.id.tableHeaderRow);
        int index = 0;
        // Cells are cached on the first call only. Later the row's children have been rebuilt, and
        // after a Hidrolik switch index 2 holds the added cell, so reading the row again would
        // lose the third header.
        if (headerTextViews[0] == null) {
            for (TextView txt : headerTextViews) {
                TextView headerText = (TextView) tableRow.getChildAt(index);
                headerTextViews[index] = headerText;
                index++;
            }
        }


        // Clearing and re-adding puts the cached cells back in order. Each Hidrolik switch makes a
        // new SU SEVİYESİ view, which the next clear drops.
        tableRow.removeAllViewsInLayout();
        tableRow.addView(headerTextViews[0]);
        tableRow.addView(headerTextViews[1]);

        if (isHidrolik) {
            TextView suSeviyesiHeader = new TextView(getApplicationContext());
            // Borrowing the second cell's layout params makes the extra column size like its
            // neighbour.
            suSeviyesiHeader.setLayoutParams(headerTextViews[1].getLayoutParams());
            suSeviyesiHeader.setText("SU SEVİYESİ");
            suSeviyesiHeader.setBackgroundColor(Color.parseColor("#FF434141"));
            suSeviyesiHeader.setTextColor(Color.WHITE);
            suSeviyesiHeader.setGravity(Gravity.CENTER);
            suSeviyesiHeader.setTypeface(null, Typeface.BOLD);
            suSeviyesiHeader.setPadding(0, 0, 60, 0);
            tableRow.addView(suSeviyesiHeader);
        }

        tableRow.addView(headerTextViews[2]);

        // The row is a child of headerTable, and a view that already has a parent cannot be added
        // again. It is detached here so the caller can re-add it.
        headerTable.removeAllViewsInLayout();

        return tableRow;
    }

    /**
     * Runs on the UI thread every 20 s. It waits for both parser tasks and empties the four
     * tables. Then it builds one row per plant while summing the totals, recolours or replaces
     * rows by delay, and writes totals and percentages into the summary views.
     */
    private void verileriGetir() {

        XmlParserSantral parserSantral = new XmlParserSantral(getApplicationContext());
        // get() blocks the UI thread until each task finishes. If either task throws, a toast is
        // shown and the lists from the previous refresh stay in use. A task that could not fetch
        // its feed returns null, and then the tables stay empty and the toast is shown.
        parserSantral.execute();

        XmlParserSantralData parserSantralData = new XmlParserSantralData(getApplicationContext());
        parserSantralData.execute();

        try {
            santraller = parserSantral.get();
            santralDatalari = parserSantralData.get();

        } catch (InterruptedException e) {
            Toast.makeText(getApplicationContext(), "Veriler alınamıyor.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (ExecutionException e) {
            Toast.makeText(getApplicationContext(), "Veriler alınamıyor.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }


        // Clearing before the rebuild keeps rows from piling up across refreshes.
        if (tableTermik.getChildCount() > 0)
            tableTermik.removeAllViewsInLayout();

        if (tableHidrolik.getChildCount() > 0)
            tableHidrolik.removeAllViewsInLayout();

        if (tableYid.getChildCount() > 0)
            tableYid.removeAllViewsInLayout();

        if (tableOzellesen.getChildCount() > 0)
            tableOzellesen.removeAllViewsInLayout();

        // Both lists are needed because every row pairs a plant with its data by id. If either is
        // null, no rows are added and the summary views keep their earlier text.
        if (santraller != null && santralDatalari != null) {

            // These sums are ints, so each Double added with += is cast after the add. Example: a
            // running sum of 10 plus a unit of 2.7 becomes 12.
            int toplamGenelKuruluGuc = 0, toplamHidrolikKuruluGuc = 0, toplamTermikKuruluGuc = 0, toplamYidKuruluGuc = 0;
            int toplamToplamUretim = 0, toplamTermikToplamUretim = 0, toplamHidrolikToplamUretim = 0, toplamYidToplamUretim = 0;
            int toplamGenelEmreamadelik = 0, toplamHidrolikEmreamadelik = 0, toplamTermikEmreamadelik = 0, toplamYidEmreamadelik = 0;
            int toplamGenelRehabilite = 0, toplamHidrolikRehabilite = 0, toplamTermikRehabilite = 0, toplamYidRehabilite = 0;
            int toplamTermikAktifUretimYuzdesi = 0, toplamHidrolikAktifUretimYuzdesi = 0, toplamYidAktifUretimYuzdesi = 0;

            // The selected installed power sums stay double because they are the divisors of the
            // percentages.
            double toplamSecilenKuruluGucler = 0, toplamTermikSecilenKuruluGucler = 0, toplamHidrolikSecilenKuruluGucler = 0, toplamYidSecilenKuruluGucler = 0;

            // Each plant gets one row, placed by the first of isTermik, isHidrolik, isYid and
            // isOzellesen that holds. A plant matching none gets a row that is never attached, but
            // it still counts in the general installed power.
            for (final Santral santral : santraller) {

                final TableRow row = new TableRow(this);
                // The plant id becomes the row id, and the delay loops below read it back to find
                // the plant and its data.
                row.setId(santral.getId());

                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(lp);

                TextView tvSantralAdi = new TextView(this);
                tvSantralAdi.setText(santral.getSantralAdi());
                tvSantralAdi.setTextColor(Color.BLACK);

                TextView tvUniteSayisi = new TextView(this);

                SantralData santralData = getSantralData(santral.getId());
                // A plant without data counts below as one whose units sent nothing.
                if (santralData == null) santralData = new SantralData();
                // Writes the plant's active unit count into the Santral object, shown as active
                // over total, e.g. 3/4.
                aktifUniteHesapla(santral, santralData);
                tvUniteSayisi.setText(santral.getAktifUniteSayisi() + "/" + santral.getUniteSayisi());

                tvUniteSayisi.setTextColor(Color.BLACK);

                TextView tvSuSeviyesi = new TextView(this);
                TextView tvToplamMw = new TextView(this);
                tvToplamMw.setPadding(5, 0, 0, 0);

                // The lookup is repeated because santralData was replaced by an empty object
                // above, so only a fresh lookup still tells that a plant has no data. Such a plant
                // shows 0 and an empty SU SEVİYESİ cell.
                if (getSantralData(santral.getId()) == null) {
                    tvToplamMw.setText("0");
                } else {

                    // Özelleşen plants show a placeholder instead of their total.
                    if (santral.isOzellesen()) {
                        tvToplamMw.setText("...");
                    } else {
                        tvToplamMw.setText(getSantralData(santral.getId()).getToplamMw(santral) + "");
                    }

                    // A null or -1 level is shown as a dash.
                    if (getSantralData(santral.getId()).getSs() == null || getSantralData(santral.getId()).getSs() == -1) {
                        tvSuSeviyesi.setText("-");
                    } else {
                        tvSuSeviyesi.setText(getSantralData(santral.getId()).getSs() + "");
                    }
                }

                tvSuSeviyesi.setTextColor(Color.BLACK);
                tvSuSeviyesi.setTextAlignment(TableRow.TEXT_ALIGNMENT_CENTER);
                tvToplamMw.setTextAlignment(TableRow.TEXT_ALIGNMENT_CENTER);
                tvToplamMw.setTextColor(Color.BLACK);

                row.addView(tvSantralAdi);
                row.addView(tvUniteSayisi);

                // The level cell goes only into Hidrolik rows, matching the extra header column on
                // that tab.
                if (santral.isHidrolik())
                    row.addView(tvSuSeviyesi);

                row.addView(tvToplamMw);

                row.setClickable(true);

                // The listener captures this refresh's Santral; the popup looks up its data again
                // when the row is clicked.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initiatePopupWindow(v, row, santral);
                    }
                });

                row.setTextAlignment(TableRow.TEXT_ALIGNMENT_CENTER);
                row.setPadding(15, 15, 0, 15);

                if (santral.isTermik()) {
                    // Only Termik rows get this extra left padding on the unit count.
                    tvUniteSayisi.setPadding(105, 0, 0, 0);
                    tableTermik.addView(row);
                } else if (santral.isHidrolik()) {
                    tableHidrolik.addView(row);
                } else if (santral.isYid()) {
                    tableYid.addView(row);
                } else if (santral.isOzellesen()) {
                    tableOzellesen.addView(row);
                }
                //generel
                toplamGenelKuruluGuc += santral.getToplamSantralKuruluGuc();
                // For a plant with no data, getSantralData returns null and the call below throws,
                // as does unboxing a null total. The catch prints the trace, and that plant adds
                // nothing to the general production.
                try {
                    if (getSantralData(santral.getId()) == null) {
                        System.out.println("santral data null geldi");
                    } else {
                        if (getSantralData(santral.getId()).getToplamMw(santral) == null) {
                            System.out.println("toplamı alamadi");
                        }
                    }
                    toplamToplamUretim += getSantralData(santral.getId()).getToplamMw(santral);
                } catch (
                        Exception e)

                {
                    e.printStackTrace();
                }


                // Each flag belongs to the unit at the same index in the plant's installed power
                // list, so that list must be at least as long as the flags. A true flag adds the
                // unit's installed power to the general availability sum and to its type's sum.
                List<Boolean> kuruluGucuAlinacaklarListesi = santralData.getEmreamadeligeKatilmaSartiListesi();

                int z = 0;
                while (z < kuruluGucuAlinacaklarListesi.size()) {
                    List<Double> kuruluGucListesi = santral.getKuruluGucListesi();

                    if (kuruluGucuAlinacaklarListesi.get(z)) {
                        toplamGenelEmreamadelik += kuruluGucListesi.get(z);

                        if (santral.isHidrolik())
                            toplamHidrolikEmreamadelik += kuruluGucListesi.get(z);
                        else if (santral.isTermik())
                            toplamTermikEmreamadelik += kuruluGucListesi.get(z);
                        else if (santral.isYid())
                            toplamYidEmreamadelik += kuruluGucListesi.get(z);
                    }
                    z++;
                }

                // Rehabilitation sums read the same installed power list as availability.
                List<Boolean> rehabiliteyeAlinacaklarListesi = santralData.getRehabiliteyeKatilmaSartiListesi();

                z = 0;
                while (z < rehabiliteyeAlinacaklarListesi.size()) {
                    List<Double> rehabiliteListesi = santral.getKuruluGucListesi();

                    // Same per-unit index rule as the availability loop above.
                    if (rehabiliteyeAlinacaklarListesi.get(z)) {
                        toplamGenelRehabilite += rehabiliteListesi.get(z);
                        if (santral.isHidrolik())
                            toplamHidrolikRehabilite += rehabiliteListesi.get(z);
                        else if (santral.isTermik())
                            toplamTermikRehabilite += rehabiliteListesi.get(z);
                        else if (santral.isYid())
                            toplamYidRehabilite += rehabiliteListesi.get(z);
                        // Prints a debug line for each unit to standard output, numbered from 1.
                        System.out.print(" " + (z + 1) + "\t" + String.valueOf(rehabiliteListesi.get(z)));
                    } else {
                        System.out.print(" " + (z + 1) + " bisey alinmadi");
                    }
                    z++;
                }

                // Özelleşen plants add to none of the type totals here, and their summary views
                // get a placeholder.
                if (santral.isHidrolik()) {
                    toplamHidrolikKuruluGuc += santral.getToplamSantralKuruluGuc();
                    toplamHidrolikToplamUretim += santralData.getToplamMw(santral);
                } else if (santral.isTermik()) {
                    toplamTermikKuruluGuc += santral.getToplamSantralKuruluGuc();
                    toplamTermikToplamUretim += santralData.getToplamMw(santral);
                } else if (santral.isYid()) {
                    toplamYidKuruluGuc += santral.getToplamSantralKuruluGuc();
                    toplamYidToplamUretim += santralData.getToplamMw(santral);
                }

                List<Boolean> aktifUretimYuzdesineKatilmaSartiListesi = santralData.getAktifUretimYuzdesineKatilmaSartiListesi();

                // Sums the installed power of units flagged for the active production percentage,
                // both overall and per type.
                for (int i = 0; i < aktifUretimYuzdesineKatilmaSartiListesi.size(); i++) {

                    if (aktifUretimYuzdesineKatilmaSartiListesi.get(i)) {
                        toplamSecilenKuruluGucler += santral.getKuruluGucListesi().get(i);
                        if (santral.isTermik()) {
                            toplamTermikSecilenKuruluGucler += santral.getKuruluGucListesi().get(i);
                        } else if (santral.isHidrolik()) {
                            toplamHidrolikSecilenKuruluGucler += santral.getKuruluGucListesi().get(i);
                        } else if (santral.isYid()) {
                            toplamYidSecilenKuruluGucler += santral.getKuruluGucListesi().get(i);
                        }
                    }

                }
            }

            // Runs after every row exists. A Termik row whose plant delay is above 360 s is
            // emptied, refilled with the name and a disconnection text, and coloured red. Other
            // rows alternate light grey at even and white at odd positions. Example: a delay of
            // 400 gives a red row, and 360 does not.
            for (int i = 0; i < tableTermik.getChildCount(); i++) {
                TableRow tableRow = (TableRow) tableTermik.getChildAt(i);
                if (gecikme(tableRow.getId()) > GECIKME_YENILEME_ARALIGI_SANIYE) {
                    tableRow.removeAllViews();

                    TextView txtSantralAdi = new TextView(this);
                    txtSantralAdi.setText(getSantral(tableRow.getId()).getSantralAdi() + "");

                    TextView txtSantralGecikme = new TextView(this);
                    // The message uses the delay as converted by CeviriciUtil.saniyeyiCevir.
                    txtSantralGecikme.setText(CeviriciUtil.saniyeyiCevir(gecikme(tableRow.getId())) + " önce bağlantı kesildi.");

                    tableRow.addView(txtSantralAdi);
                    tableRow.addView(txtSantralGecikme);

                    TableRow.LayoutParams params = (TableRow.LayoutParams) txtSantralGecikme.getLayoutParams();
                    if (params != null) {
                        // The span of 3 lets the message cover the columns after the name.
                        params.span = 3; // set the span
                        txtSantralGecikme.setLayoutParams(params);
                    }


                    tableTermik.getChildAt(i).setBackgroundColor(Color.RED);
                } else {
                    if (i % 2 == 0) {
                        tableTermik.getChildAt(i).setBackgroundColor(Color.LTGRAY);
                    } else {
                        tableTermik.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                }
            }

            // Same delay handling as the Termik loop, for Hidrolik rows; the Yid loop below
            // repeats it again.
            for (int i = 0; i < tableHidrolik.getChildCount(); i++) {
                TableRow tableRowHidrolik = (TableRow) tableHidrolik.getChildAt(i);
                if (gecikme(tableRowHidrolik.getId()) > GECIKME_YENILEME_ARALIGI_SANIYE) {

                    tableRowHidrolik.removeAllViews();

                    TextView txtSantralAdi = new TextView(this);
                    txtSantralAdi.setText(getSantral(tableRowHidrolik.getId()).getSantralAdi() + "");

                    TextView txtSantralGecikme = new TextView(this);
                    txtSantralGecikme.setText(CeviriciUtil.saniyeyiCevir(gecikme(tableRowHidrolik.getId())) + " önce bağlantı kesildi.");

                    tableRowHidrolik.addView(txtSantralAdi);
                    tableRowHidrolik.addView(txtSantralGecikme);

                    TableRow.LayoutParams params = (TableRow.LayoutParams) txtSantralGecikme.getLayoutParams();
                    params.span = 3; // set the span
                    txtSantralGecikme.setLayoutParams(params);

                    tableHidrolik.getChildAt(i).setBackgroundColor(Color.RED);
                } else {
                    if (i % 2 == 0) {
                        tableHidrolik.getChildAt(i).setBackgroundColor(Color.LTGRAY);
                    } else {
                        tableHidrolik.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                }
            }

            for (int i = 0; i < tableYid.getChildCount(); i++) {
                TableRow tableRowYid = (TableRow) tableYid.getChildAt(i);
                if (gecikme(tableRowYid.getId()) > GECIKME_YENILEME_ARALIGI_SANIYE) {

                    tableRowYid.removeAllViews();

                    TextView txtSantralAdi = new TextView(this);
                    txtSantralAdi.setText(getSantral(tableRowYid.getId()).getSantralAdi() + "");

                    TextView txtSantralGecikme = new TextView(this);
                    txtSantralGecikme.setText(CeviriciUtil.saniyeyiCevir(gecikme(tableRowYid.getId())) + " önce bağlantı kesildi.");

                    tableRowYid.addView(txtSantralAdi);
                    tableRowYid.addView(txtSantralGecikme);

                    TableRow.LayoutParams params = (TableRow.LayoutParams) txtSantralGecikme.getLayoutParams();
                    params.span = 3; // set the span
                    txtSantralGecikme.setLayoutParams(params);

                    tableYid.getChildAt(i).setBackgroundColor(Color.RED);
                } else {
                    if (i % 2 == 0) {
                        tableYid.getChildAt(i).setBackgroundColor(Color.LTGRAY);
                    } else {
                        tableYid.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                }
            }

            // Özelleşen rows are only striped, and their delay is not checked.
            for (int i = 0; i < tableOzellesen.getChildCount(); i++) {
                if (i % 2 == 0) {
                    tableOzellesen.getChildAt(i).setBackgroundColor(Color.LTGRAY);
                } else {
                    tableOzellesen.getChildAt(i).setBackgroundColor(Color.WHITE);
                }
            }

            // Percentages over all plants and per type, taken after the loop, so every selected
            // unit is included. The int product is divided by a double, so the result is a double
            // before the cast truncates it. Example: 900 MW over 1200.0 gives 75.
            int toplamAktifGenelUretimYuzdesi = (int) ((toplamToplamUretim * 100) / toplamSecilenKuruluGucler);
            // With no selected units the divisor is 0.0. Zero production then gives NaN, which the
            // int cast turns into 0, and positive production gives infinity, which the cast turns
            // into Integer.MAX_VALUE.
            toplamTermikAktifUretimYuzdesi = (int) ((toplamTermikToplamUretim * 100) / toplamTermikSecilenKuruluGucler);
            toplamHidrolikAktifUretimYuzdesi = (int) ((toplamHidrolikToplamUretim * 100) / toplamHidrolikSecilenKuruluGucler);
            toplamYidAktifUretimYuzdesi = (int) ((toplamYidToplamUretim * 100) / toplamYidSecilenKuruluGucler);

            // The summary views are looked up by id on each refresh, and the Özelleşen ones get
            // the placeholder text.
            TextView txtGenelToplamKuruluGuc = (TextView) findViewById(R.id.txtGenelKuruluGucID);
            txtGenelToplamKuruluGuc.setText(toplamGenelKuruluGuc + "");

            TextView txtHidrolikToplamKuruluGuc = (TextView) findViewById(R.id.txtHidrolikKuruluGucID);
            txtHidrolikToplamKuruluGuc.setText(toplamHidrolikKuruluGuc + "");

            TextView txtTermikToplamKuruluGuc = (TextView) findViewById(R.id.txtTermikKuruluGucID);
            txtTermikToplamKuruluGuc.setText(toplamTermikKuruluGuc + "");

            TextView txtYidToplamKuruluGuc = (TextView) findViewById(R.id.txtYidKuruluGucID);
            txtYidToplamKuruluGuc.setText(toplamYidKuruluGuc + "");

            TextView txtOzellesenToplamKuruluGuc = (TextView) findViewById(R.id.txtOzellesenKuruluGucID);
            txtOzellesenToplamKuruluGuc.setText("...");

            TextView txtToplamToplamUretim = (TextView) findViewById(R.id.txtUretimID);
            txtToplamToplamUretim.setText(toplamToplamUretim + "");

            TextView txtHidrolikToplamUretim = (TextView) findViewById(R.id.txtHidrolikUretimID);
            txtHidrolikToplamUretim.setText(toplamHidrolikToplamUretim + "");

            TextView txtTermikToplamUretim = (TextView) findViewById(R.id.txtTermikUretimID);
            txtTermikToplamUretim.setText(toplamTermikToplamUretim + "");

            TextView txtYidToplamUretim = (TextView) findViewById(R.id.txtYidToplamUretimID);
            txtYidToplamUretim.setText(toplamYidToplamUretim + "");

            TextView txtOzellesenToplamUretim = (TextView) findViewById(R.id.txtOzellesenToplamUretimID);
            txtOzellesenToplamUretim.setText("...");

            TextView txtGenelEmreamadelik = (TextView) findViewById(R.id.txtGenelEmreamadeKapasitesiID);
            txtGenelEmreamadelik.setText(toplamGenelEmreamadelik + "");

            TextView txtHidrolikEmreamadelik = (TextView) findViewById(R.id.txtHidrolikEmreamadeKapasitesiID);
            txtHidrolikEmreamadelik.setText(toplamHidrolikEmreamadelik + "");

            TextView txtTermikEmreamadelik = (TextView) findViewById(R.id.txtTermikEmreamadeKapasitesiID);
            txtTermikEmreamadelik.setText(toplamTermikEmreamadelik + "");

            TextView txtYidEmreamadelik = (TextView) findViewById(R.id.txtYidEmreamadelikID);
            txtYidEmreamadelik.setText(toplamYidEmreamadelik + "");

            TextView txtOzellesenEmreamadelik = (TextView) findViewById(R.id.txtOzellesenEmreamadelikID);
            txtOzellesenEmreamadelik.setText("...");

            TextView txtGenelRehabilite = (TextView) findViewById(R.id.txtGenelRehabilitasyondakiKapasiteID);
            txtGenelRehabilite.setText(toplamGenelRehabilite + "");

            TextView txtTermikRehabilite = (TextView) findViewById(R.id.txtTermikRehabilitasyondakiKapasiteID);
            txtTermikRehabilite.setText(toplamTermikRehabilite + "");

            TextView txtHidrolikRehabilite = (TextView) findViewById(R.id.txtHidrolikRehabilitasyondakiKapasiteID);
            txtHidrolikRehabilite.setText(toplamHidrolikRehabilite + "");

            TextView txtYidRehabilite = (TextView) findViewById(R.id.txtYidRehabiliteID);
            txtYidRehabilite.setText(toplamYidRehabilite + "");

            TextView txtOzellesenRehabilite = (TextView) findViewById(R.id.txtOzellesenRehabiliteID);
            txtOzellesenRehabilite.setText("...");

            TextView txtAktifGenelUretimYuzdesi = (TextView) findViewById(R.id.txtGenelUretimYuzdesiID);
            txtAktifGenelUretimYuzdesi.setText(toplamAktifGenelUretimYuzdesi + "%");

            TextView txtTermikAktifUretim = (TextView) findViewById(R.id.txtTermikUretimYuzdesiID);
            txtTermikAktifUretim.setText(toplamTermikAktifUretimYuzdesi + "%");

            TextView txtHidrolikAktifUretim = (TextView) findViewById(R.id.txtHidrolikUretimYuzdesiID);
            txtHidrolikAktifUretim.setText(toplamHidrolikAktifUretimYuzdesi + "%");

            TextView txtYidAktifUretim = (TextView) findViewById(R.id.txtYidAktifUretimYuzdesiID);
            txtYidAktifUretim.setText(toplamYidAktifUretimYuzdesi + "%");

            TextView txtOzellesenAktifUretim = (TextView) findViewById(R.id.txtOzellesenAktifUretimYuzdesiID);
            txtOzellesenAktifUretim.setText("...");
        } else {
            // Shown when either list is still null, for example when a parser task returned null.
            Toast.makeText(getApplicationContext(), "Veriler alınamıyor.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the UI thread once a second and waits for the frequency parser before updating the
     * text.
     */
    private void frekansVerisiniGetir() {

        XmlParserFrekans parserFrekans = new XmlParserFrekans(getApplicationContext());
        parserFrekans.execute();

        try {
            // If the task throws, the previous frequency value stays in the field. If it could not
            // fetch the feed, it returns null and the text keeps the previous frequency.
            frekans = parserFrekans.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        TextView txtFrekans = (TextView) findViewById(R.id.txtFrekansID);
        if (frekans != null)
            txtFrekans.setText("FREKANS: " + frekans.getFrekans() + " Hz");

    }

    /**
     * Linear search using equals, so boxed ids with the same value match. It returns null when no
     * data has that id. The row loop calls it several times per plant, and each call is a full
     * scan.
     */
    private SantralData getSantralData(Integer santralId) {

        for (SantralData santralData : santralDatalari) {
            if (santralId.equals(santralData.getId()))
                return santralData;
        }
        return null;
    }

    /**
     * The plant's delay in seconds, 0 when it has no data or no delay value.
     */
    private int gecikme(Integer santralId) {
        SantralData santralData = getSantralData(santralId);
        return santralData == null || santralData.getDelay() == null ? 0 : santralData.getDelay();
    }

    /**
     * Returns the plant with this id, or null. The delay loops use it to name the replaced rows.
     */
    private Santral getSantral(Integer santralId) {
        for (Santral santral : santraller) {
            if (santral.getId() == santralId)
                return santral;
        }
        return null;
    }


    /**
     * Opens a modal dialog with the plant's totals and one row per unit showing status, installed
     * power and output. Nothing opens for a plant without data.
     */
    private void initiatePopupWindow(View v, TableRow row, Santral santral) {

        SantralData santralData = getSantralData(santral.getId());
        // A plant without data has no units to show.
        if (santralData == null) return;

        // The popup is inflated without a parent; setContentView then makes the dialog its
        // container.
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        //INFLATE THE LAYOUT OF THE POPUP WINDOW..
        View popupView = inflater.inflate(R.layout.popup, null);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it, so the btnKapatID button below is the way
        // to dismiss it.
        dialog.setCancelable(false);

        dialog.setContentView(popupView);

        TextView txtSantralAdi = (TextView) popupView.findViewById(R.id.popUpSantralAdiID);
        txtSantralAdi.setText(santral.getSantralAdi());

        ImageView imgToplamUretimGuc = (ImageView) popupView.findViewById(R.id.imgToplamUretimID);
        imgToplamUretimGuc.setImageDrawable(getDrawable(R.drawable.toplamuretim));

        TextView txtToplamUretim = (TextView) popupView.findViewById(R.id.popUpToplamUretimID);
        txtToplamUretim.setText(santralData.getToplamMw(santral) + " MW");

        ImageView imgKuruluGuc = (ImageView) popupView.findViewById(R.id.imgKuruluGucID);
        imgKuruluGuc.setImageDrawable(getDrawable(R.drawable.kuruluguc));

        TextView txtKuruluGuc = (TextView) popupView.findViewById(R.id.popUpKuruluGucID);
        // The installed power is cast to int, which drops the fraction: 120.8 shows as 120 MW.
        txtKuruluGuc.setText((int) santral.getToplamSantralKuruluGuc() + " MW");

        ImageView imgUniteSayisi = (ImageView) popupView.findViewById(R.id.imgUniteSayisiID);
        imgUniteSayisi.setImageDrawable(getDrawable(R.drawable.unitesayisi));

        TextView txtSuSeviyesiDeger = (TextView) popupView.findViewById(R.id.popUpSuSeviyesiDegerID);
        TextView txtSuSeviyesi = (TextView) popupView.findViewById(R.id.popUpSuSeviyesiID);

        // Only Hidrolik plants get the level icon and value; for others both level texts are
        // cleared.
        if (santral.isHidrolik()) {
            ImageView imgSuSeviyesi = (ImageView) popupView.findViewById(R.id.imgSuSeviyesiID);
            imgSuSeviyesi.setImageDrawable(getDrawable(R.drawable.suseviyesi));
            txtSuSeviyesiDeger.setText(santralData.getSs() + "");
        } else {
            txtSuSeviyesiDeger.setText("");
            txtSuSeviyesi.setText("");
        }

        TableLayout tbl = (TableLayout) popupView.findViewById(R.id.popUpHeaderTableID);

        TableRow header = (TableRow) popupView.findViewById(R.id.popUpHeaderID);
        header.setBackgroundColor(Color.DKGRAY);

        // The popup has one row per unit. Status 1 is rehabilitation. Status 0 with more than 1 MW
        // is shown as in service, and status 0 otherwise as available. Any other or a missing status
        // keeps the green background and an empty status text.
        for (int i = 0; i < santral.getUniteSayisi(); i++) {

            // The loop reads index i of the status, MW and installed power lists, so each must
            // hold at least getUniteSayisi entries.
            TableRow tableRow = new TableRow(this);

            tableRow.setBackgroundColor(Color.GREEN);

            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(lp);

            TextView txtUniteSayisi = (TextView) popupView.findViewById(R.id.popUpUniteSayisiID);
            // Recounts the active units on every pass with the same result and rewrites the same
            // header text.
            aktifUniteHesapla(santral, santralData);

            txtUniteSayisi.setText(santral.getAktifUniteSayisi() + "/" + santral.getUniteSayisi());

            TextView txtUniteDurumu = new TextView(this);
            txtUniteDurumu.setTextColor(Color.BLACK);
            txtUniteDurumu.setPadding(50, 0, 0, 0);

            if (Objects.equals(santralData.getStatuListesi().get(i), 1)) {
                txtUniteDurumu.setText("Rehabilitasyon");
                tableRow.setBackgroundColor(Color.parseColor("#FF69B4"));
            } else if (Objects.equals(santralData.getStatuListesi().get(i), 0)) {
                // Example: status 0 with 5 MW gives Devrede; status 0 with 1 MW or a null MW gives
                // Emreamade.
                if (santralData.getMwListesi().get(i) != null && santralData.getMwListesi().get(i) > 1) {
                    txtUniteDurumu.setText("Devrede");
                    tableRow.setBackgroundColor(Color.GREEN);
                } else {
                    txtUniteDurumu.setText("Emreamade");
                    tableRow.setBackgroundColor(Color.YELLOW);
                }
            }

            TextView txtUniteAdi = new TextView(this);
            txtUniteAdi.setText("Ünite - " + (i + 1));
            txtUniteAdi.setTextColor(Color.BLACK);
            txtUniteAdi.setPadding(80, 0, 0, 0);

            TextView txtUniteKuruluGuc = new TextView(this);
            txtUniteKuruluGuc.setText(santral.getKuruluGucListesi().get(i) + "");
            txtUniteKuruluGuc.setTextColor(Color.BLACK);
            txtUniteKuruluGuc.setPadding(100, 0, 0, 0);

            TextView txtUretim = new TextView(this);
            // String concatenation turns a null output into the text null.
            txtUretim.setText(santralData.getMwListesi().get(i) + "");
            txtUretim.setTextColor(Color.BLACK);
            txtUretim.setPadding(100, 0, 0, 0);


            tableRow.addView(txtUniteDurumu);
            tableRow.addView(txtUniteAdi);
            tableRow.addView(txtUniteKuruluGuc);
            tableRow.addView(txtUretim);

            tbl.addView(tableRow);

        }

        // Columns are stretched after all unit rows are added.
        tbl.setStretchAllColumns(true);

        Button btnKapat = (Button) popupView.findViewById(R.id.btnKapatID);
        btnKapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //INSTANTIATE POPUP WINDOW
        if (!santral.isOzellesen())
            dialog.show();

        // The window gets full width, content height and a white background. This also runs for
        // Özelleşen plants, whose dialog is not shown.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

    }

    /**
     * The first run is at 0 ms, then every 20000 ms. The task itself only posts verileriGetir to
     * the UI thread.
     */
    public void zamanlayiciCalistir() {
        zamanlayici = new Timer();
        Zamanlayici zamanlayiciAtama = new Zamanlayici();
        //(istenen alanın atandığı değişken,burada ne yapacağını yazdığımız method, ilk çalıştırma zamanı(ms cinsinden) , tekrarlama aralığı )
        zamanlayici.scheduleAtFixedRate(zamanlayiciAtama, 0, EKRAN_YENILEME_ARALIGI_SANIYE * 1000);
    }

    /**
     * The first run is at 0 ms, then every 1000 ms, posting frekansVerisiniGetir to the UI thread.
     */
    public void frekansIcinZamanlayiciCalistir() {
        frekansZamanlayici = new Timer();
        ZamanlayiciFrekans zamanlayiciFrekansAtama = new ZamanlayiciFrekans();
        //(istenen alanın atandığı değişken,burada ne yapacağını yazdığımız method, ilk çalıştırma zamanı(ms cinsinden) , tekrarlama aralığı )
        frekansZamanlayici.scheduleAtFixedRate(zamanlayiciFrekansAtama, 0, FREKANS_EKRAN_YENILEME_ARALIGI_SANIYE * 1000);
    }

    /**
     * A TimerTask runs on the timer's background thread, and views may only be touched on the UI
     * thread, so the work is posted there.
     */
    private class ZamanlayiciFrekans extends TimerTask {
        @Override
        public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    frekansVerisiniGetir();
                }
            });

        }
    }

    /**
     * Same posting pattern as ZamanlayiciFrekans, used for the 20 s table refresh.
     */
    private class Zamanlayici extends TimerTask {
        @Override
        public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    verileriGetir();
                }
            });

        }
    }

    /**
     * Builds a formatter with at most two decimals and a '.' separator regardless of locale.
     * Example: 3.14159 gives 3.14, and 2.0 gives 2.
     */
    private DecimalFormat formatedDouble() {
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        twoDForm.setDecimalFormatSymbols(dfs);
        return twoDForm;
    }

    /**
     * Counts units with status 0 and output above 0, and needs status and MW lists of at least
     * getUniteSayisi entries. The count is written to the plant after each such unit and at each
     * unit with any other non-null status; units with a null status are skipped. Example: statuses
     * 0, 0, 1 with outputs 5, 0, 3 write 1 at the first unit and again at the third.
     */
    private void aktifUniteHesapla(Santral santral, SantralData santralData) {
        int aktifUnite = 0;
        for (int i = 0; i < santral.getUniteSayisi(); i++) {
            if (santralData.getStatuListesi().get(i) == null) {
                continue;
            } else if (santralData.getStatuListesi().get(i) == 0) {
                if (santralData.getMwListesi().get(i) != null && santralData.getMwListesi().get(i) > 0) {
                    aktifUnite++;
                    santral.setAktifUniteSayisi(aktifUnite);
                }
            } else {
                santral.setAktifUniteSayisi(aktifUnite);
            }
        }

    }

}
