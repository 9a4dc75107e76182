// Stands in for the app's backend: the endpoints of the video area (see StandInBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Short videos and live rooms. seed-video.json gives "videos" (oldest first; status "0" waiting for review, "1"
 * passed, "2" refused: a community's list shows its passed ones, a user's list the user's passed ones and, to the
 * user, the waiting ones too, the review list a community's waiting ones), "videoPublishOrgs" (communities whose
 * members may publish), "videoFiles" (host+path to content, added to "files"), "lives" (broadcasts, oldest first;
 * listed newest first and paged by the last orderId seen) and "liveRoomIds" (user id to the room the user
 * broadcasts in). Aliyun/getProfile hands out a VOD upload address on upload.vod.example; the file POSTed there
 * is served afterwards from play.vod.example, and Interface/ShortVideoPost publishes the video under that URL.
 * A refused request answers status 700 with the message as the body, as the app shows it; an id that names
 * nothing, status 404.
 */
final class VideoRoutes {

    private static final int PAGE = 10;

    private VideoRoutes() {
    }

    static void register(StandInBackend b) {
        JsonArray videos = b.data.getAsJsonArray("videos");
        JsonArray lives = b.data.getAsJsonArray("lives");
        JsonObject uploads = new JsonObject();
        for (Map.Entry<String, JsonElement> e : b.data.getAsJsonObject("videoFiles").entrySet()) {
            b.data.getAsJsonObject("files").add(e.getKey(), e.getValue());
        }
        String ydy = StandInBackend.YDY;
        b.on(ydy + "VideoCheckApi/isSetVideo", r -> {
            JsonObject body = new JsonObject();
            body.addProperty("ispublish_auth", b.data.getAsJsonArray("videoPublishOrgs").contains(new JsonPrimitive(r.params.get("org_alias"))) ? "1" : "0");
            return StandInBackend.ok(body);
        });
        b.on(ydy + "VideoCheckApi/checkVideoList", r -> page(videos, r.params.get("page"),
                v -> is(v, "status", "0") && is(v, "org_alias", r.params.get("org_alias"))));
        b.on(ydy + "VideoCheckApi/checkVideo", r -> {
            JsonObject video = find(videos, "id", r.params.get("vid"));
            if (video == null) return fail("视频不存在");
            video.addProperty("status", r.params.get("status"));
            return StandInBackend.ok(video);
        });
        b.on(ydy + "Interface/getShortVideoInfoByUid", r -> {
            boolean own = is(b.user("token", r.params.get("token")), "userId", r.params.get("userid"));
            return page(videos, r.params.get("page"), v -> is(v, "creator_uid", r.params.get("userid"))
                    && (is(v, "status", "1") || own && is(v, "status", "0")));
        });
        b.on(ydy + "Interface/getVideosByCid", r -> page(videos, r.params.get("page"), v -> is(v, "status", "1")
                && (empty(r.params.get("org_alias")) || is(v, "org_alias", r.params.get("org_alias")))));
        b.on(ydy + "Interface/getVideoInfoById", r -> {
            JsonObject video = find(videos, "id", r.params.get("id"));
            return video == null ? missing("视频不存在") : StandInBackend.ok(video);
        });
        b.on(ydy + "Interface/getVideoLCNum", r -> {
            JsonObject video = find(videos, "id", r.params.get("id"));
            if (video == null) return missing("视频不存在");
            JsonObject body = new JsonObject();
            for (String key : new String[]{"like_num", "forward_num", "is_like"}) body.add(key, video.get(key));
            return StandInBackend.ok(body);
        });
        b.on(ydy + "Aliyun/getProfile", r -> {
            String fileName = r.params.get("fileName");
            if (empty(fileName)) return fail("文件名不能为空");
            String videoId = "vod-" + (uploads.size() + 1);
            String path = videoId + "/" + fileName;
            JsonObject address = new JsonObject();
            address.addProperty("Endpoint", "http://upload.vod.example");
            address.addProperty("Bucket", "in");
            address.addProperty("FileName", path);
            uploads.add(videoId, JsonNull.INSTANCE);
            // The upload stand-in POSTs the file there; it is then played from play.vod.example.
            b.on("upload.vod.example/in/" + path, u -> {
                if (!"POST".equals(u.method)) return fail("请用POST上传");
                String url = "http://play.vod.example/" + path;
                b.data.getAsJsonObject("files").addProperty(url.substring(7), u.body);
                uploads.addProperty(videoId, url);
                return StandInBackend.ok(new JsonObject());
            });
            JsonObject body = new JsonObject();
            body.addProperty("VideoId", videoId);
            body.addProperty("UploadAddress", base64(address));
            JsonObject auth = new JsonObject();
            auth.addProperty("VideoId", videoId);
            auth.addProperty("UserId", r.params.get("userId"));
            body.addProperty("UploadAuth", base64(auth));
            return StandInBackend.ok(body);
        });
        b.on(ydy + "Interface/ShortVideoPost", r -> {
            JsonElement url = uploads.get(r.params.get("video_url"));
            if (url == null || !url.isJsonPrimitive()) return fail("视频未上传");
            JsonObject video = new JsonObject();
            video.addProperty("id", "sv-" + (videos.size() + 1));
            video.addProperty("title", r.params.get("title"));
            video.addProperty("img_url", r.params.get("img_url"));
            video.add("video_url", url);
            video.addProperty("creator_uid", r.params.get("creator_uid"));
            video.addProperty("username", r.params.get("username"));
            video.addProperty("org_alias", r.params.get("org_alias_c"));
            video.addProperty("like_num", "0");
            video.addProperty("forward_num", "0");
            video.addProperty("is_like", "0");
            video.addProperty("status", "0");
            videos.add(video);
            return StandInBackend.ok(video);
        });

        String lv = StandInBackend.LV + "live/";
        b.on(lv + "live.list2.0.groovy", r -> {
            JsonArray list = new JsonArray();
            String cursor = r.params.getOrDefault("sortInfo", "");
            boolean after = cursor.isEmpty();
            for (int i = lives.size() - 1; i >= 0; i--) {
                JsonObject live = lives.get(i).getAsJsonObject();
                if (after && list.size() < PAGE && (empty(r.params.get("org_alias")) || is(live, "org_alias", r.params.get("org_alias")))) list.add(live);
                after |= cursor.equals(live.getAsJsonObject("sortInfo").get("orderId").getAsString());
            }
            JsonObject body = new JsonObject();
            body.add("liveList", list);
            return StandInBackend.ok(body);
        });
        b.on(lv + "live.roomid.groovy", r -> {
            JsonObject ids = b.data.getAsJsonObject("liveRoomIds");
            String user = r.params.get("userid");
            int next = 80001;
            for (Map.Entry<String, JsonElement> e : ids.entrySet()) next = Math.max(next, e.getValue().getAsInt() + 1);
            if (!ids.has(user)) ids.addProperty(user, next);
            JsonObject body = new JsonObject();
            body.add("roomId", ids.get(user));
            return StandInBackend.ok(body);
        });
        // Broadcasts are numbered on from the seeded ones; an order and live id are not used again after it ends.
        int[] lastOrder = {0};
        for (JsonElement e : lives) lastOrder[0] = Math.max(lastOrder[0], e.getAsJsonObject().getAsJsonObject("sortInfo").get("orderId").getAsInt());
        b.on(lv + "live.create2.0.groovy", r -> {
            JsonObject user = b.user("token", r.params.get("token"));
            if (user.size() == 0) return fail("请先登录");
            int order = ++lastOrder[0];
            // A room broadcasts once at a time: its earlier broadcast ends.
            JsonObject room = find(lives, "roomId", r.params.get("roomId"));
            if (room != null) lives.remove(room);
            JsonObject live = new JsonObject();
            live.addProperty("liveId", 90000 + order);
            live.addProperty("roomId", Integer.parseInt(r.params.get("roomId")));
            live.addProperty("title", r.params.get("title"));
            live.addProperty("liveThumb", r.params.get("liveThumb"));
            live.addProperty("org_alias", r.params.get("org_alias"));
            live.addProperty("admireCount", 0);
            JsonObject anchor = new JsonObject();
            anchor.add("nickname", user.get("nickName"));
            anchor.add("userId", user.get("userId"));
            anchor.add("userImage", user.get("image"));
            live.add("anchorInfo", anchor);
            JsonObject liveRoom = new JsonObject();
            liveRoom.add("roomId", live.get("roomId"));
            liveRoom.addProperty("watchCount", 0);
            live.add("liveRoom", liveRoom);
            JsonObject sort = new JsonObject();
            sort.addProperty("orderId", String.valueOf(order));
            sort.addProperty("createTime", System.currentTimeMillis());
            live.add("sortInfo", sort);
            lives.add(live);
            return StandInBackend.ok(live);
        });
        b.on(lv + "live.heart2.0.groovy", r -> {
            JsonObject live = find(lives, "liveId", r.params.get("liveId"));
            if (live == null) return missing("直播已结束");
            live.addProperty("admireCount", Integer.parseInt(r.params.get("admireCount")));
            return StandInBackend.ok(live);
        });
        b.on(lv + "live.info2.0.groovy", r -> {
            JsonObject live = find(lives, "liveId", r.params.get("liveId"));
            return live == null ? missing("直播已结束") : StandInBackend.ok(live);
        });
        // Stopping ends the broadcast named; the answer names it whether or not it was still open.
        b.on(lv + "live.stop2.0.groovy", r -> {
            JsonObject live = find(lives, "liveId", r.params.get("liveId"));
            if (live != null) lives.remove(live);
            JsonObject body = new JsonObject();
            body.addProperty("liveId", r.params.get("liveId"));
            return StandInBackend.ok(body);
        });
    }

    /** One page (PAGE items, pages from 1) of the matching items, newest (last added) first, with head.hasMore. */
    private static JsonObject page(JsonArray items, String page, Predicate<JsonObject> match) {
        JsonArray all = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (match.test(items.get(i).getAsJsonObject())) all.add(items.get(i));
        }
        int from = (Integer.parseInt(page) - 1) * PAGE;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && list.size() < PAGE; i++) list.add(all.get(i));
        JsonObject reply = StandInBackend.ok(list);
        reply.getAsJsonObject("head").addProperty("hasMore", from + PAGE < all.size());
        return reply;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (is(e.getAsJsonObject(), key, value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean is(JsonObject item, String key, String value) {
        return item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(value);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject fail(String message) {
        return StandInBackend.envelope(700, new JsonPrimitive(message));
    }

    /** Status 404: the app reads it as a failed request and shows its own message, if any. */
    private static JsonObject missing(String message) {
        return StandInBackend.envelope(404, new JsonPrimitive(message));
    }

    private static String base64(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
