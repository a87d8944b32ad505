/*
 * Stand-in for the app's backend server, used in tests: orders made from the basket, their statuses,
 * payment, repeat, and product replacements at assembly. Start: BackendStandIn.start().
 */
package stubs.backend;

import com.google.gson.*;
import java.text.*;
import java.util.*;
import static stubs.backend.BackendStandIn.*;
import static stubs.backend.BackendStandIn.Access.*;
import static stubs.backend.BasketApi.*;
import static stubs.backend.Catalog.*;

final class OrderApi {

    static final String DECORATED = "Оформлен", COLLECT = "Собирается", RECONCILIATION = "Согласование изменений";

    static final class Line {
        long productId;
        int quantity, collected;
        double price;
        Long replacedBy;
        Boolean approved;
        Line(long productId, int quantity, double price) { this.productId = productId; this.quantity = quantity; this.price = price; this.collected = quantity; }
    }

    static final class Order {
        int id, userId;
        String service, shopXmlId, status = DECORATED, address, deliveryDate, timeSlot, phone, assemblyId, replacementsType, payment;
        boolean pickup, paid, online, holdError;
        double deliveryPrice, couponsDiscount, priceBeforeReplace;
        long createdAt, cancelledAt;
        final List<Line> lines = new ArrayList<>();
        final List<String> coupons = new ArrayList<>();
    }

    private static final String API = "/delivery_api";
    private final BackendStandIn s;
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    private int seq = 100000;

    OrderApi(BackendStandIn s) { this.s = s; }

    void register() {
        s.route("POST", API + "/oms/order/create", USER, this::create);
        s.route("GET", API + "/oms/ordersList", USER, r -> page(r, r.need("useSiteXmlIdService")));
        s.route("GET", API + "/oms/ordersList/all-services", USER, r -> page(r, null));
        s.route("GET", API + "/oms/orderDetails", USER, r -> map("data", detailsJson(order(r, r.need("orderId"))), "message", ""));
        s.route("POST", API + "/oms/([^/]+)/paymentSuccess", USER, r -> { markPaid(order(r, r.p(1))); return null; });
        s.route("POST", "/api/sale/basket/repeat", USER, this::repeat);
        s.route("GET", "/pay/order/(\\d+)", ANY, r -> new Html("<html><body><h1>Оплата заказа " + r.p(1) + "</h1></body></html>"));
        s.route("GET", API + "/collect_service/client/([^/]+)/replacements", USER, r -> replacementsJson(assembly(r, r.p(1))));
        s.route("PATCH", API + "/collect_service/assemblies/([^/]+)/replacements", USER, r -> {
            Order o = assembly(r, r.p(1));
            for (JsonElement e : r.body().getAsJsonArray("replacements")) {
                JsonObject choice = e.getAsJsonObject();
                List<String> approved = new ArrayList<>();
                choice.getAsJsonArray("approved").forEach(a -> approved.add(a.getAsString()));
                decide(o, str(choice, "desired_good"), approved.isEmpty() ? null : approved.get(0));
            }
            finishReconciliation(o);
            return null;
        });
        s.route("PATCH", API + "/assemblies/([^/]+)/replacement/approve", USER, r -> {
            Order o = assembly(r, r.p(1));
            decide(o, r.need("replaced_actual_article"), r.need("approved_replacement_article"));
            finishReconciliation(o);
            return null;
        });
    }

    private Order order(Req r, String id) {
        Order o;
        try { o = orders.get(Integer.parseInt(id)); } catch (NumberFormatException e) { o = null; }
        if (o == null || o.userId != r.user.id) throw error(404, "ORDER_NOT_FOUND", "Заказ не найден");
        return o;
    }

    /** Assembly by its id or by its order's id. */
    private Order assembly(Req r, String id) {
        Order o = orders.values().stream().filter(x -> id.equals(x.assemblyId)).findFirst().orElse(null);
        if (o == null) o = order(r, id);
        if (o.userId != r.user.id || o.assemblyId == null) throw error(404, "REPLACEMENTS_NOT_FOUND", "Замен нет");
        return o;
    }

    // ---- create, list, repeat ----

    private Object create(Req r) {
        Basket b = s.baskets.basket(r);
        Totals t = s.baskets.totals(r.owner, b);
        if (t.available.isEmpty()) throw error(422, "BASKET_EMPTY", "Корзина пуста");
        if (t.restrictionType != null) throw error(422, "PRODUCTS_OVERWEIGHT", t.restrictionMessage);
        JsonObject shop = s.baskets.shop(b.shopId);
        if (t.price < num(shop, "order_sum_from")) throw error(422, "ORDER_SUM_TOO_LOW", "Минимальная сумма заказа " + (int) num(shop, "order_sum_from"));
        if (t.price > num(shop, "order_sum_till")) throw error(422, "ORDER_SUM_TOO_HIGH", "Сумма заказа слишком большая");
        Order o = new Order();
        o.pickup = "5".equals(r.f("receiveTypeId")) || "5".equals(r.f("deliveryMethodId"));
        if (!o.pickup) {
            double lat, lon;
            try {
                lat = Double.parseDouble(r.need("deliveryAddress[latitude]"));
                lon = Double.parseDouble(r.need("deliveryAddress[longitude]"));
            } catch (NumberFormatException e) {
                throw error(422, "ADDRESS_OUT_OF_ZONE", "Адрес вне зоны доставки");
            }
            if (!flag(shop, "delivery") || !inZone(shop, lat, lon)) throw error(422, "ADDRESS_OUT_OF_ZONE", "Адрес вне зоны доставки");
            o.address = String.join(", ", r.need("deliveryAddress[city]"), r.need("deliveryAddress[street]"), r.need("deliveryAddress[house]"));
            String flat = r.f("deliveryAddress[apartment]");
            if (flat != null && !flat.isEmpty()) o.address += ", кв. " + flat;
        } else {
            if (!flag(shop, "pickup")) throw error(422, "PICKUP_NOT_AVAILABLE", "В этом магазине нет самовывоза");
            o.address = address(shop);
        }
        String method = r.f("paymentMethodId");
        for (JsonElement e : s.catalog.data.getAsJsonArray("paymentMethods")) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsInt()).equals(method)) o.online = flag(e.getAsJsonObject(), "online");
        }
        Object[] acquired = r.f("paymentId") == null ? null : s.accounts.paymentIds.get(r.f("paymentId"));
        o.online |= acquired != null;
        o.payment = acquired != null ? (String) acquired[1] : method;
        o.userId = r.user.id;
        o.service = b.service;
        o.shopXmlId = str(shop, "xml_id");
        o.deliveryDate = r.f("deliveryDate");
        o.timeSlot = r.f("deliveryTimeSlot") != null ? r.f("deliveryTimeSlot") : r.f("deliveryTime");
        long sameSlot = orders.values().stream().filter(x -> x.shopXmlId.equals(o.shopXmlId) && o.timeSlot != null
                && o.timeSlot.equals(x.timeSlot) && Objects.equals(o.deliveryDate, x.deliveryDate)).count();
        if (sameSlot >= s.catalog.data.getAsJsonObject("slots").get("capacity").getAsInt()) throw error(422, "TIME_SLOT_FULL", "Это время уже занято");
        o.id = ++seq;
        o.phone = r.f("phone") != null ? r.f("phone") : r.user.phone;
        o.replacementsType = r.f("replacementsType");
        o.createdAt = System.currentTimeMillis();
        o.deliveryPrice = o.pickup ? 0 : deliveryCost(shop, t.price);
        o.couponsDiscount = t.couponsDiscount;
        o.coupons.addAll(b.coupons);
        for (Item i : t.available) {
            JsonObject p = s.catalog.product(i.productId);
            Line line = new Line(i.productId, i.quantity, unitPrice(p));
            if (flag(p, "missingAtAssembly")) line.collected = 0;
            o.lines.add(line);
            s.catalog.stock.merge(i.productId, -i.quantity, Integer::sum);
            s.catalog.sold.merge(i.productId, i.quantity, Integer::sum);
        }
        if (o.lines.stream().anyMatch(l -> l.collected == 0)) {
            o.status = RECONCILIATION;
            o.assemblyId = "asm-" + o.id;
            double full = 0;
            for (Line l : o.lines) full += l.price * l.quantity;
            o.priceBeforeReplace = round(Math.max(0, full - o.couponsDiscount) + o.deliveryPrice);
        }
        orders.put(o.id, o);
        if (acquired != null && acquired[0].equals(r.user.id)) markPaid(o);
        b.items.clear();
        b.coupons.clear();
        List<Object> basket = new ArrayList<>();
        for (Line l : o.lines) {
            JsonObject p = s.catalog.product(l.productId);
            basket.add(map("category", str(s.catalog.categories.get(p.get("category").getAsLong()), "name"), "name", str(p, "name"),
                    "price", l.price, "quantity", l.quantity, "sku", (int) l.productId));
        }
        return map("data", List.of(map("account", accountNumber(o), "basket", basket, "hash", randomToken(),
                "id", o.id, "total", total(o))), "message", "");
    }

    /** Payment success: the order is paid once and the loyalty card earns its bonus on the total. */
    private void markPaid(Order o) {
        if (o.paid) return;
        o.paid = true;
        AccountApi.User u = s.accounts.userOf("user:" + o.userId);
        if (u.loyaltyId != null) {
            u.balance += Math.floor(total(o) * s.catalog.data.getAsJsonObject("loyalty").get("bonusPercent").getAsDouble() / 100);
        }
    }

    private static String accountNumber(Order o) { return "S-" + o.id; }

    private double itemsSum(Order o) {
        double sum = 0;
        for (Line l : o.lines) {
            if (l.collected > 0) sum += l.price * l.collected;
            else if (l.replacedBy != null) sum += num(s.catalog.product(l.replacedBy), "price") * l.quantity;
            // Until the replacements are settled a missing product counts as ordered, as the order's basket lists it.
            else if (RECONCILIATION.equals(o.status)) sum += l.price * l.quantity;
        }
        return round(sum);
    }

    private double total(Order o) { return round(Math.max(0, itemsSum(o) - o.couponsDiscount) + o.deliveryPrice); }

    private Object page(Req r, String service) {
        int size = s.catalog.data.get("ordersPageSize").getAsInt();
        int page = Math.max(1, r.q("page") == null ? 1 : Integer.parseInt(r.q("page")));
        List<Order> mine = new ArrayList<>();
        orders.values().forEach(o -> { if (o.userId == r.user.id && (service == null || service.equals(o.service))) mine.add(0, o); });
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) data.add(orderJson(mine.get(i)));
        return map("count", mine.size(), "page", page, "pagesCount", (mine.size() + size - 1) / size, "data", data);
    }

    /** Repeat: the order's products go back into the basket of its shop (what is in stock). */
    private Object repeat(Req r) {
        String id = r.f("orderId") != null ? r.f("orderId") : r.f("order_id") != null ? r.f("order_id") : r.f("id");
        if (id == null) id = r.q("orderId");
        if (id == null) throw error(400, "VALIDATION_ERROR", "Не заполнено поле orderId");
        Order o = order(r, id);
        Basket b = s.baskets.basket(r.owner, o.service, o.shopXmlId);
        for (Line l : o.lines) {
            long productId = l.collected == 0 && l.replacedBy != null ? l.replacedBy : l.productId;
            int quantity = Math.min(l.quantity, s.catalog.stock.get(productId));
            if (quantity <= 0) continue;
            Item same = b.items.stream().filter(i -> i.productId == productId).findFirst().orElse(null);
            if (same != null) same.quantity = Math.min(same.quantity + quantity, s.catalog.stock.get(productId));
            else b.items.add(s.baskets.newItem(productId, quantity));
        }
        return s.baskets.cart(r.owner, b);
    }

    // ---- replacements ----

    /** Approves a replacement for the missing product with this article, or declines (replacement null). */
    private void decide(Order o, String article, String replacementArticle) {
        if (!RECONCILIATION.equals(o.status)) throw error(422, "REPLACEMENT_CLOSED", "Согласование замен уже завершено");
        Line line = o.lines.stream().filter(l -> l.collected == 0 && article.equals(str(s.catalog.product(l.productId), "article")))
                .findFirst().orElseThrow(() -> error(404, "PRODUCT_NOT_FOUND", "Нет замены для товара " + article));
        if (replacementArticle == null) { line.approved = false; line.replacedBy = null; return; }
        JsonObject rep = s.catalog.productByArticle(replacementArticle);
        if (rep == null || !candidates(o, line).contains(rep)) throw error(422, "REPLACEMENT_NOT_ALLOWED", "Такой замены нет");
        line.approved = true;
        line.replacedBy = rep.get("id").getAsLong();
        s.catalog.stock.merge(line.replacedBy, -line.quantity, Integer::sum);
        s.catalog.sold.merge(line.replacedBy, line.quantity, Integer::sum);
    }

    /** Once every missing product has a decision the order goes on to assembly. */
    private void finishReconciliation(Order o) {
        if (o.lines.stream().noneMatch(l -> l.collected == 0 && l.approved == null)) o.status = COLLECT;
    }

    /** Replacement candidates: other products of the same category, in this service, in stock. */
    private List<JsonObject> candidates(Order o, Line line) {
        JsonObject p = s.catalog.product(line.productId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.catalog.products.values()) {
            if (c != p && c.get("category").equals(p.get("category")) && s.catalog.inService(c, o.service)
                    && s.catalog.stockOf(c) >= line.quantity && !flag(c, "missingAtAssembly") && out.size() < 3) out.add(c);
        }
        return out;
    }

    private Object replacementsJson(Order o) {
        List<Object> goods = new ArrayList<>();
        for (Line l : o.lines) {
            JsonObject p = s.catalog.product(l.productId);
            List<Object> reps = new ArrayList<>();
            if (l.collected == 0) {
                for (JsonObject c : candidates(o, l)) {
                    reps.add(map("id", "rep-" + o.id + "-" + c.get("id").getAsLong(), "good_id", c.get("id").getAsLong(),
                            "good_article", str(c, "article"), "name", str(c, "name"), "picture", s.baseUrl() + "upload/products/" + c.get("id") + ".png",
                            "amount", (double) l.quantity, "category", str(s.catalog.categories.get(c.get("category").getAsLong()), "name"),
                            "unit", "pieces", "replacement_approved", Long.valueOf(c.get("id").getAsLong()).equals(l.replacedBy),
                            "price", num(c, "price"), "short_name", str(c, "name")));
                }
            }
            String state = l.collected > 0 ? "added" : l.approved == null ? "reconciliation"
                    : l.approved ? "added_with_replacement" : "declined";
            goods.add(map("id", "good-" + o.id + "-" + l.productId, "good_id", l.productId,
                    "replacement_approved", l.collected > 0 || Boolean.TRUE.equals(l.approved), "good_article", str(p, "article"), "name", str(p, "name"),
                    "picture", s.baseUrl() + "upload/products/" + l.productId + ".png",
                    "amount", map("desired_amount", (double) l.quantity, "actual_amount", (double) l.collected,
                            "diff", (double) (l.collected - l.quantity)),
                    "unit", "pieces", "state", state, "replacements", reps, "price", l.price, "short_name", str(p, "name")));
        }
        // The goods' sum as ordered, and the time the collector proposed the replacements (the app gives them 16 minutes).
        double ordered = 0;
        for (Line l : o.lines) ordered += l.price * l.quantity;
        return map("id", o.assemblyId, "order_id", o.id, "order_number", accountNumber(o), "total_price", round(ordered), "goods", goods,
                "replacement_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ").format(new Date(o.createdAt)));
    }

    // ---- order JSON ----

    private static String iso(long millis) { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(millis)); }

    private List<Object> basketJson(Order o) {
        List<Object> out = new ArrayList<>();
        for (Line l : o.lines) {
            long id = l.collected == 0 && l.replacedBy != null ? l.replacedBy : l.productId;
            JsonObject p = s.catalog.product(id);
            double price = id == l.productId ? l.price : num(p, "price");
            int quantity = l.collected == 0 && l.replacedBy == null && RECONCILIATION.equals(o.status) ? l.quantity
                    : l.collected == 0 && l.replacedBy == null ? 0 : l.quantity;
            // A product sold by weight carries its step in grams, its quantity counting steps.
            out.add(map("name", str(p, "name"), "isWeight", byWeight(p), "quantity", (double) quantity,
                    "grammarStep", byWeight(p) ? (int) Math.round(num(p, "stepKg") * 1000) : 1,
                    "required", (float) l.quantity, "price", price, "discountPrice", (float) price,
                    "positionPrice", (float) round(price * quantity), "type", "product",
                    "product", s.catalog.productJson(p, o.shopXmlId, false)));
        }
        return out;
    }

    private Map<String, Object> storeJson(Order o) {
        JsonObject shop = s.catalog.shop(o.shopXmlId);
        return map("id", shop.get("external_id").getAsLong(), "name", str(shop, "name"), "xml_id", str(shop, "xml_id"),
                "active", flag(shop, "active"), "pickup", flag(shop, "pickup"), "delivery", flag(shop, "delivery"),
                "roundClock", flag(shop, "roundclock"), "opening", str(shop, "opening"), "closing", str(shop, "closing"),
                "address", address(shop), "phone", List.of(str(shop, "phone")), "latitude", String.valueOf(num(shop, "lat")),
                "longitude", String.valueOf(num(shop, "lon")), "location", str(shop, "city"), "metro", List.of(),
                "email", str(shop, "email"), "payment", List.of("cash", "card"), "deliveryDate", o.deliveryDate == null ? "" : o.deliveryDate);
    }

    /** The link to pay by, while the order can be paid: online, not paid and not cancelled. */
    private String paymentLink(Order o) { return o.online && !o.paid && !"Отменен".equals(o.status) ? s.baseUrl() + "pay/order/" + o.id : null; }

    /** The start of the order's slot on its delivery date; without a slot, the shop's promised minutes after creation. */
    private long promisedTime(Order o) {
        Long start = slotTime(o, 0);
        return start != null ? start : o.createdAt + (long) num(s.catalog.shop(o.shopXmlId), "promised_minutes") * 60_000;
    }

    /** The start (part 0) or end (part 1) of the order's slot (HH:mm-HH:mm) on its delivery date; null without one. */
    private static Long slotTime(Order o, int part) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(o.deliveryDate + " " + o.timeSlot.split("-")[part]).getTime();
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    private Map<String, Object> orderJson(Order o) {
        AccountApi.User u = s.accounts.userOf("user:" + o.userId);
        double total = total(o);
        long promised = promisedTime(o);
        // The site of the order's service as the app knows them (s1 to s4; any other, s5 here, is the master one), and its
        // slot in whole hours (10-11); a pickup order is kept until its slot's end.
        String slot = o.timeSlot == null ? null : o.timeSlot.replaceAll(":\\d\\d", "");
        Long storedTill = o.pickup ? slotTime(o, 1) : null;
        String site = "s" + List.of("", "apteka", "express", "dostavka", "cosmetic", "master").indexOf(o.service);
        return map("siteId", site, "orderId", o.id, "accountNumber", accountNumber(o), "createdAt", iso(o.createdAt),
                "name", u.name, "email", u.email, "phone", o.phone, "orderStatus", o.status, "coupons", o.coupons,
                "total", total, "paymentType", o.online ? "card" : "cash", "paymentStatus", o.paid, "paymentSum", total,
                "paymentBonus", 0.0, "paymentDiscount", o.couponsDiscount, "deliveryPrice", o.deliveryPrice,
                "deliveryAddress", o.address, "deliveryDate", o.deliveryDate,
                "timeSlot", slot, "deliveryTimeSlot", slot, "receivingType", o.pickup ? "pickup" : "delivery",
                "pharmacy", storeJson(o), "basket", basketJson(o),
                "priceBeforeReplace", o.assemblyId == null ? null : o.priceBeforeReplace, "promisedDeliveryTime", Catalog.calendar(promised),
                "isPickup", o.pickup, "paymentLink", paymentLink(o), "holdError", o.holdError,
                "endStorageDate", storedTill == null ? null : iso(storedTill), "dateOrderCancel", o.cancelledAt == 0 ? null : iso(o.cancelledAt),
                "cancelledNotPaid", o.holdError && !o.paid && "Отменен".equals(o.status));
    }

    private Map<String, Object> detailsJson(Order o) {
        Map<String, Object> m = orderJson(o);
        Map<String, Object> store = storeJson(o);
        store.put("id", ((Long) store.get("id")).intValue());
        m.put("shop", store);
        m.remove("pharmacy");
        m.put("authorId", String.valueOf(o.userId));
        m.put("priceBeforeReplace", o.assemblyId == null ? null : String.valueOf(o.priceBeforeReplace));
        m.put("pharmacist", List.of());
        return m;
    }
}
