/*
 * Stand-in for the app's backend server, used in tests: phone/SMS authorisation, tokens, profile, loyalty,
 * notification settings, addresses, push tokens and payment cards. Start: BackendStandIn.start().
 */
package stubs.backend;

import com.google.gson.*;
import java.util.*;
import static stubs.backend.BackendStandIn.*;
import static stubs.backend.BackendStandIn.Access.*;

/**
 * Keeps accounts in memory and answers the account, loyalty, address, push-token and payment-card
 * routes that register() adds to the shared server. A user is found by the digits of the phone or
 * by id, and server tokens name the user as "user:<id>". sendPhone, then confirmPhone, creates the
 * user, moves the caller's basket to that owner and issues tokens. registerProfile marks the user
 * registered, which USER routes need. A card is bound in three calls: bind, opening its page, then
 * actualize.
 */
final class AccountApi {

    static final class User {
        final int id;
        final String phone;
        boolean registered;
        String name = "", email = "", birthDay, loyaltyCard, loyaltyId;
        double balance;
        boolean notifySms = true, notifyPush = true, notifyEmail, adult;
        /** The card is made in the new loyalty system (isNewComarch); a person the program knew keeps the old one. */
        boolean newComarch = true;
        /** The program was asked for the card once: it is issued by the next request. */
        boolean cardRequested;
        final Map<Long, Map<String, Object>> addresses = new LinkedHashMap<>();
        final List<Map<String, Object>> cards = new ArrayList<>();
        User(int id, String phone) { this.id = id; this.phone = phone; }
    }

    private static final String API = "/delivery_api";
    private final BackendStandIn s;
    /** Pending codes by phone, the last code made per phone, and wrong tries of the pending code. */
    private final Map<String, String> smsCodes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, Integer> wrongTries = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    final Map<String, Map<String, Object>> pushTokens = new HashMap<>();
    /** Card bindings by order id: the user, whether the bank form was completed, and the address it returns to. */
    private final Map<String, Object[]> bindings = new HashMap<>();
    /** Payment method ids made by acquire: id -> {user id, card id or "GooglePay"}. */
    final Map<String, Object[]> paymentIds = new HashMap<>();
    private int seq = 1000;

    /** The payment service refuses to bind cards or SberPay (not set up for the shop). */
    boolean refuseBinding;

    AccountApi(BackendStandIn s) { this.s = s; }

    private User userByPhone(String phone) {
        return usersByPhone.computeIfAbsent(digits(phone), p -> { User n = new User(++seq, phone); users.put(n.id, n); return n; });
    }

    /** Saves an address with no flat or other details for the person with this phone, even where it has one the same. */
    void addAddress(String phone, String city, String street, String house, double latitude, double longitude) {
        userByPhone(phone).addresses.put((long) ++seq, map("id", (long) seq, "latitude", latitude, "longitude", longitude, "addressCity", city,
                "addressStreet", street, "addressHouse", house, "addressComment", null, "addressEntrance", null,
                "addressFloor", null, "addressApartment", null, "addressDoorPhone", null));
    }

    String lastSmsCode(String phone) { return lastCodes.get(digits(phone)); }

    /** A person the loyalty program knows (name, email, birthday), registered in the app or not. */
    void addUser(String phone, String name, String email, String birthDay, boolean registered) {
        User u = userByPhone(phone);
        u.name = name;
        u.email = email;
        u.birthDay = birthDay;
        u.registered = registered;
        u.newComarch = false;
    }

    /** Phones are told apart by their digits only ("+7 900 123-45-67" is "79001234567"). */
    static String digits(String phone) { return phone.replaceAll("\\D", ""); }

    User userOf(String owner) { return owner.startsWith("user:") ? users.get(Integer.parseInt(owner.substring(5))) : null; }

    void register() {
        s.route("POST", API + "/auth_client/v2/authorization/confirm_phone", ANY, this::sendPhone);
        s.route("POST", API + "/auth_client/v2/authorization/confirm_phone/complete", ANY, this::confirmPhone);
        s.route("POST", API + "/auth_client/v2/authentication", ANY, r -> {
            String token = s.issueAccess("anon:" + randomToken());
            return map("token", token, "exp", expSeconds(s.accessTokens, token));
        });
        s.route("POST", API + "/auth_client/v2/authentication/refresh", ANY, this::refresh);
        s.route("POST", API + "/auth_client/logout", ANY, r -> {
            s.accessTokens.values().removeIf(t -> t.owner.equals(r.owner));
            s.refreshTokens.values().removeIf(t -> t.owner.equals(r.owner));
            return null;
        });
        s.route("POST", API + "/auth_client/user", ANY, this::registerProfile);
        s.route("GET", API + "/auth_client/profile", USER, r -> map("data", profileJson(r.user)));
        s.route("PATCH", API + "/auth_client/profile", USER, this::saveProfile);
        s.route("GET", API + "/auth_client/loyalty", USER, r -> {
            issueCard(r.user);
            return loyaltyJson(r.user);
        });
        s.route("GET", API + "/auth_client/loyalty/balance", USER, r -> {
            if (r.user.loyaltyId == null || !r.user.loyaltyId.equals(r.q("loyaltyId"))) throw error(404, "LOYALTY_NOT_FOUND", "Карта не найдена");
            return map("totalPointBalance", r.user.balance);
        });
        s.route("POST", API + "/auth_client/user/settings/notifications", USER, r -> {
            r.user.notifySms = Boolean.parseBoolean(r.need("notify_sms"));
            r.user.notifyPush = Boolean.parseBoolean(r.need("notify_push"));
            r.user.notifyEmail = Boolean.parseBoolean(r.need("notify_email"));
            if (r.f("email") != null) setEmail(r.user, r.f("email"));
            return null;
        });
        s.route("POST", API + "/auth_client/client/address", USER, r -> {
            Map<String, Object> a = addressOf(r, seq + 1);
            // An address the person has saved already, the same in all but its id, is that one: a sign-in
            // uploads the guest's address, then adds it again and takes the answer as the current address.
            for (Map<String, Object> saved : r.user.addresses.values())
                if (withoutId(saved).equals(withoutId(a))) return map("data", saved);
            r.user.addresses.put((long) ++seq, a);
            return map("data", a);
        });
        s.route("PUT", API + "/auth_client/client/address/(\\d+)", USER, r -> {
            long id = Long.parseLong(r.p(1));
            if (!r.user.addresses.containsKey(id)) throw error(404, "ADDRESS_NOT_FOUND", "Адрес не найден");
            r.user.addresses.put(id, addressOf(r, id));
            return null;
        });
        s.route("DELETE", API + "/auth_client/client/address/(\\d+)", USER, r -> {
            if (r.user.addresses.remove(Long.parseLong(r.p(1))) == null) throw error(404, "ADDRESS_NOT_FOUND", "Адрес не найден");
            return null;
        });
        s.route("POST", API + "/personal/push/token", ANY, r -> {
            String device = r.header("deviceId");
            if (device == null || device.isBlank()) throw error(400, "DEVICE_ID_REQUIRED", "Нет заголовка deviceId");
            pushTokens.put(device, map("token", r.need("tokenFirebase"), "active", Boolean.parseBoolean(r.need("isActive")),
                    "owner", r.owner));
            return map("message", "ok");
        });
        registerPayments();
    }

    // ---- authorisation ----

    private Object sendPhone(Req r) {
        String phone = digits(r.need("phone"));
        if (!phone.matches("\\d{10,12}")) throw error(400, "INVALID_PHONE", "Неверный номер телефона");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes.put(phone, code);
        lastCodes.put(phone, code);
        wrongTries.remove(phone);
        // The code is printed to standard output and kept for lastSmsCode rather than sent by SMS.
        // It runs from 0000 to 9999 (7 gives "0007"), and a new request replaces the pending code
        // and clears the wrong tries.
        System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
        return null;
    }

    private Object confirmPhone(Req r) {
        String phone = digits(r.need("phone"));
        String code = smsCodes.get(phone);
        if (code == null) throw error(400, "CODE_NOT_SENT", "Сначала запросите код");
        if (!code.equals(r.need("code"))) {
            // The third wrong code, counted since the last sendPhone, drops the pending code, so a
            // fourth try gets CODE_NOT_SENT.
            if (wrongTries.merge(phone, 1, Integer::sum) >= 3) {
                smsCodes.remove(phone);
                throw error(400, "CODE_ATTEMPTS_EXCEEDED", "Код больше не действует, запросите новый");
            }
            throw error(400, "INVALID_CODE", "Неверный код из СМС");
        }
        smsCodes.remove(phone);
        User u = usersByPhone.computeIfAbsent(phone, p -> { User n = new User(++seq, r.need("phone")); users.put(n.id, n); return n; });
        s.baskets.merge(r.owner, "user:" + u.id);
        return tokensFor(u);
    }

    /** RegistrationProfileResponse: new token pair plus user and loyalty profile. */
    private Map<String, Object> tokensFor(User u) {
        String access = s.issueAccess("user:" + u.id), refresh = s.issueRefresh("user:" + u.id);
        return map("access_token", access, "exp", expSeconds(s.accessTokens, access), "refresh_token", refresh,
                "refresh_exp", expSeconds(s.refreshTokens, refresh), "user", profileJson(u), "loyalty", loyaltyJson(u));
    }

    private Object refresh(Req r) {
        String old = r.header("X-Refresh-Token");
        Token t = old == null ? null : s.refreshTokens.remove(old);
        if (t == null || t.expiresAtMillis < System.currentTimeMillis()) throw error(401, "TOKEN_NOT_FOUND", "Токен обновления не найден");
        String access = s.issueAccess(t.owner), refresh = s.issueRefresh(t.owner);
        return map("access_token", access, "exp", expSeconds(s.accessTokens, access), "refresh_token", refresh,
                "refresh_exp", expSeconds(s.refreshTokens, refresh));
    }

    /** Registration after the phone was confirmed: the token's user, or the confirmed user with that phone. */
    private Object registerProfile(Req r) {
        User u = r.user != null ? r.user : usersByPhone.get(digits(r.need("phone")));
        if (u == null) throw error(401, "TOKEN_NOT_FOUND", "Сначала подтвердите телефон");
        u.name = r.need("name");
        setEmail(u, r.f("email"));
        if (r.f("birthDay") != null) u.birthDay = r.f("birthDay");
        u.registered = true;
        return tokensFor(u);
    }

    // ---- profile and loyalty ----

    private void setEmail(User u, String email) {
        if (email == null || email.isBlank()) return;
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(422, "INVALID_EMAIL", "Неверный email");
        for (User other : users.values()) {
            if (other != u && email.equalsIgnoreCase(other.email)) throw error(409, "EMAIL_ALREADY_EXIST", "Этот email уже занят");
        }
        u.email = email;
    }

    private Object saveProfile(Req r) {
        User u = r.user;
        JsonObject b = r.body();
        if (b.has("name") && !b.get("name").isJsonNull()) u.name = b.get("name").getAsString();
        if (b.has("email") && !b.get("email").isJsonNull()) setEmail(u, b.get("email").getAsString());
        if (b.has("adult") && !b.get("adult").isJsonNull()) u.adult = b.get("adult").getAsBoolean();
        if (b.has("birthDay") && !b.get("birthDay").isJsonNull()) u.birthDay = b.get("birthDay").getAsString();
        if (b.has("loyalty_card") && !b.get("loyalty_card").isJsonNull()) {
            String card = b.get("loyalty_card").getAsString().replaceAll("\\s", "");
            if (!card.isEmpty() && !card.equals(u.loyaltyCard)) {
                if (!card.matches("\\d{13,16}")) throw error(422, "INVALID_LOYALTY_CARD", "Неверный номер карты");
                if (u.loyaltyCard != null) throw error(422, "LOYALTY_CARD_ALREADY_SET", "Карта уже привязана");
                u.loyaltyCard = card;
                u.loyaltyId = "L" + card;
                u.balance = s.catalog.data.getAsJsonObject("loyalty").get("welcomeBonus").getAsDouble();
            }
        }
        return null;
    }

    /** An adult whose birthday the program knows gets a card on the request after the first one for it. */
    private void issueCard(User u) {
        if (u.loyaltyId != null || u.birthDay == null || !u.birthDay.matches(".*\\d{4}")) return;
        int year = Integer.parseInt(u.birthDay.substring(u.birthDay.length() - 4));
        if (java.time.Year.now().getValue() - year < 18) return;
        if (!u.cardRequested) { u.cardRequested = true; return; }
        // The number comes from the user id, not from a loyalty program: id 1001 gives
        // "2000000000001001" and loyaltyId "L2000000000001001", with the data file's welcomeBonus
        // as balance.
        u.loyaltyCard = String.format("2%015d", u.id);
        u.loyaltyId = "L" + u.loyaltyCard;
        u.balance = s.catalog.data.getAsJsonObject("loyalty").get("welcomeBonus").getAsDouble();
    }

    Map<String, Object> profileJson(User u) {
        return map("id", u.id, "name", u.name, "secondName", "", "lastName", "", "email", u.email, "phone", u.phone,
                "birthDay", u.birthDay, "loyalty_card", u.loyaltyCard, "notify_sms", u.notifySms, "notify_push", u.notifyPush,
                "notify_email", u.notifyEmail, "address", new ArrayList<>(u.addresses.values()), "adult", u.adult,
                "loyaltyId", u.loyaltyId, "isRegistered", u.registered);
    }

    private static Map<String, Object> loyaltyJson(User u) {
        return map("birthDay", u.birthDay, "email", u.email, "name", u.name, "phone", u.phone, "loyaltyId", u.loyaltyId,
                "loyaltyCard", u.loyaltyCard, "totalPointBalance", u.loyaltyId == null ? null : u.balance, "isNewComarch", u.newComarch);
    }

    private static Map<String, Object> withoutId(Map<String, Object> address) {
        Map<String, Object> m = new HashMap<>(address);
        m.remove("id");
        return m;
    }

    /** AddressResponse, from an AddressRequest body. */
    private static Map<String, Object> addressOf(Req r, long id) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.need("latitude"));
            lon = Double.parseDouble(r.need("longitude"));
        } catch (NumberFormatException e) {
            throw error(422, "INVALID_COORDINATES", "Неверные координаты");
        }
        return map("id", id, "latitude", lat, "longitude", lon, "addressCity", r.need("addressCity"), "addressStreet", r.need("addressStreet"),
                "addressHouse", r.need("addressHouse"), "addressComment", r.f("addressComment"), "addressEntrance", r.f("addressEntrance"),
                "addressFloor", r.f("addressFloor"), "addressApartment", r.f("addressApartment"), "addressDoorPhone", r.f("addressDoorPhone"));
    }

    // ---- payment cards ----

    private void registerPayments() {
        String pay = API + "/payments_service/client";
        s.route("GET", pay + "/cards", USER, r -> cardList(r.user));
        s.route("PATCH", pay + "/cards/([^/]+)/default", USER, r -> {
            Map<String, Object> card = card(r.user, r.p(1));
            r.user.cards.forEach(c -> c.put("is_default", c == card));
            return cardList(r.user);
        });
        s.route("DELETE", pay + "/cards/([^/]+)", USER, r -> {
            Map<String, Object> card = card(r.user, r.p(1));
            r.user.cards.remove(card);
            if (Boolean.TRUE.equals(card.get("is_default")) && !r.user.cards.isEmpty()) r.user.cards.get(0).put("is_default", true);
            return cardList(r.user);
        });
        s.route("POST", pay + "/payment_methods/acquire", USER, r -> {
            String method = r.need("method");
            String id = "pm-" + (++seq);
            if ("GooglePay".equals(method)) {
                r.need("token");
                paymentIds.put(id, new Object[]{r.user.id, "GooglePay"});
                return map("id", id, "client_id", String.valueOf(r.user.id), "payload", map("url", s.baseUrl() + "pay/3ds/" + id));
            }
            card(r.user, r.need("card_id"));
            paymentIds.put(id, new Object[]{r.user.id, r.need("card_id")});
            return map("id", id, "client_id", String.valueOf(r.user.id));
        });
        s.route("POST", pay + "/payment_methods/([^/]+)/actualize", USER, r -> {
            Object[] pm = paymentIds.get(r.p(1));
            if (pm == null || !pm[0].equals(r.user.id)) throw error(404, "PAYMENT_METHOD_NOT_FOUND", "Способ оплаты не найден");
            return map("id", r.p(1), "client_id", String.valueOf(r.user.id),
                    "payload", "GooglePay".equals(pm[1]) ? map("url", s.baseUrl() + "pay/3ds/" + r.p(1)) : null);
        });
        s.route("POST", pay + "/cards/bind", USER, r -> {
            if (refuseBinding) throw error(422, "BINDING_NOT_CONFIGURED", "Привязка недоступна");
            String orderId = "bind-" + (++seq);
            bindings.put(orderId, new Object[]{r.user.id, false, Catalog.str(r.body(), "success_url")});
            return map("order_id", orderId, "form_url", s.baseUrl() + "pay/bind/" + orderId, "sbol_deep_link", s.baseUrl() + "pay/sbol/" + orderId);
        });
        s.route("POST", pay + "/cards/actualize", USER, r -> {
            Object[] b = bindings.get(r.need("orderId"));
            if (b != null && b[0].equals(r.user.id) && Boolean.TRUE.equals(b[1])) {
                bindings.remove(r.f("orderId"));
                String last4 = String.format("%04d", RANDOM.nextInt(10000));
                // No card details are ever taken. Every card is a VISA with the same masked prefix
                // and expiry and four random last digits. The first card becomes the default.
                r.user.cards.add(map("id", "card-" + (++seq), "masked_pan", "4111 11** **** " + last4, "payment_system", "VISA",
                        "is_default", r.user.cards.isEmpty(), "expired_at", "2030-12-31T00:00:00Z",
                        "created_at", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString(), "payment_way", "card"));
            }
            return cardList(r.user);
        });
        // The bank's card form (form_url) or its app's page (sbol_deep_link): opening it completes the binding,
        // and the page links back to the return address the binding was asked with.
        s.route("GET", "/pay/(?:bind|sbol)/([^/]+)", ANY, r -> {
            Object[] b = bindings.get(r.p(1));
            if (b == null) throw error(404, "BINDING_NOT_FOUND", "Привязка не найдена");
            // Just opening the page marks the binding done, with no form to fill. The next
            // actualize by the same user adds one card and removes the binding.
            b[1] = true;
            String back = b[2] == null ? "" : "<p><a href=\"" + b[2] + "\">Вернуться в магазин</a></p>";
            return new Html("<html><body><h1>Карта привязана</h1>" + back + "</body></html>");
        });
        // Any id, known or not, gets the same confirmation page.
        s.route("GET", "/pay/3ds/([^/]+)", ANY, r -> new Html("<html><body><h1>Оплата подтверждена</h1></body></html>"));
    }

    private static Map<String, Object> card(User u, String id) {
        return u.cards.stream().filter(c -> id.equals(c.get("id"))).findFirst()
                .orElseThrow(() -> error(404, "CARD_NOT_FOUND", "Карта не найдена"));
    }

    private static Map<String, Object> cardList(User u) { return map("list", u.cards); }
}
