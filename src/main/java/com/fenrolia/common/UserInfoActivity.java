/*
 * Shows another user's profile and lets the viewer chat, add or delete them as a friend, report
 * them, mute them, pin the chat, edit a remark and block them. It is launched through invoke with
 * an IM user id, and it first asks ImserviceHelp for the relationship status. Only when that
 * answer arrives does it wire the switches and menu, request the profile over HTTP, and load the
 * remark and mute settings. The HTTP reply, matched by request id 10009, fills the header and uses
 * imStatus to choose which buttons show. Switch changes go straight to the IM SDK's friendship,
 * message and conversation managers, and isBlack stops the block switch and the server blacklist
 * from echoing each other.
 */
package com.fenrolia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrolia.common.req.UserCenterRequest;
import com.fenrolia.shortvideo.view.ShortVideoListActivity;
import com.fenrolia.tim.uikit.component.LineControllerView;
import com.fenrolia.tim.uikit.component.action.PopActionClickListener;
import com.fenrolia.tim.uikit.component.action.PopMenuAction;
import com.fenrolia.tim.uikit.component.photoview.PhotoViewActivity;
import com.fenrolia.tim.uikit.modules.conversation.ConversationManagerKit;
import com.fenrolia.tim.uikit.utils.ToastUtil;
import com.fenrolia.tim.yun.chat.ChatActivity;
import com.fenrolia.tim.yun.menu.Menu;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.image.ImgLoader;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.ui.dialog.AlertDialogBuilder;
import ui.notice.DialogHelper;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import app.common.RouteNavigator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/common/UserInfoActivity")
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * IM user id read from the "tim_im_user_id" extra in onCreate; every SDK call and request on
     * this screen targets it.
     */
    public String userId;

    public TextView wanghong_siliao, wanghong_addhaoyou;
    public TextView wanghong_name, wanghong_id;
    public TextView wanghong_sex_icon, wanghong_sex_tv;

    public LineControllerView chat_to_black_switch;//加入黑名单
    public LineControllerView chat_to_msg_switch;//消息免打扰
    public LineControllerView chat_to_top_switch;//置顶聊天
    public LineControllerView chat_to_remark_switch;//备注名
    /**
     * Built at the end of initData, so it stays null until the status lookup has answered.
     */
    public Menu mMenu;

    public ImageView page_title_right_icon;
    public LinearLayout page_title_right_group;

    public LinearLayout user_info_ll, ll_user_works;
    public LinearLayout user_info_deal_ll;

    public ImageView zsiv_community_logo;

    /**
     * Filled by the reply to request 10009 and null until then.
     */
    public UserCenterInfo userCenterInfo = null;

    /**
     * Holds -1 until the status callback in onCreate stores the value; any value other than 2 or 3
     * takes the fallback branch in onHttpResponse.
     */
    public int imStatus = -1;//2好友 3陌生人
    /**
     * Mirrors the block switch, set from the server blacklist in initData and from user toggles,
     * so the switch listener can ignore changes that already match it.
     */
    public boolean isBlack = false;

    /**
     * Opens the profile for id unless it is the signed-in user's own id, starts with "SRV", or
     * equals one fixed id; in those cases it returns without starting anything. A null id throws
     * at the first check.
     */
    public static void invoke(Context context, String id) {

        if (id.equals(SYUserManager.getInstance().getUserId2()))
            return;
        if (id.startsWith("SRV")) {
            return;
        }
        if ("ia7v8gR9GfOX4BTKG4RWjGmOHUc98Euv".equals(id)) {
            return;
        }

        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("tim_im_user_id", id);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as an application context, and throws without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public ImageView ivMoreWorks;

    @RequiresApi(api = 16)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        userId = getIntent().getStringExtra("tim_im_user_id");

        initView();

        // The loading dialog opened here is closed only by onHttpResponse or onHttpError, after
        // the profile request sent from the callback below returns.
        DialogHelper.showLoadingDialog(this);
        // initData, getData and setReMarkName wait for the relationship status because the menu
        // built in initData and the button visibility set in onHttpResponse both depend on
        // imStatus; the callback casts obj to int, so it must deliver an Integer.
        ImserviceHelp.getInstance().getPersonStatus(userId, new CallBackInterface() {
            @Override
            public void callBack(Object obj) {
                imStatus = (int) obj;
                initData();
                getData();
                setReMarkName();

            }
        });


    }

    /**
     * 查询备注名
     */
    private void setReMarkName() {
        List<String> list = new ArrayList();
        list.add(userId);
        // Loads the friend remark for userId into the remark row; an empty result list leaves the
        // row unchanged, and a null or empty remark shows as blank.
        V2TIMManager.getFriendshipManager().getFriendsInfo(list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                if (v2TIMFriendInfoResults.size() > 0) {

                    String remark = (v2TIMFriendInfoResults.size() > 0) ? v2TIMFriendInfoResults.get(0).getFriendInfo().getFriendRemark() : "";

                    remark = StringUtils.isEmpty(remark) ? "" : remark;

                    chat_to_remark_switch.setContent(remark);

                }
            }

            @Override
            public void onError(int code, String desc) {
            }

        });

        // Loads the one-to-one receive option, and any entry with option 1 checks the mute switch;
        // other values never uncheck it, and errors from both lookups are ignored.
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(list, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
            @Override
            public void onSuccess(List<V2TIMReceiveMessageOptInfo> v2TIMReceiveMessageOptInfos) {
                //是否是免打扰
                if (v2TIMReceiveMessageOptInfos.size() > 0) {
                    for (V2TIMReceiveMessageOptInfo optInfo : v2TIMReceiveMessageOptInfos
                    ) {
                        if (optInfo.getC2CReceiveMessageOpt() == 1) {
                            chat_to_msg_switch.setChecked(true);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }

    /**
     * On failure only the loading dialog is closed, so the profile fields keep their layout
     * defaults.
     */
    @Override
    public void onHttpError(BaseRequst baseRequestData) {
        super.onHttpError(baseRequestData);
        DialogHelper.dismissLoadingDialog();
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequestData) {
        super.onHttpResponse(baseRequestData);
        DialogHelper.dismissLoadingDialog();
        BaseResponse baseResponse = baseRequestData.getBaseResponse();
        Gson jsonParser = new Gson();
        // 10009 is the id getData gives the profile request, so only that reply fills the header.
        if (baseRequestData.getRequestId() == 10009) {
            userCenterInfo = jsonParser.fromJson(baseResponse.getBodyJsonObject(), UserCenterInfo.class);

            ImgLoader.displayRounded(mContext, userCenterInfo.getUser_info().getImageUrl(), zsiv_community_logo, 20);
            wanghong_name.setText(userCenterInfo.getUser_info().getUserName());//用户名

            wanghong_id.setText(userCenterInfo.getUser_info().getUserid());

            String sex = userCenterInfo.getUser_info().getSex();//性别

            wanghong_sex_tv.setText(StringUtils.isEmpty(sex) ? "" : sex);

            // Only 男 (male) and 女 (female) set an icon; any other value leaves the icon background
            // unchanged while the text still shows it.
            if ("男".equals(sex)) {
                wanghong_sex_icon.setBackgroundResource(R.drawable.wanghong_mail);
            } else if ("女".equals(sex)) {
                wanghong_sex_icon.setBackgroundResource(R.drawable.wanghong_femail);
            }

            // Stranger: offer add-friend and hide direct message, remark and mute.
            if (imStatus == 3) {//陌生人
                wanghong_addhaoyou.setVisibility(View.VISIBLE);

                wanghong_siliao.setVisibility(View.GONE);
                user_info_ll.setVisibility(View.VISIBLE);
                chat_to_remark_switch.setVisibility(View.GONE);//备注名
                chat_to_msg_switch.setVisibility(View.GONE);//消息免打扰

            } else if (imStatus == 2) {//好友
                wanghong_addhaoyou.setVisibility(View.GONE);
                wanghong_siliao.setVisibility(View.VISIBLE);
                user_info_ll.setVisibility(View.VISIBLE);
            } else {
                wanghong_siliao.setVisibility(View.VISIBLE);
                user_info_ll.setVisibility(View.VISIBLE);
                chat_to_remark_switch.setVisibility(View.VISIBLE);//备注名
                chat_to_msg_switch.setVisibility(View.VISIBLE);//消息免打扰
            }
            // These sections show for every status once the profile has loaded.
            ll_user_works.setVisibility(View.VISIBLE);

            chat_to_black_switch.setVisibility(View.VISIBLE);
            user_info_deal_ll.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Binds views and the click listeners that need no data; the remark row's click listener and
     * all switch listeners are attached later in initData.
     */
    private void initView() {

        ll_user_works = (LinearLayout) findView(R.id.ll_user_works);

        page_title_right_icon = (ImageView) findView(R.id.page_title_right_icon);
        // The title bar's right icon becomes the more-menu trigger; taps land on its group and
        // toggle mMenu in onClick.
        page_title_right_icon.setVisibility(View.VISIBLE);
        page_title_right_icon.setImageResource(R.drawable.conversation_nav_more);

        page_title_right_group = (LinearLayout) findView(R.id.page_title_right_group);
        page_title_right_group.setOnClickListener(this);

        zsiv_community_logo = (ImageView) findViewById(R.id.zsiv_community_logo);
        zsiv_community_logo.setOnClickListener(this);

        wanghong_siliao = (TextView) findViewById(R.id.user_send_message);
        wanghong_siliao.setOnClickListener(this);
        wanghong_addhaoyou = (TextView) findViewById(R.id.user_add_friend);
        wanghong_addhaoyou.setOnClickListener(this);
        wanghong_name = (TextView) findViewById(R.id.wanghong_name);
        wanghong_id = (TextView) findViewById(R.id.wanghong_id);
        wanghong_sex_icon = (TextView) findViewById(R.id.wanghong_sex_icon);
        wanghong_sex_tv = (TextView) findViewById(R.id.wanghong_sex_tv);

        user_info_deal_ll = (LinearLayout) findView(R.id.user_info_deal_ll);
        user_info_ll = (LinearLayout) findView(R.id.user_info_ll);
        chat_to_remark_switch = (LineControllerView) findView(R.id.chat_to_remark_switch);
        chat_to_msg_switch = (LineControllerView) findView(R.id.chat_to_msg_switch);
        chat_to_top_switch = (LineControllerView) findView(R.id.chat_to_top_switch);
        chat_to_black_switch = (LineControllerView) findView(R.id.chat_to_black_switch);

        ivMoreWorks = (ImageView) findView(R.id.ivMoreWorks);
        ivMoreWorks.setOnClickListener(this);

        ll_user_works.setOnClickListener(this);

    }

    /**
     * Attaches switch listeners, loads the blocked state and builds the more-menu; it runs once,
     * from the status callback, so imStatus is already known.
     */
    private void initData() {
        chat_to_remark_switch.setOnClickListener(this);
        chat_to_remark_switch.setCanNav(true);

        chat_to_msg_switch.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                List<String> list = new ArrayList();
                list.add(userId);

                // Sends option 1 when checked and 0 when unchecked; neither success nor error is
                // acted on.
                V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(list,
                        isChecked ? 1 : 0, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int i, String s) {
                            }

                        });
            }
        });
        // The pin state is set before its listener is attached, so this initial setChecked cannot
        // reach setConversationTop.
        boolean isTop = ConversationManagerKit.getInstance().isTopConversation(userId);

        chat_to_top_switch.setChecked(isTop);

        chat_to_top_switch.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConversationManagerKit.getInstance().setConversationTop(userId, b);
            }
        });

        chat_to_black_switch.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Returning when b equals isBlack stops an echo: if userId is on the server
                // blacklist, the load below sets isBlack to true and then calls setChecked(true),
                // and any listener call then sees true == true and sends nothing.
                if (b == isBlack) {
                    return;
                }
                isBlack = b;
                if (b) {
                    addBlack(userId);
                } else {
                    deleteBlack(userId);
                }
            }
        });

        // Scans the whole blacklist for userId; isBlack is reset to false first, so an absent
        // entry means not blocked.
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                isBlack = false;
                for (V2TIMFriendInfo info : v2TIMFriendInfos
                ) {
                    if (info.getUserProfile().getUserID().equals(userId)) {
                        isBlack = true;
                        break;
                    }
                }
                chat_to_black_switch.setChecked(isBlack);
            }

            @Override
            public void onError(int i, String s) {
            }
        });


        //更多弹窗
        List<PopMenuAction> infoMenu = new ArrayList<>();
        // The report entry (举报) is always present; it opens ReportUserActivity and hides the menu.
        PopMenuAction action = new PopMenuAction();
        action.setActionName("举报");
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                ReportUserActivity.invoke(mContext, userId);
                mMenu.hide();
            }
        });
        infoMenu.add(action);
        //显示删除好友
        if (imStatus == 2) {
            // Only friends (imStatus 2) get the delete entry (删除好友), which asks for confirmation
            // before anything is sent.
            PopMenuAction action1 = new PopMenuAction();
            action1.setActionName("删除好友");
            action1.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {

                    mMenu.hide();
                    new AlertDialogBuilder(mContext).create().setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setTitle(mContext.getString(R.string.profile_del))
                            .setWidthPercent(0.75f)
                            .setPositiveButton(mContext.getString(R.string.sure), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    List<String> list = new ArrayList();
                                    list.add(userId);
                                    // On success the conversation is removed, the main screen
                                    // opened and this screen finished; on error nothing changes.
                                    // The value 2 is passed to the SDK as given.
                                    V2TIMManager.getFriendshipManager().deleteFromFriendList(list, 2,
                                            new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                                                @Override
                                                public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                                                    ConversationManagerKit.getInstance().deleteConversation(userId, false);
                                                    RouteNavigator.openMain();
                                                    finish();
                                                }

                                                @Override
                                                public void onError(int i, String s) {
                                                }
                                            });
                                }
                            })
                            .setNegativeButton(mContext.getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .show();

                }
            });
            infoMenu.add(action1);
        }
        // The menu holds one or two actions, depending on imStatus, and is shown or hidden from
        // onClick.
        mMenu = new Menu(this, page_title_right_group, infoMenu);

    }

    /**
     * Sends the profile request for userId with this activity as listener; the reply returns
     * through onHttpResponse or onHttpError.
     */
    private void getData() {
        UserCenterRequest centerRequest = new UserCenterRequest(10009, this);

        centerRequest.setParams(userId);

        OkHttpHelper.getInstance().doRequestWithParamString(this, centerRequest);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_send_message) {
            ChatActivity.invokeC2C(this, wanghong_name.getText().toString(), userId);
        } else if (id == R.id.user_add_friend) {
            ImserviceHelp.addFriend(this, userId);
        } else if (id == R.id.chat_to_remark_switch) {
            // Opens the remark editor with the current remark text; onResume reloads the remark
            // when this screen comes back.
            ImModifyNoteName.invoke(mContext, chat_to_remark_switch.getContent(), userId);
        } else if (id == R.id.page_title_right_group) {
            if (mMenu.isShowing()) {
                mMenu.hide();
            } else {
                mMenu.show();
            }
        } else if (id == R.id.zsiv_community_logo) {
            // Before the profile reply userCenterInfo is null; the exception that follows is
            // caught and printed, so the tap does nothing.
            try {
                PhotoViewActivity.invoke(this, userCenterInfo.getUser_info().getImageUrl());
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if ((id == R.id.ivMoreWorks || id == R.id.ll_user_works) && userCenterInfo != null) {
            // The works open only once the profile reply has given the user id.
            ShortVideoListActivity.invoke(mContext, userCenterInfo.getUser_info().getUserid());
        }

    }

    /**
     * Adds userId to the blacklist; on success the local conversation with them is deleted, and on
     * error a toast shows the SDK code and description.
     */
    private void addBlack(final String userId) {
        List<String> list = new ArrayList<>();
        list.add(userId);
        V2TIMManager.getFriendshipManager().addToBlackList(list, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> resultList) {

                // Uses the field rather than the parameter; both hold the same id because the only
                // caller passes the field.
                ConversationManagerKit.getInstance().deleteConversation(UserInfoActivity.this.userId, false);

            }
        });
    }

    /**
     * Removes userId from the blacklist and, on success, at once sends a friend request with add
     * source "android"; that request's outcome is ignored.
     */
    private void deleteBlack(final String userId) {

        List<String> list = new ArrayList<>();
        list.add(userId);

        V2TIMManager.getFriendshipManager().deleteFromBlackList(list, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> resultList) {
                V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(UserInfoActivity.this.userId);
                application.setAddSource("android");

                V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                    }

                    @Override
                    public void onError(int i, String s) {
                    }

                });
            }
        });

    }

    /**
     * Reloads remark and mute state each time the screen returns to the foreground, so a remark
     * changed in the editor appears; on first start this runs alongside the call from the status
     * callback.
     */
    @Override
    public void onResume() {
        super.onResume();

        setReMarkName();
    }

}
