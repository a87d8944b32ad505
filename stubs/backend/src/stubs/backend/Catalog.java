/*
 * Stand-in for the app's backend server, used in tests: the data file, catalog, shops and zones.
 * Start: BackendStandIn.start() (this class is loaded by it from backend-data.json on the class path).
 */
package stubs.backend;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.text.*;
import java.util.*;
import static stubs.backend.BackendStandIn.*;

/** Catalog state: products with stock and sales, categories, selections, shops and their zones. */
final class Catalog {

    final JsonObject data;
    /** The server root, for picture addresses. */
    String baseUrl;
    final Map<Long, JsonObject> products = new LinkedHashMap<>();
    final Map<Long, Integer> stock = new HashMap<>();
    final Map<Long, Integer> sold = new HashMap<>();
    /** Every category (top level and children) by id, and its parent id (0 for top level). */
    final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    final Map<Long, Long> parentOf = new HashMap<>();
    final List<JsonObject> shops = new ArrayList<>();

    private Catalog(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(p.get("id").getAsLong(), p);
            stock.put(p.get("id").getAsLong(), p.get("stock").getAsInt());
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(c.get("id").getAsLong(), c);
            parentOf.put(c.get("id").getAsLong(), 0L);
            for (JsonElement ch : c.getAsJsonArray("children")) {
                categories.put(ch.getAsJsonObject().get("id").getAsLong(), ch.getAsJsonObject());
                parentOf.put(ch.getAsJsonObject().get("id").getAsLong(), c.get("id").getAsLong());
            }
        }
        data.getAsJsonArray("shops").forEach(e -> shops.add(e.getAsJsonObject()));
    }

    static Catalog load(String resource) throws IOException {
        try (InputStream in = Catalog.class.getResourceAsStream(resource)) {
            if (in == null) throw new IOException(resource + " is not on the class path");
            return new Catalog(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
        }
    }

    static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    static double num(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }
    static boolean flag(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && !e.isJsonNull() && e.getAsBoolean(); }
    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(k);
        if (a != null) a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    static String calendar(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

    // ---- products ----

    JsonObject product(long id) { return products.get(id); }

    JsonObject productByCode(String code) {
        return products.values().stream().filter(p -> code.equals(str(p, "code"))).findFirst().orElse(null);
    }

    /** By xml id: the article, or the code, which the product lists and search send as the product's xml id. */
    JsonObject productByArticle(String article) {
        return products.values().stream().filter(p -> article.equals(str(p, "article")) || article.equals(str(p, "code")))
                .findFirst().orElse(null);
    }

    boolean inService(JsonObject p, String service) { return service == null || service.isEmpty() || strings(p, "services").contains(service); }

    int stockOf(JsonObject p) { return stock.get(p.get("id").getAsLong()); }

    /** Products of a category code (with its children) or of a selection code. */
    List<JsonObject> productsOf(String code) {
        for (JsonElement e : data.getAsJsonArray("selections")) {
            JsonObject s = e.getAsJsonObject();
            if (code.equals(str(s, "code"))) {
                List<JsonObject> out = new ArrayList<>();
                s.getAsJsonArray("products").forEach(id -> out.add(products.get(id.getAsLong())));
                return out;
            }
        }
        Set<Long> ids = new HashSet<>();
        categories.forEach((id, c) -> {
            if (code.equals(str(c, "code"))) {
                ids.add(id);
                parentOf.forEach((child, parent) -> { if (parent.equals(id)) ids.add(child); });
            }
        });
        if (ids.isEmpty()) return null;
        List<JsonObject> out = new ArrayList<>();
        products.values().forEach(p -> { if (ids.contains(p.get("category").getAsLong())) out.add(p); });
        return out;
    }

    int popularity(JsonObject p) { return (int) num(p, "popularity") + 10 * sold.getOrDefault(p.get("id").getAsLong(), 0); }

    Map<String, Object> categoryJson(long id, List<Object> children, boolean hasProducts) {
        JsonObject c = categories.get(id);
        return map("id", id, "name", str(c, "name"), "code", str(c, "code"), "url", "/catalog/" + str(c, "code") + "/",
                "image", baseUrl + "upload/categories/" + id + ".png", "iconSvg", "", "parentId", parentOf.get(id), "children", children,
                "hasProducts", hasProducts, "popularCategoryListId", List.of(), "popularProductCategoryListId", List.of(),
                "showCpfcBlock", false);
    }

    /** A product sold by weight has its step in kilograms (stepKg), its price and stock being per kg and in steps. */
    static boolean byWeight(JsonObject p) { return p.has("stepKg"); }

    /** The price of one piece, or of one step of a product sold by weight. */
    static double unitPrice(JsonObject p) { return byWeight(p) ? num(p, "price") * num(p, "stepKg") : num(p, "price"); }

    /**
     * ProductResponse (v1.1 when gallery items are objects). A product sold by the piece has no grammar; one sold
     * by weight has its step in grams as grammar and grammarStep, the app's counter counting steps, and its prices
     * per kg. The discount is the percent off the old price.
     */
    Map<String, Object> productJson(JsonObject p, String shopCode, boolean v11) {
        long id = p.get("id").getAsLong();
        int left = stock.get(id);
        double price = num(p, "price");
        Double grams = byWeight(p) ? num(p, "stepKg") * 1000 : null;
        Double old = p.has("oldPrice") ? num(p, "oldPrice") : null;
        String picture = baseUrl + "upload/products/" + id + ".png";
        Map<String, Object> offer = map("id", id, "name", str(p, "name"), "shop_code", shopCode, "currentPrice", price,
                "previousPrice", old, "priceStores", price, "isAvailable", left > 0,
                "isBookingAvailable", false, "isTemporarilyUnavailable", left == 0, "quantity", (double) left,
                "grammar", grams, "grammarStep", grams == null ? 1.0 : grams, "discount", old == null ? null : (double) Math.round((old - price) * 100 / old));
        String brand = str(p, "brand");
        Object gallery = v11 ? List.of(map("type", "image", "url", picture, "sort", 1)) : List.of(picture);
        return map("id", id, "name", str(p, "name"), "code", str(p, "code"), "article", str(p, "article"),
                "weight", num(p, "weight"), "volume", 0.0,
                "category", categoryJson(p.get("category").getAsLong(), List.of(), true),
                "offers", List.of(offer), "comments", 0, "rating", 0.0, "rateCount", 0, "picture", picture,
                "brand", map("name", brand, "code", brand.toLowerCase().replace(' ', '-')),
                "sortList", popularity(p), "status", map("canBuy", left > 0, "statusText", left > 0 ? "В наличии" : "Нет в наличии"),
                "description", str(p, "name") + ". " + brand + ".", "descriptionManufacturer", brand,
                "blocks", List.of(map("name", "Характеристики", "code", "props", "sort", 1, "values",
                        List.of(map("name", "Вес", "value", String.valueOf(num(p, "weight")), "propertyCode", "weight", "unit", "кг", "sort", 1)))),
                "gallery", gallery, "quantity", (double) left, "forAdults", flag(p, "forAdults"));
    }

    // ---- shops and zones ----

    /** A shop by any of its ids: id, xml_id, external_id or area_id. */
    JsonObject shop(String anyId) {
        if (anyId == null) return null;
        for (JsonObject s : shops) {
            if (anyId.equals(str(s, "id")) || anyId.equals(str(s, "xml_id")) || anyId.equals(str(s, "external_id"))
                    || anyId.equals(str(s, "area_id"))) return s;
        }
        return null;
    }

    /** The delivering shops whose zone holds the point. */
    List<JsonObject> shopsAt(double lat, double lon) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : shops) if (flag(s, "delivery") && inZone(s, lat, lon)) out.add(s);
        return out;
    }

    static boolean inZone(JsonObject shop, double lat, double lon) {
        JsonObject zone = shop.getAsJsonObject("zone");
        if (zone == null) return false;
        if (zone.has("center")) {
            JsonArray c = zone.getAsJsonArray("center");
            return distanceKm(lat, lon, c.get(0).getAsDouble(), c.get(1).getAsDouble()) <= zone.get("radiusKm").getAsDouble();
        }
        JsonArray poly = zone.getAsJsonArray("polygon");
        boolean inside = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            double yi = poly.get(i).getAsJsonArray().get(0).getAsDouble(), xi = poly.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = poly.get(j).getAsJsonArray().get(0).getAsDouble(), xj = poly.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String address(JsonObject s) { return str(s, "city") + ", " + str(s, "street") + ", " + str(s, "house"); }

    /** Open now: round the clock, or now between opening and closing (HH:mm). */
    static boolean openNow(JsonObject s) {
        if (!flag(s, "active")) return false;
        if (flag(s, "roundclock")) return true;
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return now.compareTo(str(s, "opening")) >= 0 && now.compareTo(str(s, "closing")) < 0;
    }

    /** ShopResponse (shop_by_point) and ShopByXmlIdResponse: the shop's data keys plus the computed ones. */
    @SuppressWarnings("unchecked")
    Map<String, Object> shopJson(JsonObject s) {
        Map<String, Object> m = GSON.fromJson(s, Map.class);
        m.keySet().removeAll(List.of("lat", "lon", "zone", "deliveryCost", "promised_minutes"));
        m.putAll(map("external_id", s.get("external_id").getAsLong(), "coordinates", map("latitude", num(s, "lat"), "longitude", num(s, "lon")),
                "store_format", str(s, "delivery_type"), "formatted_address", address(s), "subject_region", str(s, "region"),
                "created_at", "2024-01-01 00:00:00", "updated_at", "2024-01-01 00:00:00", "delivery_work_from", str(s, "opening"),
                "delivery_work_till", str(s, "closing"), "delivery_limit_height", 100.0, "delivery_limit_length", 100.0,
                "delivery_limit_width", 100.0, "im_version", "1", "promised_delivery_time", (long) num(s, "promised_minutes") * 60_000_000_000L,
                "promised_delivery_time_add", 15 * 60_000_000_000L, "hide_assembly_strategy", false, "delay_time_slot", 0,
                "pickup_work_from", str(s, "opening"), "pickup_work_till", str(s, "closing"), "is_work", openNow(s),
                "couriers", List.of(), "auto_control", false, "invariable_order", false));
        return m;
    }
}
