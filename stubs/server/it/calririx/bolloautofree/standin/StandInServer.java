/*
 * Stand-in for the remote services the app talks to (tax calculator, insurance check, theft
 * check, licence portal, version info, brand logos), used by the tests and the launcher.
 * Every answer is computed from the request and from the data file stubs/server/vehicles.txt
 * (version info from stubs/server/version.json), read relative to the project root.
 */
package it.calririx.bolloautofree.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    public static final String VEHICLES_FILE = "stubs/server/vehicles.txt";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String ADE = "/ade/servizi/bollo/calcolo/";
    /** Seven-segment masks for 0-9, bits a,b,c,d,e,f,g = 1,2,4,8,16,32,64. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** Bars a..g as x, y, width, height inside a 20x36 digit cell, 4 px thick. */
    private static final int[][] BARS = {{0, 0, 20, 4}, {16, 0, 4, 18}, {16, 18, 4, 18}, {0, 32, 20, 4},
            {0, 18, 4, 18}, {0, 0, 4, 18}, {0, 16, 20, 4}};
    /** Labels of the registry list on the result page, and the data keys they show. */
    private static final String[][] LIST_FIELDS = {
            {"Regione", "regione"}, {"Categoria del veicolo", "categoria"}, {"Cilindrata", "cilindrata"},
            {"Potenza", "potenza"}, {"Direttiva euro", "direttivaEuro"}, {"Alimentazione", "alimentazione"},
            {"Cavalli", "cavalli"}, {"Posti", "posti"}, {"Portata", "portata"}, {"Peso", "peso"},
            {"Numero assi", "numeroAssi"}, {"Categoria", "categoriaDesc"},
            {"Data immatricolazione", "dataImmatricolazione"}, {"Codice uso", "codiceUso"}};

    /** One vehicle of the data file: its fields and its bolli (scadenza;mesi;tassa;interessi;sanzioni). */
    static class Vehicle {
        final String plate;
        final Map<String, String> f = new HashMap<String, String>();
        final List<String[]> bolli = new ArrayList<String[]>();

        Vehicle(String plate) {
            this.plate = plate;
        }

        String get(String key) {
            String v = f.get(key);
            return v == null ? "" : v;
        }
    }

    public volatile String versionFile = "stubs/server/version.json";
    public volatile boolean failing;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Vehicle> vehicles;
    private final SecureRandom random = new SecureRandom();
    /** Tax calculator sessions: id -> current captcha text ("" when none). */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Set<String> insuranceTokens = ConcurrentHashMap.<String>newKeySet();
    private final Set<String> theftTokens = ConcurrentHashMap.<String>newKeySet();
    private volatile String lastCaptcha;

    private StandInServer(HttpServer server, Map<String, Vehicle> vehicles) {
        this.server = server;
        this.vehicles = vehicles;
    }

    public static StandInServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        Map<String, Vehicle> data = loadVehicles(VEHICLES_FILE);
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        StandInServer s = new StandInServer(http, data);
        http.createContext("/", s);
        http.setExecutor(s.executor);
        http.start();
        String base = "http://localhost:" + http.getAddress().getPort();
        System.setProperty("agenziaEntrateUrl", base + "/ade");
        System.setProperty("allianzUrl", base + "/allianz");
        System.setProperty("crimnetUrl", base + "/crimnet");
        System.setProperty("portaleAutomobilistaUrl", base + "/portale");
        System.setProperty("versionUrl", base + "/version.json");
        System.setProperty("logoUrl", base + "/loghi");
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String lastCaptcha() {
        return lastCaptcha;
    }

    public static void main(String[] args) throws IOException {
        start();
        String[] keys = {"agenziaEntrateUrl", "allianzUrl", "crimnetUrl", "portaleAutomobilistaUrl", "versionUrl", "logoUrl"};
        for (String k : keys) {
            System.out.println("-D" + k + "=" + System.getProperty(k));
        }
    }

    static Map<String, Vehicle> loadVehicles(String path) throws IOException {
        Map<String, Vehicle> result = new LinkedHashMap<String, Vehicle>();
        Vehicle current = null;
        for (String raw : Files.readAllLines(Paths.get(path), UTF8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new Vehicle(line.substring(1, line.length() - 1).trim().toUpperCase(Locale.ROOT));
                result.put(current.plate, current);
            } else if (current != null && line.indexOf('=') > 0) {
                String key = line.substring(0, line.indexOf('=')).trim();
                String value = line.substring(line.indexOf('=') + 1).trim();
                if (key.equals("bollo")) {
                    String[] parts = (value + ";;;;").split(";", -1);
                    current.bolli.add(new String[]{parts[0].trim(), parts[1].trim(), parts[2].trim(), parts[3].trim(), parts[4].trim()});
                } else {
                    current.f.put(key, value);
                }
            }
        }
        return result;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            System.out.println("[stand-in] " + method + " " + path);
            if (failing) {
                send(ex, 503, "text/plain; charset=UTF-8", "Servizio non disponibile".getBytes(UTF8));
            } else if (path.equals(ADE + "RichiestaPagamentoSemplice.htm") && method.equals("GET")) {
                String id = randomHex(16);
                sessions.put(id, "");
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
                sendHtml(ex, 200, "<html><body><form action=\"propostapagamentosemplice.htm\" method=\"post\">"
                        + "Calcolo del bollo</form></body></html>");
            } else if (path.equals(ADE + "captcha.php") && method.equals("GET")) {
                captcha(ex);
            } else if (path.equals(ADE + "propostapagamentosemplice.htm") && method.equals("POST")) {
                proposal(ex, parseQuery(new String(readAll(ex.getRequestBody()), UTF8)));
            } else if (path.equals("/allianz/proxycopertura") && method.equals("GET")) {
                insurance(ex, parseQuery(ex.getRequestURI().getRawQuery()));
            } else if (path.equals("/crimnet/serviziopubblico/token") && method.equals("GET")) {
                String token = randomHex(16);
                theftTokens.add(token);
                send(ex, 200, "text/plain; charset=UTF-8", token.getBytes(UTF8));
            } else if (path.equals("/crimnet/serviziopubblico/ricerca") && method.equals("POST")) {
                theft(ex, parseQuery(new String(readAll(ex.getRequestBody()), UTF8)));
            } else if (path.equals("/portale/guida-neopatentati") && method.equals("GET")) {
                novice(ex, parseQuery(ex.getRequestURI().getRawQuery()));
            } else if (path.equals("/version.json") && method.equals("GET")) {
                File file = new File(versionFile);
                if (file.isFile()) {
                    send(ex, 200, "application/json; charset=UTF-8", Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 503, "text/plain; charset=UTF-8", "version file missing".getBytes(UTF8));
                }
            } else if ((path.startsWith("/loghi/auto/") || path.startsWith("/loghi/moto/")) && path.endsWith(".png")) {
                logo(ex, path.substring(12, path.length() - 4));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(UTF8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    // ---- tax calculator ----

    private void captcha(HttpExchange ex) throws IOException {
        String id = sessionId(ex);
        if (id == null || !sessions.containsKey(id)) {
            send(ex, 403, "text/plain; charset=UTF-8", "Sessione non valida".getBytes(UTF8));
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            text.append(random.nextInt(10));
        }
        sessions.put(id, text.toString());
        lastCaptcha = text.toString();
        System.out.println("[stand-in] captcha for session " + id + ": " + text);

        BufferedImage img = new BufferedImage(150, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 150, 50);
        g.setColor(Color.BLACK);
        for (int i = 0; i < text.length(); i++) {
            int mask = SEGMENTS[text.charAt(i) - '0'];
            for (int seg = 0; seg < 7; seg++) {
                if ((mask >> seg & 1) != 0) {
                    int[] r = BARS[seg];
                    g.fillRect(10 + i * 28 + r[0], 7 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        sendPng(ex, img);
    }

    private void proposal(HttpExchange ex, Map<String, String> form) throws IOException {
        String id = sessionId(ex);
        String expected = id == null ? null : sessions.get(id);
        if (expected != null) {
            sessions.put(id, ""); // the captcha is consumed whatever the outcome
        }
        String typed = form.get("inCaptchaChars");
        if (expected == null) {
            sendHtml(ex, 200, errorPage("Sessione scaduta o non valida. Ripetere l'operazione."));
            return;
        }
        if (expected.isEmpty() || typed == null || !typed.trim().equals(expected)) {
            sendHtml(ex, 200, errorPage("Il codice di controllo inserito non \u00e8 corretto."));
            return;
        }
        Vehicle v = vehicle(form.get("targa"));
        if (v == null || !v.get("categoria").equals(form.get("categoria"))) {
            sendHtml(ex, 200, errorPage("Nessun veicolo trovato per la targa indicata."));
            return;
        }
        if (v.get("regione").toLowerCase(Locale.ROOT).contains("bolzano")) {
            sendHtml(ex, 200, "<html><body><div class=\"alert alert-info\">Per i veicoli della Provincia "
                    + "autonoma di Bolzano il calcolo della tassa \u00e8 effettuato dalla Provincia di Bolzano."
                    + "</div></body></html>");
            return;
        }
        StringBuilder b = new StringBuilder("<html><body>\n<div class=\"panel\"><div class=\"panel-body\">\n<div><table>\n");
        row(b, "Targa", v.plate);
        row(b, "Tipo veicolo", v.get("categoria"));
        row(b, "Riduzione", v.get("riduzione"));
        row(b, "Termine pagamento", v.get("terminePagamento"));
        b.append("</table></div>\n<div><table>\n<caption>Dati relativi al calcolo</caption>\n<thead><tr><th></th>");
        for (int i = 1; i <= v.bolli.size(); i++) {
            b.append("<th>Periodo ").append(i).append("</th>");
        }
        b.append("</tr></thead>\n<tbody>\n");
        String[] labels = {"Scadenza", "Mesi di validit\u00e0", "Tassa dovuta", "Interessi", "Sanzioni", "Totale"};
        for (int r = 0; r < labels.length; r++) {
            b.append("<tr><th>").append(labels[r]).append("</th>");
            for (String[] bollo : v.bolli) {
                String cell;
                if (r < 5) {
                    cell = r >= 2 && !bollo[r].isEmpty() ? formatCents(cents(bollo[r])) : bollo[r];
                } else {
                    cell = formatCents(cents(bollo[2]) + cents(bollo[3]) + cents(bollo[4]));
                }
                b.append("<td>").append(esc(cell)).append("</td>");
            }
            b.append("</tr>\n");
        }
        b.append("</tbody></table></div>\n</div></div>\n<div class=\"panel\"><div class=\"panel-body\"><ul>\n");
        for (String[] field : LIST_FIELDS) {
            String value = v.get(field[1]);
            if (!value.isEmpty()) {
                b.append("<li>").append(field[0]).append(": <strong>").append(esc(value)).append("</strong></li>\n");
            }
        }
        b.append("</ul></div></div>\n</body></html>");
        sendHtml(ex, 200, b.toString());
    }

    private static void row(StringBuilder b, String label, String value) {
        b.append("<tr><td>").append(label).append("</td><td>").append(esc(value)).append("</td></tr>\n");
    }

    private static String errorPage(String message) {
        return "<html><body><div class=\"alert alert-danger\">" + esc(message) + "</div></body></html>";
    }

    /** "123,45" -> 12345; empty -> 0. */
    static long cents(String amount) {
        String a = amount.trim().replace(".", "");
        if (a.isEmpty()) {
            return 0;
        }
        int comma = a.indexOf(',');
        if (comma < 0) {
            return Long.parseLong(a) * 100;
        }
        String dec = (a.substring(comma + 1) + "00").substring(0, 2);
        return Long.parseLong(a.substring(0, comma).isEmpty() ? "0" : a.substring(0, comma)) * 100 + Long.parseLong(dec);
    }

    static String formatCents(long c) {
        long rest = c % 100;
        return (c / 100) + "," + (rest < 10 ? "0" : "") + rest;
    }

    // ---- insurance check ----

    private void insurance(HttpExchange ex, Map<String, String> q) throws IOException {
        String service = q.get("servizio");
        String token = q.get("token");
        Vehicle v = vehicle(q.get("plate"));
        int status = 200;
        String body;
        if (!"rcWebPublic".equals(q.get("appId")) || !("generaToken".equals(service) || "verificaRCA".equals(service))) {
            status = 400;
            body = "<errore>Richiesta non valida</errore>";
        } else if (service.equals("generaToken")) {
            token = randomHex(16);
            insuranceTokens.add(token);
            body = "<token>" + token + "</token>";
        } else if (token == null || !insuranceTokens.contains(token)) {
            status = 403;
            body = "<errore>Token non valido</errore>";
        } else if (v == null) {
            status = 404;
            body = "<errore>Targa non trovata</errore>";
        } else {
            body = "<verificaRCA><assicurato>" + "true".equalsIgnoreCase(v.get("assicurato")) + "</assicurato><marca>"
                    + esc(v.get("marca")) + "</marca><modello>" + esc(v.get("modello")) + "</modello></verificaRCA>";
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body;
        send(ex, status, "text/xml; charset=UTF-8", xml.getBytes(UTF8));
    }

    // ---- theft check ----

    private void theft(HttpExchange ex, Map<String, String> form) throws IOException {
        String token = form.get("token");
        if (token == null || !theftTokens.contains(token)) {
            send(ex, 403, "application/json; charset=UTF-8", "{\"errore\":\"Token non valido\"}".getBytes(UTF8));
            return;
        }
        Vehicle v = vehicle(form.get("targa"));
        String text = v != null && !v.get("rubato").isEmpty()
                ? "Veicolo rubato: denuncia del " + v.get("rubato")
                : "Il veicolo non risulta rubato";
        send(ex, 200, "application/json; charset=UTF-8", ("{\"descrizione\":\"" + json(text) + "\"}").getBytes(UTF8));
    }

    // ---- licence portal ----

    private void novice(HttpExchange ex, Map<String, String> q) throws IOException {
        Vehicle v = vehicle(q.get("targa"));
        if (v == null) {
            send(ex, 404, "application/json; charset=UTF-8", "{\"errore\":\"Targa non trovata\"}".getBytes(UTF8));
            return;
        }
        String cat = v.get("categoria");
        String type = cat.startsWith("01") ? "Autoveicolo" : cat.startsWith("02") ? "Motoveicolo" : "Rimorchio";
        String text;
        double kw = number(v.get("potenza"));
        double kg = number(v.get("peso"));
        if (!cat.startsWith("01")) {
            text = "Regola non applicabile a questa categoria";
        } else if (kw <= 0 || kg <= 0) {
            text = "Dati di potenza e peso non disponibili";
        } else {
            double ratio = kw * 1000 / kg;
            text = (kw <= 70 && ratio <= 55 ? "Il veicolo pu\u00f2 essere guidato da neopatentati"
                    : "Il veicolo non pu\u00f2 essere guidato da neopatentati")
                    + String.format(Locale.ITALY, " (%.1f kW/t)", ratio);
        }
        String body = "{\"targa\":\"" + json(v.plate) + "\",\"tipoVeicolo\":\"" + type
                + "\",\"descrizioneGuidaNeopatentati\":\"" + json(text) + "\"}";
        send(ex, 200, "application/json; charset=UTF-8", body.getBytes(UTF8));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- brand logos ----

    private void logo(HttpExchange ex, String brand) throws IOException {
        for (Vehicle v : vehicles.values()) {
            String clean = v.get("marca").toLowerCase(Locale.ROOT).replace(" ", "").replace("-", "").replace("_", "");
            if (!clean.isEmpty() && clean.equals(brand)) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(new Color(brand.hashCode() & 0xFFFFFF));
                g.fillOval(0, 0, 64, 64);
                g.dispose();
                sendPng(ex, img);
                return;
            }
        }
        send(ex, 404, "text/plain; charset=UTF-8", "Logo non trovato".getBytes(UTF8));
    }

    // ---- helpers ----

    private Vehicle vehicle(String plate) {
        return plate == null ? null : vehicles.get(plate.trim().toUpperCase(Locale.ROOT));
    }

    private static String sessionId(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String part : header.split(";")) {
                    String p = part.trim();
                    if (p.startsWith("JSESSIONID=")) {
                        return p.substring("JSESSIONID=".length());
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            result.put(key, value);
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private String randomHex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02x", random.nextInt(256)));
        }
        return b.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void sendHtml(HttpExchange ex, int status, String html) throws IOException {
        send(ex, status, "text/html; charset=ISO-8859-1", html.getBytes(LATIN1));
    }

    private static void sendPng(HttpExchange ex, BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
