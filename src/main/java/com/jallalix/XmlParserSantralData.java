/*
 * Downloads an XML document and turns each Santral element in it into a SantralData record, off
 * the main thread through AsyncTask. doInBackground runs the steps in a fixed order: dosyayiAl
 * opens a stream into the dosya field, parseXml hands that stream to an XmlPullParser and stores
 * the list in the santralDatalari field, and then the stream is closed and the list returned. The
 * parsing loop walks pull-parser events and keeps one boolean flag per known child element, so the
 * next text event is decoded with DecodeUtil.Decode, converted to a number and passed to the
 * matching setter of the current record. Errors are printed as stack traces rather than thrown, so
 * a caller gets null or a list cut short where parsing stopped.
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
 * AsyncTask passes the List returned by doInBackground to onPostExecute on the main thread; the
 * String arguments given to execute are not read by doInBackground.
 */
public class XmlParserSantralData extends AsyncTask<String, String, List<SantralData>> {

    /**
     * The base address comes from the system property esis.adres when it is set, or else from the
     * built-in default, and the fixed path is appended. The value is fixed once, when the instance
     * is created.
     */
    private final String XML_URL = System.getProperty("esis.adres", "https://esis.euas.gov.tr") + "/esisbenan/EUASSmart.xml";


    /**
     * Set by parseXml() and returned by doInBackground. It stays null when parsing never starts or
     * the parser cannot be set up.
     */
    private List<SantralData> santralDatalari;
    /**
     * Opened by dosyayiAl, read by the parser and closed by doInBackground. It stays null if the
     * connection fails, and doInBackground checks for that before parsing.
     */
    private InputStream dosya;

    /**
     * Construction does no work. The network and parsing steps all start in doInBackground.
     */
    public XmlParserSantralData(Context applicationContext) {
    }


    /**
     * Opens the connection and keeps the stream in dosya without reading it. On a malformed
     * address or an I/O failure the stack trace is printed and dosya is left null.
     */
    private void dosyayiAl() {
        try {
            // İnternet bağlantısı oluştur
            URL url = new URL(XML_URL);

            // openStream blocks until the connection is made, which is allowed here only because
            // this runs from doInBackground on the worker thread.
            dosya = url.openStream();
        } catch (
                MalformedURLException e) {
            e.printStackTrace();
        } catch (
                IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a parser over dosya and stores the result of the parser-taking overload in the
     * santralDatalari field. If the factory or setInput throws, the field keeps its earlier value.
     */
    private void parseXml(){
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // With namespace processing off, getName returns each tag name as written, so the
            // plain string comparisons below match elements such as MW1 and Santral directly.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding itself.
            parser.setInput(dosya, null);
            // The local list in the overload shadows this field, so the field is updated only
            // here, by the assignment.
            santralDatalari=parseXml(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks parser events until END_DOCUMENT and returns the records collected so far. If an XML
     * or I/O error is thrown partway through, the loop stops and the partial list is still
     * returned. It is null only if the error comes before START_DOCUMENT is handled.
     */
    private List<SantralData> parseXml(XmlPullParser parser) {
        List<SantralData> santralDatalari = null;
        try {
            // Right after setInput the current event is START_DOCUMENT, so the list is created on
            // the first pass of the loop.
            int eventType = parser.getEventType();
            // One flag per child element. Only one is expected to be set at a time, since each is
            // cleared by the next text or by the end tag.
            boolean mw1 = false, MW2 = false, MW3 = false, MW4 = false, MW5 = false, MW6 = false, MW7 = false, MW8 = false, MW9 = false, MW10 = false, MW11 = false, MW12 = false, ST1 = false, ST2 = false, ST3 = false, ST4 = false, ST5 = false, ST6 = false, ST7 = false, ST8 = false, ST9 = false, ST10 = false, ST11 = false, ST12 = false, ss = false, delay = false;
            // The record being filled. It is replaced at each Santral start tag and is not cleared
            // after it is added, so it keeps pointing at the last record until the next Santral
            // begins.
            SantralData santralData = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    santralDatalari = new ArrayList<>();
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("Santral")) {
                        santralData = new SantralData();
                        // The ID attribute is looked up with no namespace and parsed with
                        // Integer.parseInt, so for example ID="17" gives id 17.
                        int id = Integer.parseInt(parser.getAttributeValue(null, "ID"));
                        santralData.setId(id);
                    } else if (tag.equals("MW1")) {
                        mw1 = true;
                    } else if (tag.equals("MW2")) {
                        MW2 = true;
                    } else if (tag.equals("MW3")) {
                        MW3 = true;
                    } else if (tag.equals("MW4")) {
                        MW4 = true;
                    } else if (tag.equals("MW5")) {
                        MW5 = true;
                    } else if (tag.equals("MW6")) {
                        MW6 = true;
                    } else if (tag.equals("MW7")) {
                        MW7 = true;
                    } else if (tag.equals("MW8")) {
                        MW8 = true;
                    } else if (tag.equals("MW9")) {
                        MW9 = true;
                    } else if (tag.equals("MW10")) {
                        MW10 = true;
                    } else if (tag.equals("MW11")) {
                        MW11 = true;
                    } else if (tag.equals("MW12")) {
                        MW12 = true;
                    } else if (tag.equals("ST1")) {
                        ST1 = true;
                    } else if (tag.equals("ST2")) {
                        ST2 = true;
                    } else if (tag.equals("ST3")) {
                        ST3 = true;
                    } else if (tag.equals("ST4")) {
                        ST4 = true;
                    } else if (tag.equals("ST5")) {
                        ST5 = true;
                    } else if (tag.equals("ST6")) {
                        ST6 = true;
                    } else if (tag.equals("ST7")) {
                        ST7 = true;
                    } else if (tag.equals("ST8")) {
                        ST8 = true;
                    } else if (tag.equals("ST9")) {
                        ST9 = true;
                    } else if (tag.equals("ST10")) {
                        ST10 = true;
                    } else if (tag.equals("ST11")) {
                        ST11 = true;
                    } else if (tag.equals("ST12")) {
                        ST12 = true;
                    } else if (tag.equals("SS")) {
                        ss = true;
                    } else if (tag.equals("Delay")) {
                        delay = true;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    // An element's flag ends with it, so an empty element reads no later text.
                    mw1 = MW2 = MW3 = MW4 = MW5 = MW6 = MW7 = MW8 = MW9 = MW10 = MW11 = MW12 = false;
                    ST1 = ST2 = ST3 = ST4 = ST5 = ST6 = ST7 = ST8 = ST9 = ST10 = ST11 = ST12 = ss = delay = false;
                    // The record is added only at its own end tag, so every child value read in
                    // between is already set on it. The null check keeps a stray Santral end tag
                    // from adding a null entry.
                    if (tag.equals("Santral") && santralData != null) {
                        santralDatalari.add(santralData);
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Each flag is set by its start tag and cleared after the first TEXT event
                    // that follows or at the end tag, so only the element's own text is read into
                    // the field, and an empty element leaves it null. A flagged TEXT event before
                    // any Santral start tag makes santralData null here.
                    if (mw1) {
                        String eMW1 = parser.getText();
                        String decodemw1= DecodeUtil.Decode(eMW1);
                        // If the decoded text is not a plain integer, parseInt gives null and that
                        // null is what the setter receives. For example, "250" stores 250, while
                        // "" or "2,5" stores null.
                        Integer mw1Degeri = parseInt(decodemw1);
                        santralData.setMw1(mw1Degeri);
                        mw1 = false;


                    }
                    if (MW2) {
                        String eMw2 = parser.getText();
                        String decodemw2 = DecodeUtil.Decode(eMw2);
                        Integer mw2Degeri = parseInt(decodemw2);

                        santralData.setMw2(mw2Degeri);
                        MW2 = false;
                    }
                    if (MW3) {
                        String eMw3 = parser.getText();
                        String decodemW3 = DecodeUtil.Decode(eMw3);
                        Integer mw3Degeri = parseInt(decodemW3);

                        santralData.setMw3(mw3Degeri);
                        MW3 = false;
                    }
                    if (MW4) {
                        String eMw4 = parser.getText();
                        String decodemW4 = DecodeUtil.Decode(eMw4);
                        Integer mw4Degeri = parseInt(decodemW4);

                        santralData.setMw4(mw4Degeri);
                        MW4 = false;
                    }
                    if (MW5) {
                        String eMw5 = parser.getText();
                        String decodemW5 = DecodeUtil.Decode(eMw5);
                        Integer mw5Degeri = parseInt(decodemW5);

                        santralData.setMw5(mw5Degeri);
                        MW5 = false;
                    }
                    if (MW6) {
                        String eMw6 = parser.getText();
                        String decodemW6 = DecodeUtil.Decode(eMw6);
                        Integer mw6Degeri = parseInt(decodemW6);

                        santralData.setMw6(mw6Degeri);
                        MW6 = false;
                    }
                    if (MW7) {
                        String eMw7 = parser.getText();
                        String decodemW7 = DecodeUtil.Decode(eMw7);
                        Integer mw7Degeri = parseInt(decodemW7);

                        santralData.setMw7(mw7Degeri);
                        MW7 = false;
                    }
                    if (MW8) {
                        String eMw8 = parser.getText();
                        String decodemW8 = DecodeUtil.Decode(eMw8);
                        Integer mw8Degeri = parseInt(decodemW8);

                        santralData.setMw8(mw8Degeri);
                        MW8 = false;
                    }
                    if (MW9) {
                        String eMw9 = parser.getText();
                        String decodemW9 = DecodeUtil.Decode(eMw9);
                        Integer mw9Degeri = parseInt(decodemW9);

                        santralData.setMw9(mw9Degeri);
                        MW9 = false;
                    }
                    if (MW10) {
                        String eMw10 = parser.getText();
                        String decodemW10 = DecodeUtil.Decode(eMw10);
                        Integer mw10Degeri = parseInt(decodemW10);

                        santralData.setMw10(mw10Degeri);
                        MW10 = false;
                    }
                    if (MW11) {
                        String eMw11 = parser.getText();
                        String decodemW11 = DecodeUtil.Decode(eMw11);
                        Integer mw11Degeri = parseInt(decodemW11);

                        santralData.setMw11(mw11Degeri);
                        MW11 = false;
                    }
                    if (MW12) {
                        String eMw12 = parser.getText();
                        String decodemW12 = DecodeUtil.Decode(eMw12);
                        Integer mw12Degeri = parseInt(decodemW12);

                        santralData.setMw12(mw12Degeri);
                        MW12 = false;
                    }
                    if (ST1) {
                        String eSt1 = parser.getText();
                        String decodeST1 = DecodeUtil.Decode(eSt1);
                        Integer ST1Degeri = parseInt(decodeST1);

                        santralData.setSt1(ST1Degeri);
                        ST1 = false;
                    }
                    if (ST2) {
                        String eSt2 = parser.getText();
                        String decodeST2 = DecodeUtil.Decode(eSt2);
                        Integer ST2Degeri = parseInt(decodeST2);

                        santralData.setSt2(ST2Degeri);
                        ST2 = false;
                    }
                    if (ST3) {
                        String eSt3 = parser.getText();
                        String decodeST3 = DecodeUtil.Decode(eSt3);
                        Integer ST3Degeri = parseInt(decodeST3);

                        santralData.setSt3(ST3Degeri);
                        ST3 = false;
                    }
                    if (ST4) {
                        String eSt4 = parser.getText();
                        String decodeST4 = DecodeUtil.Decode(eSt4);
                        Integer ST4Degeri = parseInt(decodeST4);

                        santralData.setSt4(ST4Degeri);
                        ST4 = false;
                    }
                    if (ST5) {
                        String eSt5 = parser.getText();
                        String decodeST5 = DecodeUtil.Decode(eSt5);
                        Integer ST5Degeri = parseInt(decodeST5);

                        santralData.setSt5(ST5Degeri);
                        ST5 = false;
                    }
                    if (ST6) {
                        String eSt6 = parser.getText();
                        String decodeST6 = DecodeUtil.Decode(eSt6);
                        Integer ST6Degeri = parseInt(decodeST6);

                        santralData.setSt6(ST6Degeri);
                        ST6 = false;
                    }
                    if (ST7) {
                        String eSt7 = parser.getText();
                        String decodeST7 = DecodeUtil.Decode(eSt7);
                        Integer ST7Degeri = parseInt(decodeST7);

                        santralData.setSt7(ST7Degeri);
                        ST7 = false;
                    }
                    if (ST8) {
                        String eSt8 = parser.getText();
                        String decodeST8 = DecodeUtil.Decode(eSt8);
                        Integer ST8Degeri = parseInt(decodeST8);

                        santralData.setSt8(ST8Degeri);
                        ST8 = false;
                    }
                    if (ST9) {
                        String eSt9 = parser.getText();
                        String decodeST9 = DecodeUtil.Decode(eSt9);
                        Integer ST9Degeri = parseInt(decodeST9);

                        santralData.setSt9(ST9Degeri);
                        ST9 = false;
                    }
                    if (ST10) {
                        String eSt10 = parser.getText();
                        String decodeST10 = DecodeUtil.Decode(eSt10);
                        Integer ST10Degeri = parseInt(decodeST10);

                        santralData.setSt10(ST10Degeri);
                        ST10 = false;
                    }
                    if (ST11) {
                        String eSt11 = parser.getText();
                        String decodeST11 = DecodeUtil.Decode(eSt11);
                        Integer ST11Degeri = parseInt(decodeST11);

                        santralData.setSt11(ST11Degeri);
                        ST11 = false;
                    }
                    if (ST12) {
                        String eSt12 = parser.getText();
                        String decodeST12 = DecodeUtil.Decode(eSt12);
                        Integer ST12Degeri = parseInt(decodeST12);

                        santralData.setSt12(ST12Degeri);
                        ST12 = false;
                    }
                   if (ss) {
                        String eSs = parser.getText();
                        String ssDegeriStr = DecodeUtil.Decode(eSs);
                        // A lone "-" is stored as -1.0. Any other text has its commas turned into
                        // dots so that Double.parseDouble accepts decimal commas; for example,
                        // "12,5" becomes "12.5" and is stored as 12.5.
                        if(ssDegeriStr.equals("-")){
                            santralData.setSs(-1.0);
                        }else {
                            ssDegeriStr = ssDegeriStr.replaceAll(",", ".");
                            double ssDegeri = Double.parseDouble(ssDegeriStr);
                            santralData.setSs(ssDegeri);
                        }
                        ss = false;
                    }
                    if (delay) {
                        String eDelay = parser.getText();
                        String delayDegeri =  DecodeUtil.Decode(eDelay);
                        // Any text that contains a dash sets delay to 0, so "-3" gives 0 and not
                        // -3. Text without a dash is parsed as an integer: "45" gives 45. If the
                        // text is not numeric, such as "abc", parseInt returns null, the setter is
                        // skipped and delay keeps whatever value it had.
                        if(!delayDegeri.contains("-")) {
                            Integer delayDegeriValue = parseInt(delayDegeri);
                            if (delayDegeriValue != null) {
                                santralData.setDelay(delayDegeriValue);
                            }
                        }else {
                            santralData.setDelay(0);
                        } // '-' yoksa değer, varsa 0 atanır
                        delay = false;
                    }


                    }
                // next() moves on to the following event, including whitespace TEXT between
                // elements. Those events do nothing because no flag is raised at that point.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return santralDatalari;
    }
    /**
     * Wraps Integer.parseInt so that bad input gives null instead of an exception.
     * Integer.parseInt also throws NumberFormatException for null, so null input returns null as
     * well. Signs are accepted ("-7" gives -7), but surrounding spaces are not (" 7" gives null).
     */
    private Integer parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Runs on the AsyncTask worker thread and calls the steps in the order they need: fetch,
     * parse, close. Parsing has to come before close because the pull parser reads from the stream
     * lazily while parse events are requested.
     */
    @Override
    protected List<SantralData> doInBackground(String... strings) {
        dosyayiAl();
        // This is null when the fetch failed: there is then no stream and nothing is parsed.
        if (dosya == null) return null;
        parseXml();
        try {
            // The stream is closed whether or not parsing succeeded, because parseXml catches its
            // own exceptions and always returns here. A failure while closing is only printed.
            dosya.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the field that parseXml() set. That is the list built from the document, a
        // partial list if parsing stopped early, or null if the parser could not be set up.
        return santralDatalari;
    }
}
