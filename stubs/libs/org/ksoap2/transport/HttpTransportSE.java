/*
 * Stand-in for ksoap2's HttpTransportSE (not served here): posts the envelope's request as a
 * SOAP 1.1 envelope with the SOAPAction header and reads the answer's result element, the first
 * element inside the response element of the answer's Body, into the envelope as a SoapPrimitive.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Unlike ksoap2, this stub ignores the envelope's dotNet and implicitTypes flags and never writes
 * type attributes, and setting debug records no request or response dump.
 */
public class HttpTransportSE {
    /** Kept for the app's setting; nothing is dumped. */
    public boolean debug;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>");
        xml.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        for (Map.Entry<String, Object> property : request.getProperties().entrySet()) {
            String value = String.valueOf(property.getValue()).replace("&", "&amp;").replace("<", "&lt;");
            xml.append('<').append(property.getKey()).append('>').append(value)
                    .append("</").append(property.getKey()).append('>');
        }
        xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        if (status >= 300) {
            throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
        }

        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            int bodyDepth = -1;
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (bodyDepth < 0 && parser.getName().equals("Body")) {
                    bodyDepth = parser.getDepth();
                } else if (bodyDepth > 0 && parser.getDepth() == bodyDepth + 2) {
                    // Here a result element with child elements makes nextText throw
                    // XmlPullParserException, where ksoap2 would build a SoapObject from it.
                    envelope.bodyIn = new SoapPrimitive(parser.getNamespace(), parser.getName(), parser.nextText());
                    return;
                }
            }
        }
    }
}
