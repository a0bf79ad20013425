/*
 * Runs the login screen: on creation it reads the "loginPrefs" preferences and either starts a
 * background SOAP check with the saved credentials at once, or waits for the login button after
 * confirming network access. The background task joins fixed service fields with the user name and
 * password. It encodes them with a key built from today's date in the Europe/Istanbul zone and
 * sends the result to the Kontrol operation. The returned code picks the path: "6" stores or
 * clears the remembered credentials and opens MainActivity, "7" clears preferences and closes the
 * activity, and any other code shows a message, falling back to manual login when the attempt was
 * automatic.
 */
package com.jallalix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tugceuysal.esisxmlproject.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SayfaGecisler extends AppCompatActivity {
    final String  NAMESPACE= "http://esis.org/";
    /**
     * The base address is read from the esis.adres system property, with a default used when it is
     * unset; the service path is appended in both cases.
     */
    final String URL = System.getProperty("esis.adres", "https://webservice.example") + "/service.asmx";
    final String SOAP_ACTION = "http://esis.org/Kontrol";
    final String METHOD_NAME = "Kontrol";
    /**
     * When this flag is true, the user name and password are stored under "kullaniciAdi" and
     * "sifre", and onCreate fills the fields from them.
     */
    final String GIRIS_KAYIT_ET = "girisKayitEt"; // Bilgilerin kaydedildiğini tutan referans
    private Button btnGiris;
    private EditText edtKullaniciAdi;
    private EditText edtSifre;
    private CheckBox cbBeniHatirla;
    /**
     * Read once in onCreate; the task's handlers consult this snapshot, so it stays true for the
     * rest of the run even after the preferences are cleared.
     */
    private Boolean girisKayitEdilmismi;
    private SharedPreferences girisTercihi;
    /**
     * A single editor is shared by onCreate and the background task; commit writes synchronously,
     * and clear removes every key in loginPrefs, not only the login ones.
     */
    private SharedPreferences.Editor girisTercihiEditoru;
    private TextView tvKullaniciAdi,tvSifre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView; it marks the decor view and all its descendants as not
        // important for autofill.
        disableAutofill(); // autofill kapatıldı
        setContentView(R.layout.login);
        btnGiris = (Button) findViewById(R.id.btnGirisID);
        edtKullaniciAdi = (EditText) findViewById(R.id.edtKullaniciAdiID);
        edtSifre = (EditText) findViewById(R.id.edtSifreID);
        cbBeniHatirla = (CheckBox) findViewById(R.id.cbBeniHatirla);
        tvKullaniciAdi= (TextView) findViewById(R.id.textView3);
        tvSifre = (TextView) findViewById(R.id.textView4);
        // Daha önce kaydedilmiş bilgiler var mı?
        girisTercihi = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        girisTercihiEditoru = girisTercihi.edit();
        // Defaults to false when the key is missing, for example on first launch, so the fields
        // stay empty and the manual path is taken.
        girisKayitEdilmismi = girisTercihi.getBoolean(GIRIS_KAYIT_ET, false);
        if (girisKayitEdilmismi) {
            edtKullaniciAdi.setText(girisTercihi.getString("kullaniciAdi", ""));
            edtSifre.setText(girisTercihi.getString("sifre", ""));
            cbBeniHatirla.setChecked(true);
        }
        // Must run after the preferences are read, since it branches on girisKayitEdilmismi.
        girisIslemleriniBaslat();
    }

    private void girisIslemleriniBaslat() {
        // eğer bilgiler kaydedilmişse otomatik giriş yapılacak
        if (girisKayitEdilmismi) {
            // webservis çağirilacak sonuc donerse menu acilacak yoksa hata
            String kullaniciAdi = girisTercihi.getString("kullaniciAdi", "");
            String sifre = girisTercihi.getString("sifre", "");
            // Automatic login sends the stored values rather than the field contents, and no
            // connectivity check is made on this path.
            WebServisiCagirici webServisiCagirici = new WebServisiCagirici(kullaniciAdi, sifre);
            webServisiCagirici.execute();
        } else {
            // kayıt edilmemişse normal giriş yapılacak
            normalGiris();
        }
    }

    private void normalGiris() {
        // internet varsa giriş butonu dinlenir, yoksa ayarlar penceresi açılır
        if (internetVarmi()) {
            // The listener is attached only if a connection exists right now; otherwise the button
            // does nothing until normalGiris runs again, for example via onBackPressed after the
            // settings dialog.
            btnGiris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user name is checked first, so with both fields empty only its message
                    // appears; whitespace-only input passes both checks.
                    if (edtKullaniciAdi.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Kullanıcı adı boş olamaz", Toast.LENGTH_LONG).show();
                    } else if (edtSifre.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Şifre boş olamaz", Toast.LENGTH_LONG).show();
                    } else {
                        String kullaniciAdi = edtKullaniciAdi.getText().toString();
                        String sifre = edtSifre.getText().toString();
                        WebServisiCagirici webServisiCagirici = new WebServisiCagirici(kullaniciAdi, sifre);
                        // Each tap creates a new task, because an AsyncTask instance can be
                        // executed only once.
                        webServisiCagirici.execute();
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Internet erişimi bulunmamaktadır.", Toast.LENGTH_LONG).show();
            showDialog();
        }
    }

    private boolean internetVarmi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // cihazda mobil ya da wifi donanımı yoksa ağ bilgisi null döner
        NetworkInfo mobilAg = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiAg = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True if either the mobile or the Wi-Fi network reports CONNECTED; other transports are
        // not considered, and a null NetworkInfo counts as not connected.
        return (mobilAg != null && mobilAg.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiAg != null && wifiAg.getState() == NetworkInfo.State.CONNECTED);
    }

    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must pick a button: the first two open
        // system settings and then call onBackPressed, which re-enters normalGiris, while the
        // third closes the activity.
        builder.setMessage("İnternet erişimi bulunmamaktadır. ")
                .setCancelable(false)
                .setPositiveButton("WIFI'yi Aç",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                SayfaGecisler.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                onBackPressed();
                            }
                        }).setNegativeButton("Mobil Veriyi Aç", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Targets one settings activity by explicit class name, so startActivity throws if
                // the settings app does not provide that component.
                intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                startActivity(intent);
                onBackPressed();
            }
        }).setNeutralButton("Çıkış", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Instead of the default back behaviour, this reruns the connectivity check and listener
        // setup; super.onBackPressed is not called, so back does not close the activity.
        this.normalGiris();
        super.onRestart();
    }
    /**
     * Performs one login check off the UI thread; the credentials are captured at construction, so
     * later edits to the fields do not affect a running request.
     */
    private class WebServisiCagirici extends AsyncTask<Void, Void, Void> {

        // arkada webservis cagirilir

        private String kullaniciAdi;
        private String sifre;

        public WebServisiCagirici(String kullaniciAdi, String sifre) {
            this.kullaniciAdi = kullaniciAdi;
            this.sifre = sifre;
        }

        @Override
        protected Void doInBackground(Void... params) {
            //webservis bağlantısı

            String birlesmisVeri = "WEB_SERVICE_USER" + "|" + "WEB_SERVICE_PASSWORD" + "|" + kullaniciAdi + "|" + sifre + "|" + "ANDROID" + "|" + "V1.2.0";
            Calendar bugun = Calendar.getInstance(TimeZone.getTimeZone("Europe/Istanbul"));
           // Calendar.MONTH is zero-based, so the +1 turns month index 2 into 3; year, month and
           // day are appended without zero padding. Fixing the zone makes the date independent of
           // the device's time zone setting.
           String key = "KEY_PREFIX" + bugun.get(Calendar.YEAR) + (bugun.get(Calendar.MONTH) + 1) + bugun.get(Calendar.DATE);
            // The joined string holds six fields separated by "|", and EncodeUtil.Encode turns it
            // into the single value sent as kontrolParamCrypt1.
            String encodedString = EncodeUtil.Encode(birlesmisVeri, key);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("kontrolParamCrypt1", encodedString);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            // The dotNet and implicitTypes settings shape the serialized request for the ASP.NET
            // .asmx endpoint.
            envelope.dotNet = true;
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;

            try {
                // Transport errors are only logged here; execution continues to getResponse, whose
                // failure is what the outer handler reports to the user.
                httpTransport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e) {
                Log.e("HTTPLOG", e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("IOLOG", e.toString());
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                Log.e("XMLLOG", e.toString());
                e.printStackTrace();
            }

            SoapPrimitive result;
            try {
                // The cast expects a primitive reply; a null, complex or fault response ends in an
                // exception that is caught below.
                result = (SoapPrimitive) envelope.getResponse();
                Log.i("RESPONSE", String.valueOf(result));
                if (result.toString().equals("6")) {
                    // beni hatırla tikliyse bilgileri kaydet
                    if (cbBeniHatirla.isChecked()) {
                        girisTercihiEditoru.putBoolean(GIRIS_KAYIT_ET, true);
                        girisTercihiEditoru.putString("kullaniciAdi", kullaniciAdi);
                        girisTercihiEditoru.putString("sifre", sifre);
                        girisTercihiEditoru.commit();
                    } else {
                        // Without remember-me, every key in loginPrefs is removed, so the next
                        // launch starts with empty fields.
                        girisTercihiEditoru.clear();
                        girisTercihiEditoru.commit();
                    }
                    Intent intent = new Intent (SayfaGecisler.this , MainActivity.class);
                    startActivity(intent);
                } else if (result.toString().equals("3")) {
                    // Toasts and the fallback to normalGiris must run on the main thread. Only an
                    // automatic attempt clears the stored credentials and reattaches the manual
                    // login listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Hatalı kullanıcı adı veya şifre", Toast.LENGTH_LONG).show();
                            if (girisKayitEdilmismi) {
                                girisTercihiEditoru.clear();
                                girisTercihiEditoru.commit();
                                // otomatik giriş reddedildi, elle giriş yapılabilir
                                normalGiris();
                            }
                        }
                    });
                } else if (result.toString().equals("7")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Kullanmakta olduğunuz versiyon eskidir. Lütfen https://portal.example/ adresinden güncel sürümü telefonunuza yükleyiniz.", Toast.LENGTH_LONG).show();
                            // A version rejection clears saved credentials however the login
                            // started, then closes the activity.
                            girisTercihiEditoru.clear();
                            girisTercihiEditoru.commit();
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Bir hata olustu , lütfen daha sonra tekrar deneyin", Toast.LENGTH_LONG).show();
                            // Same fallback as the rejection case: saved credentials are dropped
                            // only when the attempt was automatic.
                            if (girisKayitEdilmismi) {
                                girisTercihiEditoru.clear();
                                girisTercihiEditoru.commit();
                                normalGiris();
                            }
                        }
                    });
                }
            } catch (Exception en) {
                // After any exception while reading the response, the fields, labels, checkbox and
                // button are hidden, leaving only the message; stored preferences are left as they
                // were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Bir hata olustu , lütfen daha sonra tekrar deneyin", Toast.LENGTH_LONG).show();
                        edtKullaniciAdi.setVisibility(View.INVISIBLE);
                        edtSifre.setVisibility(View.INVISIBLE);
                        cbBeniHatirla.setVisibility(View.INVISIBLE);
                        tvSifre.setVisibility(View.INVISIBLE);
                        btnGiris.setVisibility(View.INVISIBLE);
                        tvKullaniciAdi.setVisibility(View.INVISIBLE);
                    }
                });

                Log.e("SOAPLOG", en.toString());
                en.printStackTrace();
            }
            return null;

        }
    }private void disableAutofill() {
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }}
