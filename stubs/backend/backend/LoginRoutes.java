// Stands in for the app's backend: the endpoints of the login area (see StandInBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Accounts of the eco user service. seed-login.json gives "loginUsers" (appended to "users"), "loginPasswords"
 * (mobile to password), "loginOtherUsers" (mobiles with an account only in the other system) and "loginSmsCode",
 * the code every SMS carries. Sent codes are kept in "loginSmsSent" ("mobile|eventType" to code); a code proves a
 * mobile only for the event it was sent for. A wrong password or code at login or registration answers status 700
 * with the message as the body, as the app shows it.
 */
final class LoginRoutes {

    /** updatePwd / login eventTypes and the SMS eventType whose code they need. */
    private static final Map<String, String> SMS_EVENT = Map.of("2", "2", "100", "51", "login", "6", "reg", "1", "cancel", "11");

    private LoginRoutes() {
    }

    static void register(StandInBackend b) {
        JsonArray users = b.data.getAsJsonArray("users");
        users.addAll(b.data.getAsJsonArray("loginUsers"));
        b.data.add("loginSmsSent", new JsonObject());
        String eco = StandInBackend.ECO + "eco/user/";
        b.on(eco + "user.check.groovy", r -> {
            JsonObject body = new JsonObject();
            body.addProperty("isGfUser", account(b, r.params.get("userName")).size() > 0 ? "1" : "0");
            body.addProperty("isMidetoUser", b.data.getAsJsonArray("loginOtherUsers").contains(new JsonPrimitive(r.params.get("userName"))) ? "1" : "0");
            return StandInBackend.ok(body);
        });
        b.on(eco + "sendMobileVerifyForLx.groovy", r -> {
            b.data.getAsJsonObject("loginSmsSent").add(r.params.get("mobile") + "|" + r.params.get("eventType"), b.data.get("loginSmsCode"));
            return StandInBackend.ok(new JsonObject());
        });
        b.on(eco + "checkVerification.groovy", r -> {
            JsonObject body = new JsonObject();
            body.addProperty("msg", codeOk(b, r.params.get("mobile"), r.params.get("eventType"), r.params.get("verifyNum")) ? "成功" : "验证码错误");
            return StandInBackend.ok(body);
        });
        b.on(eco + "login.groovy", r -> {
            String name = r.params.get("name");
            JsonObject user = account(b, name);
            if (user.size() == 0) return fail("账号不存在");
            boolean ok = r.params.containsKey("password") ? r.params.get("password").equals(password(b, name))
                    : codeOk(b, name, SMS_EVENT.get("login"), r.params.get("verifyNum"));
            return ok ? StandInBackend.ok(user) : fail(r.params.containsKey("password") ? "账号或密码错误" : "验证码错误");
        });
        b.on(eco + "register3.1.groovy", r -> {
            String mobile = r.params.get("account");
            if (account(b, mobile).size() > 0) return fail("该手机号已注册");
            if (!codeOk(b, mobile, SMS_EVENT.get("reg"), r.params.get("validate"))) return fail("验证码错误");
            return StandInBackend.ok(addUser(b, mobile, r.params.get("password")));
        });
        b.on(eco + "updatePwd.groovy", r -> {
            String mobile = r.params.get("mobile"), type = r.params.get("eventType");
            boolean ok = "5".equals(type) ? password(b, mobile) != null && password(b, mobile).equals(r.params.get("oldPwd"))
                    : codeOk(b, mobile, SMS_EVENT.get(type), r.params.get("verifyNum"));
            JsonObject body = new JsonObject();
            body.addProperty("CODE", ok ? "200" : "500");
            body.addProperty("MSG", ok ? "成功" : "5".equals(type) ? "原密码错误" : "验证码错误");
            if (ok && "100".equals(type)) {
                b.data.getAsJsonArray("loginOtherUsers").remove(new JsonPrimitive(mobile));
                if (account(b, mobile).size() == 0) addUser(b, mobile, r.params.get("pwd"));
            }
            if (ok) b.data.getAsJsonObject("loginPasswords").addProperty(mobile, r.params.get("pwd"));
            return StandInBackend.ok(body);
        });
        // The app asks with the user name (splash) or with the token (account cancellation).
        b.on(eco + "user.redis.info.groovy", r -> {
            JsonObject user = b.user("userName", r.params.get("userName"));
            return StandInBackend.ok(user.size() > 0 ? user : b.user("token", r.params.get("userName")));
        });
        b.on(eco + "user.repair.info.groovy", r -> {
            JsonObject user = b.user("token", r.params.get("token"));
            if (user.size() == 0) return fail("用户不存在");
            if (r.params.containsKey("nick")) {
                user.addProperty("name", r.params.get("nick"));
                user.addProperty("nickName", r.params.get("nick"));
            }
            return StandInBackend.ok(new JsonObject());
        });
        b.on(eco + "user.cancel.groovy", r -> {
            String mobile = r.params.get("mobile");
            boolean ok = account(b, mobile).size() > 0 && codeOk(b, mobile, SMS_EVENT.get("cancel"), r.params.get("verifyNum"));
            if (ok) {
                users.remove(account(b, mobile));
                b.data.getAsJsonObject("loginPasswords").remove(mobile);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", ok ? "1" : "0");
            return StandInBackend.ok(body);
        });
    }

    private static JsonObject fail(String message) {
        return StandInBackend.envelope(700, new JsonPrimitive(message));
    }

    /** The account whose userName or mobile is this number, or an empty object. */
    private static JsonObject account(StandInBackend b, String mobile) {
        JsonObject user = b.user("userName", mobile);
        return user.size() > 0 ? user : b.user("mobile", mobile);
    }

    private static String password(StandInBackend b, String mobile) {
        JsonElement pwd = b.data.getAsJsonObject("loginPasswords").get(mobile);
        return pwd == null ? null : pwd.getAsString();
    }

    private static boolean codeOk(StandInBackend b, String mobile, String smsEvent, String code) {
        JsonElement sent = b.data.getAsJsonObject("loginSmsSent").get(mobile + "|" + smsEvent);
        return sent != null && sent.getAsString().equals(code);
    }

    /** A new member with the next free userId, stored so that login and user.redis.info find it. */
    private static JsonObject addUser(StandInBackend b, String mobile, String password) {
        int id = 10000;
        for (JsonElement u : b.data.getAsJsonArray("users")) {
            String other = u.getAsJsonObject().get("userId").getAsString();
            if (other.matches("\\d{1,9}")) id = Math.max(id, Integer.parseInt(other));
        }
        String userId = String.valueOf(id + 1);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("userName", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("name", "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("nickName", "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("token", "token-" + userId);
        user.addProperty("image", "");
        user.addProperty("inviteCode", "A" + userId);
        b.data.getAsJsonArray("users").add(user);
        b.data.getAsJsonObject("loginPasswords").addProperty(mobile, password);
        return user;
    }
}
