/*
 * Answers each POST to /clientServer by parsing the cmcc XML, taking the first body element other
 * than device or update as the operation, and switching on the head's action number. Every reply
 * is wrapped by reply() with a status code, except action 112, which returns bare JSON. All state
 * lives in static maps that only the synchronized answer() and its helpers change, and it is lost
 * when the process ends. Encrypted fields can be read only after action 113 has issued a key for
 * that client id, since plain() throws otherwise.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Part of the back-end stand-in (see StubServer): the client operations that net.Client posts to
 * /clientServer as XML (cmcc/head action=N/body). Accounts, verify codes, sessions and the DES
 * keys handed to each client id are kept in memory; mobile numbers and passwords arrive
 * DES-encrypted under the client's key, as the app sends them. Products, certificates, coded
 * links and unsafe hosts are served from a few seeded entries.
 */
final class ClientServer {

    static final String LATEST_VERSION = "2.0.0";
    static final long VERIFY_PERIOD = 300;

    static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, String[]> verifyCodes = new HashMap<>(); // mobile -> code, expiry ms
    static final Map<String, String> sessions = new HashMap<>();      // session id -> mobile
    static final Map<String, byte[]> keys = new HashMap<>();          // client id -> DES key
    static final Map<String, String> links = new HashMap<>();         // code -> web address
    static final Map<String, String> products = new HashMap<>();      // 1D code -> JSON
    static final Map<String, List<String[]>> certs = new HashMap<>(); // mobile -> id, time, title, type, text
    static final List<String[]> scanLog = new ArrayList<>();          // mobile, time, code
    static final List<Map<String, String>> submitted = new ArrayList<>();
    static final List<String> unsafeHosts = new ArrayList<>();
    static final SecureRandom random = new SecureRandom();

    static {
        // At start this seeded account is the only one; registrations made later last only as long
        // as the process.
        passwords.put("13800138000", "123456");
        certs.put("13800138000", new ArrayList<>(List.of(
                new String[] {"T0001", "2024-05-01 10:00:00", "Ticket: concert, row 5", "0", "One admission to the evening concert, row 5, seat 12."},
                new String[] {"T0002", "2024-06-12 18:30:00", "Coupon: coffee shop", "1", "5.00 off any drink at the coffee shop."},
                new String[] {"T0003", "2024-07-20 09:15:00", "Boarding pass: ferry", "0", "Ferry crossing, 10:30, deck seat 4."})));
        links.put("CM0001", "http://www.example.com/");
        products.put("6901234567892", "{\"source\":\"stand-in\",\"barcode\":\"6901234567892\",\"name\":\"Green tea 500ml\","
                + "\"spec\":\"500ml\",\"manufacturer\":\"Example Drinks Co.\",\"address\":\"Hangzhou\",\"price\":\"3.50\","
                + "\"prices\":[{\"price\":\"3.50\",\"store_name\":\"Corner shop\",\"url\":\"http://shop.example.com/tea\"}],"
                + "\"stores\":[{\"name\":\"Corner shop\",\"phone\":\"010-12345678\",\"address\":\"1 Main Street\"}]}");
        products.put("9787111213826", "{\"source\":\"stand-in\",\"barcode\":\"9787111213826\",\"name\":\"Java Programming\","
                + "\"author\":\"A. Writer\",\"press\":\"Example Press\",\"price\":\"65.00\"}");
        unsafeHosts.add("phishing.example.net");
    }

    static volatile String self = "";

    static void register(HttpServer server) {
        server.createContext("/clientServer", exchange -> {
            // the address the app reached this server at: the upgrade's download is served from here too
            self = "http://" + exchange.getRequestHeaders().getFirst("Host");
            // In this stub the upgrade download is a short text body sent under the package
            // content type, not an installable package.
            if (exchange.getRequestURI().getPath().endsWith(".apk")) {
                byte[] apk = ("barcode " + LATEST_VERSION).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, apk.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
                return;
            }
            String answer;
            try {
                answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                answer = reply(9999, "Bad request: " + e.getMessage(), "");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    static synchronized String answer(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        Element head = child(root, "head");
        Element body = child(root, "body");
        Element op = null;
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !"device".equals(n.getNodeName()) && !"update".equals(n.getNodeName())) {
                op = (Element) n;
                break;
            }
        }
        String client = head.getAttribute("clientid");
        String sent = op == null ? "" : op.getAttribute("mobile");
        switch (Integer.parseInt(head.getAttribute("action"))) {
            case 100: // activation
                return reply(0, "OK", "");
            case 113: { // key
                byte[] key = keys.computeIfAbsent(client, c -> bytes(8));
                return reply(0, "OK", "<encrypt key=\"" + Base64.getEncoder().encodeToString(key) + "\"/>");
            }
            case 101: { // verify code
                String mobile = plain(client, sent);
                if (!mobile.matches("1\\d{10}")) {
                    return reply(2001, "Invalid mobile number", "");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                verifyCodes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis() + VERIFY_PERIOD * 1000)});
                // In this stub the verify code goes to standard output rather than through an SMS
                // service, and the reply below carries it as well.
                System.out.println("SMS to " + mobile + ": verify code " + code);
                return reply(0, "OK", "<verify mobile=\"" + esc(sent) + "\" code=\"" + code + "\" period=\"" + VERIFY_PERIOD + "\"/>");
            }
            case 102: { // register
                String mobile = plain(client, sent);
                if (!codeMatches(mobile, op.getAttribute("verify"))) {
                    return reply(2002, "Wrong or expired verify code", "");
                }
                if (passwords.containsKey(mobile)) {
                    return reply(2003, "This mobile number is already registered", "");
                }
                passwords.put(mobile, plain(client, op.getAttribute("password")));
                verifyCodes.remove(mobile);
                return reply(0, "OK", "<register mobile=\"" + esc(sent) + "\" sessionid=\"" + session(mobile) + "\"/>");
            }
            case 103: { // login
                String mobile = plain(client, sent);
                if (!plain(client, op.getAttribute("password")).equals(passwords.get(mobile))) {
                    return reply(2004, "Wrong mobile number or password", "");
                }
                return reply(0, "OK", "<login mobile=\"" + esc(sent) + "\" sessionid=\"" + session(mobile) + "\"/>");
            }
            case 104: { // logout
                String mobile = plain(client, sent);
                if (!mobile.equals(sessions.get(op.getAttribute("sessionid")))) {
                    return reply(2005, "Not logged in", "");
                }
                sessions.remove(op.getAttribute("sessionid"));
                return reply(0, "OK", "");
            }
            case 105: { // reset password
                String mobile = plain(client, sent);
                if (!passwords.containsKey(mobile)) {
                    return reply(2006, "This mobile number is not registered", "");
                }
                if (!codeMatches(mobile, op.getAttribute("verify"))) {
                    return reply(2002, "Wrong or expired verify code", "");
                }
                passwords.put(mobile, plain(client, op.getAttribute("password")));
                verifyCodes.remove(mobile);
                return reply(0, "OK", "");
            }
            case 106: { // modify password
                String mobile = plain(client, sent);
                if (!mobile.equals(sessions.get(op.getAttribute("sessionid")))) {
                    return reply(2005, "Not logged in", "");
                }
                if (!plain(client, op.getAttribute("oldpassword")).equals(passwords.get(mobile))) {
                    return reply(2004, "Wrong password", "");
                }
                passwords.put(mobile, plain(client, op.getAttribute("newpassword")));
                return reply(0, "OK", "");
            }
            case 107: { // upgrade
                boolean newer = compareVersions(LATEST_VERSION, head.getAttribute("softver")) > 0;
                return reply(0, "OK", "<upgrade flag=\"" + (newer ? 1 : 0) + "\" url=\"" + self + "/clientServer/barcode-"
                        + LATEST_VERSION + ".apk\" targetver=\"" + LATEST_VERSION + "\" tips=\""
                        + (newer ? "Version " + LATEST_VERSION + " is available." : "") + "\"/>");
            }
            case 108: { // what a scanned code stands for
                String code = new String(Base64.getMimeDecoder().decode(op.getTextContent().trim()), StandardCharsets.UTF_8);
                String url = links.containsKey(code) ? links.get(code) : code.matches("(?i)(https?://|www\\.).+") ? code : null;
                if (url == null) {
                    return reply(3001, "Nothing is known about this code", "");
                }
                return reply(0, "OK", "<internet><content>"
                        + Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)) + "</content></internet>");
            }
            // Safety here is one exact match of the lower-cased host against the seeded list, so a
            // subdomain of a listed host is reported as safe.
            case 116: { // web address safety
                String url = op.getTextContent().trim();
                String host = url.replaceFirst("(?i)^[a-z]+://", "").replaceFirst("[/:?#].*$", "").toLowerCase();
                boolean unsafe = unsafeHosts.contains(host);
                return reply(0, "OK", "<internet level=\"" + (unsafe ? 1 : 0) + "\"><content>"
                        + esc(unsafe ? host + " is reported as a fraud site" : "") + "</content></internet>");
            }
            case 110: { // certificate list
                String mobile = plain(client, sent);
                if (!mobile.equals(sessions.get(op.getAttribute("sessionid")))) {
                    return reply(2005, "Not logged in", "");
                }
                List<String[]> list = certs.getOrDefault(mobile, List.of());
                StringBuilder items = new StringBuilder();
                for (String[] cert : list) {
                    items.append("<barcode transactionid=\"").append(cert[0]).append("\" time=\"").append(cert[1])
                            .append("\" content=\"").append(esc(cert[2])).append("\" type=\"").append(cert[3]).append("\"/>");
                }
                return reply(0, "OK", "<barcodelist count=\"" + list.size() + "\" prevcount=\"0\" sum=\"" + list.size() + "\">"
                        + items + "</barcodelist>");
            }
            case 109: { // certificate download
                String mobile = plain(client, sent);
                if (!mobile.equals(sessions.get(op.getAttribute("sessionid")))) {
                    return reply(2005, "Not logged in", "");
                }
                for (String[] cert : certs.getOrDefault(mobile, List.of())) {
                    if (cert[0].equals(op.getAttribute("transactionid"))) {
                        return reply(0, "OK", "<barcode><content>" + Base64.getEncoder().encodeToString(zip(cert)) + "</content></barcode>");
                    }
                }
                return reply(3002, "No such certificate", "");
            }
            case 111: { // scan log
                for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        Element scan = (Element) n;
                        scanLog.add(new String[] {plain(client, scan.getAttribute("mobile")), scan.getAttribute("time"),
                                new String(Base64.getMimeDecoder().decode(scan.getTextContent().trim()), StandardCharsets.UTF_8)});
                    }
                }
                return reply(0, "OK", "");
            }
            case 112: { // product lookup, answered in JSON
                // In this stub a lookup finds only the seeded products or the latest submission
                // for the same code; any other code gets the empty JSON object.
                String product = products.getOrDefault(op.getAttribute("barcode"), submittedProduct(op.getAttribute("barcode")));
                return product != null ? product : "{}"; // an empty answer: no product is known for this code
            }
            case 114: { // product submission
                Map<String, String> fields = new LinkedHashMap<>();
                for (String name : new String[] {"type", "code"}) {
                    fields.put(name, op.getAttribute(name));
                }
                fields.put("mobile", plain(client, sent));
                for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        fields.put(n.getNodeName(), n.getTextContent());
                    }
                }
                if (fields.getOrDefault("name", "").trim().isEmpty()) {
                    return reply(3003, "The product name is missing", "");
                }
                submitted.add(fields);
                return reply(0, "OK", "");
            }
            case 115: { // make a code: the text to encode, base-64
                String content = new String(Base64.getMimeDecoder().decode(op.getTextContent().trim()), StandardCharsets.UTF_8);
                if (content.trim().isEmpty()) {
                    return reply(3004, "Nothing to encode", "");
                }
                return reply(0, "OK", "<barcode type=\"" + esc(op.getAttribute("type")) + "\" text=\""
                        + Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)) + "\"/>");
            }
            case 118: // tax invoice check and registration for the draw
                return taxInfo(op);
            default:
                return reply(9998, "Unknown action", "");
        }
    }

    static Element child(Element parent, String name) {
        return (Element) parent.getElementsByTagName(name).item(0);
    }

    static String reply(int code, String text, String node) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><cmcc version=\"1.1.0\"><head time=\""
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"/><body><status code=\"" + code
                + "\" text=\"" + esc(text) + "\"/>" + node + "</body></cmcc>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    /** A value the client DES-encrypted under its key (base-64); "" stays "". */
    static String plain(String client, String value) throws Exception {
        if (value.isEmpty()) {
            return "";
        }
        byte[] key = keys.get(client);
        if (key == null) {
            throw new IllegalStateException("no key issued to this client");
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value.trim())), StandardCharsets.UTF_8);
    }

    static boolean codeMatches(String mobile, String code) {
        String[] issued = verifyCodes.get(mobile);
        return issued != null && issued[0].equals(code.trim()) && System.currentTimeMillis() < Long.parseLong(issued[1]);
    }

    static String session(String mobile) {
        StringBuilder id = new StringBuilder();
        for (byte b : bytes(16)) {
            id.append(String.format("%02x", b));
        }
        sessions.put(id.toString(), mobile);
        return id.toString();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The certificate package, as the app's viewer reads it: index.xml (title, parts), then its text and its details. */
    static byte[] zip(String[] cert) throws Exception {
        String[][] parts = {{cert[0] + ".txt", cert[4]}, {cert[0] + "_details.txt", "No. " + cert[0] + "\nIssued " + cert[1]}};
        StringBuilder index = new StringBuilder("<cmcc><title>" + esc(cert[2]) + "</title><filelist>");
        for (String[] part : parts) {
            index.append("<file><filename>").append(part[0]).append("</filename><filetype>text</filetype></file>");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.xml"));
            zip.write(index.append("</filelist></cmcc>").toString().getBytes(StandardCharsets.UTF_8));
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(part[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }

    // <product>: submitted products found by later lookups; tax invoices checked and registered
    static final Map<String, Map<String, String>> invoices = new HashMap<>(); // invoice code/number -> fields

    static {
        invoices.put("011001900111/12345678", new LinkedHashMap<>(Map.of("fpdm", "011001900111", "fphm", "12345678",
                "kprq", "2024-05-01", "skfmc", "Example Trading Co.", "fkfmc", "A. Buyer", "hjje", "128.00", "sh", "110105000000001")));
        products.put("6920000000017", "{\"source\":\"stand-in\",\"barcode\":\"6920000000017\",\"name\":\"Notebook A5\","
                + "\"manufacturer\":\"Example Paper Co.\",\"price\":\"5.00\",\"prices\":[{\"price\":\"4.50\",\"store_name\":\"Online shops\","
                + "\"list\":[{\"name\":\"Notebook A5, blue\",\"price\":\"4.50\",\"url\":\"http://shop.example.com/nb1\"},"
                + "{\"name\":\"Notebook A5, red\",\"price\":\"4.80\",\"url\":\"http://shop.example.com/nb2\"}]}]}");
    }

    /** The last submission for this code as a lookup answer, or null. */
    static String submittedProduct(String code) {
        for (int i = submitted.size() - 1; i >= 0; i--) {
            Map<String, String> fields = submitted.get(i);
            if (code.equals(fields.get("code"))) {
                StringBuilder json = new StringBuilder("{\"source\":\"user\",\"barcode\":\"" + code + "\"");
                fields.forEach((k, v) -> {
                    if (!k.equals("mobile")) { // who sent it stays with the server
                        json.append(",\"").append(k).append("\":\"").append(v.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                    }
                });
                return json.append('}').toString();
            }
        }
        return null;
    }

    /** The invoice the code's text names (its 12- or 10-digit field and the digits field before); sact 101 registers a mobile. */
    static String taxInfo(Element op) {
        String[] parts = ((Element) op.getElementsByTagName("qrcode").item(0)).getAttribute("text").split("\\|");
        Map<String, String> invoice = parts.length == 8 ? invoices.get(parts[4] + "/" + parts[2]) : null;
        if (invoice == null) {
            return reply(4001, "No such invoice", "");
        }
        if ("101".equals(op.getAttribute("sact"))) {
            String mobile = ((Element) op.getElementsByTagName("reg1").item(0)).getAttribute("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return reply(2001, "Invalid mobile number", "");
            }
            invoice.put("mobile", mobile);
        }
        StringBuilder node = new StringBuilder("<taxinfo");
        invoice.forEach((k, v) -> node.append(' ').append(k).append("=\"").append(esc(v)).append('"'));
        return reply(0, "OK", node + "/>");
    }
}
