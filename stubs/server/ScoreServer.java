/*
 * Stand-in for the game's score server (Global Scorecard and score
 * submission), which can't be had. It keeps each submitted entry and answers
 * the top-N query with the best entries of that game and series as
 * name~~score~~name~~score. The game reaches it through the JVM's HTTP proxy
 * settings. Run: java stubs/server/ScoreServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    final List<Map<String, String>> entries = new ArrayList<>();
    final HttpServer server;

    public ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/backend/scoresubmission.asp", exchange -> {
            synchronized (entries) {
                entries.add(query(exchange));
            }
            answer(exchange, "OK");
        });
        server.createContext("/backend/globalhighscore.asp", exchange -> {
            Map<String, String> q = query(exchange);
            List<Map<String, String>> best = new ArrayList<>();
            synchronized (entries) {
                for (Map<String, String> e : entries) {
                    if (e.get("game").equals(q.get("game")) && e.get("series").equals(q.get("series"))) {
                        best.add(e);
                    }
                }
            }
            best.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < Math.min(best.size(), Integer.parseInt(q.get("top"))); i++) {
                body.append(i > 0 ? "~~" : "").append(best.get(i).get("name")).append("~~").append(best.get(i).get("score"));
            }
            answer(exchange, body.toString());
        });
        server.start();
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ScoreServer(Integer.parseInt(args[0]));
    }
}
