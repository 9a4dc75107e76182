/*
 * Shows the logged-in user's invite code, a masked mobile number and a QR code built from an
 * invite link, and offers a share dialog. onCreate binds the views and calls initData, which reads
 * the current user, builds inviteUrl and renders the QR bitmap. With no user, the views keep their
 * layout defaults and inviteUrl stays null. The share dialog's callbacks use the userName,
 * inviteCode and inviteUrl values set there to send the link through the social share helper, copy
 * the link or code, or save a snapshot of relayoutInviteFriend as an image.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolia.tim.uikit.utils.FileUtil;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.utils.UmengSocialManager;
import com.veldania.common.volley.base.IRequest;
import com.veldania.fenrolia.R;
import com.veldania.view.ShareDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import app.network.ServerUrls;
import app.core.AppConfig;
import app.emoji.ListItem;
import app.util.ClipboardUtils;
import app.util.DensityUtil;
import app.util.StringUtils;
import image.save.SaveImageTask;
import image.save.ViewBitmapUtil;
import ui.notice.ToastHelper;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.FileNotFoundException;
import java.util.Hashtable;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
    public ImageView ivInviteFriendShare, ivInviteFriendBack, ivInvite;
    public RelativeLayout relayoutInviteFriend;
    public TextView tvInviteCode, tvInvitePhone;
    public String userHead;
    public String userName;
    /**
     * Starts empty and stays that way when no user is logged in; copayCode copies whatever it
     * holds.
     */
    public String inviteCode = "";
    /**
     * The link that is shared, copied and encoded; it stays null until initData finds a user.
     */
    public String inviteUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        relayoutInviteFriend = (RelativeLayout) findView(R.id.relayoutInviteFriend);
        ivInviteFriendBack = findViewById(R.id.ivInviteFriendBack);
        ivInviteFriendShare = findViewById(R.id.ivInviteFriendShare);
        ivInviteFriendBack.setOnClickListener(this);
        ivInviteFriendShare.setOnClickListener(this);
        ivInvite = findViewById(R.id.ivInvite);
        tvInviteCode = findViewById(R.id.tvInviteCode);
        tvInvitePhone = (TextView) findView(R.id.tvInvitePhone);
        initData();
    }

    private void initData() {
        //未登录情况下去掉用户信息显示
        User user = SYUserManager.getInstance().getCurrentUser();
        if (user != null) {
            inviteCode = user.getInviteCode();
            // The pattern keeps the first three and last four digits of an 11-digit run and masks
            // the middle four, e.g. 13800001111 becomes 138****1111; text without such a run is
            // shown unchanged.
            tvInvitePhone.setText(user.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            // The invite code is concatenated into the query without escaping, followed by a fixed
            // appName parameter split over three literals.
            inviteUrl = ServerUrls.getYdyBaseUrl() + "GfH5/register?inviteCode=" + inviteCode + "&appName=com" +
                    ".mideto" +
                    ".sharingwealth";
            tvInviteCode.setText(inviteCode);
            userName = user.getNickName();
            userHead = user.getImage();
            try {
                // The QR side is 120 dp converted to pixels for this screen's density.
                // createQRCode appends a further pfAppName parameter, so the encoded text is
                // longer than the inviteUrl that is shared or copied.
                Bitmap bitmap = createQRCode(inviteUrl, DensityUtil.dip2px(mContext, 120));
                if (bitmap != null) {
                    ivInvite.setImageBitmap(bitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void invoke(Context mContext) {
        Intent intent = new Intent(mContext, InviteFriendActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Returns 0 for the title bar id; the layout's own back and share icons are wired in onCreate.
     */
    @Override
    public int getTitleBarId() {
        return 0;
    }

    /**
     * No request is started in this activity, so the network and event callbacks stay empty.
     */
    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {

    }

    @Override
    public void onHttpError(IRequest request) {

    }

    /**
     * Draws the view into a new bitmap at its current size, so the view must already be laid out;
     * Bitmap.createBitmap throws for a width or height of 0.
     */
    public static Bitmap getViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888); //createBitmap()方法中定义的参数和bitmap一致
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void mainEven(ListItem event) {

    }


    @Override
    public void backgroundEven(ListItem event) {

    }

    /**
     * 用字符串生成二维码
     */
    public Bitmap createQRCode(String str, int widthAndHeight) throws WriterException, FileNotFoundException {
        // A null string skips the suffix and goes to the encoder as null.
        str = str != null ? str.concat("&pfAppName=" + AppConfig.getInstance().getAppEnName()) : str;
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // The character-set hint makes the encoder turn the text into UTF-8 bytes, so non-ASCII
        // characters survive.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter mult = new MultiFormatWriter();
        BitMatrix matrix = mult.encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);
        // The pixel array follows the matrix's own dimensions, not the requested ones.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The array is row-major ARGB: column x of row y sits at y * width + x, e.g. x=5, y=2 in a
        // 360-wide matrix is index 725. Set modules become opaque black and all others opaque
        // white.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Back finishes the activity; share builds a new bottom-anchored ShareDialog on each tap, with
     * the callbacks below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivInviteFriendBack:
                InviteFriendActivity.this.finish();
                break;
            case R.id.ivInviteFriendShare:
                ShareDialog dialog = new ShareDialog(1, new ShareDialog.CallBackState() {
                    @Override
                    public void wechatFriends() {
                    }

                    @Override
                    public void wechat() {
                        // Shares inviteUrl with a message that includes userName. An error whose
                        // text contains 安装应用 shows a toast asking the user to install the app, and
                        // other errors are ignored.
                        try {
                            UmengSocialManager.shareToWeixin(InviteFriendActivity.this,
                                    "邀请好友",
                                    "你的好友" + userName + "邀请注册共富时代，快来和ta一起赚赚赚！",
                                    "",
                                    null,
                                    inviteUrl,
                                    InviteFriendActivity.this,
                                    "1",
                                    new UmengSocialManager.ShareCallBack() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onError(String error) {
                                            if (!StringUtils.isEmpty(error) && error.contains("安装应用")) {
                                                ToastHelper.showShortToast(mContext, "请安装微信APP");
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void wechatCircle() {
                        // Sends the same message and link as wechat but has no surrounding try, so
                        // an exception from the helper is not caught here.
                        UmengSocialManager.shareToWeixinCircle("你的好友" + userName + "邀请注册共富时代，快来和ta一起赚赚赚！",
                                "", null, null, inviteUrl,
                                InviteFriendActivity.this, "1",
                                new UmengSocialManager.ShareCallBack() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(String error) {
                                        if (!StringUtils.isEmpty(error) && error.contains("安装应用")) {
                                            ToastHelper.showShortToast(mContext, "请安装微信APP");
                                        }
                                    }
                                });
                    }

                    @Override
                    public void copayLink() {
                        // Copies inviteUrl as initData set it and toasts success.
                        ClipboardUtils.copyToClipboard(mContext, inviteUrl);
                        ToastHelper.showShortToast(mContext, "复制成功");
                    }

                    @Override
                    public void copayCode() {
                        ClipboardUtils.copyToClipboard(mContext, inviteCode);
                        ToastHelper.showShortToast(mContext, "复制成功");
                    }

                    @Override
                    public void savePic() {
                        try {
                            // Captures relayoutInviteFriend through ViewBitmapUtil, writes it
                            // under a millisecond-timestamp file name, then hands the bitmap and
                            // path to SaveImageTask and releases the drawing cache. A null bitmap
                            // shows a save-failed toast, and exceptions are only logged.
                            Bitmap bitmap = ViewBitmapUtil.getViewBitmap(relayoutInviteFriend, 0);
                            if (bitmap != null) {
                                String imagePath = FileUtil.saveImg(bitmap, System.currentTimeMillis() + ".png");
                                new SaveImageTask(mContext, bitmap).execute(new String[]{imagePath});
                                relayoutInviteFriend.setDrawingCacheEnabled(false);
                                relayoutInviteFriend.destroyDrawingCache();
                            } else {
                                Toast.makeText(mContext, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                dialog.setOutside(true);
                dialog.setGravity(Gravity.BOTTOM);
                dialog.setCancelable(true);
                // The dialog is shown only if it is not yet added to a fragment manager; otherwise
                // it is dismissed.
                if (!dialog.isAdded()) {
                    dialog
                            .show(getSupportFragmentManager());
                } else {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
