// Stands in for the app's backend: the endpoints of the im area (see StandInBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * IM sign ids, user profiles (from the IM users of seed.json "im"), a group's IM apps (seed-im "imNav",
 * changed by imNavAdd) and the files of seed-im "imFiles" (added to the served files).
 */
final class ImRoutes {

    private ImRoutes() {
    }

    static void register(StandInBackend b) {
        for (Map.Entry<String, JsonElement> e : b.data.getAsJsonObject("imFiles").entrySet()) {
            b.data.getAsJsonObject("files").add(e.getKey(), e.getValue());
        }
        // The sign id is the user's IM userSig; without a userId the sign service fails with 500.
        b.on("lvtest.liveapi.example/live/live.get.newsign.groovy", r -> {
            String userId = r.params.get("userId");
            if (userId == null || userId.isEmpty()) return StandInBackend.envelope(500, new JsonObject());
            JsonObject body = new JsonObject();
            body.addProperty("signId", "sig-" + userId);
            return StandInBackend.ok(body);
        });
        b.on(StandInBackend.YDY + "ZsorgCli/ptUserCenter", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("userid", r.params.get("userid"));
            for (JsonElement u : b.data.getAsJsonObject("im").getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (!user.get("userID").getAsString().equals(r.params.get("userid"))) continue;
                int gender = user.get("gender").getAsInt();
                info.add("imageUrl", user.get("faceUrl"));
                info.add("userName", user.get("nickName"));
                info.addProperty("sex", gender == 1 ? "男" : gender == 2 ? "女" : "");
            }
            JsonObject body = new JsonObject();
            body.add("user_info", info);
            return StandInBackend.ok(body);
        });
        b.on(StandInBackend.YDY + "ZsorgCli/imNavList", r -> StandInBackend.ok(nav(b, r.params.get("group_id"))));
        // The apps named in types are shown in that order after the fixed ones (types 1 to 4); the rest are hidden.
        b.on(StandInBackend.YDY + "ZsorgCli/imNavAdd", r -> {
            JsonObject nav = nav(b, r.params.get("group_id"));
            List<String> types = Arrays.asList(r.params.getOrDefault("types", "").split(","));
            JsonArray all = new JsonArray();
            all.addAll(nav.getAsJsonArray("show_nav_list"));
            all.addAll(nav.getAsJsonArray("un_show_nav_list"));
            JsonArray shown = new JsonArray(), hidden = new JsonArray();
            for (JsonElement app : all) {
                String type = app.getAsJsonObject().get("type").getAsString();
                if (Arrays.asList("1", "2", "3", "4").contains(type)) shown.add(app);
                else if (!types.contains(type)) hidden.add(app);
            }
            for (String type : types) {
                for (JsonElement app : all) {
                    if (app.getAsJsonObject().get("type").getAsString().equals(type)) shown.add(app);
                }
            }
            nav.add("show_nav_list", shown);
            nav.add("un_show_nav_list", hidden);
            return StandInBackend.ok(new JsonObject());
        });
    }

    /** The group's stored IM apps; a group not in the seed starts with none. */
    private static JsonObject nav(StandInBackend b, String groupId) {
        JsonObject all = b.data.getAsJsonObject("imNav");
        if (!all.has(groupId)) {
            JsonObject nav = new JsonObject();
            nav.add("show_nav_list", new JsonArray());
            nav.add("un_show_nav_list", new JsonArray());
            all.add(groupId, nav);
        }
        return all.getAsJsonObject(groupId);
    }
}
