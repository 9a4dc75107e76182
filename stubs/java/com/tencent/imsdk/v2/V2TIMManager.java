// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): an in-memory IM service seeded from "/seed.json".
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point of the IM SDK, backed by one store in memory that all managers share: users, friends,
 * black lists, groups and their members (with mute times), each user's conversations and messages.
 * A call reads or changes the store at once, on the calling thread; its callback, and any listener it
 * sets off, is posted to the main looper as the SDK does (under Robolectric: idle the main looper).
 * Callbacks may be null. A user exists once named (every app account has an IM account); groups come
 * from the seed only. Error codes are the SDK's: 6014 not logged in, 6017 bad parameter, 70009 bad
 * userSig, 10007 no permission, 10010 no such group, 10013 already a member, 10017 muted, 20007 the
 * receiver has blocked the sender.
 * <p>
 * Seed: the "im" section of resource "/seed.json", read on first use (absent: an empty store).
 * <pre>
 * {"im":{"users":[{"userID","nickName","faceUrl","gender","allowType"}],
 *        "friends":[{"userID","friendID","remark"}],      friends both ways; remark = userID's note
 *        "blackList":[{"userID","blackID"}],
 *        "groups":[{"groupID","groupType","groupName","faceUrl","owner","introduction","notification",
 *                   "addOpt","members":[{"userID","role","nameCard","muteSeconds"}]}],
 *        "messages":[{"sender","userID" or "groupID","text" or "custom"}]}}   oldest first
 * </pre>
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    static final int ROLE_MEMBER = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
    static final int ROLE_ADMIN = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
    static final int ROLE_OWNER = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;

    static final class User {
        final String id;
        String nick = "", face = "";
        int gender, allowType;

        User(String id) {
            this.id = id;
        }
    }

    static final class Member {
        final String id;
        int role;
        String nameCard = "";
        long muteUntil, joinTime = now();

        Member(String id, int role) {
            this.id = id;
            this.role = role;
        }
    }

    static final class Group {
        String id, type = GROUP_TYPE_PUBLIC, name = "", face = "", owner = "", intro = "", notice = "";
        int addOpt = V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY;
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    static final class Conv {
        final List<V2TIMMessage> msgs = new ArrayList<>();
        int unread;
    }

    /** A failed call: the code and text its callback's onError gets. */
    static final class Err extends Exception {
        final int code;

        Err(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    interface Op<T> {
        T run() throws Err;
    }

    static final Object LOCK = new Object();
    static boolean loaded;
    static String loginUser;
    static long msgSeq;
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Map<String, String>> friends = new HashMap<>(); // user -> friend -> remark
    static final Map<String, Set<String>> blacks = new HashMap<>();
    static final Map<String, Map<String, Integer>> c2cOpts = new HashMap<>(); // user -> peer -> receive opt
    static final Map<String, Group> groups = new LinkedHashMap<>();
    static final Map<String, Map<String, Conv>> convs = new HashMap<>(); // user -> conversation id -> conv
    static final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    static V2TIMGroupListener groupListener;

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return V2TIMManagerImpl.getInstance();
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    /** Records the user as logged in (switching from any earlier one); needs a userID and a userSig. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        call(callback, () -> {
            // Any non-empty userSig is accepted here, and login needs no earlier initSDK call. The
            // real SDK must be initialised before login, and it has the IM service verify the
            // userSig.
            if (empty(userID)) throw new Err(6017, "invalid userID");
            if (empty(userSig)) throw new Err(70009, "userSig verification failed");
            user(userID);
            loginUser = userID;
            return null;
        });
    }

    public void logout(V2TIMCallback callback) {
        call(callback, () -> {
            loginUser = null;
            return null;
        });
    }

    /** The logged-in user's id, null when logged out. */
    public String getLoginUser() {
        synchronized (LOCK) {
            return loginUser;
        }
    }

    /** V2TIM_STATUS_LOGINED or V2TIM_STATUS_LOGOUT (login completes at once, so never LOGINING). */
    public int getLoginStatus() {
        synchronized (LOCK) {
            return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
        }
    }

    /** Changes the fields of the logged-in user's profile that info sets. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        call(callback, () -> {
            User u = user(me());
            if (info.nickName != null) u.nick = info.nickName;
            if (info.faceUrl != null) u.face = info.faceUrl;
            if (info.gender != null) u.gender = info.gender;
            if (info.allowType != null) u.allowType = info.allowType;
            return null;
        });
    }

    /** One listener at a time; a later call replaces it. */
    public void setGroupListener(V2TIMGroupListener listener) {
        synchronized (LOCK) {
            groupListener = listener;
        }
    }

    /**
     * Joins at once where the group lets anyone in (Meeting and AVChatRoom groups always do), and tells
     * the group listener and the members (a JOIN tips message). A group that asks for approval takes the
     * request and succeeds, but approval is not modelled, so the user stays outside. Work groups and
     * groups that forbid joining answer 10007.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        call(callback, () -> {
            String me = me();
            Group g = group(groupID);
            if (g.members.containsKey(me)) throw new Err(10013, "already a group member");
            boolean open = GROUP_TYPE_MEETING.equals(g.type) || GROUP_TYPE_AVCHATROOM.equals(g.type);
            if (!open && (GROUP_TYPE_WORK.equals(g.type) || g.addOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID)) {
                throw new Err(10007, "this group takes no join requests");
            }
            if (!open && g.addOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH) return null;
            Member m = new Member(me, ROLE_MEMBER);
            g.members.put(me, m);
            List<V2TIMGroupMemberInfo> entered = new ArrayList<>();
            entered.add(memberInfo(m));
            tips(g, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, me, entered);
            V2TIMGroupListener l = groupListener;
            if (l != null) post(() -> l.onMemberEnter(g.id, entered));
            return null;
        });
    }

    /** Logs out and forgets everything; the next call starts again from the seed (tests use this). */
    public void unInitSDK() {
        // Clearing the store here also drops every user, friend, group and message. With the real
        // SDK that data lives on the IM server and survives unInitSDK.
        synchronized (LOCK) {
            loaded = false;
            loginUser = null;
            msgSeq = 0;
            users.clear();
            friends.clear();
            blacks.clear();
            c2cOpts.clear();
            groups.clear();
            convs.clear();
            msgListeners.clear();
            groupListener = null;
        }
    }

    // ---- shared by the managers ----

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs op under the store's lock, then posts its value, or its Err, to the callback. */
    static <T> void call(V2TIMValueCallback<T> callback, Op<T> op) {
        T value;
        try {
            synchronized (LOCK) {
                load();
                value = op.run();
            }
        } catch (Err e) {
            if (callback != null) post(() -> callback.onError(e.code, e.getMessage()));
            return;
        }
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    static void call(V2TIMCallback callback, Op<?> op) {
        call(callback == null ? null : new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        }, op::run);
    }

    static String me() throws Err {
        if (loginUser == null) throw new Err(6014, "not logged in");
        return loginUser;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static User user(String id) {
        return users.computeIfAbsent(id, User::new);
    }

    static Map<String, String> friendsOf(String id) {
        return friends.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    static Set<String> blacksOf(String id) {
        return blacks.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    static Map<String, Conv> convsOf(String id) {
        return convs.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    static int c2cOpt(String user, String peer) {
        Map<String, Integer> m = c2cOpts.get(user);
        Integer opt = m == null ? null : m.get(peer);
        return opt == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : opt;
    }

    static Group group(String id) throws Err {
        Group g = id == null ? null : groups.get(id);
        if (g == null) throw new Err(10010, "group not found");
        return g;
    }

    /** The logged-in user's membership, 10007 when not a member. */
    static Member self(Group g) throws Err {
        Member m = g.members.get(me());
        if (m == null) throw new Err(10007, "not a member of this group");
        return m;
    }

    static V2TIMUserFullInfo profile(String id) {
        User u = user(id);
        V2TIMUserFullInfo p = new V2TIMUserFullInfo();
        p.userID = id;
        p.nickName = u.nick;
        p.faceUrl = u.face;
        p.gender = u.gender;
        p.allowType = u.allowType;
        return p;
    }

    static V2TIMGroupInfo groupInfo(Group g) {
        V2TIMGroupInfo i = new V2TIMGroupInfo();
        i.groupID = g.id;
        i.groupType = g.type;
        i.groupName = g.name;
        i.faceUrl = g.face;
        i.introduction = g.intro;
        i.notification = g.notice;
        i.owner = g.owner;
        i.groupAddOpt = g.addOpt;
        i.memberCount = g.members.size();
        Member m = loginUser == null ? null : g.members.get(loginUser);
        i.role = m == null ? 0 : m.role;
        return i;
    }

    static V2TIMGroupMemberFullInfo memberInfo(Member m) {
        User u = user(m.id);
        V2TIMGroupMemberFullInfo i = new V2TIMGroupMemberFullInfo();
        i.userID = m.id;
        i.nickName = u.nick;
        i.faceUrl = u.face;
        i.nameCard = m.nameCard;
        i.friendRemark = loginUser == null ? "" : friendsOf(loginUser).getOrDefault(m.id, "");
        i.role = m.role;
        i.muteUntil = m.muteUntil;
        i.joinTime = m.joinTime;
        return i;
    }

    /**
     * Stamps a message and puts it into the conversation of each user it reaches (both sides of a
     * one-to-one message, every member of a group). Receivers' unread counts grow (not for tips); a
     * receiver who set "not receive" for the sender gets nothing. The logged-in user's message
     * listeners hear of what reaches them.
     */
    static void deliver(V2TIMMessage msg) {
        User s = user(msg.sender);
        msg.seq = ++msgSeq;
        // The timestamp comes from the device clock here. The real IM service stamps messages with
        // server time.
        msg.timestamp = now();
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        msg.nickName = s.nick;
        msg.faceUrl = s.face;
        boolean tips = msg.groupTipsElem != null;
        Set<String> to = new LinkedHashSet<>();
        if (msg.groupID != null) {
            to.addAll(groups.get(msg.groupID).members.keySet());
        } else {
            to.add(msg.sender);
            to.add(msg.receiver);
        }
        for (String viewer : to) {
            boolean incoming = tips || !viewer.equals(msg.sender) || viewer.equals(msg.receiver);
            if (incoming && msg.groupID == null && c2cOpt(viewer, msg.sender) == V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE) {
                continue;
            }
            String id = msg.groupID != null ? "group_" + msg.groupID
                    : "c2c_" + (viewer.equals(msg.sender) ? msg.receiver : msg.sender);
            Conv c = convsOf(viewer).computeIfAbsent(id, k -> new Conv());
            c.msgs.add(msg);
            if (incoming && !tips) c.unread++;
            if (incoming && viewer.equals(loginUser)) {
                for (V2TIMAdvancedMsgListener l : new ArrayList<>(msgListeners)) post(() -> l.onRecvNewMessage(msg));
            }
        }
    }

    /** Sends a group tips message of the type from op about members to everyone in the group. */
    static void tips(Group g, int type, String op, List<V2TIMGroupMemberInfo> members) {
        V2TIMGroupTipsElem e = new V2TIMGroupTipsElem();
        e.groupID = g.id;
        e.type = type;
        e.memberCount = g.members.size();
        Member opMember = g.members.get(op);
        e.opMember = opMember != null ? memberInfo(opMember) : memberInfo(new Member(op, 0));
        e.memberList.addAll(members);
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
        msg.groupTipsElem = e;
        msg.sender = op;
        msg.groupID = g.id;
        deliver(msg);
    }

    static void load() {
        if (loaded) return;
        loaded = true;
        JsonObject im;
        try (InputStream in = V2TIMManager.class.getResourceAsStream("/seed.json")) {
            if (in == null) return;
            JsonElement root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            im = root.getAsJsonObject().getAsJsonObject("im");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /seed.json", e);
        }
        if (im == null) return;
        for (JsonObject o : objects(im, "users")) {
            User u = user(str(o, "userID"));
            u.nick = str(o, "nickName");
            u.face = str(o, "faceUrl");
            u.gender = num(o, "gender", 0);
            u.allowType = num(o, "allowType", V2TIMUserFullInfo.V2TIM_FRIEND_ALLOW_ANY);
        }
        for (JsonObject o : objects(im, "friends")) {
            String a = str(o, "userID"), b = str(o, "friendID");
            friendsOf(a).put(b, str(o, "remark"));
            friendsOf(b).putIfAbsent(a, "");
        }
        for (JsonObject o : objects(im, "blackList")) blacksOf(str(o, "userID")).add(str(o, "blackID"));
        for (JsonObject o : objects(im, "groups")) {
            Group g = new Group();
            g.id = str(o, "groupID");
            if (!str(o, "groupType").isEmpty()) g.type = str(o, "groupType");
            g.name = str(o, "groupName");
            g.face = str(o, "faceUrl");
            g.owner = str(o, "owner");
            g.intro = str(o, "introduction");
            g.notice = str(o, "notification");
            g.addOpt = num(o, "addOpt", V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY);
            if (!g.owner.isEmpty()) g.members.put(g.owner, new Member(g.owner, ROLE_OWNER));
            for (JsonObject mo : objects(o, "members")) {
                String id = str(mo, "userID");
                Member m = g.members.computeIfAbsent(id, k -> new Member(k, ROLE_MEMBER));
                m.role = id.equals(g.owner) ? ROLE_OWNER : num(mo, "role", ROLE_MEMBER);
                m.nameCard = str(mo, "nameCard");
                int mute = num(mo, "muteSeconds", 0);
                m.muteUntil = mute > 0 ? now() + mute : 0;
                user(id);
            }
            groups.put(g.id, g);
        }
        for (JsonObject o : objects(im, "messages")) {
            V2TIMMessage msg = o.has("custom")
                    ? V2TIMMessageManager.INSTANCE.createCustomMessage(str(o, "custom").getBytes(StandardCharsets.UTF_8))
                    : V2TIMMessageManager.INSTANCE.createTextMessage(str(o, "text"));
            msg.sender = str(o, "sender");
            if (o.has("groupID")) msg.groupID = str(o, "groupID");
            else msg.receiver = str(o, "userID");
            if (msg.groupID != null && !groups.containsKey(msg.groupID)) {
                throw new IllegalStateException("seed message to unknown group " + msg.groupID);
            }
            deliver(msg);
        }
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) list.add(item.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }
}
