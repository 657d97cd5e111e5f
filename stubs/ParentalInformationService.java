/*
 * Stand-in for the ParentalInformation web service (ParentalInformation.asmx), which can't be had
 * here: it serves only UpdateDeviceToken, the call the app makes, and keeps each child's latest
 * push token in memory. Listens on 127.0.0.1. Run: java stubs/ParentalInformationService.java [port]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParentalInformationService {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Map<String, String> tokens = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Services/ParentalInformation.asmx/UpdateDeviceToken", exchange -> {
            // The form fields, URL-encoded as Volley posts them.
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : "POST".equals(exchange.getRequestMethod()) ? body.split("&") : new String[0]) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                            URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            String childId = form.getOrDefault("childid", "");
            String token = form.getOrDefault("devicetoken", "");
            boolean updated = !childId.isEmpty() && !token.isEmpty();
            if (updated) {
                tokens.put(childId, token);
                System.out.println("UpdateDeviceToken: child " + childId + ", token " + token);
            }
            byte[] answer = ("{\"Response\":\"" + updated + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("ParentalInformation stand-in on http://127.0.0.1:" + port);
    }
}
