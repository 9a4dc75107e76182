// Stands in for the app's backend: the endpoints of the home area (see StandInBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Home page, goods lists, search, goods detail and the third-party bindings, all answered from the
 * "home*" keys of /seed-home.json. Goods carry list prices in yuan; the detail gives them in fen.
 * A binding is kept per user (the user the request's token belongs to).
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StandInBackend b) {
        String eco = StandInBackend.ECO + "eco/";
        for (JsonElement user : b.data.getAsJsonArray("homeUsers")) b.data.getAsJsonArray("users").add(user);
        // The main screen reports the member's profile at start; the last report is kept with that user.
        b.on(StandInBackend.YDY + "WebApi/updUserInfo", r -> {
            JsonObject user = b.user("userId", r.params.get("user_id"));
            JsonObject report = new JsonObject();
            for (String field : new String[]{"nick_name", "image_url", "mobile", "type"}) report.addProperty(field, r.params.get(field));
            user.add("lastReport", report);
            return StandInBackend.ok(report);
        });
        b.on(eco + "top.page.groovy", r -> StandInBackend.ok(topPage(b)));
        b.on(eco + "goods.recommend.list.groovy", r -> {
            JsonObject body = list(b, r, "shopRecommendList", g -> g.get("recommend").getAsBoolean(), null);
            body.addProperty("showType", "1");
            return StandInBackend.ok(body);
        });
        b.on(eco + "cate.goods.list.groovy", r -> StandInBackend.ok(list(b, r, "shopGoodsList", inCategory(r), null)));
        b.on(eco + "goods.hot.recommend.list.groovy", r -> StandInBackend.ok(list(b, r, "shopRecommendList", g -> true,
                Comparator.comparing(g -> -num(g, "salesreal")))));
        b.on(eco + "search.goods.list.groovy", r -> StandInBackend.ok(list(b, r, "shopGoodsList", matching(r), sort(r.params.get("sortType")))));
        b.on(eco + "search.cate.goods.groovy", r -> {
            JsonObject body = list(b, r, "shopGoodsList", matching(r).and(inCategory(r)), null);
            JsonArray categories = new JsonArray();
            for (JsonElement c : b.data.getAsJsonArray("homeCategories")) {
                String id = c.getAsJsonObject().get("categoryId").getAsString();
                if (goods(b).stream().anyMatch(matching(r).and(g -> id.equals(g.get("cateId").getAsString())))) categories.add(c);
            }
            body.add("shopCategoryList", categories);
            return StandInBackend.ok(body);
        });
        b.on(eco + "jiukuaijiu.goods.list.groovy", r -> StandInBackend.ok(list(b, r, "shopGoodsList", matching(r).and(g -> num(g, "minPrice") <= 9.9), null)));
        b.on(eco + "goods.detail.groovy", r -> StandInBackend.ok(detail(b, r.params.get("goodsId"))));
        b.on(eco + "user/bind.third.relation.query.groovy", r -> StandInBackend.ok(bindings(b, r)));
        b.on(eco + "user/bind.third.relation.groovy", r -> {
            JsonObject body = code200();
            String opType = r.params.get("opType");
            // Taobao binds with the auth code the app got from its sign-in; PDD is bound on the PDD page the URL opens.
            if ("1".equals(opType) && !r.params.getOrDefault("data", "").isEmpty()) bindings(b, r).addProperty("taobaoBindStatus", "1");
            if ("2".equals(opType)) body.addProperty("mobileUrl", b.data.get("homePddAuthUrl").getAsString() + owner(b, r));
            return StandInBackend.ok(body);
        });
        b.on(eco + "get.meituan.link.groovy", r -> link(b, "homeMeituanLinks", r.params.get("showType"), "linkUrl"));
        b.on(eco + "pig.front.url.groovy", r -> link(b, "homePigUrls", r.params.get("opType"), "indexUrl"));
        b.on(eco + "pdd/get.goods.promotion.url.groovy", r -> {
            JsonArray urls = new JsonArray();
            for (JsonElement id : JsonParser.parseString(r.params.get("goodsIdList")).getAsJsonArray()) {
                JsonObject url = new JsonObject();
                url.addProperty("schemaUrl", b.data.get("homePddSchema").getAsString() + id.getAsString());
                urls.add(url);
            }
            JsonObject body = code200();
            body.add("urlList", urls);
            return StandInBackend.ok(body);
        });
    }

    private static JsonObject code200() {
        JsonObject body = new JsonObject();
        body.addProperty("CODE", "200");
        body.addProperty("MSG", "");
        return body;
    }

    private static List<JsonObject> goods(StandInBackend b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : b.data.getAsJsonArray("homeGoods")) list.add(g.getAsJsonObject());
        return list;
    }

    private static double num(JsonObject g, String field) {
        return Double.parseDouble(g.get(field).getAsString());
    }

    /** The seeded page plus the recommended goods and the categories. */
    private static JsonObject topPage(StandInBackend b) {
        JsonObject body = b.data.getAsJsonObject("homeTopPage").deepCopy();
        body.addProperty("CODE", 200);
        body.addProperty("MSG", "");
        JsonArray recommend = new JsonArray();
        for (JsonObject g : goods(b)) {
            if (!g.get("recommend").getAsBoolean()) continue;
            JsonObject item = new JsonObject();
            item.addProperty("recommendId", g.get("goodsId").getAsString());
            item.addProperty("goodsIcon", g.get("thumb").getAsString());
            item.add("couponAmount", g.get("couponAmount"));
            item.add("returnRich", g.get("returnRich"));
            item.add("minPrice", g.get("minPrice"));
            recommend.add(item);
        }
        body.add("recommendList", recommend);
        body.add("shopCategoryList", b.data.get("homeCategories"));
        return body;
    }

    private static Predicate<JsonObject> inCategory(StandInBackend.Received r) {
        String cateId = r.params.getOrDefault("cateId", "0");
        return g -> "0".equals(cateId) || cateId.equals(g.get("cateId").getAsString());
    }

    /** Goods of the platform asked for (showType) whose title holds the search word, ignoring case. */
    private static Predicate<JsonObject> matching(StandInBackend.Received r) {
        String word = r.params.getOrDefault("title", "").toLowerCase();
        String platform = r.params.getOrDefault("showType", "");
        return g -> g.get("title").getAsString().toLowerCase().contains(word)
                && (platform.isEmpty() || platform.equals(g.get("goodsType").getAsString()));
    }

    /** sortType 2: sales, most first; 3: price rising; 4: price falling; else as seeded. */
    private static Comparator<JsonObject> sort(String sortType) {
        if ("2".equals(sortType)) return Comparator.comparing(g -> -num(g, "salesreal"));
        if ("3".equals(sortType)) return Comparator.comparing(g -> num(g, "minPrice"));
        if ("4".equals(sortType)) return Comparator.comparing(g -> -num(g, "minPrice"));
        return null;
    }

    /** One page (pageNo, pageSize) of the goods that pass the filter, under the given key. */
    private static JsonObject list(StandInBackend b, StandInBackend.Received r, String key, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods(b)) if (filter.test(g)) found.add(g);
        if (order != null) found.sort(order);
        int size = Integer.parseInt(r.params.getOrDefault("pageSize", "20"));
        int from = (Integer.parseInt(r.params.getOrDefault("pageNo", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) page.add(found.get(i));
        JsonObject body = code200();
        body.add(key, page);
        return body;
    }

    /** The goods' detail with its amounts in fen; no goodsDetail for an unknown id. */
    private static JsonObject detail(StandInBackend b, String goodsId) {
        JsonObject body = code200();
        for (JsonObject g : goods(b)) {
            if (!g.get("goodsId").getAsString().equals(goodsId)) continue;
            JsonObject d = new JsonObject();
            for (String field : new String[]{"goodsId", "title", "goodsLink", "smallImages"}) d.add(field, g.get(field));
            for (String field : new String[]{"minPrice", "productPrice", "couponAmount", "returnRich", "fenyongRich"}) {
                d.addProperty(field, new BigDecimal(g.get(field).getAsString()).movePointRight(2));
            }
            body.add("goodsDetail", d);
        }
        return body;
    }

    /** The user id the request's token belongs to, or the token itself for a session the seed does not know. */
    private static String owner(StandInBackend b, StandInBackend.Received r) {
        String token = r.params.getOrDefault("token", "");
        JsonObject user = b.user("token", token);
        return user.has("userId") ? user.get("userId").getAsString() : token;
    }

    /** The binding states of the request's user, created unbound on first use. */
    private static JsonObject bindings(StandInBackend b, StandInBackend.Received r) {
        JsonObject all = b.data.getAsJsonObject("homeBindings");
        String owner = owner(b, r);
        if (!all.has(owner)) {
            JsonObject none = new JsonObject();
            for (String field : new String[]{"taobaoBindStatus", "pddBindStatus", "meituanBindStatus"}) none.addProperty(field, "0");
            all.add(owner, none);
        }
        return all.getAsJsonObject(owner);
    }

    /** The seeded link for the given type under the reply field; no field for an unknown type. */
    private static JsonElement link(StandInBackend b, String seedKey, String type, String field) {
        JsonObject body = code200();
        JsonObject links = b.data.getAsJsonObject(seedKey);
        if (type != null && links.has(type)) body.add(field, links.get(type));
        return StandInBackend.ok(body);
    }
}
