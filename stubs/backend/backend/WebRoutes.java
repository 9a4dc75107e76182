// Stands in for the app's backend: the endpoints of the web area (see StandInBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Article detail, comments, community channels, activity tickets and the OSS upload's STS credentials,
 * answered from the "web*" keys of /seed-web.json. A user is the one the request's token (or username)
 * belongs to; comments, praises, channels and write-offs that requests make are kept.
 */
final class WebRoutes {

    static final int COMMENT_PAGE = 5;

    private WebRoutes() {
    }

    static void register(StandInBackend b) {
        String api = StandInBackend.YDY + "Interface/";
        b.on(api + "newsDetail", r -> {
            for (JsonElement a : b.data.getAsJsonArray("webArticles")) {
                JsonObject show = a.getAsJsonObject().getAsJsonObject("showData");
                if (!show.get("url").getAsString().equals(r.params.get("url"))) continue;
                show.addProperty("visitCount", String.valueOf(show.get("visitCount").getAsInt() + 1));
                return StandInBackend.ok(a);
            }
            return fail(404, "文章不存在");
        });
        b.on(api + "commentList", r -> StandInBackend.ok(comments(b, r)));
        b.on(api + "commentAdd", r -> addComment(b, r));
        b.on(api + "commentPraise", r -> {
            JsonObject c = comment(b, r.params.get("comment_id"));
            String userId = userId(b, r);
            if (c == null || userId == null) return fail(500, "评论不存在");
            JsonArray by = c.getAsJsonArray("praisedBy");
            if (by.contains(new JsonPrimitive(userId))) return fail(500, "已赞过");
            by.add(userId);
            c.addProperty("good_num", String.valueOf(c.get("good_num").getAsInt() + 1));
            return StandInBackend.ok(new JsonObject());
        });
        b.on(api + "commentDelete", r -> {
            JsonObject c = comment(b, r.params.get("comment_id"));
            if (c == null || !c.get("user_id").getAsString().equals(userId(b, r))) return fail(500, "只能删除自己的评论");
            b.data.getAsJsonArray("webComments").remove(c);
            return StandInBackend.ok(new JsonObject());
        });
        // The short-video area answers the like and share counts of this path; the comment count is added here.
        Function<StandInBackend.Received, JsonElement> counts = b.endpoint(api + "getVideoLCNum");
        b.on(api + "getVideoLCNum", r -> {
            for (JsonElement v : b.data.getAsJsonArray("webVideos")) {
                if (!v.getAsJsonObject().get("id").getAsString().equals(r.params.get("id"))) continue;
                JsonElement earlier = counts.apply(r).getAsJsonObject().get("body");
                JsonObject body = earlier != null && earlier.isJsonObject() ? earlier.getAsJsonObject() : new JsonObject();
                String url = v.getAsJsonObject().get("url").getAsString();
                body.addProperty("comm_num", String.valueOf(list(b, "webComments", c -> url.equals(c.get("url").getAsString())).size()));
                return StandInBackend.ok(body);
            }
            return counts.apply(r);
        });
        b.on(api + "userNavList", r -> StandInBackend.ok(channels(b, r.params.get("username"))));
        b.on(api + "userNavAdd", r -> {
            JsonObject channel = first(list(b, "webChannels", c -> c.get("uuid").getAsString().equals(r.params.get("uuid"))));
            JsonArray mine = mine(b, r.params.get("username"));
            if (channel == null || mine.contains(channel.get("id"))) return fail(500, "频道不可添加");
            mine.add(channel.get("id"));
            return StandInBackend.ok(new JsonObject());
        });
        b.on(api + "userNavDel", r -> {
            JsonArray mine = mine(b, r.params.get("username"));
            return mine.remove(JsonParser.parseString(r.params.get("id"))) ? StandInBackend.ok(new JsonObject()) : fail(500, "频道未订阅");
        });
        b.on(api + "userNavSort", r -> {
            JsonArray mine = mine(b, r.params.get("username"));
            List<JsonObject> sort = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.params.get("sort")).getAsJsonArray()) sort.add(e.getAsJsonObject());
            if (!sort.stream().allMatch(s -> mine.contains(s.get("id")))) return fail(500, "频道已变化，请重试");
            // The sorted channels go first, highest display_order first; channels the app did not list keep their order after them.
            sort.sort(Comparator.comparing(s -> -s.get("display_order").getAsInt()));
            JsonArray rest = mine.deepCopy();
            for (JsonObject s : sort) rest.remove(s.get("id"));
            while (mine.size() > 0) mine.remove(0);
            for (JsonObject s : sort) mine.add(s.get("id"));
            mine.addAll(rest);
            return StandInBackend.ok(new JsonObject());
        });
        String act = StandInBackend.YDY + "ActivityApi/";
        b.on(act + "getActOrderInfo", r -> {
            JsonObject order = order(b, r.params.get("order_id"));
            return StandInBackend.ok(order == null ? new JsonObject() : order);
        });
        b.on(act + "ticketWriteOff", r -> {
            JsonObject order = order(b, r.params.get("order_id"));
            if (order == null || b.user("token", r.params.get("token")).size() == 0) return fail(500, "核销失败");
            List<String> ids = List.of(r.params.get("ticket_ids").split(","));
            for (JsonElement t : order.getAsJsonArray("tickets_list")) {
                JsonObject ticket = t.getAsJsonObject();
                if (ids.contains(ticket.get("id").getAsString())) ticket.add("verify_num", ticket.get("ticket_num"));
            }
            return StandInBackend.ok(new JsonObject());
        });
        b.on("lvzb.example/sts/getsts", r -> {
            JsonObject sts = b.data.getAsJsonObject("webSts").deepCopy();
            sts.addProperty("StatusCode", 200);
            return sts;
        });
    }

    static JsonObject fail(int status, String msg) {
        JsonObject reply = StandInBackend.envelope(status, new JsonObject());
        reply.getAsJsonObject("head").addProperty("msg", msg);
        return reply;
    }

    static List<JsonObject> list(StandInBackend b, String key, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray(key)) {
            if (keep.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    static String userId(StandInBackend b, StandInBackend.Received r) {
        JsonElement id = b.user("token", r.params.get("token")).get("userId");
        return id == null ? null : id.getAsString();
    }

    static JsonObject comment(StandInBackend b, String id) {
        return first(list(b, "webComments", c -> c.get("comment_id").getAsString().equals(id)));
    }

    /** Newest first, five a page after the cursor last_id; hotlist is the three most praised; has_praised for the asker. */
    static JsonObject comments(StandInBackend b, StandInBackend.Received r) {
        long last = Long.parseLong(r.params.getOrDefault("last_id", "0"));
        String userId = userId(b, r);
        List<JsonObject> all = list(b, "webComments", c -> c.get("url").getAsString().equals(r.params.get("url")));
        all.sort(Comparator.comparing(c -> -c.get("comment_id").getAsLong()));
        JsonArray page = new JsonArray(), hot = new JsonArray();
        for (JsonObject c : all) {
            if (page.size() < COMMENT_PAGE && (last == 0 || c.get("comment_id").getAsLong() < last)) page.add(shown(c, userId));
        }
        all.sort(Comparator.comparing(c -> -c.get("good_num").getAsInt()));
        for (JsonObject c : all.subList(0, Math.min(3, all.size()))) hot.add(shown(c, userId));
        JsonObject body = new JsonObject();
        body.add("list", page);
        body.add("hotlist", hot);
        return body;
    }

    static JsonObject shown(JsonObject c, String userId) {
        JsonObject copy = c.deepCopy();
        copy.remove("praisedBy");
        copy.addProperty("has_praised", userId != null && c.getAsJsonArray("praisedBy").contains(new JsonPrimitive(userId)));
        return copy;
    }

    /** A new comment, or with comment_id a reply to that comment; anonymous ones carry no name. */
    static JsonObject addComment(StandInBackend b, StandInBackend.Received r) {
        JsonObject user = b.user("token", r.params.get("token"));
        if (user.size() == 0) return fail(500, "请先登录");
        boolean anonymous = "1".equals(r.params.get("is_anonymity"));
        String name = anonymous ? "" : user.get("nickName").getAsString();
        JsonObject parent = comment(b, r.params.get("comment_id"));
        if (parent != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("nickname", name);
            reply.addProperty("content", r.params.get("content"));
            reply.add("image_url", user.get("image"));
            parent.getAsJsonArray("replyList").add(reply);
            JsonObject body = new JsonObject();
            body.add("comment_id", parent.get("comment_id"));
            return StandInBackend.ok(body);
        }
        long id = 1;
        for (JsonElement c : b.data.getAsJsonArray("webComments")) id = Math.max(id, c.getAsJsonObject().get("comment_id").getAsLong() + 1);
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", id);
        c.addProperty("url", r.params.get("url"));
        c.add("user_id", user.get("userId"));
        c.addProperty("nickname", name);
        c.add("image_url", user.get("image"));
        c.addProperty("content", r.params.get("content"));
        c.add("images", JsonParser.parseString(r.params.getOrDefault("images", "[]")));
        c.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
        c.addProperty("good_num", "0");
        c.addProperty("is_anonymity", anonymous ? 1 : 0);
        c.add("praisedBy", new JsonArray());
        c.add("replyList", new JsonArray());
        b.data.getAsJsonArray("webComments").add(c);
        JsonObject body = new JsonObject();
        body.addProperty("comment_id", id);
        return StandInBackend.ok(body);
    }

    static JsonArray mine(StandInBackend b, String username) {
        JsonObject all = b.data.getAsJsonObject("webUserChannels");
        if (!all.has(username)) all.add(username, new JsonArray());
        return all.getAsJsonArray(username);
    }

    static JsonObject channels(StandInBackend b, String username) {
        JsonArray added = new JsonArray();
        for (JsonElement id : mine(b, username)) {
            added.add(first(list(b, "webChannels", c -> c.get("id").equals(id))));
        }
        JsonObject body = new JsonObject();
        body.add("added_nav_list", added);
        body.add("all_nav_list", b.data.getAsJsonArray("webChannels"));
        return body;
    }

    static JsonObject order(StandInBackend b, String orderNo) {
        return first(list(b, "webOrders", o -> o.getAsJsonObject("order_info").get("order_no").getAsString().equals(orderNo)));
    }
}
