/*
 * Downloads an XML list of power plants on a background thread and turns it into a list of Santral
 * objects. doInBackground first calls dosyayiAl, which opens the stream and stores it in the dosya
 * field. It then calls parseXml, which sets up a pull parser on that stream and hands it to the
 * overloaded parseXml that walks the events and leaves the result in the santraller field.
 * Elements are read in document order, so each child tag is written into the most recently opened
 * Santral. Plants with two listed names, the INACTIVE type or the ID 43 are dropped when their
 * element closes.
 */
package com.jallalix;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Like any AsyncTask, an instance can be executed only once, so dosya and santraller hold the
 * state of a single download and parse.
 */
public class XmlParserSantral extends AsyncTask<String, String, List<Santral>> {

    /**
     * The source address is fixed, but for the esis.adres property, which replaces its scheme,
     * host and port; the strings passed to execute() are not used.
     */
    private final String XML_URL = System.getProperty("esis.adres", "https://esis.euas.gov.tr") + "/esisbenan/EUASSantralData.xml";
    /**
     * Set by dosyayiAl and read by parseXml; it stays null when the URL cannot be opened, and that
     * is how doInBackground knows to stop before parsing.
     */
    private InputStream dosya = null;
    /**
     * Result of the parse; it stays null if the parser could not be set up before any event was
     * read.
     */
    private List<Santral> santraller;
    private Context applicationContext;

    /**
     * Only stores the context; no work starts until execute is called.
     */
    public XmlParserSantral(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    //xml dosyasını url üzerinden akış olarak alıyoruz.
    private void dosyayiAl(){
        // Both exceptions are only printed, so a bad address and an unreachable host end the same
        // way for the caller: dosya keeps its null value.
        try {
            //url adresinden veri çekme işlemi
            URL url = new URL(XML_URL);
            dosya = url.openStream();
        } catch (MalformedURLException e) {
            //format olarak uygun değil ise logcat e yazma
            e.printStackTrace();
        } catch (IOException e) {
            //başka bir hata var ise logcat e yazma
            e.printStackTrace();
        }
    }

    //parse etme işlemi
    private void parseXml(){
        // The only exception caught here is XmlPullParserException from factory creation,
        // setFeature or setInput, and in that case santraller is never assigned.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            //namespace desteğini kapatıyoruz
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // Passing null as the encoding lets the parser work it out from the XML declaration or
            // the byte order mark.
            parser.setInput(dosya, null);
            //dönüşümdeki veriyi nesne olarak fonksiyonumuzdaki dizimize gönderiyoruz
            santraller = parseXml(parser);
        } catch (XmlPullParserException e) {
            //hata var ise logcat e yazdırıyoruz
            e.printStackTrace();
        }
    }

    //XML deki santral bilgilerini okuyup listeye dönüştürüyoruz.
    private List<Santral> parseXml(XmlPullParser parser) {
        // This local list shadows the field and stays null until the START_DOCUMENT event, so an
        // exit before that event returns null.
        ArrayList<Santral> santraller = null;
        try {

            // Right after setInput the parser sits on START_DOCUMENT, so the first pass of the
            // loop creates the list before any tag is seen.
            int eventType = parser.getEventType();
            // Holds the plant being filled; it is replaced at each Santral start tag and not
            // cleared at its end tag, so every child tag must follow a Santral start tag or the
            // setters below are called on null.
            Santral santral = null;

            //Dosyamiz ayristiriliyor.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                // Only START_DOCUMENT, START_TAG and END_TAG are handled; text, comments and other
                // events fall through to parser.next().
                switch (eventType) {
                    //Santral ayristirilmadan once bir ArrayList olusturuyoruz.
                    case XmlPullParser.START_DOCUMENT:
                        santraller = new ArrayList();
                        break;
                    //Nodelari okuyoruz.
                    case XmlPullParser.START_TAG:
                        // Namespace processing is off, so this is the raw tag name, and a prefixed
                        // tag would not match any of the literals below.
                        name = parser.getName();

                        // Each Santral start tag begins a fresh object, so no values carry over
                        // from the previous plant.
                        if (name.equals("Santral")){
                            santral = new Santral();
                            //üretim tesisimizin ID sayisini veriyoruz.
                            int ID = Integer.parseInt(parser.getAttributeValue(null, "ID"));
                            santral.setId(ID);
                        }
                        else if (name.equals("SantralAdi")){
                            //Santral adini aliyoruz.
                            String santralAdi = parser.nextText();
                            santral.setSantralAdi(santralAdi);
                        }
                        else if (name.equals("UniteSayisi")){
                            int uniteSayisi = 0;
                            // Because the fallback is 0, text that is not an integer, such as ""
                            // or "12 " with a trailing space, stores 0.
                            uniteSayisi   = parseInt(parser.nextText(), uniteSayisi);
                            santral.setUniteSayisi(uniteSayisi);
                        }
                        else if (name.equals("MapTip")){

                            String map_tip = parser.nextText();
                            // The type is stored first and then read back through getSantralTipi;
                            // each comparison is an exact equals, and a type matching none of the
                            // six listed strings, such as INACTIVE, leaves all four flags
                            // untouched.
                            santral.setSantralTipi(map_tip);
                            //XML deki Map_tipi HES KTS DGTS PRI krtiterlerini karşılaştıracağız.

                            //HES ise
                            if (santral.getSantralTipi().equals("HES")){
                                santral.setHidrolik(true);
                                santral.setTermik(false);
                                santral.setYid(false);
                                santral.setOzellesen(false);
                            }else {
                                //Termik santraller ise
                                if (santral.getSantralTipi().equals("KTS") || santral.getSantralTipi().equals("DGTS")){
                                    santral.setTermik(true);
                                    santral.setHidrolik(false);
                                    santral.setYid(false);
                                    santral.setOzellesen(false);

                                }else {
                                    //YID santrali ise
                                    if (santral.getSantralTipi().equals("YIDDGTS") || santral.getSantralTipi().equals("YIDKTS") ){
                                        // Only the exact strings YIDDGTS and YIDKTS reach here,
                                        // since equals compares the whole string and the KTS and
                                        // DGTS test above does not match them.
                                        santral.setYid(true);
                                        santral.setTermik(false);
                                        santral.setHidrolik(false);
                                        santral.setOzellesen(false);

                                    }else {
                                        //Özelleşen santral ise
                                        if (santral.getSantralTipi().equals("PRI") ){
                                            santral.setOzellesen(true);
                                            santral.setYid(false);
                                            santral.setTermik(false);
                                            santral.setHidrolik(false);

                                        }
                                    }
                                }
                            }
                        }
                        else if (name.equals("KuruluGuc1")){
                            // Text containing a dash anywhere, such as "-" or a negative number,
                            // is skipped and leaves this power value unchanged.
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    // replaceAll reads "," as a regex, which here is just the
                                    // literal comma; "120,5" becomes "120.5" and stores 120.5,
                                    // while "1.234,5" becomes "1.234.5", fails to parse and is
                                    // dropped by the empty catch.
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc1(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc2")){
                            // The KuruluGuc2 to KuruluGuc12 branches repeat the same steps and
                            // differ only in the setter, so any change to the number handling has
                            // to be made in all twelve.
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc2(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc3")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc3(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc4")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc4(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc5")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc5(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc6")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc6(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc7")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc7(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc8")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc8(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc9")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc9(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc10")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc10(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc11")){
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc11(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("KuruluGuc12")){
                            // KuruluGuc12 is the last numbered tag read; a higher number or any
                            // other unlisted tag matches no branch and is ignored.
                            String kurulu_guc = parser.nextText();

                            if (kurulu_guc.contains("-")){}
                            else{
                                try {
                                    String kurulu_guc_ = kurulu_guc.replaceAll(",", ".");
                                    double kurulu = Double.parseDouble(kurulu_guc_);

                                    santral.setKuruluGuc12(kurulu);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        else if (name.equals("Statu1")){
                            String statu1 = parser.nextText();
                            // The dash check runs before parseInt, so a valid negative integer
                            // such as "-1" is skipped as well.
                            if (statu1.contains("-")){
                            }
                            else {
                                // Other text that is not a number leaves the field as it was too.
                                // The same holds for every Statu tag below.
                                int statuDegeri = parseInt(statu1, santral.getStatu1());
                                santral.setStatu1(statuDegeri);

                            }
                        }
                        else if (name.equals("Statu2")){
                            String statu2 = parser.nextText();
                            if (statu2.contains("-")){
                            }
                            else {
                                // For example, "2" stores 2, while "2a" makes parseInt return the
                                // getter's current value, which is written back unchanged.
                                int statuDegeri = parseInt(statu2, santral.getStatu2());
                                santral.setStatu2(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu3")){
                            String statu3 = parser.nextText();
                            if (statu3.contains("-")){

                            }
                            else {
                                int statuDegeri = parseInt(statu3, santral.getStatu3());
                                santral.setStatu3(statuDegeri);

                            }
                        }
                        else if (name.equals("Statu4")){
                            String statu4 = parser.nextText();
                            if (statu4.contains("-")){
                            }
                            else {
                                int statuDegeri = parseInt(statu4, santral.getStatu4());
                                santral.setStatu4(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu5")){
                            String statu5 = parser.nextText();
                            if (statu5.contains("-")){
                            }
                            else {
                                int statuDegeri = parseInt(statu5, santral.getStatu5());
                                santral.setStatu5(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu6")){
                            String statu6 = parser.nextText();
                            if (statu6.contains("-")){
                            }
                            else {
                                int statuDegeri = parseInt(statu6, santral.getStatu6());
                                santral.setStatu6(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu7")){
                            String statu7 = parser.nextText();
                            if (statu7.contains("-")){
                            }
                            else {
                                int statuDegeri = parseInt(statu7, santral.getStatu7());
                                santral.setStatu7(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu8")){
                            String statu8 = parser.nextText();
                            if (statu8.contains("-")){
                            }
                            else {
                                int statuDegeri = parseInt(statu8, santral.getStatu8());
                                santral.setStatu8(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu9")){
                            String statu9 = parser.nextText();
                            if (statu9.contains("-")){
                            }
                            else {

                                int statuDegeri = parseInt(statu9, santral.getStatu9());
                                santral.setStatu9(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu10")){
                            String statu10 = parser.nextText();
                            if (statu10.contains("-")){
                            }
                            else {

                                int statuDegeri = parseInt(statu10, santral.getStatu10());
                                santral.setStatu10(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu11")){
                            String statu11 = parser.nextText();
                            if (statu11.contains("-")){
                            }
                            else {
                                int statuDegeri = parseInt(statu11, santral.getStatu11());
                                santral.setStatu11(statuDegeri);
                            }
                        }
                        else if (name.equals("Statu12")){
                            String statu12 = parser.nextText();
                            if (statu12.contains("-")){
                            }
                            else {
                                int statuDegeri = parseInt(statu12, santral.getStatu12());
                                santral.setStatu12(statuDegeri);
                            }
                        }
                        // Tags not listed above, including the root element, reach this break
                        // without effect.
                        break;

                    //Santral etiketi kapandığında filtreye uyan santrali listeye ekliyoruz.
                    case XmlPullParser.END_TAG:
                        // End tags of elements read with nextText never arrive here, so in
                        // practice this sees Santral end tags and those of container elements.
                        name = parser.getName();
                        if (name.equals("Santral") && santral != null){

                            // A plant is kept only if its name is neither EUASCOMB nor EUASTSCOMB,
                            // its type is not INACTIVE and its ID is not 43; getSantralAdi and
                            // getSantralTipi are dereferenced, so both must be non-null when the
                            // element closes.
                            if (!santral.getSantralAdi().equals("EUASCOMB")
                                    && !santral.getSantralAdi().equals("EUASTSCOMB")
                                    && !santral.getSantralTipi().equals("INACTIVE")
                                    && !(santral.getId() == 43)) {

                                santraller.add(santral);
                            }
                        }

                }
                //Siradaki nodatini aliyoruz.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // After a parse error partway through, the method still returns the list built so far,
            // so the caller gets a partial list and not null.
            e.printStackTrace();
        } catch (IOException e) {
            // An IOException from next or nextText, such as the connection dropping during the
            // download, ends the same way with a partial list.
            e.printStackTrace();
        }
        return santraller;
    }

    /**
     * The number in the text, or the given value where the text is not a number.
     */
    private int parseInt(String metin, int eskiDeger) {
        // Integer.parseInt accepts only an optional sign and decimal digits, so "", "3.0" or a
        // number beyond the int range all return eskiDeger.
        try {
            return Integer.parseInt(metin);
        } catch (NumberFormatException e) {
            return eskiDeger;
        }
    }

    /**
     * Runs on the AsyncTask worker thread, so the network call in dosyayiAl does not block the UI
     * thread; the returned list is what onPostExecute or get() receives.
     */
    @Override
    protected List<Santral> doInBackground(String... strings) {
        // The order matters. dosyayiAl() must run first because parseXml() reads the stream it
        // stores in dosya. If the fetch fails, dosya stays null, nothing is parsed and null is
        // returned.
        dosyayiAl();
        if (dosya == null) return null;
        parseXml();
        try {
            // The stream is closed whether or not parsing hit an error, because parseXml catches
            // its own exceptions and always returns here.
            dosya.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The field holds the full list, a partial list after an error in the middle of the
        // document, or null if the parser could not be set up.
        return santraller;
    }
}
