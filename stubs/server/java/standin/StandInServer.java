// Stand-in for the app's back end (login, tokens, registration, password reset, mail) and for the
// rss2json news converter, run by the start and the tests; state lives in memory, loaded from standin.data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    private final Map<String, JSONObject> customers = new HashMap<>();
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String[]> resets = new HashMap<>();
    /** Session token -> its account and the time it expires; a refresh adds one, and each lives till its time. */
    private final Map<String, Object[]> sessions = new HashMap<>();
    private final Document feed;
    private final File outbox;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private int mails;

    /** An error answer: [{"code": code}] with a 4xx status. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    private StandInServer(int port) throws IOException {
        File data = new File(System.getProperty("standin.data", "stubs/server/data"));
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(data, "accounts.json").toPath()), UTF_8));
            for (int i = 0; i < json.getJSONArray("customers").length(); i++) {
                JSONObject customer = json.getJSONArray("customers").getJSONObject(i);
                customers.put(customer.getString("dnumber").toUpperCase(), customer);
            }
            for (int i = 0; i < json.getJSONArray("accounts").length(); i++) {
                JSONObject account = json.getJSONArray("accounts").getJSONObject(i);
                accounts.put(account.getString("email").toLowerCase(), account);
            }
            feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(data, "feed.xml"));
        } catch (Exception e) {
            throw new IOException("cannot read data from " + data, e);
        }
        outbox = Files.createTempDirectory("standin-outbox").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public File outbox() {
        return outbox;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.port());
        System.out.println("outbox: " + server.outbox());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            answer = route(ex, ex.getRequestBody().readAllBytes());
        } catch (Fail f) {
            status = f.status;
            answer = "[{\"code\":" + JSONObject.quote(f.getMessage()) + "}]";
        } catch (Exception e) {
            status = 400;
            answer = "[{\"code\":\"request.invalid\"}]";
        }
        byte[] bytes = answer.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (answer.matches("[\\[{].*") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(HttpExchange ex, byte[] body) throws Exception {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JSONObject in = new String(body, UTF_8).startsWith("{") ? new JSONObject(new String(body, UTF_8)) : new JSONObject();
        String email = in.optString("email").toLowerCase();
        JSONObject account = accounts.get(email);
        JSONObject customer = customers.get(query.getOrDefault("dnumber", "").toUpperCase());
        switch (ex.getRequestMethod() + " " + ex.getRequestURI().getPath()) {
            case "POST /auth/login":
                if (account == null) {
                    throw new Fail(404, "user.not-found");
                }
                if (!account.getString("password").equals(in.optString("password"))) {
                    throw new Fail(401, "login.incorrect");
                }
                if (!account.getString("state").equals("active")) {
                    throw new Fail(403, "user." + account.getString("state"));
                }
                return tokens(account);
            case "GET /secured/verify-token":
                if (accounts.get(String.valueOf(ex.getRequestHeaders().getFirst("authUserMail")).toLowerCase()) != live(auth)) {
                    throw new Fail(401, "token.invalid");
                }
                return "{}";
            case "POST /auth/refresh-token":
                if (account == null || in.optString("refreshToken").isEmpty() || !in.optString("refreshToken").equals(account.optString("refresh"))) {
                    throw new Fail(401, "token.invalid");
                }
                return tokens(account);
            case "POST /secured/mail/contact":
                live(auth);
                return mail("contact", in.toString(4), null, null, "{}");
            case "PUT /register-with-dnumber":
                if (customer == null) {
                    throw new Fail(404, "dnumber.service-number.not-found");
                }
                if (customer.getString("phonenumber").isEmpty()) {
                    throw new Fail(404, "mobile.number-not.found");
                }
                return register(in, customer.getString("dnumber"), "active");
            case "PUT /register":
                return register(in, "", "not-verified");
            case "PUT /password-reset":
                if (account == null) {
                    throw new Fail(404, "user.not-found");
                }
                String token = random();
                resets.put(token, new String[]{email, in.getString("password")});
                return mail("password-reset", "To: " + email + "\n\nhttps://app.publisher.example/password-reset/confirm?token=" + token + "\n", null, null, "{}");
            case "GET /password-reset/confirm":
                String[] reset = resets.remove(query.getOrDefault("token", ""));
                if (reset == null) {
                    throw new Fail(409, "password-reset.not-found");
                }
                accounts.get(reset[0]).put("password", reset[1]);
                return "{}";
            case "POST /secured/mail/social":
                live(auth);
                return social(ex, body, query);
            case "GET /v1/api.json":
                return feed(Integer.parseInt(query.getOrDefault("count", "10")));
            default:
                throw new Fail(404, "not-found");
        }
    }

    /** The account whose unexpired session token this is; 401 when there is none. */
    private JSONObject live(String token) {
        Object[] session = token == null ? null : sessions.get(token);
        if (session == null || (long) session[1] <= System.currentTimeMillis()) {
            throw new Fail(401, "token.invalid");
        }
        return (JSONObject) session[0];
    }

    private String tokens(JSONObject account) throws Exception {
        account.put("session", random()).put("refresh", random()).put("till", System.currentTimeMillis() + 3600000L);
        sessions.put(account.getString("session"), new Object[]{account, account.getLong("till")});
        // Accounts with a D-number take name and phone number from that customer.
        String dnumber = account.getString("dnumber");
        JSONObject who = dnumber.isEmpty() ? account : customers.get(dnumber.toUpperCase());
        JSONObject user = new JSONObject().put("name", who.optString("name"))
                .put("phonenumber", who.optString("phonenumber")).put("dnumber", dnumber);
        return new JSONObject().put("sessionToken", account.getString("session")).put("refreshToken", account.getString("refresh"))
                .put("authenticatedTill", account.getLong("till")).put("userInfo", user).toString();
    }

    private String register(JSONObject in, String dnumber, String state) throws Exception {
        String email = in.optString("email").toLowerCase();
        if (email.isEmpty() || in.optString("password").isEmpty()) {
            throw new Fail(400, "request.invalid");
        }
        if (accounts.containsKey(email)) {
            throw new Fail(409, "user.already-exists");
        }
        accounts.put(email, in.put("email", email).put("dnumber", dnumber).put("state", state));
        return "{}";
    }

    private String social(HttpExchange ex, byte[] body, Map<String, String> query) throws Exception {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]*).*", "$1")))) {
            Matcher head = Pattern.compile("(?is)(.*?[; ]name=\"socialimage\".*?)\r\n\r\n(.*)\r\n").matcher(part);
            if (type.contains("boundary=") && head.matches()) {
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head.group(1));
                return mail("social", "caption: " + query.get("caption") + "\nemail: " + query.get("email") + "\ndnumber: " + query.get("dnumber") + "\n",
                        name.find() ? name.group(1).replaceAll("[^\\w.-]", "_") : "socialimage", head.group(2).getBytes(ISO_8859_1), "Verzonden");
            }
        }
        throw new Fail(400, "socialimage.missing");
    }

    /**
     * Serves only items (title, link, pubDate, content, categories) from the local feed file,
     * whatever feed the query names; rss2json also answers with status and feed fields and more
     * fields per item.
     */
    private String feed(int count) throws Exception {
        JSONArray items = new JSONArray();
        NodeList list = feed.getElementsByTagName("item");
        for (int i = 0; i < list.getLength() && i < count; i++) {
            Element item = (Element) list.item(i);
            JSONArray categories = new JSONArray();
            NodeList tags = item.getElementsByTagName("category");
            for (int j = 0; j < tags.getLength(); j++) {
                categories.put(tags.item(j).getTextContent().trim());
            }
            String date = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)
                    .format(DateTimeFormatter.RFC_1123_DATE_TIME.parse(text(item, "pubDate")));
            items.put(new JSONObject().put("title", text(item, "title")).put("link", text(item, "link")).put("pubDate", date)
                    .put("content", text(item, "description")).put("categories", categories));
        }
        return new JSONObject().put("items", items).toString();
    }

    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    /** Writes a numbered mail to the outbox, with the attachment (if any) under the same number. */
    private String mail(String kind, String text, String file, byte[] attachment, String answer) throws IOException {
        String number = String.format("%03d-", ++mails);
        if (attachment != null) {
            Files.write(new File(outbox, number + kind + "-" + file).toPath(), attachment);
        }
        Files.write(new File(outbox, number + kind + ".txt").toPath(), text.getBytes(UTF_8));
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        return map;
    }

    private String random() {
        return new BigInteger(130, random).toString(32);
    }
}
