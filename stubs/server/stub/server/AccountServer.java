/*
 * Stand-in for the app's account and licence server: a JDK HttpServer on loopback, at the address of
 * the app's api_base_url setting. POST register with email, firstname and lastname creates an
 * account (a new account id, isunlocked 0); anything missing is refused with a msg. POST unlock is a
 * licence check and, as a licence server stand-in, always refuses. Replies are the app's "sellalia"
 * XML.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AccountServer {

    private final HttpServer mServer;
    private final Map<String, Integer> mAccounts = new ConcurrentHashMap<>();
    private final AtomicInteger mNextAccountId = new AtomicInteger(1001);
    private final AtomicInteger mRequests = new AtomicInteger();

    private AccountServer(HttpServer server) {
        mServer = server;
    }

    /** Starts the server at the base URL's loopback port and path, e.g. http://localhost:8642/api/. */
    public static AccountServer start(String baseUrl) throws IOException {
        URI base = URI.create(baseUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", base.getPort()), 0);
        AccountServer accounts = new AccountServer(server);
        server.createContext(base.getPath() + "register", exchange -> accounts.handle(exchange, true));
        server.createContext(base.getPath() + "unlock", exchange -> accounts.handle(exchange, false));
        server.start();
        return accounts;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** How many requests have reached the server. */
    public int requestCount() {
        return mRequests.get();
    }

    public boolean hasAccount(String email) {
        return mAccounts.containsKey(email);
    }

    private void handle(HttpExchange exchange, boolean register) throws IOException {
        mRequests.incrementAndGet();
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply = failure("Only POST is supported");
        } else if (register) {
            reply = register(form);
        } else {
            reply = failure("The licence code " + form.getOrDefault("code", "") + " is not valid");
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String register(Map<String, String> form) {
        String email = form.get("email");
        if (isBlank(email) || isBlank(form.get("firstname")) || isBlank(form.get("lastname"))) {
            return failure("Email, first name and last name are required");
        }
        int accountId = mAccounts.computeIfAbsent(email, key -> mNextAccountId.getAndIncrement());
        return "<sellalia><request_status>success</request_status><msg>Registered</msg>"
                + "<accountid>" + accountId + "</accountid><isunlocked>0</isunlocked></sellalia>";
    }

    private static String failure(String msg) {
        return "<sellalia><request_status>failed</request_status><msg>" + escape(msg) + "</msg></sellalia>";
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
