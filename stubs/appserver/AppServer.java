/*
 * Replacement for the app's server (apps.example and mail-service.example), which can't be had here:
 * a small HTTP server on 127.0.0.1:80; stubs/hosts points both host names at it. It serves the
 * promoted-app lists and icons held in stubs/appserver, keeps the install reports, and writes the
 * password mails it would send (the address in the query, the PIN in the posted form) into an
 * outbox; what it keeps goes to target/app-server.
 * Run alone: java -cp target/classes appserver.AppServer
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
    public static final File DATA = new File("stubs/appserver");
    public static final File OUT = new File("target/app-server");
    public static final File ACCESS_LOG = new File(OUT, "access.log");
    public static final File TOKENS = new File(OUT, "tokens.txt");
    public static final File OUTBOX = new File(OUT, "outbox.txt");

    public static void main(String[] args) throws IOException {
        if (!start())
            System.err.println("port 80 is taken");
    }

    /**
     * Starts the server; false when something already listens on 127.0.0.1:80.
     */
    public static synchronized boolean start() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return false;
        }
        OUT.mkdirs();
        server.createContext("/service/splash_13/", new Handler() {
            String answer(HttpExchange exchange, String id) throws IOException {
                File list = new File(DATA, "splash_13/" + id + ".json");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                if (id.matches("\\d+") && list.isFile())
                    return new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8);
                return "{\"ac_link\":\"\",\"privacy_link\":\"\",\"data\":[]}";
            }
        });
        server.createContext("/service/storeGCM/", new Handler() {
            String answer(HttpExchange exchange, String name) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                append(TOKENS, name + " " + body);
                return "stored";
            }
        });
        server.createContext("/GameWebServices/ForgotPassword/SendForgotEmailPassword.php", new Handler() {
            String answer(HttpExchange exchange, String rest) throws IOException {
                Map<String, String> query = new HashMap<>();
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + form).split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String to = query.get("email");
                if (to == null || to.isEmpty()) {
                    exchange.sendResponseHeaders(400, -1);
                    return null;
                }
                append(OUTBOX, "To: " + to + "\nSubject: Your Face Lock PIN\n\nYour PIN is: " + query.get("password") + "\n");
                return "Mail sent to " + to;
            }
        });
        server.createContext("/images/", new Handler() {
            String answer(HttpExchange exchange, String icon) throws IOException {
                File file = new File(DATA, "images/" + icon);
                if (icon.contains("/") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return null;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, Files.readAllBytes(file.toPath()));
                return null;
            }
        });
        server.start();
        return true;
    }

    /**
     * Logs the request, then answers with the text that answer() gives for the rest of the path,
     * unless answer() has answered already and gives null.
     */
    abstract static class Handler implements HttpHandler {
        abstract String answer(HttpExchange exchange, String rest) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                append(ACCESS_LOG, exchange.getRequestMethod() + " " + exchange.getRequestURI());
                String text = answer(exchange, path.substring(exchange.getHttpContext().getPath().length()));
                if (text != null)
                    send(exchange, text.getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        }
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static synchronized void append(File file, String line) throws IOException {
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            writer.write(line + "\n");
        }
    }
}
