/*
 * Stand-in for the servers the app talks to, which can't be reached here: the three XML feeds and
 * the sign-in web service's Kontrol call. It is not part of the app: the build puts it on the test
 * classpath only.
 *
 * - Feeds: the XML files of stubs/server/data (or of the folder that the standin.data property
 *   names), by file name whatever the path before it. The values that the app decodes (MW1-MW12,
 *   ST1-ST12, SS, Delay, Frekans) are stored plain and encoded on the way out with the project's
 *   EncodeUtil and the key DecodeUtil reads with.
 * - Kontrol: answers "6" where kontrolParamCrypt1 holds an account of data/accounts.txt
 *   ("user|password" a line) at the current version (the standin.version property, V1.2.0 unless
 *   set), "7" for such an account at another version, "3" otherwise. The fields are checked as the
 *   app sends them: encoded with the day's key, built as SayfaGecisler builds it.
 */
package com.jallalix.standin;

import com.jallalix.EncodeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    /** The key DecodeUtil reads the feeds with. */
    private static final String FEED_KEY = "EUAS2007";
    private static final Pattern ENCODED_VALUE = Pattern.compile("<(MW\\d+|ST\\d+|SS|Delay|Frekans)>([^<]*)</\\1>");
    private static final Pattern KONTROL_PARAM = Pattern.compile("<kontrolParamCrypt1>([^<]*)</kontrolParamCrypt1>");
    private static String address;

    /**
     * Starts the one stand-in of this JVM on a free loopback port, if it isn't running yet, and
     * points the app's esis.adres setting at it. Returns its address.
     */
    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::answer);
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("esis.adres", address);
        return address;
    }

    /** The folder served: the standin.data property, stubs/server/data unless set. */
    private static Path data() {
        return Paths.get(System.getProperty("standin.data", "stubs/server/data"));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = data().resolve(name);
        byte[] body;
        if (name.equals("service.asmx")) {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher param = KONTROL_PARAM.matcher(request);
            String result = param.find() ? kontrol(param.group(1)) : "3";
            body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<KontrolResponse xmlns=\"http://esis.org/\"><KontrolResult>" + result
                    + "</KontrolResult></KontrolResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith(".xml") && Files.isRegularFile(file)) {
            Matcher value = ENCODED_VALUE.matcher(Files.readString(file));
            String encoded = value.replaceAll(m -> Matcher.quoteReplacement(
                    "<" + m.group(1) + ">" + EncodeUtil.Encode(m.group(2), FEED_KEY) + "</" + m.group(1) + ">"));
            body = encoded.getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String kontrol(String encoded) throws IOException {
        Calendar bugun = Calendar.getInstance(TimeZone.getTimeZone("Europe/Istanbul"));
        String key = "KEY_PREFIX" + bugun.get(Calendar.YEAR) + (bugun.get(Calendar.MONTH) + 1) + bugun.get(Calendar.DATE);
        String version = System.getProperty("standin.version", "V1.2.0");
        for (String account : Files.readAllLines(data().resolve("accounts.txt"))) {
            // The encoding goes character by character, so the fields before the version encode
            // to a prefix of the whole.
            String fields = "WEB_SERVICE_USER|WEB_SERVICE_PASSWORD|" + account + "|ANDROID|";
            if (encoded.equals(EncodeUtil.Encode(fields + version, key))) {
                return "6";
            }
            if (encoded.startsWith(EncodeUtil.Encode(fields, key))) {
                return "7";
            }
        }
        return "3";
    }
}
