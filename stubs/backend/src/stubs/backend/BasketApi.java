/*
 * Stand-in for the app's backend server, used in tests: baskets per session and shop, totals, coupons and
 * delivery costs. Start: BackendStandIn.start().
 */
package stubs.backend;

import com.google.gson.*;
import java.util.*;
import static stubs.backend.BackendStandIn.*;
import static stubs.backend.BackendStandIn.Access.*;
import static stubs.backend.Catalog.*;

final class BasketApi {

    static final class Item {
        final long basketId, productId;
        int quantity;
        boolean quantityChanged;
        Item(long basketId, long productId, int quantity) { this.basketId = basketId; this.productId = productId; this.quantity = quantity; }
    }

    static final class Basket {
        final String service, shopId;
        final List<Item> items = new ArrayList<>();
        final List<String> coupons = new ArrayList<>();
        Basket(String service, String shopId) { this.service = service; this.shopId = shopId; }
    }

    /** Totals of a basket as the cart and the order see them. */
    static final class Totals {
        double price, fullPrice, couponsDiscount, weight;
        int itemCount;
        Double bonusPoints, bonusPercent;
        String restrictionType, restrictionMessage;
        final List<Item> available = new ArrayList<>(), unavailable = new ArrayList<>();
    }

    private static final String API = "/delivery_api";
    private final BackendStandIn s;
    /** Baskets by owner, then by "service|shopId". */
    private final Map<String, Map<String, Basket>> baskets = new HashMap<>();
    private long seq = 500;

    BasketApi(BackendStandIn s) { this.s = s; }

    Item newItem(long productId, int quantity) { return new Item(++seq, productId, quantity); }

    void register() {
        s.route("GET", API + "/oms/basket", ANY, r -> cart(r.owner, basket(r)));
        s.route("POST", API + "/oms/basket/add", ANY, this::add);
        s.route("PATCH", API + "/oms/basket/update", ANY, r -> {
            Basket b = basket(r);
            Item item = item(b, r.need("basketId"));
            int quantity = quantity(r.f("quantity") == null || r.f("quantity").isEmpty() ? "0" : r.f("quantity"));
            if (quantity == 0) b.items.remove(item);
            else {
                checkStock(s.catalog.product(item.productId), quantity);
                item.quantity = quantity;
                item.quantityChanged = false;
            }
            return cart(r.owner, b);
        });
        s.route("POST", API + "/oms/basket/delete", ANY, r -> {
            Basket b = basket(r);
            b.items.remove(item(b, r.need("basketId")));
            return cart(r.owner, b);
        });
        s.route("POST", API + "/oms/basket/clear", ANY, r -> {
            Basket b = basket(r);
            b.items.clear();
            b.coupons.clear();
            return null;
        });
        s.route("POST", API + "/oms/basket/coupon", ANY, r -> {
            Basket b = basket(r);
            String code = r.need("coupon").trim();
            JsonObject coupon = coupon(code);
            if (coupon == null) throw error(422, "COUPON_NOT_FOUND", "Промокод не найден");
            if (b.items.isEmpty()) throw error(422, "BASKET_EMPTY", "Корзина пуста");
            if (b.coupons.contains(str(coupon, "code"))) throw error(422, "COUPON_ALREADY_APPLIED", "Промокод уже применён");
            b.coupons.add(str(coupon, "code"));
            if (totals(r.owner, b).couponsDiscount == 0) {
                b.coupons.remove(str(coupon, "code"));
                throw error(422, "COUPON_NOT_APPLICABLE", "Сумма заказа меньше нужной для промокода");
            }
            return cart(r.owner, b);
        });
        s.route("POST", API + "/oms/basket/coupon/delete", ANY, r -> {
            Basket b = basket(r);
            JsonObject coupon = coupon(r.need("coupon").trim());
            if (coupon == null || !b.coupons.remove(str(coupon, "code"))) throw error(404, "COUPON_NOT_FOUND", "Промокод не применён");
            return cart(r.owner, b);
        });
        s.route("GET", API + "/shops/shop/([^/]+)/delivery_costs", ANY, r -> {
            JsonObject shop = shop(r.p(1));
            return map("free_delivery_from", num(shop, "free_delivery_from"), "order_sum_from", num(shop, "order_sum_from"),
                    "order_sum_till", num(shop, "order_sum_till"));
        });
    }

    JsonObject shop(String id) {
        JsonObject shop = s.catalog.shop(id);
        if (shop == null) throw error(404, "SHOP_NOT_FOUND", "Магазин не найден");
        return shop;
    }

    private JsonObject coupon(String code) {
        for (JsonElement e : s.catalog.data.getAsJsonArray("coupons")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int quantity(String v) {
        try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw error(400, "VALIDATION_ERROR", "Неверное количество"); }
    }

    private static Item item(Basket b, String basketId) {
        return b.items.stream().filter(i -> String.valueOf(i.basketId).equals(basketId)).findFirst()
                .orElseThrow(() -> error(404, "BASKET_ITEM_NOT_FOUND", "Товара нет в корзине"));
    }

    private void checkStock(JsonObject p, int quantity) {
        if (quantity < 0) throw error(400, "VALIDATION_ERROR", "Неверное количество");
        int left = s.catalog.stockOf(p);
        if (quantity > left) throw error(422, "NOT_ENOUGH_STOCK", left == 0 ? "Товар закончился" : "Доступно только " + left + " шт.");
    }

    private Object add(Req r) {
        Basket b = basket(r);
        JsonObject p = s.catalog.product(Long.parseLong(r.need("id").replaceAll("\\D", "0")));
        if (p == null) throw error(404, "PRODUCT_NOT_FOUND", "Товар не найден");
        if (!s.catalog.inService(p, b.service)) throw error(422, "PRODUCT_NOT_AVAILABLE", "Товар недоступен в этом магазине");
        int quantity = r.f("quantity") == null ? 1 : quantity(r.f("quantity"));
        Item item = b.items.stream().filter(i -> i.productId == p.get("id").getAsLong()).findFirst().orElse(null);
        checkStock(p, quantity + (item == null ? 0 : item.quantity));
        if (item == null) b.items.add(new Item(++seq, p.get("id").getAsLong(), quantity));
        else item.quantity += quantity;
        return cart(r.owner, b);
    }

    /** The caller's basket for the query's service and shop (made empty on first use). */
    Basket basket(Req r) {
        String service = r.q("useSiteXmlIdService"), shopId = r.q("shopId");
        if (service == null || shopId == null) throw error(400, "VALIDATION_ERROR", "Нужны useSiteXmlIdService и shopId");
        shop(shopId);
        return basket(r.owner, service, shopId);
    }

    Basket basket(String owner, String service, String shopId) {
        return baskets.computeIfAbsent(owner, o -> new HashMap<>()).computeIfAbsent(service + "|" + shopId, k -> new Basket(service, shopId));
    }

    /** On login: the anonymous session's baskets move into the user's. */
    void merge(String from, String to) {
        Map<String, Basket> old = baskets.remove(from);
        if (old == null) return;
        old.values().forEach(b -> {
            Basket target = basket(to, b.service, b.shopId);
            for (Item i : b.items) {
                Item same = target.items.stream().filter(t -> t.productId == i.productId).findFirst().orElse(null);
                if (same == null) target.items.add(i);
                else same.quantity = Math.max(same.quantity, i.quantity);
            }
            b.coupons.stream().filter(c -> !target.coupons.contains(c)).forEach(target.coupons::add);
        });
    }

    Totals totals(String owner, Basket b) {
        Totals t = new Totals();
        for (Item i : b.items) {
            JsonObject p = s.catalog.product(i.productId);
            int left = s.catalog.stockOf(p);
            if (left == 0) { t.unavailable.add(i); continue; }
            if (i.quantity > left) { i.quantity = left; i.quantityChanged = true; }
            t.available.add(i);
            t.price += unitPrice(p) * i.quantity;
            t.fullPrice += (p.has("oldPrice") ? num(p, "oldPrice") : unitPrice(p)) * i.quantity;
            t.weight += num(p, "weight") * i.quantity;
            t.itemCount += i.quantity;
        }
        for (String code : b.coupons) {
            JsonObject c = coupon(code);
            if (c.has("percent")) t.couponsDiscount += round(t.price * num(c, "percent") / 100);
            else if (t.price >= num(c, "minSum")) t.couponsDiscount += Math.min(num(c, "amount"), t.price);
        }
        t.price = round(t.price - t.couponsDiscount);
        t.fullPrice = round(t.fullPrice);
        AccountApi.User user = s.accounts.userOf(owner);
        if (user != null && user.loyaltyId != null) {
            t.bonusPercent = s.catalog.data.getAsJsonObject("loyalty").get("bonusPercent").getAsDouble();
            t.bonusPoints = Math.floor(t.price * t.bonusPercent / 100);
        }
        double limit = num(shop(b.shopId), "delivery_limit_weight");
        if (limit > 0 && t.weight > limit) {
            t.restrictionType = "WEIGHT";
            t.restrictionMessage = "Вес заказа больше " + (int) limit + " кг";
        }
        return t;
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** Delivery cost of this sum at this shop. */
    static double deliveryCost(JsonObject shop, double sum) {
        return sum >= num(shop, "free_delivery_from") ? 0 : num(shop, "deliveryCost");
    }

    /** CartResponse; an empty basket answers {"message":"","data":[]} as the app expects. */
    Object cart(String owner, Basket b) {
        Totals t = totals(owner, b);
        if (t.available.isEmpty() && t.unavailable.isEmpty()) return map("message", "", "data", List.of());
        List<Object> items = new ArrayList<>(), unavailable = new ArrayList<>();
        int position = 0;
        for (Item i : t.available) items.add(itemJson(i, true, position++, b.shopId));
        for (Item i : t.unavailable) unavailable.add(itemJson(i, false, position++, b.shopId));
        List<Object> coupons = new ArrayList<>();
        for (String code : b.coupons) {
            JsonObject c = coupon(code);
            coupons.add(map("id", c.get("id").getAsInt(), "code", str(c, "code"), "name", str(c, "name")));
        }
        // The products' own discount (old prices); the coupons' one is couponsDiscount.
        double discount = round(t.fullPrice - t.price - t.couponsDiscount);
        Map<String, Object> data = map("basketRestrictionErrorMessage", t.restrictionMessage,
                "isBasketRestrictionError", t.restrictionType != null, "basketItems", items, "price", t.price, "fullPrice", t.fullPrice, "priceUpdated", false,
                "itemCount", t.itemCount, "availableGifts", List.of(), "coupons", coupons, "bonusPoints", t.bonusPoints,
                "bonusPointsPercentage", t.bonusPercent, "basketRestrictionErrorType", t.restrictionType,
                "couponsDiscount", t.couponsDiscount, "discount", discount,
                "discountPercentage", t.fullPrice == 0 ? 0.0 : round(discount * 100 / t.fullPrice), "unavailableItems", unavailable);
        return map("message", "", "data", data);
    }

    /**
     * A basket line: its quantity counts pieces, or steps of a product sold by weight, whose grammar and grammarStep
     * are the step in kg (1.0 for pieces); its prices are per piece or per step.
     */
    private Map<String, Object> itemJson(Item i, boolean available, int position, String shopId) {
        JsonObject p = s.catalog.product(i.productId);
        double price = unitPrice(p), step = byWeight(p) ? num(p, "stepKg") : 1.0;
        return map("basketId", i.basketId, "isElementRestrictionError", false,
                "product", s.catalog.productJson(p, shopId, false), "quantity", i.quantity,
                "productId", i.productId, "article", str(p, "article"), "oldPrice", p.has("oldPrice") ? num(p, "oldPrice") : null,
                "discountPrice", price, "available", available, "type", "product", "list", "", "grammarStep", step, "grammar", step,
                "isQuantityChanged", i.quantityChanged, "price", price, "positionPrice", round(price * i.quantity),
                "name", str(p, "name"), "offerId", i.productId, "position", position,
                "positionWeight", round(num(p, "weight") * i.quantity), "positionVolume", 0.0);
    }
}
