/*
 * Shows a community share sheet with a card built from a CommunityInfoBean. The card carries the
 * community logo, background, name, slogan, category tag and a QR code for a join link. Each share
 * row forwards to the matching CallBackState method when a callback exists and then dismisses the
 * dialog. Tapping the outer layout dismisses the dialog with no callback. The save row first
 * captures the card view into a bitmap and saves it as a PNG, then reports savePic.
 */
package com.veldania.fenrolia.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolia.tim.uikit.utils.FileUtil;
import com.fenrolia.tim.uikit.utils.ScreenUtil;
import com.veldania.common.db.SYUserManager;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.CommunityInfoBean;

import app.network.ServerUrls;
import app.core.AppConfig;
import image.save.SaveImageTask;
import image.save.ViewBitmapUtil;
import app.util.BitmapUtil;
import app.util.DensityUtil;

public class ShareCommunityDialog extends BaseDialog {
  public LinearLayout linWechatCircle;
  public LinearLayout linShareCommunity;//分享部分布局
  public LinearLayout linWechat;
  public LinearLayout linWechatFriend;
  public LinearLayout linCopayLink;
  public LinearLayout linCopayCode;
  public LinearLayout linSavePic;
  public ImageView ivShareCommunityBg;//背景图
  public TextView tvShareTag;//标签
  public ImageView ivShareCommuniyHead;//社区图标
  public ImageView ivShareCommunityCode;//社区二维码
  public TextView tvShareCommunityDes;//社区描述
  public TextView tvShareCommunityTitle;//社区名称
  public CallBackState mCallBackState;
  public CommunityInfoBean mCommunityInfoBean;

  /**
   * Either argument may be null: a null bean leaves the card unfilled, and a null callback makes
   * the rows only dismiss.
   */
  public ShareCommunityDialog(CommunityInfoBean communityInfoBean, CallBackState callBackState) {
    mCallBackState = callBackState;
    mCommunityInfoBean = communityInfoBean;
  }

  @Override
  public void bindView(View view) {
    linWechatCircle = (LinearLayout) view.findViewById(R.id.linWechatCircle);
    linShareCommunity = (LinearLayout) view.findViewById(R.id.linShareCommunity);
    linWechat = (LinearLayout) view.findViewById(R.id.linWechat);
    linWechatFriend = (LinearLayout) view.findViewById(R.id.linWechatFriend);
    linCopayLink = (LinearLayout) view.findViewById(R.id.linCopayLink);
    linCopayCode = (LinearLayout) view.findViewById(R.id.linCopayCode);
    linSavePic = (LinearLayout) view.findViewById(R.id.linSavePic);

    ivShareCommunityBg = (ImageView) view.findViewById(R.id.ivShareCommunityBg);
    tvShareTag = (TextView) view.findViewById(R.id.tvShareTag);
    ivShareCommuniyHead = (ImageView) view.findViewById(R.id.ivShareCommuniyHead);
    ivShareCommunityCode = (ImageView) view.findViewById(R.id.ivShareCommunityCode);
    tvShareCommunityDes = (TextView) view.findViewById(R.id.tvShareCommunityDes);
    tvShareCommunityTitle = (TextView) view.findViewById(R.id.tvShareCommunityTitle);

    // On screens taller than 2000 px the card is pushed down by a 300 px top margin; e.g. 2340 px
    // gets the margin and 1920 px keeps the layout's default. The cast requires the card's parent
    // to be a RelativeLayout.
    if (ScreenUtil.getScreenHeight(getContext()) > 2000) {
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) linShareCommunity.getLayoutParams();
      params.topMargin = 300;
      linShareCommunity.setLayoutParams(params);
    }

    // getInfo() is dereferenced without a check, so a non-null bean must carry info.
    if (mCommunityInfoBean != null) {
      GlideUtil.getInstance()
          .loadRoundImage(getContext(), ivShareCommuniyHead, mCommunityInfoBean.getInfo().getLogo_url(),
              32);
      GlideUtil.getInstance()
          .loadCornerImage(getContext(), ivShareCommunityBg, mCommunityInfoBean.getInfo().getBg_url(),
              12, true, true, false, false);
      tvShareCommunityTitle.setText(mCommunityInfoBean.getInfo().getOrganization());
      tvShareCommunityDes.setText(mCommunityInfoBean.getInfo().getSlogan());

      // The link, and so the QR code, exists only when AppConfig.lastRecordPath is non-empty; that
      // value is sent both as s_name and as alias.
      String sharelink = null;
      String s_name = AppConfig.lastRecordPath;
      if (!TextUtils.isEmpty(s_name)) {
        String pfappname = AppConfig.getInstance().getAppEnNameResource();
        String invited_userid = SYUserManager.getInstance().getUserId2();

        // getCurrentUser() is called without a null check, so building the link requires a
        // signed-in user.
        sharelink = ServerUrls.getYdyBaseUrl() + "GfH5/register?inviteCode="
            + SYUserManager.getInstance().getCurrentUser().getInviteCode()
            + "&appName=com.mideto.sharingwealth&"
            + "s_name=" + s_name
            + "&pfappname="
            + pfappname
            + "&plat_type="
            + 7
            + "&invited_userid="
            + invited_userid
            + "&new_app=1"
            + "&"
            + "t=joinOrg"
            + "&alias="
            + s_name
            + "&ext=";
      }
      if (sharelink != null) {
        try {
          // The QR code is 250dp converted to pixels; a failure is only logged and leaves the code
          // view unchanged.
          Bitmap bitmap = BitmapUtil.createQrCode(sharelink,
              DensityUtil.dpToPx(getContext(), 250.0F));
          if (bitmap != null) {
            ivShareCommunityCode.setImageBitmap(bitmap);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Category "1", "2" and "3" select the three tag texts; any other value leaves the layout's
      // tag text, and a null category throws.
      if (mCommunityInfoBean.getInfo().getCategory_type().equals("1")) {
        tvShareTag.setText("行业");
      } else if (mCommunityInfoBean.getInfo().getCategory_type().equals("2")) {
        tvShareTag.setText("企业");
      } else if (mCommunityInfoBean.getInfo().getCategory_type().equals("3")) {
        tvShareTag.setText("兴趣");
      }
    }

    // The outer layout fills the dialog, so taps outside the card fall through to it and close the
    // dialog.
    view.findViewById(R.id.relayoutShareCommunity).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //分享窗口区域以外弹框消失
        dismiss();
      }
    });

    linWechat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mCallBackState != null) {
          mCallBackState.wechat();
        }
        dismiss();
      }
    });
    linWechatCircle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mCallBackState != null) {
          mCallBackState.wechatCircle();
        }
        dismiss();
      }
    });
    linWechatFriend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mCallBackState != null) {
          mCallBackState.wechatFriends();
        }
        dismiss();
      }
    });
    linCopayLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mCallBackState != null) {
          mCallBackState.copayLink();
        }
        dismiss();
      }
    });
    linCopayCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mCallBackState != null) {
          mCallBackState.copayCode();
        }
        dismiss();
      }
    });
    linSavePic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Captures only the card layout, not the action rows, so the saved picture is the
          // shareable card itself.
          Bitmap bitmap = ViewBitmapUtil.captureView(linShareCommunity, 0); //调用获取View图片的方法
          if (bitmap != null) {
            new SaveImageTask(getContext(), bitmap).execute(
                FileUtil.saveImg(bitmap, System.currentTimeMillis() + ".png")); //调用保存图片的方法
            // Turning off and destroying the drawing cache afterwards releases the cached bitmap
            // the view kept.
            linShareCommunity.setDrawingCacheEnabled(false);
            linShareCommunity.destroyDrawingCache();
          } else {
            Toast.makeText(getContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // savePic is reported even when capture or saving failed, and the dialog always closes.
        if (mCallBackState != null) {
          mCallBackState.savePic();
        }
        dismiss();
      }
    });
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_share_community;
  }

  /**
   * Receives the user's share choice; each method is called at most once per tap and just before
   * the dialog dismisses.
   */
  public interface CallBackState {

    /**
     * 微信
     */
    void wechat();

    /**
     * 朋友圈
     */
    void wechatCircle();

    /**
     * 微信好友
     */
    void wechatFriends();

    /**
     * 复制链接
     */
    void copayLink();

    /**
     * 复制口令
     */
    void copayCode();

    /**
     * 保存到相册
     */
    void savePic();
  }
}
