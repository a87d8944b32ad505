/*
 * Stand-in for the app's backend server, used in tests: catalog, search, sorts, stories, feature toggles,
 * version check, shops and zones, pickup, time slots, the promotions site and search analytics.
 * Start: BackendStandIn.start().
 */
package stubs.backend;

import com.google.gson.*;
import java.text.*;
import java.util.*;
import static stubs.backend.BackendStandIn.*;
import static stubs.backend.BackendStandIn.Access.*;
import static stubs.backend.Catalog.*;

final class CatalogApi {

    private static final String API = "/delivery_api";
    /** A 1x1 grey PNG for every picture under /upload/. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mO8e/fufwAIyQOXVv3mMwAAAABJRU5ErkJggg==");
    private final BackendStandIn s;
    private final Catalog c;
    /** How often each search phrase was asked, for the recommendations. */
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    final List<JsonObject> analyticsEvents = new ArrayList<>();
    boolean featureTogglesFail;

    CatalogApi(BackendStandIn s) { this.s = s; this.c = s.catalog; }

    void register() {
        s.route("GET", API + "/catalog/categories", ANY, r -> categories(r.q("useSiteXmlIdService")));
        s.route("GET", API + "/catalog/selections", ANY, r -> selections(r.q("useSiteXmlIdService")));
        s.route("GET", API + "(/v1\\.1)?/catalog/product/([^/]+)", ANY, r -> detail(r, c.productByCode(r.p(2))));
        s.route("GET", API + "(/v1\\.1)?/catalog/product_by_xml_id/([^/]+)", ANY, r -> detail(r, c.productByArticle(r.p(2))));
        s.route("GET", API + "/catalog/product-list/([^/]+)/([^/]+)/([^/]+)", ANY, this::productList);
        s.route("GET", API + "/catalog/search", ANY, this::search);
        s.route("GET", "/catalog/auto-complete", ANY, r -> {
            List<Object> items = new ArrayList<>();
            for (JsonObject p : match(r.need("q"), null)) if (items.size() < 10) items.add(c.productJson(p, null, false));
            return map("data", map("items", items, "count", items.size()));
        });
        s.route("GET", API + "/catalog/recommendation", ANY, r -> {
            Set<String> out = new LinkedHashSet<>();
            searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(5).forEach(e -> out.add(e.getKey()));
            c.data.getAsJsonArray("searchRecommendations").forEach(e -> out.add(e.getAsString()));
            return map("data", map("recommendations", new ArrayList<>(out)));
        });
        s.route("GET", "/catalog/category/([^/]+)/popular", ANY, r -> {
            List<JsonObject> list = category(r.p(1));
            list.sort(Comparator.comparingInt(c::popularity).reversed());
            List<Object> items = new ArrayList<>();
            for (JsonObject p : list) if (c.stockOf(p) > 0 && items.size() < 10) items.add(c.productJson(p, null, false));
            return map("data", map("items", items, "count", items.size()));
        });
        s.route("GET", API + "/catalog/sort", ANY, r -> {
            List<Object> items = new ArrayList<>();
            c.data.getAsJsonArray("sorts").forEach(items::add);
            return map("items", items, "count", items.size());
        });
        s.route("GET", API + "/marketing/get_story", ANY, r -> stories());
        s.route("GET", API + "/feature_toggle/get_feature", ANY, r -> {
            if (featureTogglesFail) throw error(500, "INTERNAL_ERROR", "Feature toggles unavailable");
            JsonElement list = c.data.getAsJsonObject("featureToggles").get(r.need("namespace"));
            return map("features", list == null ? List.of() : list);
        });
        s.route("GET", API + "/devices/check_version", ANY, this::checkVersion);
        registerShops();
        registerPromotions();
        s.route("POST", "/diginetica/event", ANY, r -> {
            JsonObject e = r.body();
            if (!e.has("eventType") || !e.has("apiKey")) throw error(400, "VALIDATION_ERROR", "Нужны eventType и apiKey");
            analyticsEvents.add(e);
            return null;
        });
        s.route("GET", "(/promo-site)?/upload/.*", ANY, r -> PNG);
    }

    // ---- catalog ----

    private List<JsonObject> category(String code) {
        List<JsonObject> list = c.productsOf(code);
        if (list == null) throw error(404, "CATEGORY_NOT_FOUND", "Категория не найдена");
        return new ArrayList<>(list);
    }

    private boolean hasProducts(String code, String service) {
        List<JsonObject> list = c.productsOf(code);
        return list != null && list.stream().anyMatch(p -> c.inService(p, service));
    }

    private Object categories(String service) {
        List<Object> items = new ArrayList<>();
        for (JsonElement e : c.data.getAsJsonArray("categories")) {
            JsonObject top = e.getAsJsonObject();
            List<Object> children = new ArrayList<>();
            for (JsonElement ch : top.getAsJsonArray("children")) {
                String code = str(ch.getAsJsonObject(), "code");
                children.add(c.categoryJson(ch.getAsJsonObject().get("id").getAsLong(), List.of(), hasProducts(code, service)));
            }
            items.add(c.categoryJson(top.get("id").getAsLong(), children, hasProducts(str(top, "code"), service)));
        }
        return map("items", items, "count", items.size());
    }

    private Object selections(String service) {
        List<Object> items = new ArrayList<>();
        for (JsonElement e : c.data.getAsJsonArray("selections")) {
            JsonObject sel = e.getAsJsonObject();
            items.add(map("id", sel.get("id").getAsLong(), "name", str(sel, "name"), "code", str(sel, "code"),
                    "url", "/catalog/" + str(sel, "code") + "/", "image", s.baseUrl() + "upload/selections/" + sel.get("id") + ".png", "iconSvg", "",
                    "parentId", 0, "children", List.of(), "hasProducts", hasProducts(str(sel, "code"), service),
                    "popularCategoryListId", List.of(), "popularProductCategoryListId", List.of(), "showCpfcBlock", false));
        }
        return map("items", items, "count", items.size());
    }

    private Object detail(Req r, JsonObject p) {
        if (p == null || !c.inService(p, r.q("useSiteXmlIdService"))) throw error(404, "PRODUCT_NOT_FOUND", "Товар не найден");
        return map("data", map("product", c.productJson(p, r.q("shopId"), r.p(1) != null),
                "seo", map("title", str(p, "name"), "metaTitle", str(p, "name"), "metaDescription", str(p, "name"))));
    }

    private static void sort(List<JsonObject> list, String sort, Catalog c) {
        if ("price_asc".equals(sort)) list.sort(Comparator.comparingDouble(p -> num(p, "price")));
        else if ("price_desc".equals(sort)) list.sort(Comparator.comparingDouble((JsonObject p) -> num(p, "price")).reversed());
        else if ("name".equals(sort)) list.sort(Comparator.comparing(p -> str(p, "name")));
        else list.sort(Comparator.comparingInt(c::popularity).reversed());
    }

    private int page(Req r) {
        try { return Math.max(1, r.q("page") == null ? 1 : Integer.parseInt(r.q("page"))); }
        catch (NumberFormatException e) { throw error(400, "VALIDATION_ERROR", "Неверная страница"); }
    }

    private List<Object> pageOf(List<JsonObject> list, int page, String shop) {
        int size = c.data.get("pageSize").getAsInt();
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) items.add(c.productJson(list.get(i), shop, false));
        return items;
    }

    /** Products of a category with filters brand (comma list) and price_from / price_to, sorted and paged. */
    private Object productList(Req r) {
        String service = r.p(2), shop = r.p(3);
        List<JsonObject> all = category(r.p(1));
        all.removeIf(p -> !c.inService(p, service));
        Set<String> brands = new LinkedHashSet<>();
        all.forEach(p -> brands.add(str(p, "brand")));
        List<String> chosen = r.q("brand") == null ? List.of() : List.of(r.q("brand").split(","));
        double min = all.stream().mapToDouble(p -> num(p, "price")).min().orElse(0);
        double max = all.stream().mapToDouble(p -> num(p, "price")).max().orElse(0);
        Integer from = r.q("price_from") == null ? null : (int) Double.parseDouble(r.q("price_from"));
        Integer to = r.q("price_to") == null ? null : (int) Double.parseDouble(r.q("price_to"));
        List<JsonObject> list = new ArrayList<>(all);
        list.removeIf(p -> !chosen.isEmpty() && !chosen.contains(str(p, "brand"))
                || from != null && num(p, "price") < from || to != null && num(p, "price") > to);
        sort(list, r.q("sort"), c);
        List<Object> values = new ArrayList<>();
        for (String b : brands) {
            values.add(map("name", b, "value", b, "code", b, "isChecked", chosen.contains(b),
                    "docCount", (int) all.stream().filter(p -> b.equals(str(p, "brand"))).count()));
        }
        List<Object> filters = List.of(
                map("name", "Бренд", "code", "brand", "type", "select", "values", values, "ruleCode", "brand", "isChecked", !chosen.isEmpty(), "sort", 1,
                        "help", "Компания, которая делает товар"),
                map("name", "Цена", "code", "price", "type", "range", "values", List.of(), "ruleCode", "price",
                        "minValue", (int) Math.floor(min), "maxValue", (int) Math.ceil(max),
                        "fromValue", from == null ? (int) Math.floor(min) : from, "toValue", to == null ? (int) Math.ceil(max) : to,
                        "fromCode", "price_from", "toCode", "price_to", "isChecked", from != null || to != null, "sort", 2));
        return map("page", page(r), "count", list.size(), "pageSize", c.data.get("pageSize").getAsInt(),
                "items", pageOf(list, page(r), shop), "filters", filters);
    }

    /** Products whose name or brand holds every word of the query. */
    private List<JsonObject> match(String q, String service) {
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : c.products.values()) {
            String text = (str(p, "name") + " " + str(p, "brand")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all && c.inService(p, service)) out.add(p);
        }
        return out;
    }

    private Object search(Req r) {
        // A blank query (the search key on a field of blanks) finds nothing.
        String q = r.q("q") == null ? "" : r.q("q").trim();
        if (q.isEmpty()) return map("count", 0, "pageSize", c.data.get("pageSize").getAsInt(), "page", page(r),
                "countCategories", 0, "categories", List.of(), "suggestions", List.of(), "items", List.of());
        searches.merge(q.toLowerCase(Locale.ROOT), 1, Integer::sum);
        List<JsonObject> list = match(q, r.q("useSiteXmlIdService"));
        sort(list, r.q("sort"), c);
        Map<Long, Object> cats = new LinkedHashMap<>();
        list.forEach(p -> cats.putIfAbsent(p.get("category").getAsLong(), c.categoryJson(p.get("category").getAsLong(), List.of(), true)));
        Set<String> suggestions = new LinkedHashSet<>();
        String first = q.toLowerCase(Locale.ROOT).split("\\s+")[0];
        for (JsonObject p : c.products.values()) {
            for (String w : str(p, "name").toLowerCase(Locale.ROOT).split("[\\s,]+")) if (w.startsWith(first) && w.length() > 2) suggestions.add(w);
        }
        return map("count", list.size(), "pageSize", c.data.get("pageSize").getAsInt(), "page", page(r),
                "countCategories", cats.size(), "categories", new ArrayList<>(cats.values()),
                "suggestions", new ArrayList<>(suggestions), "items", pageOf(list, page(r), r.q("shop_code")));
    }

    private Object stories() {
        List<Object> forms = new ArrayList<>();
        for (JsonElement e : c.data.getAsJsonArray("stories")) {
            JsonObject st = e.getAsJsonObject();
            Map<String, Object> settings = map("story_name", str(st, "name"), "story_sort", str(st, "sort"),
                    "story_preview_image", s.baseUrl() + str(st, "preview").substring(1));
            int n = 1;
            for (JsonElement se : st.getAsJsonArray("slides")) {
                JsonObject slide = se.getAsJsonObject();
                settings.put("story_" + n + "_type", str(slide, "type"));
                settings.put("story_" + n + "_imageUrl", s.baseUrl() + str(slide, "image").substring(1));
                settings.put("story_" + n + "_videoUrl", "");
                settings.put("story_" + n + "_text", str(slide, "text"));
                settings.put("story_" + n++ + "_link", str(slide, "link"));
            }
            forms.add(map("id", st.get("id").getAsInt(), "name", str(st, "name"), "active", true, "template", 1,
                    "new_targeting", map(), "frequency", map(), "day_of_week", List.of(),
                    "settings_splits", List.of(map("id", st.get("id").getAsLong(), "settings", settings,
                            "behavior_settings", map(), "button_settings", map()))));
        }
        return map("geo", "", "settings", map(), "ip", "127.0.0.1", "templates", List.of(), "integrations", List.of(),
                "forms", forms, "frequency", map());
    }

    /** 200 with no body when no update is needed; otherwise 426 with the NeedUpdateErrorResponse body. */
    private Object checkVersion(Req r) {
        JsonObject u = c.data.getAsJsonObject("update");
        String type = str(u, "type"), min = str(u, "minVersion"), version = r.header("x-app-version");
        if (type == null || type.equals("none")) return null;
        if (min != null && version != null && compareVersions(version, min) >= 0) return null;
        Map<String, Object> body = errorBody("NEED_UPDATE", str(u, "message"));
        body.put("data", map("type", type, "code", "NEED_UPDATE"));
        throw new ApiError(426, body, str(u, "message"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("[.-]"), y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0,
                    i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---- shops, pickup, time slots ----

    private void registerShops() {
        s.route("GET", API + "/shops/shop/([^/]+)/status", ANY, r -> {
            // Whether the shop takes orders at all; the app reads its hours from the shop's data.
            JsonObject shop = s.baskets.shop(r.p(1));
            boolean active = flag(shop, "active");
            return map("active", active, "message", active ? "" : "Магазин не принимает заказы");
        });
        s.route("GET", API + "/shops/shop_by_point", ANY, r -> {
            double lat, lon;
            try {
                lat = Double.parseDouble(r.need("x"));
                lon = Double.parseDouble(r.need("y"));
            } catch (NumberFormatException e) {
                throw error(400, "VALIDATION_ERROR", "Неверные координаты");
            }
            List<Object> shops = new ArrayList<>();
            c.shopsAt(lat, lon).forEach(sh -> shops.add(c.shopJson(sh)));
            return map("shops", shops, "webview", shops.isEmpty() ? str(c.data, "outOfZoneMessage") : null);
        });
        s.route("GET", API + "/shops/shop", ANY, r -> {
            JsonObject shop = s.baskets.shop(r.need("xml_id"));
            String service = r.q("service");
            if (service != null && !strings(shop, "service_code").contains(service) && !service.equals(str(shop, "area_id"))) {
                throw error(404, "SHOP_NOT_FOUND", "Магазин не найден");
            }
            return c.shopJson(shop);
        });
        s.route("GET", API + "/shops/pickup/cities", ANY, r -> {
            Map<String, Object> cities = new LinkedHashMap<>();
            c.shops.stream().filter(sh -> flag(sh, "pickup") && flag(sh, "active"))
                    .forEach(sh -> cities.putIfAbsent(str(sh, "city"), map("name", str(sh, "city"), "region", str(sh, "region"))));
            return map("cities", new ArrayList<>(cities.values()));
        });
        s.route("GET", API + "/shops/pickup/shops", ANY, r -> {
            String city = r.need("city"), region = r.q("region");
            List<Object> shops = new ArrayList<>();
            for (JsonObject sh : c.shops) {
                if (!flag(sh, "pickup") || !city.equals(str(sh, "city")) || region != null && !region.isEmpty() && !region.equals(str(sh, "region"))) continue;
                shops.add(map("id", str(sh, "id"), "xml_id", str(sh, "xml_id"), "service_code", str(sh, "delivery_type"),
                        "coordinates", map("x", num(sh, "lat"), "y", num(sh, "lon")), "store_format", str(sh, "delivery_type"),
                        "formatted_address", address(sh), "active", flag(sh, "active"),
                        "pickup_work_from", str(sh, "opening"), "pickup_work_till", str(sh, "closing")));
            }
            return map("shops", shops);
        });
        s.route("GET", API + "/shops/shop/([^/]+)/pickup_intervals", ANY, r -> {
            JsonObject shop = s.baskets.shop(r.p(1));
            if (!flag(shop, "pickup")) throw error(422, "PICKUP_NOT_AVAILABLE", "В этом магазине нет самовывоза");
            List<Object> out = new ArrayList<>();
            for (long[] slot : slots("pickup", shop)) out.add(map("from", calendar(slot[0]), "to", calendar(slot[1])));
            return map("intervals", out);
        });
        s.route("GET", API + "/shops/area/([^/]+)/delivery_intervals", ANY, r -> {
            JsonObject shop = s.baskets.shop(r.p(1));
            double sum = r.q("bundle_price") == null ? 0 : Double.parseDouble(r.q("bundle_price"));
            double cost = BasketApi.deliveryCost(shop, sum);
            List<Object> out = new ArrayList<>();
            for (long[] slot : slots("delivery", shop)) {
                out.add(map("from", calendar(slot[0]), "to", calendar(slot[1]), "delivery_cost", cost));
            }
            return map("intervals", out, "cost", cost);
        });
    }

    /** Free slots of the coming days (later than now, orders below the slot's capacity). */
    private List<long[]> slots(String kind, JsonObject shop) {
        JsonObject conf = c.data.getAsJsonObject("slots");
        int capacity = conf.get("capacity").getAsInt();
        Map<String, Integer> taken = new HashMap<>();
        for (OrderApi.Order o : s.orders.orders.values()) {
            if (o.shopXmlId.equals(str(shop, "xml_id")) && o.deliveryDate != null && o.timeSlot != null) {
                taken.merge(o.deliveryDate + " " + o.timeSlot, 1, Integer::sum);
            }
        }
        List<long[]> out = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (int d = 0; d < conf.get("days").getAsInt(); d++) {
            Calendar base = Calendar.getInstance();
            base.add(Calendar.DAY_OF_MONTH, d);
            for (JsonElement e : conf.getAsJsonArray(kind)) {
                String[] range = e.getAsString().split("-");
                long from = at(base, range[0]), to = at(base, range[1]);
                if (from <= System.currentTimeMillis()) continue;
                if (taken.getOrDefault(day.format(new Date(from)) + " " + e.getAsString(), 0) >= capacity) continue;
                out.add(new long[]{from, to});
            }
        }
        return out;
    }

    private static long at(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- promotions site (under /promo-site) ----

    private boolean current(JsonObject p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return str(p, "dateStart").compareTo(today) <= 0 && str(p, "dateEnd").compareTo(today) >= 0;
    }

    private void registerPromotions() {
        s.route("GET", "/promo-site/api/app/goods/promotion/list", ANY, r -> {
            String service = r.need("useSiteXmlIdService");
            Map<String, List<Object>> blocks = new LinkedHashMap<>();
            int sort = 0;
            for (JsonElement e : c.data.getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (!current(p) || !strings(p, "services").contains(service)) continue;
                blocks.computeIfAbsent(str(p, "block"), k -> new ArrayList<>()).add(map("image", str(p, "image"),
                        "date-start", str(p, "dateStart"), "date-end", str(p, "dateEnd"), "markers", p.get("markers"),
                        "title-color", "#000000", "image-big", str(p, "image"), "image-wide", str(p, "image"),
                        "description", str(p, "description"), "id", p.get("id").getAsInt(), "sort", ++sort, "title", str(p, "title")));
            }
            List<Object> list = new ArrayList<>();
            blocks.forEach((name, items) -> list.add(map("name", name, "list", items)));
            return map("list", list);
        });
        s.route("GET", "/promo-site/api/app/goods/promotion/(\\d+)", ANY, r -> {
            for (JsonElement e : c.data.getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("id").getAsString().equals(r.p(1)) && current(p)) {
                    List<JsonObject> products = c.productsOf(str(p, "categoryCode"));
                    return map("legal-info", str(p, "legalInfo"), "text-detail", str(p, "description"), "text-preview", str(p, "title"),
                            "total", products == null ? 0 : products.size(), "date-start", str(p, "dateStart"), "date-end", str(p, "dateEnd"),
                            "hide-products", false, "more-info", List.of(), "name", str(p, "title"), "id", p.get("id").getAsInt(),
                            "catalog-link", "/catalog/" + str(p, "categoryCode") + "/", "picture-detail", str(p, "image"),
                            "product-category-code", str(p, "categoryCode"));
                }
            }
            throw error(404, "PROMOTION_NOT_FOUND", "Акция не найдена");
        });
    }
}
