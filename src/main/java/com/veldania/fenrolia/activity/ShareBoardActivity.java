/*
 * Shows a swipeable board of share templates and shares an invite either as a link or as a
 * snapshot image of the current page. onCreate binds the views, reads the invite code from the
 * launching intent or the current user, builds the invite URL, and then requests the template
 * list. A successful response fills the banner through setData. Each bound page shows the user's
 * nickname, masked mobile number and a QR code of the invite URL, and half a second later stores a
 * bitmap of its second layout in bitmaps under its position. The two share buttons read showType
 * and, in image mode, the snapshot for currentPosition; a successful shareToWeixin share then
 * requests getSale.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.utils.UmengSocialManager;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.ShareModuleBean;
import com.veldania.fenrolia.req.GetSaleRequest;
import com.veldania.fenrolia.req.ShareModuleRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.StringUtils;
import app.util.DensityUtil;
import app.util.BitmapUtil;
import app.net2.OkHttpHelper;
import image.save.ViewBitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareBoardActivity extends BaseActivity implements View.OnClickListener {

    public ShareBannerAdapter shareBannerAdapter;

    /**
     * Template list handed to the adapter when it is built; onPageSelected reads the title and
     * picture from it by the selected position.
     */
    public List<ShareModuleBean.ShareBean> list = new ArrayList<>();

    /**
     * Snapshots of bound pages by page position; a page bound again replaces its snapshot. Image
     * sharing waits until the current page has one.
     */
    public Map<Integer, Bitmap> bitmaps = new HashMap<>();

    public TextView tvShareImage;//图片方式
    public TextView tvShareLink;//链接
    public ImageView ivShareBoardBG;
    public Banner viewpagerShare;
    public LinearLayout linWechat;
    public LinearLayout linWechatCircle;
    public ImageView ivShareBoardClose;
    public TextView tvShareTitle;

    public User user;
    public String inviteUrl;
    public String inviteCode = "";
    public String userName;
    /**
     * Only "1" selects link sharing; any other value takes the image branch in both share methods.
     */
    public String showType = "2";//默认微信图片模式
    /**
     * Index of the selected banner page, kept by onPageSelected and used to pick the snapshot to
     * share; it stays 0 until the user swipes.
     */
    public int currentPosition = 0;

    /**
     * The shopId travels as the inviteCode extra; initData falls back to the user's own code when
     * StringUtils.isEmpty reports it empty.
     */
    public static void invoke(Context context, String shopId) {
        Intent intent = new Intent(context, ShareBoardActivity.class);
        intent.putExtra("inviteCode", shopId);
        context.startActivity(intent);
    }

    /**
     * Binds the controls and makes this activity their click handler, then sets up the banner with
     * auto-advance off. It must run before setData, which writes to tvShareTitle and to the
     * adapter created here.
     */
    private void initView() {
        tvShareTitle = findView(R.id.tvShareTitle);
        linWechat = findView(R.id.linWechat);
        linWechat.setOnClickListener(this);
        linWechatCircle = findView(R.id.linWechatCircle);
        linWechatCircle.setOnClickListener(this);
        ivShareBoardClose = findView(R.id.ivShareBoardClose);
        ivShareBoardClose.setOnClickListener(this);
        tvShareImage = (TextView) findView(R.id.tvShareImage);
        tvShareImage.setOnClickListener(this);
        tvShareLink = (TextView) findView(R.id.tvShareLink);
        tvShareLink.setOnClickListener(this);

        ivShareBoardBG = findViewById(R.id.ivShareBoardBG);
        viewpagerShare = findViewById(R.id.viewpagerShare);
        shareBannerAdapter = new ShareBannerAdapter(list);
        viewpagerShare.setAdapter(shareBannerAdapter, false);
        viewpagerShare.isAutoLoop(false);
        viewpagerShare.setBannerGalleryEffect(20, 20);

        // Taps on a page are only logged.
        viewpagerShare.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                Log.i("ShareBoard", "OnBannerClick==" + position);
            }
        });
        viewpagerShare.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step so that a later image share uses this page's
                // snapshot, then reloads the background and title for the new page, as setData
                // does for page 0.
                currentPosition = position;
                GlideUtil.getInstance().loadImage(mContext, ivShareBoardBG, list.get(position).getPicUrl(), 125f);
                tvShareTitle.setText(list.get(position).getTitle() + " ");
                Log.i("ShareBoard", "onPageSelected==" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Must run before any page is bound, because onBindView reads inviteCode and inviteUrl. Every
     * page shows the same code.
     */
    private void initData() {
        inviteCode = getIntent().getStringExtra("inviteCode");
        user = SYUserManager.getInstance().getUser();
        userName = user.getNickName();
        if (StringUtils.isEmpty(inviteCode)) {
            inviteCode = user.getInviteCode();
        }
        // For example, code ABC gives the base URL followed by
        // GfH5/register?inviteCode=ABC&appName=… and this string is both encoded in each QR code
        // and sent as the link in link mode.
        inviteUrl = ServerUrls.getYdyBaseUrl() + "GfH5/register?inviteCode=" + inviteCode + "&appName=com.mideto.sharingwealth";
    }

    /**
     * Expects a non-empty list, because index 0 is read without a check; getData calls this only
     * when the template list has at least one entry.
     */
    private void setData(List<ShareModuleBean.ShareBean> shareList) {
        tvShareTitle.setText(shareList.get(0).getTitle() + " ");
        GlideUtil.getInstance().loadImage(mContext, ivShareBoardBG, shareList.get(0).getPicUrl(), 125f);
        shareBannerAdapter.updateData(shareList);
    }

    //截屏
    public Bitmap shareBitmap;

    //分享轮播图
    public class ShareBannerAdapter extends BannerAdapter<ShareModuleBean.ShareBean, ShareViewHolder> {
        public ShareBannerAdapter(List<ShareModuleBean.ShareBean> mDatas) {
            //设置数据，也可以调用方法updateData(mDatas)
            super(mDatas);
        }

        /**
         * Replaces the adapter's contents in place and redraws, so pages are bound again and each
         * bind schedules a fresh snapshot.
         */
        public void updateData(List<ShareModuleBean.ShareBean> shareList) {
            mDatas.clear();
            mDatas.addAll(shareList);
            notifyDataSetChanged();
        }

        /**
         * Fills both view sets of a page with the same invite data. When user is null nothing is
         * filled and no snapshot is stored for that position, so image sharing keeps stopping at
         * the loading toast.
         */
        @Override
        public void onBindView(ShareViewHolder holder, ShareModuleBean.ShareBean shareBean, int position, int size) {
            if (user != null) {
                Log.i("ShareBoard", shareBean.getTitle() + "---" + position);
                holder.tvInviteCode.setText(inviteCode);
                holder.tvNickName.setText(user.getNickName() + "的邀请码");
                // Hides the middle four of 11 consecutive digits: 13812345678 becomes 138****5678.
                // A number without 11 consecutive digits does not match and is shown unchanged.
                holder.tvInvitePhone.setText(user.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                GlideUtil.getInstance().loadCornerImage(mContext, holder.ivShareBoardBG, shareBean.getPicUrl(), 20, true, true, false, false);
                try {
                    // A new QR bitmap of inviteUrl, sized from 100 dp converted to pixels, is
                    // built for each view set on every bind. If creation throws or returns null,
                    // the view keeps whatever image it had.
                    Bitmap bitmap = BitmapUtil.createQrCode(inviteUrl, DensityUtil.dp2px(mContext, 100f));
                    if (bitmap != null)
                        holder.ivShareInvite.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The second set mirrors the first but loads the picture with plain loadImage
                // rather than the rounded-corner call; this set is the one captured for sharing.
                holder.tvInviteCodeOne.setText(inviteCode);
                holder.tvNickNameOne.setText(user.getNickName() + "的邀请码");
                holder.tvInvitePhoneOne.setText(user.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                GlideUtil.getInstance().loadImage(mContext, holder.ivShareBoardBGOne, shareBean.getPicUrl());
                try {
                    Bitmap bitmap = BitmapUtil.createQrCode(inviteUrl, DensityUtil.dp2px(mContext, 100f));
                    if (bitmap != null)
                        holder.ivShareInviteOne.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Captures linShareBoardOne 500 ms after binding, so anything not yet drawn by
                // then, such as a picture still loading, is missing from the snapshot. The result
                // goes under this page's position and also into the shareBitmap field, which the
                // share methods do not read.
                holder.ivShareInviteOne.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareBitmap = ViewBitmapUtil.createBitmapFromView(holder.linShareBoardOne, R.color.color_label_yellow);
                        bitmaps.put(position, shareBitmap);
                    }
                }, 500);
            }
        }

        @Override
        public ShareViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent drops the root's own layout attributes, so the
            // MATCH_PARENT params set next make each page fill the banner.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_viewpage, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ShareViewHolder(view);
        }
    }

    /**
     * Holds two parallel view sets per page: the unsuffixed set gets the rounded picture, and the
     * One set is what onBindView snapshots.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linShareBoard;
        public TextView tvNickName;
        public TextView tvInvitePhone;
        public TextView tvInviteCode;
        //分享二维码
        public ImageView ivShareInvite;
        public ImageView ivShareBoardBG;

        public LinearLayout linShareBoardOne;
        public TextView tvNickNameOne;
        public TextView tvInvitePhoneOne;
        public TextView tvInviteCodeOne;
        //分享二维码
        public ImageView ivShareInviteOne;
        public ImageView ivShareBoardBGOne;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            linShareBoard = itemView.findViewById(R.id.linShareBoard);
            tvNickName = itemView.findViewById(R.id.tvNickName);
            tvInviteCode = itemView.findViewById(R.id.tvInviteCode);
            tvInvitePhone = itemView.findViewById(R.id.tvInvitePhone);
            ivShareInvite = itemView.findViewById(R.id.ivShareInvite);
            ivShareBoardBG = itemView.findViewById(R.id.ivShareBoardBG);

            linShareBoardOne = itemView.findViewById(R.id.linShareBoardOne);
            tvNickNameOne = itemView.findViewById(R.id.tvNickNameOne);
            tvInviteCodeOne = itemView.findViewById(R.id.tvInviteCodeOne);
            tvInvitePhoneOne = itemView.findViewById(R.id.tvInvitePhoneOne);
            ivShareInviteOne = itemView.findViewById(R.id.ivShareInviteOne);
            ivShareBoardBGOne = itemView.findViewById(R.id.ivShareBoardBGOne);
        }
    }

    /**
     * linWechat leads to shareCicle, which calls shareToWeixin, and linWechatCircle leads to
     * shareWeChat, which calls shareToWeixinCircle. The two tab cases only switch showType and
     * swap the tab backgrounds, so a new mode applies from the next share.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linWechat:
                shareCicle();
                break;
            case R.id.linWechatCircle:
                shareWeChat();
                break;
            case R.id.ivShareBoardClose:
                finish();
                break;
            case R.id.tvShareImage:
                showType = "2";
                tvShareImage.setBackgroundResource(R.drawable.shape_ffffff_10);
                tvShareLink.setBackgroundResource(R.drawable.shape_f7f7fa_16);
                break;
            case R.id.tvShareLink:
                showType = "1";
                tvShareLink.setBackgroundResource(R.drawable.shape_ffffff_10);
                tvShareImage.setBackgroundResource(R.drawable.shape_f7f7fa_16);
                break;
        }

    }

    /**
     * Order matters: initView creates the views and adapter that setData uses, and initData sets
     * the invite values before getData's response can cause any page to bind.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_board);
        initView();
        initData();
        getData();
    }

    //请求分享模板列表
    private void getData() {
        // A body CODE of "200" with a non-empty template list reaches setData. Any other CODE
        // shows MSG as a toast, while a missing body, an empty list or an HTTP error leaves the
        // board empty with no message.
        ShareModuleRequest request = new ShareModuleRequest(10302, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject jo = baseRequst.getBaseResponse().getBodyJsonObject();
                if (jo != null) {
                    ShareModuleBean shareModuleBean = new Gson().fromJson(jo, ShareModuleBean.class);
                    if (shareModuleBean != null) {
                        if (shareModuleBean.getCODE().equals("200")) {
                            if (shareModuleBean.getShareTplList() != null && shareModuleBean.getShareTplList().size() > 0) {
                                setData(shareModuleBean.getShareTplList());
                            }
                        } else {
                            ToastHelper.show(mContext, shareModuleBean.getMSG());
                        }
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {
            }
        });
        request.setParams();
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }

    /**
     * Link mode passes no image and type "1"; image mode passes the current page's snapshot and
     * type "2". This is the only share path that calls getSale after a reported success. Cancels
     * are ignored, and an error message containing 安装应用 becomes a toast asking the user to install
     * the app.
     */
    private void shareCicle() {

        if (showType.equals("1")) {
            try {
                UmengSocialManager.shareToWeixin(ShareBoardActivity.this, "邀请好友",
                        "你的好友" + userName
                                + "邀请注册共富时代，快来和ta一起赚赚赚！",
                        "", null, inviteUrl, ShareBoardActivity.this, "1", new UmengSocialManager.ShareCallBack() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess() {
                                getSale();
                            }

                            @Override
                            public void onError(String errMsg) {
                                if (!StringUtils.isEmpty(errMsg) && errMsg.contains("安装应用")) {
                                    ToastHelper.show(mContext, "请安装微信APP");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //bitmap
            try {
                // Stops the share with a loading toast until the current page has a snapshot.
                if (bitmaps == null || bitmaps.get(currentPosition) == null) {
                    ToastHelper.show(mContext, "数据加载中...");
                    return;
                }
                Bitmap shareBitmap = bitmaps.get(currentPosition);
                UmengSocialManager.shareToWeixin(ShareBoardActivity.this, "邀请好友",
                        "你的好友" + userName
                                + "邀请注册共富时代，快来和ta一起赚赚赚！",
                        "", shareBitmap, inviteUrl, ShareBoardActivity.this, "2", new UmengSocialManager.ShareCallBack() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess() {
                                getSale();
                            }

                            @Override
                            public void onError(String errMsg) {
                                if (!StringUtils.isEmpty(errMsg) && errMsg.contains("安装应用")) {
                                    ToastHelper.show(mContext, "请安装微信APP");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two modes as shareCicle but through shareToWeixinCircle, which takes no activity as its
     * first argument. Success does nothing here, so no getSale request follows.
     */
    private void shareWeChat() {
        if (showType.equals("1")) {//link


            try {
                UmengSocialManager.shareToWeixinCircle("邀请好友",
                        "你的好友" + userName
                                + "邀请注册共富时代，快来和ta一起赚赚赚！",
                        "", null, inviteUrl, ShareBoardActivity.this, "1",
                        new UmengSocialManager.ShareCallBack() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(String errMsg) {
                                if (!StringUtils.isEmpty(errMsg) && errMsg.contains("安装应用")) {
                                    ToastHelper.show(mContext, "请安装微信APP");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//bitmap
            try {
                // As in shareCicle, image mode stops at the loading toast until the delayed
                // capture in onBindView has stored a snapshot for currentPosition.
                if (bitmaps == null || bitmaps.get(currentPosition) == null) {
                    ToastHelper.show(mContext, "数据加载中...");
                    return;
                }
                Bitmap shareBitmap = bitmaps.get(currentPosition);

                UmengSocialManager.shareToWeixinCircle("邀请好友",
                        "你的好友" + userName
                                + "邀请注册共富时代，快来和ta一起赚赚赚！",
                        "", shareBitmap, inviteUrl, ShareBoardActivity.this, "2",
                        new UmengSocialManager.ShareCallBack() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(String errMsg) {
                                if (!StringUtils.isEmpty(errMsg) && errMsg.contains("安装应用")) {
                                    ToastHelper.show(mContext, "请安装微信APP");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*返利*/
    private void getSale() {
        // Checks the head JSON rather than the body: an int status of 200 shows the success toast,
        // and any other status shows nothing. An HTTP error only dismisses the loading dialog.
        GetSaleRequest request = new GetSaleRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                JsonObject jo = baseRequst.getBaseResponse().getHeadJsonObject();
                if (jo != null) {
                    int code = jo.get("status").getAsInt();
                    if (code == 200) {
                        ToastHelper.show(mContext, "领取成功!\n优惠券已放入共富商城钱包中");
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {
                DialogHelper.dismissLoadingDialog();
            }
        });
        request.setParams();
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }

}
