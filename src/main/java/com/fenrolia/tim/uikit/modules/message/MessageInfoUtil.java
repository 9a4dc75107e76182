/*
 * Converts one IM SDK message into the chat list's MessageInfo model. It copies the sender,
 * avatar, own and group flags and the timestamp, then picks a display type and payload from the
 * element kind. Text keeps its string, and custom data is parsed by Gson into a CustomMessage
 * card, falling back to the raw UTF-8 text. Group tips become a type code plus a readable notice,
 * built by the two private helpers from the same tips type. Results come back as a list so callers
 * can addAll them and skip unsupported kinds without null checks.
 */
package com.fenrolia.tim.uikit.modules.message;

import android.text.TextUtils;

import com.fenrolia.tim.yun.helper.CustomMessage;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns SDK messages into MessageInfo for the chat list.
 */
public class MessageInfoUtil {

    /**
     * One MessageInfo per message; an empty list for null or for a kind the chat cannot show.
     * A custom message whose data is not a card is kept as its raw text.
     */
    public static List<MessageInfo> TIMMessage2MessageInfo(V2TIMMessage timMessage) {
        List<MessageInfo> list = new ArrayList<>();
        if (timMessage == null) {
            return list;
        }
        // Fields shared by every supported kind are filled before the switch; if the switch
        // reaches default, this object is dropped.
        MessageInfo info = new MessageInfo();
        info.timMessage = timMessage;
        info.id = timMessage.getMsgID();
        info.fromUser = timMessage.getSender();
        // A null or empty SDK nickname falls back to the sender id, e.g. sender "u42" with no
        // nickname gives fromName "u42".
        info.fromName = TextUtils.isEmpty(timMessage.getNickName()) ? timMessage.getSender() : timMessage.getNickName();
        info.faceUrl = timMessage.getFaceUrl();
        info.self = timMessage.isSelf();
        // Any non-empty group id marks a group message; one-to-one messages carry none.
        info.group = !TextUtils.isEmpty(timMessage.getGroupID());
        info.msgTime = timMessage.getTimestamp();
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.msgType = MessageInfo.MSG_TYPE_TEXT;
                info.extra = timMessage.getTextElem().getText();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                info.msgType = MessageInfo.MSG_TYPE_CUSTOM;
                // Custom payload bytes are decoded as UTF-8 before JSON parsing.
                String data = new String(timMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
                try {
                    // Malformed JSON makes Gson throw a RuntimeException, which is caught below
                    // and keeps the raw text instead.
                    info.extra = new Gson().fromJson(data, CustomMessage.class);
                } catch (RuntimeException e) {
                    info.extra = data;
                }
                // Gson yields null for blank input, so that case also falls back to the raw
                // string; after this check extra is never null for a custom message.
                if (info.extra == null) {
                    info.extra = data;
                }
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS:
                V2TIMGroupTipsElem tips = timMessage.getGroupTipsElem();
                // Type and text both come from tips.getType(), so the two helpers must agree on
                // how they group the tips types.
                info.msgType = groupTipsType(tips.getType());
                info.extra = groupTipsText(tips);
                break;
            default:
                // Any other element kind yields an empty list, so callers add nothing for it.
                return list;
        }
        list.add(info);
        return list;
    }

    /**
     * Join and invite share one chat type, and an info change maps to the name-modify type. Every
     * other tips type, member-info change included, falls through to the notice-modify type.
     */
    private static int groupTipsType(int tipsType) {
        switch (tipsType) {
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN:
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE:
                return MessageInfo.MSG_TYPE_GROUP_JOIN;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT:
                return MessageInfo.MSG_TYPE_GROUP_QUITE;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED:
                return MessageInfo.MSG_TYPE_GROUP_KICK;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE:
                return MessageInfo.MSG_TYPE_GROUP_MODIFY_NAME;
            default:
                return MessageInfo.MSG_TYPE_GROUP_MODIFY_NOTICE;
        }
    }

    /**
     * Member names are joined with the ideographic comma, using the nickname or else the user id,
     * and wrapped in quotes before a phrase chosen per tips type. For example, a join by "Ann" and
     * by "u7" with no nickname gives the quoted "Ann、u7" followed by the join phrase. A group-info
     * change ignores the names.
     */
    private static String groupTipsText(V2TIMGroupTipsElem tips) {
        StringBuilder names = new StringBuilder();
        // A null member list leaves names empty, so the text shows an empty pair of quotes.
        if (tips.getMemberList() != null) {
            for (V2TIMGroupMemberInfo member : tips.getMemberList()) {
                // The separator goes only between names, never before the first one.
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(TextUtils.isEmpty(member.getNickName()) ? member.getUserID() : member.getNickName());
            }
        }
        switch (tips.getType()) {
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN:
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE:
                return "\"" + names + "\"加入群组";
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT:
                return "\"" + names + "\"退出群组";
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED:
                return "\"" + names + "\"被踢出群组";
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE:
                return "群资料已修改";
            default:
                return "\"" + names + "\"的群成员资料已修改";
        }
    }
}
