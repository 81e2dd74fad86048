/*
 * Stand-in for the game's score server, which is not rebuilt: a plain one that lets the game's
 * online scores run. It keeps in memory the scores sent with a=21 (gid, un, uph, sc) per game id
 * and answers a=22 (gid) with that game's best ten, higher sc first, as
 * <PLAYERn><NAME>..</NAME><SCORE>..</SCORE></PLAYERn>. See the README.
 *
 * Run: java stubs/server/scoreserver/ScoreServer.java [port]   (default 8765)
 */
package scoreserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer {

    /** The scores of each game id, each a name and a score. */
    private final Map<String, List<String[]>> scores = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("score server on 127.0.0.1:" + port);
    }

    /** Starts the server on 127.0.0.1 at the port. */
    public static HttpServer start(int port) throws IOException {
        ScoreServer server = new ScoreServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        return http;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
        String gid = form.getOrDefault("gid", "");
        String reply;
        int code = 200;
        synchronized (scores) {
            List<String[]> table = scores.computeIfAbsent(gid, k -> new ArrayList<>());
            String sc = form.getOrDefault("sc", "").trim();
            if ("21".equals(form.get("a")) && sc.matches("-?[0-9]+")) {
                table.add(new String[] { form.getOrDefault("un", ""), sc });
                table.sort((x, y) -> Integer.compare(Integer.parseInt(y[1]), Integer.parseInt(x[1])));
                reply = "<OK>1</OK>";
            } else if ("22".equals(form.get("a"))) {
                StringBuilder out = new StringBuilder();
                for (int i = 0; i < table.size() && i < 10; i++) {
                    out.append("<PLAYER").append(i + 1).append("><NAME>").append(table.get(i)[0])
                            .append("</NAME><SCORE>").append(table.get(i)[1]).append("</SCORE></PLAYER")
                            .append(i + 1).append(">");
                }
                reply = out.toString();
            } else {
                code = 400;
                reply = "unknown request";
            }
        }
        byte[] body = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
