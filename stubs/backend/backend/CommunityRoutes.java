// Stands in for the app's backend: the endpoints of the community area (see StandInBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Communities (seed-community "communityOrgs") with their members, nav row, tabs, IM groups, live badge, photo album,
 * goods and courses (each a map from org alias; a course is the teacher's own or recommended), each member's team
 * ("communityTeams"); each static.example .png/.jpg URL in these is served as the one image "communityImage". Joining,
 * leaving, uploading and deleting photos and changing team members are stored, so later answers show them. The member
 * is the one whose token the request carries (or its userid). Lists are paged 12 to a page.
 */
final class CommunityRoutes {

    private static final int PAGE = 12, PHOTOS = 4;
    private static int nextPhoto = 1;

    private CommunityRoutes() {
    }

    static void register(StandInBackend b) {
        String ydy = StandInBackend.YDY;
        for (Map.Entry<String, JsonElement> e : b.data.entrySet()) {
            if (e.getKey().startsWith("community")) serveImages(b, e.getValue());
        }
        b.on(ydy + "ZsorgCli/indexhead", r -> {
            JsonObject org = org(b, r.params.get("org_alias")), body = new JsonObject();
            if (org == null) return StandInBackend.ok(body);
            JsonObject member = member(b, org, uid(b, r)), vip = new JsonObject();
            body.addProperty("role", member == null ? 0 : member.get("role").getAsInt());
            vip.addProperty("isPay", member == null ? "0" : "1");
            body.add("isvip", vip);
            body.add("info", org);
            return StandInBackend.ok(body);
        });
        b.on(ydy + "ZsorgCli/indexlist", r -> {
            JsonObject body = new JsonObject();
            body.add("nav", of(b, "communityNav", r.params.get("org_alias")));
            return StandInBackend.ok(body);
        });
        b.on(ydy + "ZsorgCli/joinvip", r -> {
            JsonObject org = org(b, r.params.get("org_alias"));
            String uid = uid(b, r);
            if (org == null || uid == null) return StandInBackend.envelope(400, new JsonObject());
            if (member(b, org, uid) == null) {
                JsonObject user = b.user("userId", uid), m = new JsonObject();
                m.addProperty("user_id", uid);
                m.addProperty("role", 3);
                m.add("nick_name", user.get("nickName"));
                m.add("image_url", user.get("imageUrl"));
                m.addProperty("jointime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                of(b, "communityMembers", r.params.get("org_alias")).add(m);
            }
            return StandInBackend.ok(new JsonObject());
        });
        b.on(ydy + "ShangmaiApi/exitOrg", r -> {
            JsonObject org = org(b, r.params.get("org_alias"));
            JsonObject m = org == null ? null : member(b, org, r.params.get("userId"));
            if (m == null) return StandInBackend.envelope(400, new JsonObject());
            of(b, "communityMembers", r.params.get("org_alias")).remove(m);
            return StandInBackend.ok(new JsonObject());
        });
        b.on(ydy + "Interface/txyChatList", r -> StandInBackend.ok(page(of(b, "communityGroups", r.params.get("org_alias")), r.params.get("page"), PAGE)));
        b.on(ydy + "Interface/getnavmenu", r -> StandInBackend.ok(of(b, "communityMenu", r.params.get("org_alias"))));
        b.on(StandInBackend.LV + "live/live.community.info.groovy", r -> {
            JsonElement live = b.data.getAsJsonObject("communityLive").get(r.params.get("org_alias"));
            return StandInBackend.ok(live != null ? live : JsonParser.parseString("{\"count\":0}"));
        });
        b.on(ydy + "PhotoAlbum/picList", r -> StandInBackend.ok(photoPage(of(b, "communityPhotos", r.params.get("org_alias")), r.params.get("lasttime"))));
        b.on(ydy + "PhotoAlbum/addPic", r -> {
            String uid = uid(b, r), photos = r.params.getOrDefault("photos", "");
            if (org(b, r.params.get("org_alias")) == null || uid == null || photos.isEmpty()) return StandInBackend.envelope(400, new JsonObject());
            JsonArray album = of(b, "communityPhotos", r.params.get("org_alias")), added = new JsonArray();
            JsonArray described = JsonParser.parseString(r.params.getOrDefault("imglist", "[]")).getAsJsonArray();
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            for (String url : photos.split(",")) {
                JsonObject p = new JsonObject();
                p.addProperty("id", "u" + nextPhoto++);
                p.addProperty("img_url", url);
                p.addProperty("userid", uid);
                p.addProperty("head_url", "");
                p.add("nick_name", b.user("userId", uid).get("nickName"));
                p.addProperty("create_time", now);
                p.addProperty("description", "");
                for (JsonElement d : described) {
                    if (url.equals(d.getAsJsonObject().get("photos").getAsString())) p.add("description", d.getAsJsonObject().get("description"));
                }
                added.add(p);
            }
            added.addAll(album);
            b.data.getAsJsonObject("communityPhotos").add(r.params.get("org_alias"), added);
            return StandInBackend.ok(new JsonObject());
        });
        // The uploader or a manager of the community may delete a photo.
        b.on(ydy + "PhotoAlbum/delPic", r -> {
            JsonObject org = org(b, r.params.get("org_alias"));
            String uid = uid(b, r);
            JsonObject m = org == null ? null : member(b, org, uid);
            JsonArray album = of(b, "communityPhotos", r.params.get("org_alias"));
            for (JsonElement p : album) {
                JsonObject photo = p.getAsJsonObject();
                if (!photo.get("id").getAsString().equals(r.params.get("id"))) continue;
                if (!photo.get("userid").getAsString().equals(uid) && (m == null || m.get("role").getAsInt() != 1 && m.get("role").getAsInt() != 2)) break;
                album.remove(p);
                return StandInBackend.ok(new JsonObject());
            }
            return StandInBackend.envelope(400, new JsonObject());
        });
        b.on(ydy + "ApiOrgManage/members", r -> {
            String name = r.params.getOrDefault("nickname", "");
            JsonArray found = filter(of(b, "communityMembers", r.params.get("org_alias")), m -> m.get("nick_name").getAsString().contains(name));
            JsonObject body = new JsonObject();
            body.add("user_list", page(found, r.params.get("page"), Integer.parseInt(r.params.getOrDefault("pageNum", "20"))));
            return StandInBackend.ok(body);
        });
        b.on(ydy + "ZsorgCli/search", r -> {
            String key = r.params.getOrDefault("keyword", "").toLowerCase();
            return withData(new JsonObject(), page(filter(orgs(b), o -> o.get("organization").getAsString().toLowerCase().contains(key)), r.params.get("page"), PAGE));
        });
        b.on(ydy + "ZsorgCli/tradeszsorgsquare", r -> {
            JsonArray list = page(orgs(b), r.params.get("page"), PAGE);
            JsonObject body = new JsonObject();
            body.add("org_list", list);
            return withData(body, list);
        });
        b.on(ydy + "ApiOrg/myOrgList", r -> {
            String uid = uid(b, r);
            JsonObject body = new JsonObject();
            body.add("org_list", filter(orgs(b), o -> member(b, o, uid) != null));
            return StandInBackend.ok(body);
        });
        b.on(ydy + "ApiOrg/recommendList", r -> data(page(filter(orgs(b), o -> o.has("recommend")), r.params.get("page"), PAGE)));
        b.on(ydy + "ApiOrg/square", r -> data(page(filter(orgs(b), o -> o.get("category_type").getAsString().equals(r.params.get("category_type"))), r.params.get("page"), PAGE)));
        b.on(ydy + "Home/shopRecom", r -> {
            JsonObject body = new JsonObject();
            body.add("goodList", page(of(b, "communityGoods", r.params.get("org_alias")), r.params.get("page"), Integer.parseInt(r.params.getOrDefault("page_size", "20"))));
            return StandInBackend.ok(body);
        });
        for (String path : new String[]{"api/v2/teacher/courses", "api/v2/rec_courses"}) {
            boolean teacher = path.contains("teacher");
            b.on("yyedutest.portal.example/" + path, r -> withData(new JsonObject(), page(filter(of(b, "communityCourses", r.params.get("app_name")),
                    c -> c.get("teacher").getAsBoolean() == teacher), r.params.get("page"), Integer.parseInt(r.params.getOrDefault("psize", "20")))));
        }
        b.on(StandInBackend.ECO + "eco/user/team.groovy", r -> team(b, r));
    }

    /** Adds "communityImage" to the served files under each static.example .png/.jpg URL in the seed data e. */
    private static void serveImages(StandInBackend b, JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) serveImages(b, item);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> item : e.getAsJsonObject().entrySet()) serveImages(b, item.getValue());
        } else if (e.isJsonPrimitive() && e.getAsString().matches("http://static\\.example/.+\\.(png|jpg)")) {
            b.data.getAsJsonObject("files").add(e.getAsString().substring("http://".length()), b.data.get("communityImage"));
        }
    }

    /** getTeamInfo, setUnlinkStatus (memUserId, unlinkStatus) and remindMark (memId) on the member's own team. */
    private static JsonElement team(StandInBackend b, StandInBackend.Received r) {
        JsonObject team = b.data.getAsJsonObject("communityTeams").getAsJsonObject(String.valueOf(uid(b, r)));
        JsonObject body = new JsonObject();
        body.addProperty("CODE", "200");
        body.addProperty("MSG", "");
        if (team == null) {
            body.addProperty("CODE", "400");
            body.addProperty("MSG", "没有团队信息");
            return StandInBackend.ok(body);
        }
        String action = r.params.get("action");
        if ("getTeamInfo".equals(action)) {
            for (String key : team.keySet()) body.add(key, team.get(key));
            return StandInBackend.ok(body);
        }
        String memberId = r.params.get("setUnlinkStatus".equals(action) ? "memUserId" : "memId");
        for (JsonElement m : team.getAsJsonArray("directMemList")) {
            JsonObject member = m.getAsJsonObject();
            if (!member.get("userId").getAsString().equals(memberId)) continue;
            if ("setUnlinkStatus".equals(action)) member.addProperty("unlinkStatus", r.params.get("unlinkStatus"));
            else member.addProperty("toRemind", "0");
            return StandInBackend.ok(body);
        }
        body.addProperty("CODE", "400");
        body.addProperty("MSG", "该成员不在团队中");
        return StandInBackend.ok(body);
    }

    /** The album from lasttime on ("0": the newest), PHOTOS photos grouped by day; lasttime = the last one sent. */
    private static JsonObject photoPage(JsonArray album, String lasttime) {
        JsonArray days = new JsonArray();
        JsonObject day = null;
        String last = lasttime;
        int n = 0;
        for (JsonElement p : album) {
            String time = p.getAsJsonObject().get("create_time").getAsString();
            if (n == PHOTOS || !"0".equals(lasttime) && time.compareTo(lasttime) >= 0) continue;
            if (day == null || !day.get("title").getAsString().equals(time.substring(0, 10))) {
                day = new JsonObject();
                day.addProperty("title", time.substring(0, 10));
                day.add("piclist", new JsonArray());
                days.add(day);
            }
            day.getAsJsonArray("piclist").add(p);
            last = time;
            n++;
        }
        JsonObject body = new JsonObject();
        body.addProperty("lasttime", last);
        body.add("list", days);
        return body;
    }

    private static JsonArray orgs(StandInBackend b) {
        return b.data.getAsJsonArray("communityOrgs");
    }

    private static JsonObject org(StandInBackend b, String alias) {
        JsonArray found = filter(orgs(b), o -> o.get("org_alias").getAsString().equals(alias));
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject member(StandInBackend b, JsonObject org, String uid) {
        JsonArray found = filter(of(b, "communityMembers", org.get("org_alias").getAsString()), m -> m.get("user_id").getAsString().equals(uid));
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    /** The requesting member: the userid sent, else the owner of the token sent; null when neither is known. */
    private static String uid(StandInBackend b, StandInBackend.Received r) {
        String uid = r.params.get("userid");
        if (uid != null && !uid.isEmpty()) return uid;
        JsonElement id = b.user("token", r.params.get("token")).get("userId");
        return id == null ? null : id.getAsString();
    }

    /** The community's list in the map under key (an empty one, kept, when it has none yet). */
    private static JsonArray of(StandInBackend b, String key, String alias) {
        JsonObject all = b.data.getAsJsonObject(key);
        if (alias == null) return new JsonArray();
        if (!all.has(alias)) all.add(alias, new JsonArray());
        return all.getAsJsonArray(alias);
    }

    private static JsonArray filter(JsonArray list, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (keep.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    /** Page number page (1-based; missing = 1) of size items. */
    private static JsonArray page(JsonArray list, String page, int size) {
        int from = (page == null || page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, list.size()); i++) out.add(list.get(i));
        return out;
    }

    private static JsonObject data(JsonArray list) {
        JsonObject body = new JsonObject();
        body.add("data", list);
        return StandInBackend.ok(body);
    }

    /** The envelope with body, plus the list as a top-level "data" (the replies that carry it there). */
    private static JsonObject withData(JsonObject body, JsonArray list) {
        JsonObject reply = StandInBackend.ok(body);
        reply.add("data", list);
        return reply;
    }
}
