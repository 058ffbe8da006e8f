/*
 * STAND-IN for the airports update server, which can't be had here. A small HTTPS server for this
 * machine only: it serves the airports of a file that it is given, in the JSON form that the app's
 * AirportsUpdateCheck downloads and JsonConverter.jsonToAirport reads: {"airports": [{...}, ...]}.
 *
 * The file holds one airport a line in the OpenFlights CSV form of assets/airports.txt:
 *   id,"name","city","country","IATA","ICAO",latitude,longitude,altitude,utcOffset,"dst","tz name"  (\N for none)
 * It is read again on every request, so the answer follows the file.
 *
 * Run (Java 11 or later; port 443 needs root):
 *   java stubs/AirportsUpdateServer.java <airports file> [port] [keystore]
 * The keystore defaults to stubs/stub-server.p12 (password "stubpass", a certificate for the app's update host);
 * stubs/hosts and stubs/truststore.p12 point the app's JVM at this server (see README).
 */

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AirportsUpdateServer {

    private static final String[] KEYS = {"id", "name", "city", "country", "iata", "icao", "latitude",
            "longitude", "altitude", "timezone", "daySavingTime", "timeZoneName"};
    /** Which fields are JSON numbers; the others are strings. */
    private static final boolean[] NUMBER = {true, false, false, false, false, false, true, true, true, true, false, false};

    public static void main(String[] args) throws Exception {
        String airportsFile = args[0];
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        String keystore = args.length > 2 ? args[2] : "stubs/stub-server.p12";
        char[] password = "stubpass".toCharArray();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            byte[] body = toJson(Files.readAllLines(Paths.get(airportsFile), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("airports update stand-in listening on 127.0.0.1:" + port);
    }

    static String toJson(List<String> lines) {
        StringBuilder json = new StringBuilder("{\"airports\":[");
        boolean first = true;
        for (String line : lines) {
            String[] fields = line.split(",");
            if (fields.length < KEYS.length) continue;
            json.append(first ? "{" : ",{");
            first = false;
            for (int i = 0; i < KEYS.length; i++) {
                String value = fields[i].replace("\"", "").trim();
                json.append(i == 0 ? "" : ",").append('"').append(KEYS[i]).append("\":");
                if (value.equals("\\N")) json.append("null");
                else if (NUMBER[i]) json.append(value);
                else json.append('"').append(value.replace("\\", "\\\\")).append('"');
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }
}
