// Stands in for the app's backend: the endpoints of the wallet area (see StandInBackend).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Wallet, withdrawal, income lists, flow cards, member centre, invites, orders and payment. Member data sits in
 * seed-wallet.json "walletAccounts" under the user id (found by the token the request carries); pay orders in
 * "walletPayOrders" under out_trade_no (a seeded one may name the H5 page it is paid on). Every order stays unpaid until a
 * test calls {@link #markPaid}.
 */
public final class WalletRoutes {

    private WalletRoutes() {
    }

    /** A test's own call: the order counts as paid from now on (StbApi/selstatus, StbApi/h5pay, Wxpay/wxSyncCheck). */
    public static void markPaid(String outTradeNo) {
        synchronized (StandInBackend.start()) {
            order(StandInBackend.start(), outTradeNo).addProperty("paid", true);
        }
    }

    static void register(StandInBackend b) {
        String eco = StandInBackend.ECO, ydy = StandInBackend.YDY;
        on(b, eco + "eco/user/wallet.groovy", (r, a) -> StandInBackend.ok(a.get("income")));
        on(b, eco + "eco/alitransfer/userinfo.groovy", (r, a) -> {
            JsonObject body = b.data.getAsJsonObject("walletConfig").deepCopy();
            body.addProperty("CODE", "200");
            body.add("aliUserInfo", a.get("aliUserInfo"));
            body.add("gfUsers", a.get("gfUsers"));
            return StandInBackend.ok(body);
        });
        on(b, eco + "eco/alitransfer/transfer.groovy", (r, a) -> {
            double amount = number(r.params.get("amount"));
            String[] titles = {"提现个人收益", "提现区域收益", "提现共富收益", "提现合伙收益"};
            int type = (int) number(r.params.get("transferType"));
            if (amount <= 0 || type < 1 || type > 4) return eco("201", "提现金额有误");
            if (a.get("aliUserInfo").isJsonNull()) return eco("201", "请先绑定支付宝");
            JsonObject record = new JsonObject();
            record.addProperty("title", titles[type - 1]);
            record.addProperty("amount", String.format("%.2f", amount));
            record.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            record.addProperty("status", "0");
            a.getAsJsonArray("withdrawals").add(record);
            return eco("200", "提现申请成功");
        });
        on(b, eco + "eco/alitransfer/record.groovy", (r, a) -> {
            JsonArray newestFirst = new JsonArray();
            JsonArray all = a.getAsJsonArray("withdrawals");
            for (int i = all.size() - 1; i >= 0; i--) newestFirst.add(all.get(i));
            return list("aliTransferOrderList", newestFirst, r, x -> true);
        });
        on(b, eco + "eco/alitransfer/realcheck.groovy", (r, a) -> {
            for (String key : new String[]{"realName", "aliUserId", "idCard", "verifyCode"}) {
                if (isEmpty(r.params.get(key))) return eco("201", "资料不全");
            }
            if (isEmpty(r.params.get("authCode"))) return eco("201", "支付宝未授权");
            JsonObject info = new JsonObject();
            for (String key : new String[]{"realName", "aliUserId", "idCard", "mobile"}) info.addProperty(key, r.params.get(key));
            a.add("aliUserInfo", info);
            return eco("200", "绑定成功");
        });
        on(b, eco + "eco/user/wallet.detail.groovy", (r, a) -> list("list", a.getAsJsonArray("incomeRecords"), r,
                x -> "100".equals(r.params.get("type")) || x.get("incomeType").getAsString().equals(r.params.get("type"))));
        on(b, eco + "eco/user/coin.record.groovy", (r, a) -> list("coinRecordList", a.getAsJsonArray("coinRecords"), r, x -> true));
        on(b, eco + "eco/user/partner.record.list.groovy", (r, a) -> list("partnerRecordList", a.getAsJsonArray("partnerRecords"), r, x -> true));
        on(b, eco + "eco/user/member.center.groovy", (r, a) -> StandInBackend.ok(a.get("member")));
        // team.groovy also serves the community area's team actions (CommunityRoutes); only getInviteMemList is answered here.
        Function<StandInBackend.Received, JsonElement> team = earlier(b, eco + "eco/user/team.groovy");
        b.on(eco + "eco/user/team.groovy", r -> !"getInviteMemList".equals(r.params.get("action")) ? team.apply(r)
                : answer(b, r, (q, a) -> list("inviteMemList", a.getAsJsonArray("invites"), q, x -> true)));
        on(b, eco + "eco/order.list.groovy", (r, a) -> list("orderList", a.getAsJsonArray("orders"), r, x -> {
            String status = x.get("status").getAsString();
            // Tabs: "0" all, "1" completed (paid or settled), "2" failed.
            switch (String.valueOf(r.params.get("status"))) {
                case "1": return status.equals("1") || status.equals("3");
                case "2": return !status.equals("1") && !status.equals("3") && !status.equals("-1");
                default: return true;
            }
        }));
        on(b, eco + "eco/share/share.tpl.get.groovy", (r, a) -> {
            JsonObject body = new JsonObject();
            body.addProperty("CODE", "200");
            body.add("shareTplList", b.data.get("walletShareTpl"));
            return StandInBackend.ok(body);
        });
        b.on("qiyuntest.portal.example/api/gongfu/shareticket.php", r -> StandInBackend.ok(new JsonPrimitive("领取成功")));
        on(b, ydy + "wallet/getjfbinfo", (r, a) -> {
            JsonObject body = new JsonObject();
            body.addProperty("jfb_balance", a.get("coins").getAsString());
            body.addProperty("coin_name", b.data.getAsJsonObject("walletPay").getAsJsonObject("setting").get("coin_name").getAsString());
            return StandInBackend.ok(body);
        });
        registerFlowCards(b, eco);
        registerPay(b, ydy);
    }

    private static void registerFlowCards(StandInBackend b, String eco) {
        JsonObject cards = b.data.getAsJsonObject("walletFlowCards");
        b.on(eco + "eco/rightscard/source.list.groovy", r -> {
            JsonObject body = new JsonObject();
            body.add("typeList", cards.get("typeList"));
            JsonArray sources = new JsonArray();
            for (JsonElement s : cards.getAsJsonArray("sourceList")) {
                if (s.getAsJsonObject().get("type").getAsString().equals(r.params.get("type"))) sources.add(s);
            }
            body.add("sourceList", sources);
            return StandInBackend.ok(body);
        });
        b.on(eco + "eco/rightscard/card.list.groovy", r -> {
            JsonElement card = cards.getAsJsonObject("cards").get(String.valueOf(r.params.get("sourceId")));
            return card == null ? StandInBackend.envelope(700, new JsonPrimitive("暂无该卡券")) : StandInBackend.ok(card);
        });
        on(b, eco + "eco/rightscard/order.add.groovy", (r, a) -> {
            for (Map.Entry<String, JsonElement> card : cards.getAsJsonObject("cards").entrySet()) {
                for (JsonElement vip : card.getValue().getAsJsonObject().getAsJsonArray("vipList")) {
                    for (JsonElement g : vip.getAsJsonObject().getAsJsonArray("dataList")) {
                        JsonObject goods = g.getAsJsonObject();
                        if (!goods.get("goodsNo").getAsString().equals(r.params.get("goodsNo"))) continue;
                        JsonObject orders = b.data.getAsJsonObject("walletPayOrders");
                        String outTradeNo = "FC" + (10001 + orders.size());
                        JsonObject order = order(b, outTradeNo);
                        order.addProperty("total_fee", goods.get("salePrice").getAsString());
                        order.addProperty("rightsMobile", r.params.get("rightsMobile"));
                        JsonObject body = new JsonObject();
                        body.addProperty("out_trade_no", outTradeNo);
                        body.addProperty("total_fee", goods.get("salePrice").getAsString());
                        body.addProperty("subject", goods.get("goodsName").getAsString());
                        body.addProperty("body", goods.get("goodsName").getAsString() + " " + r.params.get("rightsMobile"));
                        body.addProperty("behavior_type", 0);
                        return StandInBackend.ok(body);
                    }
                }
            }
            return StandInBackend.envelope(700, new JsonPrimitive("商品已下架"));
        });
    }

    /** Pay endpoints: plain JSON without envelope, read whole by the pay screen. */
    private static void registerPay(StandInBackend b, String ydy) {
        JsonObject pay = b.data.getAsJsonObject("walletPay");
        b.on(ydy + "PayforApp/getPayInfoNew", r -> {
            JsonObject reply = code("1", "");
            reply.add("data", pay.get("payInfo"));
            return reply;
        });
        b.on(ydy + "StbApi/orderSetting", r -> {
            JsonObject setting = pay.getAsJsonObject("setting").deepCopy();
            JsonObject account = b.data.getAsJsonObject("walletAccounts").getAsJsonObject(String.valueOf(r.params.get("userid")));
            if (account == null) return code("201", "用户不存在");
            setting.add("ben_balance", account.get("coins"));
            return setting;
        });
        b.on(ydy + "StbApi/isorder", r -> {
            JsonObject order = order(b, r.params.get("orderid"));
            JsonObject reply = order.has("submitted") ? order.getAsJsonObject("submitted").deepCopy() : new JsonObject();
            reply.addProperty("code", order.has("submitted"));
            return reply;
        });
        b.on(ydy + "StbApi/h5pay", r -> {
            JsonObject order = order(b, r.params.get("orderid"));
            JsonObject submitted = new JsonObject();
            submitted.addProperty("order_amount", number(r.params.get("total")));
            submitted.addProperty("rmb_amount", number(r.params.get("rmb_scale_num")));
            submitted.addProperty("benbi_amount", number(r.params.get("jfb_price")));
            submitted.addProperty("benbi_count", number(r.params.get("jfb_scale_num")));
            submitted.addProperty("lmb_amount", number(r.params.get("stb_price")));
            submitted.addProperty("lmb_count", number(r.params.get("stb_scale_num")));
            order.add("submitted", submitted);
            JsonObject reply = code("200", "");
            reply.addProperty("plat_pay_status", order.get("paid").getAsBoolean() ? 1 : 0);
            // A seeded order that the backend pays on its H5 page carries alipay_type 1 and the page's url.
            reply.addProperty("alipay_type", order.has("alipay_type") ? order.get("alipay_type").getAsInt() : 0);
            if (order.has("url")) reply.add("url", order.get("url"));
            return reply;
        });
        b.on(ydy + "PayforApp/payPreOperate", r -> {
            String outTradeNo = r.params.get("out_trade_no");
            JsonObject reply = code("1", "");
            reply.addProperty("out_trade_no", outTradeNo);
            if ("2".equals(r.params.get("pay_type"))) {
                JsonObject wx = new JsonObject();
                for (String key : new String[]{"appid", "noncestr", "partnerid", "prepayid", "timestamp", "sign"}) {
                    wx.addProperty(key, key.equals("prepayid") ? "wx" + outTradeNo : key.equals("appid") ? "YOUR_WX_APP_ID" : key + "-" + outTradeNo);
                }
                reply.add("body", wx);
            } else {
                reply.addProperty("body", "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + outTradeNo + "&total_amount=" + r.params.get("pay_money")
                        + "&subject=" + r.params.get("subject") + "&notify_url=" + ydy + "PayforApp/notify");
            }
            return reply;
        });
        b.on(ydy + "PayforApp/unfreezeOrder", r -> StandInBackend.ok(order(b, r.params.get("out_trade_no"))));
        b.on(ydy + "StbApi/prepayment", r -> {
            JsonObject reply = code("200", "");
            reply.addProperty("stream_id", "ST" + r.params.get("orderid"));
            return reply;
        });
        b.on(ydy + "StbApi/selstatus", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", order(b, r.params.get("orderid")).get("paid").getAsBoolean());
            return reply;
        });
        b.on(ydy + "Wxpay/wxSyncCheck", r -> {
            JsonObject body = new JsonObject();
            body.add("paid", order(b, r.params.get("out_trade_no")).get("paid"));
            return StandInBackend.ok(body);
        });
        b.on(ydy + "PayforApp/checkPassSetted", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", pay.get("passwordSet").getAsBoolean());
            return reply;
        });
        b.on(ydy + "PayforApp/getPayWayStatus", r -> pay.get("wayStatus"));
        b.on(ydy + "PayforApp/verifyPay", r -> {
            JsonObject reply = code("1", "");
            reply.addProperty("result", r.params.get("result"));
            return reply;
        });
    }

    /** The answer registered for hostPath before this area's (StandInBackend keeps one per path), or a refusal. */
    private static Function<StandInBackend.Received, JsonElement> earlier(StandInBackend b, String hostPath) {
        Function<StandInBackend.Received, JsonElement> answer = b.endpoint(hostPath);
        return answer != null ? answer : r -> eco("404", "未知操作");
    }

    /** The pay order under out_trade_no, made unpaid on first use. */
    private static JsonObject order(StandInBackend b, String outTradeNo) {
        JsonObject orders = b.data.getAsJsonObject("walletPayOrders");
        String key = String.valueOf(outTradeNo);
        if (!orders.has(key)) {
            JsonObject order = new JsonObject();
            order.addProperty("paid", false);
            orders.add(key, order);
        }
        return orders.getAsJsonObject(key);
    }

    /** Registers an endpoint answered from the account of the member whose token the request carries. */
    private static void on(StandInBackend b, String hostPath, BiFunction<StandInBackend.Received, JsonObject, JsonElement> answer) {
        b.on(hostPath, r -> answer(b, r, answer));
    }

    private static JsonElement answer(StandInBackend b, StandInBackend.Received r, BiFunction<StandInBackend.Received, JsonObject, JsonElement> answer) {
        String token = r.params.containsKey("token") ? r.params.get("token") : r.params.get("login_token");
        JsonElement userId = token == null ? null : b.user("token", token).get("userId");
        if (userId == null && r.params.containsKey("userid")) userId = new JsonPrimitive(r.params.get("userid"));
        if (userId == null) return StandInBackend.envelope(601, new JsonPrimitive("请先登录"));
        JsonObject account = b.data.getAsJsonObject("walletAccounts").getAsJsonObject(userId.getAsString());
        return account == null ? StandInBackend.envelope(700, new JsonPrimitive("暂无钱包信息")) : answer.apply(r, account);
    }

    /** One page (pageNo, pageSize) of the rows that pass the filter, as body.{key}; hasMore when rows are left. */
    private static JsonElement list(String key, JsonArray rows, StandInBackend.Received r, Predicate<JsonObject> filter) {
        int pageNo = Math.max(1, (int) number(r.params.get("pageNo"))), pageSize = Math.max(1, (int) number(r.params.get("pageSize")));
        JsonArray matching = new JsonArray();
        for (JsonElement row : rows) if (filter.test(row.getAsJsonObject())) matching.add(row);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(matching.size(), pageNo * pageSize); i++) page.add(matching.get(i));
        JsonObject reply = eco("200", "");
        reply.getAsJsonObject("body").add(key, page);
        reply.getAsJsonObject("head").addProperty("hasMore", matching.size() > pageNo * pageSize);
        return reply;
    }

    /** An eco reply: body {CODE, MSG} in the envelope. */
    private static JsonObject eco(String code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("CODE", code);
        body.addProperty("MSG", msg);
        return StandInBackend.ok(body);
    }

    /** A pay reply: {code, msg}, no envelope. */
    private static JsonObject code(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
