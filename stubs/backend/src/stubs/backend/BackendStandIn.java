/*
 * Stand-in for the app's backend server (main REST API, promotions site, search analytics), used in tests.
 * Start: BackendStandIn server = BackendStandIn.start(); point the app's API base URL at server.baseUrl()
 * + "delivery_api/" (promotions site: baseUrl() + "promo-site", search analytics: baseUrl() + "diginetica/",
 * web onboarding: baseUrl() + "onboarding");
 * server.stop() at the end. Data: backend-data.json on the class path.
 */
package stubs.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server: router, sessions and tokens. The areas live in AccountApi, CatalogApi, BasketApi and OrderApi. */
public final class BackendStandIn {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** Who may call a route: anyone (a session is made from the token or a cookie), or a registered user. */
    enum Access { ANY, USER }

    interface Handler { Object handle(Req r); }

    private record Route(String method, Pattern pattern, Access access, Handler handler) { }

    /** An error answer: HTTP status plus the app's error body. */
    static final class ApiError extends RuntimeException {
        final int status;
        final Object body;
        ApiError(int status, Object body, String message) { super(message); this.status = status; this.body = body; }
    }

    /** A token issued by the server: access (owner is a user or an anonymous session) or refresh. */
    static final class Token {
        final String owner;
        long expiresAtMillis;
        Token(String owner, long expiresAtMillis) { this.owner = owner; this.expiresAtMillis = expiresAtMillis; }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method, path, owner;
        AccountApi.User user;
        Matcher match;
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        JsonElement json;
        HttpExchange exchange;

        String p(int group) { return match.group(group); }
        String q(String name) { List<String> v = query.get(name); return v == null || v.isEmpty() ? null : v.get(0); }
        String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

        /** A body field: form or multipart part, or a top-level JSON value. */
        String f(String name) {
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        JsonObject body() { return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }

        String need(String name) {
            String v = f(name);
            if (v == null) v = q(name);
            if (v == null || v.isBlank()) throw error(400, "VALIDATION_ERROR", "Не заполнено поле " + name);
            return v;
        }
    }

    final Catalog catalog;
    final AccountApi accounts;
    final BasketApi baskets;
    final OrderApi orders;
    final CatalogApi catalogApi;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
    private final List<Route> routes = new ArrayList<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    private int sessionSeq;

    private BackendStandIn(String dataResource) throws IOException {
        catalog = Catalog.load(dataResource);
        accounts = new AccountApi(this);
        baskets = new BasketApi(this);
        orders = new OrderApi(this);
        catalogApi = new CatalogApi(this);
        accounts.register();
        catalogApi.register();
        baskets.register();
        orders.register();
        registerOnboarding();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        catalog.baseUrl = baseUrl();
    }

    /** Starts the stand-in on 127.0.0.1 at a free port, with the data of /backend-data.json. */
    public static BackendStandIn start() { return start("/backend-data.json"); }

    /** Same, with another data file from the class path (e.g. one whose version check asks for an update). */
    public static BackendStandIn start(String dataResource) {
        try {
            return new BackendStandIn(dataResource);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The server root, e.g. "http://127.0.0.1:PORT/"; the main API is under "delivery_api/". */
    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code made (and logged) for this phone, or null. */
    public synchronized String lastSmsCode(String phone) { return accounts.lastSmsCode(phone); }

    /** The push token last registered for this device id ("token", "active"), or null. */
    public synchronized Map<String, Object> pushTokenOf(String deviceId) { return accounts.pushTokens.get(deviceId); }

    /** The search-analytics events received so far (bodies of POST diginetica/event), oldest first. */
    public synchronized List<JsonObject> analyticsEvents() { return new ArrayList<>(catalogApi.analyticsEvents); }

    /** Makes every access token issued so far expired; refresh tokens stay valid. */
    public synchronized void expireAccessTokens() {
        long past = System.currentTimeMillis() - 1;
        accessTokens.values().forEach(t -> t.expiresAtMillis = past);
    }

    /** The server forgets every token issued so far (the sessions end): the app's next call is refused and its refresh fails. */
    public synchronized void endSessions() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    /** Adds a person the loyalty program knows, with this phone, name, email and birthday, registered in the app or not. */
    public synchronized void addUser(String phone, String name, String email, String birthDay, boolean registered) {
        accounts.addUser(phone, name, email, birthDay, registered);
    }

    /** Saves an address (no flat or other details) for the person with this phone, even where they have it already. */
    public synchronized void addAddress(String phone, String city, String street, String house, double latitude, double longitude) {
        accounts.addAddress(phone, city, street, house, latitude, longitude);
    }

    /** Turns the feature toggle of this name (in any namespace of the data file) on or off. */
    public synchronized void setFeatureToggle(String name, boolean active) {
        catalog.data.getAsJsonObject("featureToggles").entrySet().forEach(ns -> ns.getValue().getAsJsonArray().forEach(t -> {
            if (name.equals(t.getAsJsonObject().get("name").getAsString())) t.getAsJsonObject().addProperty("is_active", active);
        }));
    }

    /** From now on the feature toggles answer a server error. */
    public synchronized void failFeatureToggles() { catalogApi.featureTogglesFail = true; }

    /** What the version check answers from now on: "hard", "soft" or "none" (the data file's update.type). */
    public synchronized void askForUpdate(String type) { catalog.data.getAsJsonObject("update").addProperty("type", type); }

    /** The first slide of the story with this id shows this text from now on. */
    public synchronized void setStoryText(int storyId, String text) {
        catalog.data.getAsJsonArray("stories").forEach(st -> {
            if (st.getAsJsonObject().get("id").getAsInt() == storyId)
                st.getAsJsonObject().getAsJsonArray("slides").get(0).getAsJsonObject().addProperty("text", text);
        });
    }

    /** From now on the payment service refuses to bind a card or SberPay, as one not set up for the shop. */
    public synchronized void refuseCardBinding() { accounts.refuseBinding = true; }

    /** What the collector does with a missing item of this order (the order's replacementsType), or null. */
    public synchronized String replacementsTypeOf(int orderId) {
        OrderApi.Order o = orders.orders.get(orderId);
        return o == null ? null : o.replacementsType;
    }

    /** What the order was placed to be paid with: the card whose payment id came with it, else its paymentMethodId; or null. */
    public synchronized String paymentOf(int orderId) {
        OrderApi.Order o = orders.orders.get(orderId);
        return o == null ? null : o.payment;
    }

    /** The order's status as the stand-in holds it now, or null. */
    public synchronized String statusOf(int orderId) {
        OrderApi.Order o = orders.orders.get(orderId);
        return o == null ? null : o.status;
    }

    /** The order is collected but the hold of its payment fails: it waits to be paid by its link. */
    public synchronized void failPaymentHold(int orderId) {
        OrderApi.Order o = orders.orders.get(orderId);
        o.status = "Собран";
        o.holdError = true;
    }

    /** Other customers' orders fill the shop's slot of the day (yyyy-MM-dd, slot as HH:mm-HH:mm): it is offered and taken no more. */
    public synchronized void fillSlot(String shopXmlId, String day, String slot) {
        for (int i = catalog.data.getAsJsonObject("slots").get("capacity").getAsInt(); i > 0; i--) {
            OrderApi.Order o = new OrderApi.Order();
            o.id = o.userId = -1 - orders.orders.size();
            o.shopXmlId = shopXmlId;
            o.deliveryDate = day;
            o.timeSlot = slot;
            orders.orders.put(o.id, o);
        }
    }

    /** The shop cancels the order, as its staff would. */
    public synchronized void cancelOrder(int orderId) {
        orders.orders.get(orderId).status = "Отменен";
        orders.orders.get(orderId).cancelledAt = System.currentTimeMillis();
    }

    /** The product runs out (as if bought elsewhere): baskets holding it list it among the unavailable items. */
    public synchronized void sellOut(long productId) { catalog.stock.put(productId, 0); }

    /** The shop (any of its ids) stops taking pickup orders: its data says so and it is no pickup point any more. */
    public synchronized void stopPickup(String shopId) { catalog.shop(shopId).addProperty("pickup", false); }

    /** The shop (any of its ids) is switched off: its data says it is not active. */
    public synchronized void switchOff(String shopId) { catalog.shop(shopId).addProperty("active", false); }

    /** The shop (any of its ids) works from opening till closing (HH:mm), no longer round the clock. */
    public synchronized void setHours(String shopId, String opening, String closing) {
        JsonObject shop = catalog.shop(shopId);
        shop.addProperty("roundclock", false);
        shop.addProperty("opening", opening);
        shop.addProperty("closing", closing);
    }

    void route(String method, String regex, Access access, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), access, handler));
    }

    // ---- tokens and errors ----

    static String randomToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String issueAccess(String owner) {
        String t = randomToken();
        accessTokens.put(t, new Token(owner, System.currentTimeMillis() + catalog.data.get("accessTokenSeconds").getAsLong() * 1000));
        return t;
    }

    String issueRefresh(String owner) {
        String t = randomToken();
        refreshTokens.put(t, new Token(owner, System.currentTimeMillis() + catalog.data.get("refreshTokenSeconds").getAsLong() * 1000));
        return t;
    }

    static long expSeconds(Map<String, Token> tokens, String token) { return tokens.get(token).expiresAtMillis / 1000; }

    /** The app's error body: fits ErrorResponse (code, message, error, data.code/errors) and SessionTokenErrorResponse. */
    static Map<String, Object> errorBody(String code, String message) {
        Map<String, Object> data = map("code", code, "errors", List.of(message));
        return map("code", code, "message", message, "error", message, "data", data);
    }

    static ApiError error(int status, String code, String message) {
        return new ApiError(status, errorBody(code, message), message);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        String contentType = "application/json; charset=utf-8";
        try {
            Req r = parse(ex);
            synchronized (this) {
                body = dispatch(r);
            }
            if (body instanceof Html h) { body = h.text; contentType = "text/html; charset=utf-8"; }
            if (body instanceof byte[]) contentType = "image/png";
        } catch (ApiError e) {
            status = e.status;
            body = e.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = errorBody("INTERNAL_ERROR", String.valueOf(e));
        }
        byte[] out = body == null ? new byte[0]
                : body instanceof byte[] b ? b
                : (body instanceof String s ? s : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    /** An HTML page answer (payment, card-binding and onboarding pages). */
    record Html(String text) { }

    // ---- web onboarding ----

    private static final String[] ONBOARDING_TABS = {"Доставка из всех форматов", "Бесплатная доставка", "Скидка на первый заказ", "Вернем деньги за товар"};

    /** The start page is tab 1 (the app takes a page finished at its start address as loaded); each tab page links to the next tab, to skip and to purchases. */
    private void registerOnboarding() {
        route("GET", "/onboarding(?:/tab(\\d+)\\.html)?", Access.ANY, r -> {
            int tab = r.p(1) == null ? 1 : Integer.parseInt(r.p(1));
            if (tab < 1 || tab > ONBOARDING_TABS.length) throw error(404, "NOT_FOUND", "Нет такого адреса: " + r.path);
            String next = tab < ONBOARDING_TABS.length ? "<p><a href=\"/onboarding/tab" + (tab + 1) + ".html\">Далее</a></p>" : "";
            return new Html("<html><body><h1>" + ONBOARDING_TABS[tab - 1] + "</h1>" + next
                    + "<p><a href=\"/onboarding/skip\">Пропустить</a></p><p><a href=\"/onboarding/purchases\">Вперёд к покупкам!</a></p></body></html>");
        });
        route("GET", "/onboarding/(skip|purchases)", Access.ANY, r -> new Html("<html><body></body></html>"));
    }

    private Object dispatch(Req r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.match = m;
            authenticate(r, route.access);
            return route.handler.handle(r);
        }
        throw pathKnown ? error(405, "METHOD_NOT_ALLOWED", r.method + " " + r.path)
                : error(404, "NOT_FOUND", "Нет такого адреса: " + r.path);
    }

    /** Sets r.owner (and r.user) from the bearer token or the PHPSESSID cookie. */
    private void authenticate(Req r, Access access) {
        String auth = r.header("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (token.isEmpty() || token.equals("null")) token = null;
        if (token != null) {
            Token t = accessTokens.get(token);
            if (t == null || t.expiresAtMillis < System.currentTimeMillis()) {
                throw error(401, "TOKEN_EXPIRED", "Срок действия токена истёк");
            }
            r.owner = t.owner;
            r.user = accounts.userOf(t.owner);
        } else {
            String cookie = r.header("Cookie");
            Matcher m = cookie == null ? null : Pattern.compile("PHPSESSID=([^;\\s]+)").matcher(cookie);
            String session = m != null && m.find() ? m.group(1) : null;
            if (session == null) {
                session = "s" + (++sessionSeq) + randomToken().substring(0, 8);
                r.exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; Path=/");
            }
            r.owner = "session:" + session;
        }
        if (access == Access.USER && (r.user == null || !r.user.registered)) {
            if (token == null) throw error(401, "TOKEN_NOT_FOUND", "Нужна авторизация");
            throw error(403, "USER_NOT_REGISTERED", "Войдите по номеру телефона");
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.exchange = ex;
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (path.startsWith("/delivery_api/delivery_api/")) path = path.substring("/delivery_api".length());
        r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        decodeForm(ex.getRequestURI().getRawQuery(), r.query, null);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r.form);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(text, null, r.form);
        } else if (!text.isBlank()) {
            try { r.json = JsonParser.parseString(text); } catch (RuntimeException e) { throw error(400, "BAD_JSON", "Некорректный JSON"); }
        }
        return r;
    }

    private static void decodeForm(String raw, Map<String, List<String>> multi, Map<String, String> single) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (multi != null) multi.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            if (single != null) single.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> out) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
            if (!name.find()) continue;
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            out.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
