/*
 * Downloads an XML document from a configured address in the background and turns it into one
 * Frekans object. doInBackground opens the stream, parses it with a pull parser and closes it. The
 * parse walks every event, taking the ID attribute of each Santral tag and the decoded text that
 * follows a Frekans tag. Each match overwrites the same object, so the last one wins. A failed
 * download returns null.
 */
package com.jallalix;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserFrekans extends AsyncTask<String, String, Frekans> {
    /**
     * The base address comes from the esis.adres system property, falling back to a default.
     */
    private final String XML_URL = System.getProperty("esis.adres", "https://portal.example") + "/data/frequency.xml"; // Frekans XML adresi
    private Frekans frekans;
    private InputStream dosya;
    private Context applicationContext;

    public XmlParserFrekans(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    private void dosyayiAl() {
        try {
            URL u = new URL(XML_URL);
            // Any failure leaves dosya null, and doInBackground checks for that before parsing.
            dosya = u.openStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void parseXml() {
        XmlPullParserFactory pullParserFactory;

        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            // With namespaces off, getName returns tag names as written; a null encoding lets the
            // parser detect the encoding from the document.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(dosya, null);

            // If setting up the parser throws, the field frekans stays null, and doInBackground
            // returns that null.
            frekans = parseXml(parser);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

    }

    private Frekans parseXml(XmlPullParser parser) {
        Frekans frekans = new Frekans();
        int event;
        try {
            event = parser.getEventType();
            // Set on a Frekans start tag and consumed by the next TEXT event, so only one text
            // event is read per Frekans tag.
            boolean simdikiInformation = false;

            while (event != XmlPullParser.END_DOCUMENT) {
                String tagName;
                switch (event) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName.equals("Santral")) {
                            // A missing or non-numeric ID makes Integer.parseInt throw
                            // NumberFormatException; neither catch below handles it, so it leaves
                            // doInBackground.
                            int id = Integer.parseInt(parser.getAttributeValue(null, "ID"));
                            frekans.setId(id);
                        } else if (tagName.equals("Frekans")) {
                            simdikiInformation = true;
                            break;
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if (tagName.equals("Santral")) {

                        }
                        break;

                    case XmlPullParser.TEXT:
                        if (simdikiInformation) {
                            String txtFrekans = parser.getText();
                            String txtDecoded = DecodeUtil.Decode(txtFrekans);
                            // The decoded text uses a decimal comma, which is turned into a dot
                            // before parsing, so a decoded "50,02" becomes 50.02.
                            frekans.setFrekans(Double.parseDouble(txtDecoded.replaceAll(",", ".")));
                            simdikiInformation = false;
                        }
                        break;

                }

                event = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a parse or read error, the object filled so far is still returned.
        return frekans;
    }

    /**
     * Returns null instead of throwing when the text is not an integer.
     */
    private Integer parseInt(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    @Override
    protected Frekans doInBackground(String... strings) {
        dosyayiAl();
        // Without a stream (the fetch failed) there is nothing to parse, and null is returned.
        if (dosya == null) return null;
        parseXml();
        try {
            // The stream is closed after the parse attempt, and a close failure is only logged.
            dosya.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frekans;
    }
}
