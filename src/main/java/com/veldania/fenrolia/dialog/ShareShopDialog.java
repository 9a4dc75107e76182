/*
 * Shows a share card for one goods item and a row of share actions. The constructor stores the
 * goods detail, a platform code string and a callback. bindView then fills the card from the goods
 * detail and builds an invite link for the current user, shown as a QR code. Each action button
 * forwards to one CallBackState method and then dismisses the dialog. The save button first
 * renders the card view into an image file. Every price is converted with PriceUtils.toYuan before
 * it is formatted.
 */
package com.veldania.fenrolia.dialog;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolia.tim.uikit.utils.FileUtil;
import com.fenrolia.tim.uikit.utils.ScreenUtil;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.DetailsBean;

import app.network.ServerUrls;
import image.save.SaveImageTask;
import image.save.ViewBitmapUtil;
import app.util.StringUtils;
import app.util.DensityUtil;
import app.base.common.util.PriceUtils;
import app.util.BitmapUtil;

public class ShareShopDialog extends BaseDialog {
    public LinearLayout linWechatCircle, linWechat, linWechatFriend, linCopayLink, linCopayCode, linSavePic;
    //分享
    public TextView tvRecommendMarketPrice, tvDetailsTitle, tvGoodsPriceDelete, tvcouponDiscountPrice, tvRecommendItemFan;
    public ImageView bgShreShop, ivShopDetaisPlatform;
    public LinearLayout linShareShop;
    public ImageView ivShareShopCode;
    /**
     * Data the card is drawn from. When null, bindView skips the QR code and all card text, but
     * the buttons are still wired.
     */
    public DetailsBean.GoodsDetail mGoodsDetail;
    /**
     * Set in bindView only when both a current user and the goods detail exist; otherwise both
     * stay null.
     */
    public String inviteCode, inviteUrl;
    /**
     * May be null; every click handler checks it, so in that case the buttons only dismiss.
     */
    public CallBackState mCallBackState;
    public String showType = "1";//  1：淘宝 2：拼多多 3：京东

    /**
     * Only stores the arguments, and no view work happens until bindView. showType must be
     * non-null by then, because bindView calls equals on it.
     */
    public ShareShopDialog(DetailsBean.GoodsDetail goodsDetail, String showType, CallBackState mCallBackState) {
        this.mCallBackState = mCallBackState;
        this.mGoodsDetail = goodsDetail;
        this.showType = showType;
    }

    @Override
    public void bindView(View view) {
        linWechatCircle = view.findViewById(R.id.linWechatCircle);
        linWechat = view.findViewById(R.id.linWechat);
        linWechatFriend = view.findViewById(R.id.linWechatFriend);
        linCopayLink = view.findViewById(R.id.linCopayLink);
        linCopayCode = view.findViewById(R.id.linCopayCode);
        linSavePic = view.findViewById(R.id.linSavePic);
        linShareShop = view.findViewById(R.id.linShareShop);
        bgShreShop = view.findViewById(R.id.bgShreShop);
        ivShopDetaisPlatform = view.findViewById(R.id.ivShopDetaisPlatform);
        tvDetailsTitle = view.findViewById(R.id.tvDetailsTitle);
        tvRecommendMarketPrice = view.findViewById(R.id.tvRecommendMarketPrice);
        tvGoodsPriceDelete = view.findViewById(R.id.tvGoodsPriceDelete);
        tvcouponDiscountPrice = view.findViewById(R.id.tvcouponDiscountPrice);
        tvRecommendItemFan = view.findViewById(R.id.tvRecommendItemFan);
        ivShareShopCode = view.findViewById(R.id.ivShareShopCode);
        // On screens taller than 2000 pixels the card is pushed down with a 200-pixel top margin.
        // The cast requires linShareShop to sit inside a RelativeLayout.
        if (ScreenUtil.getScreenHeight(getContext()) > 2000) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linShareShop.getLayoutParams();
            layoutParams.topMargin = 200;
            linShareShop.setLayoutParams(layoutParams);
        }


        User mUser = SYUserManager.getInstance().getCurrentUser();
        if (mUser != null && mGoodsDetail != null) {
            inviteCode = mUser.getInviteCode();
            // The link is the base URL, the register path, the invite code and a fixed app name.
            // For showType "1", "2" or "3" a type tag and the goods id are appended; any other
            // value leaves only the invite part. Example: showType "2" with goods id 88 appends
            // &type=pdd&id=88.
            inviteUrl = ServerUrls.getBaseUrl() + "GfH5/register?inviteCode=" + inviteCode + "&appName=com.example.shopapp";
            if (showType.equals("1")) {
                inviteUrl += "&type=tb" + "&id=" + mGoodsDetail.getGoodsId();
            } else if (showType.equals("2")) {
                inviteUrl += "&type=pdd" + "&id=" + mGoodsDetail.getGoodsId();
            } else if (showType.equals("3")) {
                inviteUrl += "&type=jd" + "&id=" + mGoodsDetail.getGoodsId();
            }
            try {
                // The QR bitmap is 100 dp converted to pixels. A null bitmap or a thrown exception
                // leaves the image view as it was.
                Bitmap bitmap = BitmapUtil.createQrCode(inviteUrl, DensityUtil.dpToPx(getContext(), 100f));
                if (bitmap != null) {
                    ivShareShopCode.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mGoodsDetail != null) {
            if (showType.equals("1")) {
                // Only codes "1" and "2" get a platform icon; "3" or any other value keeps
                // whatever the layout shows.
                ivShopDetaisPlatform.setImageResource(R.mipmap.icon_tao_bao_smal);
            } else if (showType.equals("2")) {
                ivShopDetaisPlatform.setImageResource(R.mipmap.icon_pin_duo_smal);
            }
            // The first small image is loaded as the card background, with corner argument 12 and
            // all four corner flags set.
            if (mGoodsDetail.getSmallImages() != null && mGoodsDetail.getSmallImages().length > 0)
                GlideUtil.getInstance().loadCornerImage(getContext(), bgShreShop, mGoodsDetail.getSmallImages()[0], 12, true, true, true, true);
            tvRecommendMarketPrice.setText(StringUtils.toDisplayPrice(StringUtils.formatPrice(PriceUtils.toYuan(mGoodsDetail.getMinPrice()))));
            tvGoodsPriceDelete.setText("原价 ¥" + StringUtils.formatPrice(PriceUtils.toYuan(mGoodsDetail.getProductPrice())));

            // Net effect: the coupon line is shown only when the coupon amount is non-zero.
            // Example: a coupon of 0 with a rebate of 5 reaches the last branch and is hidden as
            // well.
            if (mGoodsDetail.getCouponAmount() == 0 && mGoodsDetail.getReturnRich() == 0) {
                tvcouponDiscountPrice.setVisibility(View.GONE);
            } else if (mGoodsDetail.getCouponAmount() != 0) {
                tvcouponDiscountPrice.setText("用券省  ¥" + StringUtils.formatPrice(PriceUtils.toYuan(mGoodsDetail.getCouponAmount())));
            } else {
                tvcouponDiscountPrice.setVisibility(View.GONE);
            }

            // With a zero rebate the text is never set, so the view keeps its layout text.
            if (mGoodsDetail.getReturnRich() != 0.0f) {
                tvRecommendItemFan.setText(" 返 ¥" + StringUtils.formatPrice(PriceUtils.toYuan(mGoodsDetail.getReturnRich())));
            }

            tvDetailsTitle.setText("     " + mGoodsDetail.getTitle());
            // setFlags replaces the paint's flag set with the strike-through flag alone.
            tvGoodsPriceDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Equal minimum and product prices mean no discount, so the struck-out original price
            // is hidden.
            if (mGoodsDetail.getMinPrice() == mGoodsDetail.getProductPrice()) {
                tvGoodsPriceDelete.setVisibility(View.GONE);
            }
        }
        // Tapping the dialog's root layout dismisses it without calling any callback.
        view.findViewById(R.id.realyoutShareShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Every action button follows the same order: notify the callback if present, then
        // dismiss.
        linWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    mCallBackState.wechat();
                }
                dismiss();
            }
        });
        //分享到朋友圈
        linWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    mCallBackState.wechatCircle();
                }
                dismiss();
            }
        });
        //分享到微信好友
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
                    // The card view is rendered to a bitmap and written to a file named with the
                    // current millisecond timestamp. That file path is then handed to
                    // SaveImageTask.
                    Bitmap mbitmap = ViewBitmapUtil.captureView(linShareShop, 0);
                    if (mbitmap != null) {
                        new SaveImageTask(getContext(), mbitmap).save(new String[]{FileUtil.saveImg(mbitmap, System.currentTimeMillis() + ".png")});
                        linShareShop.setDrawingCacheEnabled(false);
                        linShareShop.destroyDrawingCache(); // 释放
                    } else {
                        Toast.makeText(getContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback and dismiss run whether the save succeeded, got a null bitmap or
                // threw.
                if (mCallBackState != null) {
                    mCallBackState.savePic();
                }

                dismiss();
            }
        });

    }

    /**
     * Receiver of the six button actions. Each method matches one button, and the dialog dismisses
     * itself after the call.
     */
    public interface CallBackState {
        void wechat();

        void wechatCircle();

        void wechatFriends();

        void copayLink();

        void copayCode();

        void savePic();
    }

    /**
     * Every id that bindView looks up must exist in this layout.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share_shop;
    }


}
