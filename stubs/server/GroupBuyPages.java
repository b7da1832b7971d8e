package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the back-end stand-in (see StubServer): the code-life pages under /GroupBuy/action/wap/.
 * Serves the channel page, the city list (JSON), the group-buy items of a city, near a point or
 * matching a search, an item's detail, the favourites of a device, and the invoice lookup that
 * CodeLifeOtherActivity starts (a scan link, the check answering JSON, the result page), all from
 * what it holds.
 */
final class GroupBuyPages {

    private static final String WAP = "/GroupBuy/action/wap/";

    /** id, name, pinyin, hot, latitude, longitude */
    private static final String[][] CITIES = {
        {"1", "北京", "beijing", "1", "39.90", "116.40"},
        {"2", "上海", "shanghai", "1", "31.23", "121.47"},
        {"3", "广州", "guangzhou", "0", "23.13", "113.26"},
        {"4", "杭州", "hangzhou", "0", "30.27", "120.15"}};

    /** id, city id, title, price */
    private static final String[][] ITEMS = {
        {"101", "1", "Roast duck dinner for two", "88"},
        {"102", "1", "Cinema tickets", "35"},
        {"201", "2", "Riverside cruise", "120"},
        {"202", "2", "Dumpling set meal", "25"},
        {"301", "3", "Dim sum breakfast", "30"}};

    /** code, seller, buyer, amount, date */
    private static final String[][] INVOICES = {
        {"1100121320", "Capital Roast Duck Ltd", "Zhang San", "188.00", "2013-05-20"},
        {"3100122650", "Bund Travel Co", "Li Si", "240.00", "2013-06-02"}};

    private static final Map<String, Set<String>> FAVOURITES = new HashMap<>();

    static void register(HttpServer server) {
        server.createContext("/GroupBuy", GroupBuyPages::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.startsWith(WAP) ? path.substring(WAP.length()) : "";
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (ex.getRequestHeaders().getFirst("Content-Type") != null
                && ex.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded")) {
            q.putAll(params(body));
        }
        switch (op) {
            case "channel!enter.action":
                page(ex, 200, "Code life", link("commodity!list.action?type=groupbuy&pagetype=list", "Group buys")
                        + link("invoice!enter.action", "Invoice lookup"));
                return;
            case "city!getCities.action": {
                StringBuilder json = new StringBuilder("[");
                for (String[] c : CITIES) {
                    json.append(json.length() > 1 ? "," : "").append(String.format(
                            "{\"id\":%s,\"name\":\"%s\",\"pinyin\":\"%s\",\"hot\":%s}", c[0], c[1], c[2], c[3]));
                }
                send(ex, 200, "application/json; charset=utf-8", json + "]");
                return;
            }
            case "commodity!list.action": {
                String[] city = city(q.get("cityId"));
                if (city == null) {
                    page(ex, 404, "Group buys", "Unknown city");
                } else {
                    items(ex, city[1], city[0], q.get("q"));
                }
                return;
            }
            case "commodity!getUserLocatComm.action": {
                double lat = Double.parseDouble(q.get("latitude")), lon = Double.parseDouble(q.get("longitude"));
                String[] near = CITIES[0];
                for (String[] c : CITIES) {
                    if (distance(c, lat, lon) < distance(near, lat, lon)) {
                        near = c;
                    }
                }
                items(ex, "Near you: " + near[1], near[0], null);
                return;
            }
            case "commodity!enterSearchPage.action":
                page(ex, 200, "Search", "<form action=\"commodity!list.action\">"
                        + "<input type=\"hidden\" name=\"type\" value=\"groupbuy\"/>"
                        + "<input type=\"hidden\" name=\"pagetype\" value=\"list\"/>"
                        + "<input type=\"hidden\" name=\"cityId\" value=\"" + q.get("cityId") + "\"/>"
                        + "<input name=\"q\"/><input type=\"submit\" value=\"Search\"/></form>");
                return;
            case "commodity!detail.action": {
                String[] item = item(q.get("id"));
                if (item == null) {
                    page(ex, 404, "Group buy", "Unknown item");
                } else {
                    page(ex, 200, item[2], "<p>" + item[2] + "</p><p>Price: " + item[3] + " yuan</p>");
                }
                return;
            }
            case "commodity!favorite.action": {
                Set<String> favourites = FAVOURITES.computeIfAbsent(String.valueOf(q.get("imei")), k -> new LinkedHashSet<>());
                if (q.containsKey("id")) {
                    if (item(q.get("id")) == null) {
                        page(ex, 404, "Favourites", "Unknown item");
                        return;
                    }
                    favourites.add(q.get("id"));
                }
                StringBuilder list = new StringBuilder();
                for (String id : favourites) {
                    list.append(link("commodity!detail.action?type=groupbuy&pagetype=detail&id=" + id, item(id)[2]));
                }
                page(ex, 200, "Favourites", list.toString());
                return;
            }
            case "invoice!enter.action":
                page(ex, 200, "Invoice lookup", link("invoice!check.action?actype=callcamara", "Scan or type the invoice code"));
                return;
            case "invoice!check.action":
                send(ex, 200, "application/json; charset=utf-8", invoice(q.get("code")) != null
                        ? "{\"replyCode\":0,\"replyURL\":\"" + WAP + "invoice!show.action\"}"
                        : "{\"replyCode\":1,\"replyMsg\":\"No invoice with this code\"}");
                return;
            case "invoice!show.action": {
                String[] inv = invoice(q.get("code"));
                page(ex, inv == null ? 404 : 200, "Invoice", inv == null ? "No invoice with this code"
                        : "<p>Invoice " + inv[0] + "</p><p>Seller: " + inv[1] + "</p><p>Buyer: " + inv[2]
                        + "</p><p>Amount: " + inv[3] + "</p><p>Date: " + inv[4] + "</p>");
                return;
            }
            default:
                page(ex, 404, "Not found", "Not found");
        }
    }

    private static void items(HttpExchange ex, String title, String cityId, String query) throws IOException {
        StringBuilder list = new StringBuilder();
        for (String[] item : ITEMS) {
            if (item[1].equals(cityId) && (query == null || item[2].toLowerCase().contains(query.toLowerCase()))) {
                list.append(link("commodity!detail.action?type=groupbuy&pagetype=detail&id=" + item[0],
                        item[2] + " - " + item[3] + " yuan"));
            }
        }
        page(ex, 200, title, list.length() > 0 ? list.toString() : "No group buys");
    }

    private static double distance(String[] city, double lat, double lon) {
        return Math.hypot(Double.parseDouble(city[4]) - lat, Double.parseDouble(city[5]) - lon);
    }

    private static String[] city(String id) {
        return find(CITIES, id);
    }

    private static String[] item(String id) {
        return find(ITEMS, id);
    }

    private static String[] invoice(String code) {
        return find(INVOICES, code == null ? null : code.trim());
    }

    private static String[] find(String[][] rows, String key) {
        for (String[] row : rows) {
            if (row[0].equals(key)) {
                return row;
            }
        }
        return null;
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + WAP + href + "\">" + text + "</a></p>";
    }

    /** Query or form parameters; the first value of a name wins. */
    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"/><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
