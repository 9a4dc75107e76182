/*
 * Shows the details of one goods item and drives buying and sharing it. onCreate binds the views,
 * then initData reads goodsId and showType from the launching intent and requests the detail. A
 * response either fills the screen through setData, which also stores mDetail, or switches to an
 * error or no-network panel through changeState. Tapping buy opens the link directly for type "3";
 * for other types it starts a state check whose callbacks call back into the package-visible
 * bindToken and getSchemaUrl and read mDetail and mContext. Share actions from ShareShopDialog
 * either build an invite link from the current user or send an IM goods card.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrolia.IMHelps;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.valtetor.shop.utils;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.utils.UmengSocialManager;
import com.veldania.common.volley.base.IRequest;
import com.veldania.fenrolia.Entity.ImageEntity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.ShareShopDialog;
import com.veldania.fenrolia.module.AuthorizationBean;
import com.veldania.fenrolia.module.CommunityPhotoBean;
import com.veldania.fenrolia.module.DetailsBean;
import com.veldania.fenrolia.module.SchemaBean;
import com.veldania.fenrolia.req.AuthorizationRequest;
import com.veldania.fenrolia.req.AuthorizationStateRequest;
import com.veldania.fenrolia.req.GoodsDetailRequest;
import com.veldania.fenrolia.req.SchemaRequest;
import com.veldania.fenrolia.view.WIKImageViewPager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.ClipboardUtils;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.base.common.util.PriceUtils;
import app.util.StringUtils;
import app.net2.OkHttpHelper;
import app.kepler.KeplerJumpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path lets the class be opened by path through ARouter. invoke is the direct Intent
 * path, and both must supply the same "goodsId" and "showType" extras that initData reads.
 */
@Route(path = "/activity/ShopDetailsActivity")
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {

    public WIKImageViewPager viewpagerShopDetail;
    public TextView tvShopDetailCount, shopDetailsSale;
    public TextView tvFenyongRich;
    public ImageView ivDetailBack;
    public ImageView ivShopDetaisPlatform, ivDetailShare, ivDetailsUpgrade;
    public TextView tvcouponDiscountPrice, tvDetailsTitle, tvGoodsPriceDelete;
    public TextView tvRecommendItemFan, tvShopDetailBuy, tvRecommendMarketPrice;
    public LinearLayout linRecommendFan, linHomeLoading, linShopDetailBug, ivDetailSharell;
    public ImageView ivShopDetailDefault, ivHomeLoading;
    public ScrollView scrllShopDetail;
    public TextView tvHomeLoadContent;
    /**
     * These are the three view states that changeState accepts. They are instance constants, so
     * only code holding an activity reference can pass them.
     */
    public final int NORMAL = 0;
    public final int ERROR = 1;
    public final int NO_NET = 2;
    /**
     * Filled by initBannerView with one ImageEntity per image URL. Its size drives the page
     * counter and the list handed to the full-screen gallery.
     */
    public ArrayList<ImageEntity> bannerlist = new ArrayList<>();
    /**
     * These defaults survive only when getIntent() returns null. showType selects the platform
     * icon, the IM message type and the buy route, where "3" skips the authorization check.
     */
    public String goodsId = "";
    public String showType = "1";
    public String inviteCode = "";
    public String inviteUrl;
    /**
     * Stays null until a detail response reaches setData. AuthorizationStateCallback and bindToken
     * read it to get the goods link.
     */
    public DetailsBean.GoodsDetail mDetail;

    public static void invoke(Context context, String goodsId, String showType) {

        // With no network the method shows a toast and returns without starting the activity, so
        // no detail request is ever made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastHelper.showShortToast(context, "网络异常，请检查当前网络！");
            return;
        }

        Intent intent = new Intent(context, ShopDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView can look up views, and initView must run before
        // initData because the request callbacks write to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        initView();
        initData();
    }

    /**
     * Registers this activity as the click listener for the back, share, upgrade and buy views.
     * onClick separates them by view id.
     */
    private void initView() {

        linHomeLoading = findViewById(R.id.linHomeLoading);
        tvHomeLoadContent = findViewById(R.id.tvHomeLoadContent);
        ivHomeLoading = findViewById(R.id.ivHomeLoading);
        scrllShopDetail = findView(R.id.scrllShopDetail);
        ivShopDetailDefault = findView(R.id.ivShopDetailDefault);
        linShopDetailBug = findView(R.id.linShopDetailBug);
        linShopDetailBug.setOnClickListener(this);
        ivDetailSharell = findView(R.id.ivDetailSharell);
        ivDetailSharell.setOnClickListener(this);
        ivDetailBack = findViewById(R.id.ivDetailBack);
        ivDetailBack.setOnClickListener(this);
        viewpagerShopDetail = findView(R.id.viewpagerShopDetail);
        tvShopDetailCount = findView(R.id.tvShopDetailCount);
        tvFenyongRich = findView(R.id.tvFenyongRich);
        shopDetailsSale = findView(R.id.shopDetailsSale);
        tvShopDetailBuy = findView(R.id.tvShopDetailBuy);
        tvRecommendMarketPrice = findView(R.id.tvRecommendMarketPrice);
        tvGoodsPriceDelete = findView(R.id.tvGoodsPriceDelete);
        ivDetailsUpgrade = findView(R.id.ivDetailsUpgrade);
        ivDetailsUpgrade.setOnClickListener(this);
        tvcouponDiscountPrice = findView(R.id.tvcouponDiscountPrice);
        tvRecommendItemFan = findView(R.id.tvRecommendItemFan);
        tvDetailsTitle = findView(R.id.tvDetailsTitle);
        ivShopDetaisPlatform = findView(R.id.ivShopDetaisPlatform);
        ivDetailShare = findView(R.id.ivDetailShare);
        ivDetailShare.setOnClickListener(this);
        linRecommendFan = findView(R.id.linRecommendFan);
    }

    /**
     * This can run more than once, because the retry listener set in changeState calls it again;
     * each call reads the extras and sends a new signed request.
     */
    private void initData() {


        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
            showType = intent.getStringExtra("showType");
        }

        GoodsDetailRequest goodsListRequest = new GoodsDetailRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {

                // A missing body, a failed parse or a null goodsDetail all show the ERROR panel.
                // Only a usable detail switches to NORMAL and then fills the views through
                // setData.
                JsonObject bodyJsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
                if (bodyJsonObject != null) {
                    DetailsBean detailsBean = new Gson().fromJson(bodyJsonObject, DetailsBean.class);
                    if (detailsBean != null && detailsBean.getGoodsDetail() != null) {
                        changeState(NORMAL);
                        setData(detailsBean.getGoodsDetail());
                    } else {
                        changeState(ERROR);
                    }
                } else {
                    changeState(ERROR);
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {
                // Error code 10000 shows the NO_NET panel, which has a retry tap. Any other code,
                // or a null request, shows the ERROR panel.
                if (baseRequst != null && baseRequst.getErrorCode() == 10000) {
                    changeState(NO_NET);
                } else {
                    changeState(ERROR);
                }
            }
        });
        goodsListRequest.setParams(goodsId, showType);
        OkHttpHelper.getInstance().doRequestSigned(mContext, goodsListRequest, false);

    }

    /**
     * Switches between the loading/error panel and the detail scroll view. NORMAL only hides the
     * panel and leaves its image and text unchanged.
     */
    private void changeState(int state) {
        if (state == NORMAL) {
            linHomeLoading.setVisibility(View.GONE);
            scrllShopDetail.setVisibility(View.VISIBLE);
        } else if (state == ERROR) {
            linHomeLoading.setVisibility(View.VISIBLE);
            scrllShopDetail.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_data);
            tvHomeLoadContent.setText("暂无数据~");
        } else if (state == NO_NET) {

            linHomeLoading.setVisibility(View.VISIBLE);
            scrllShopDetail.setVisibility(View.GONE);
            ivHomeLoading.setBackgroundResource(R.mipmap.bg_no_net);
            tvHomeLoadContent.setText("网络异常~");
            // The retry tap is installed only for NO_NET. It re-sends the request through initData
            // and swaps in the loading image before any response arrives.
            ivHomeLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                    ivHomeLoading.setBackgroundResource(R.mipmap.bg_loading);
                }
            });
        }
    }

    private void jumpToBig(ArrayList<CommunityPhotoBean> entityList, int position) {

        CommunityGalleryBigImageActivity.invoke(this, position, entityList, false);
    }

    private void setData(DetailsBean.GoodsDetail goodsDetail) {

        // Storing mDetail here is what makes the buy and share handlers able to act. A showType
        // other than "1", "2" or "3" leaves the platform icon unchanged.
        if (goodsDetail != null) {
            mDetail = goodsDetail;
            if (showType.equals("1")) {
                ivShopDetaisPlatform.setImageResource(R.mipmap.icon_tao_bao_smal);
            } else if (showType.equals("2")) {
                ivShopDetaisPlatform.setImageResource(R.mipmap.icon_pin_duo_smal);
            } else if (showType.equals("3")) {
                ivShopDetaisPlatform.setImageResource(R.mipmap.icon_jing_dong_samll);
            }
            //初始化轮播图
            initBannerView(goodsDetail.getSmallImages());


            // Every amount passes through PriceUtils.toYuan and StringUtils.formatPrice. Only the
            // current price also has its trailing zeros removed.
            tvRecommendMarketPrice.setText(StringUtils.removeTrailingZeros(StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getMinPrice()))));
            tvGoodsPriceDelete.setText("¥" + StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getProductPrice())));
            // Cases: with coupon 0 and cashback 0, both labels are hidden. With a coupon and no
            // cashback, the sale label shows the coupon only. With both, it shows coupon plus
            // cashback. With cashback but no coupon, the coupon label is hidden and the sale label
            // shows the cashback.
            if (goodsDetail.getCouponAmount() == 0 && goodsDetail.getReturnRich() == 0) {
                tvcouponDiscountPrice.setVisibility(View.GONE);
                shopDetailsSale.setVisibility(View.GONE);
            } else {
                shopDetailsSale.setVisibility(View.VISIBLE);
                if (goodsDetail.getCouponAmount() != 0) {
                    tvcouponDiscountPrice.setText("用券省" + "  ¥" + StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getCouponAmount())));
                    if (goodsDetail.getReturnRich() == 0) {
                        shopDetailsSale.setText("用券省" + "¥" + StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getCouponAmount())));
                    } else {
                        shopDetailsSale.setText("用券省" + "¥" + StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getCouponAmount()))
                                + " +返现" + "¥" + StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getReturnRich())));
                    }
                } else {
                    tvcouponDiscountPrice.setVisibility(View.GONE);
                    shopDetailsSale.setText("返现" + "¥" + StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getReturnRich())));
                }
            }
            tvFenyongRich.setText(StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getFenyongRich())));
            // The cashback row appears only for a non-zero returnRich, so a zero amount is never
            // shown as "¥0".
            if (goodsDetail.getReturnRich() == 0) {
                linRecommendFan.setVisibility(View.GONE);
            } else {
                linRecommendFan.setVisibility(View.VISIBLE);
                tvRecommendItemFan.setText(" 返 ¥" + StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getReturnRich())));
            }
            tvDetailsTitle.setText("     " + goodsDetail.getTitle());
            tvGoodsPriceDelete.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // The buy button shows the sum of returnRich and couponAmount, added before
            // conversion. For example, 300 plus 500 gives toYuan(800).
            tvShopDetailBuy.setText(StringUtils.formatPrice(PriceUtils.toYuan(goodsDetail.getReturnRich() + goodsDetail.getCouponAmount())));


            // The raw values are compared before conversion; when they are equal, the
            // struck-through original price is hidden.
            if (goodsDetail.getMinPrice() == goodsDetail.getProductPrice()) {
                tvGoodsPriceDelete.setVisibility(View.GONE);
            }
        }
    }


    // 绑定平台授权
    final void bindToken(final String type, String str) {


        // On a parsed result, type "2" opens the returned mobile URL in a viewer, and type "1"
        // opens the goods' trade URL. Other types do nothing. The loading
        // dialog is dismissed on both success and error.
        AuthorizationRequest goodsListRequest = new AuthorizationRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                // The loading dialog is dismissed before parsing, so a body that fails to parse
                // still clears it.
                DialogHelper.dismissLoadingDialog();
                JsonObject bodyJsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
                DialogHelper.dismissLoadingDialog();
                if (bodyJsonObject != null) {
                    AuthorizationBean result = new Gson().fromJson(bodyJsonObject, AuthorizationBean.class);
                    if (result != null) {
                        // Type "2" needs a non-null mobile URL from the response. Type "1" only
                        // needs a parsed result and opens the link stored in mDetail.
                        if ("2".equals(type) && result.getMobileUrl() != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getMobileUrl()));
                            startActivity(intent);
                        } else if ("1".equals(type)) {
                            utils.openTradeUrl(mContext, mDetail.getGoodsLink());
                        }
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {
                DialogHelper.dismissLoadingDialog();
            }
        });
        // str is either the authorization string from TaobaoAuthCallback or "" when called from
        // AuthorizationStateCallback for type "2". The platform type goes as the second parameter.
        goodsListRequest.setParams(str, type);
        OkHttpHelper.getInstance().doRequestSigned(mContext, goodsListRequest, false);

    }


    // 获取平台授权状态
    private void getState(final String str) {

        // The same string is both the request parameter and the type that
        // AuthorizationStateCallback branches on.
        AuthorizationStateRequest goodsListRequest = new AuthorizationStateRequest(10107, new AuthorizationStateCallback(ShopDetailsActivity.this, str));
        goodsListRequest.setParams(str);
        OkHttpHelper.getInstance().doRequestSigned(mContext, goodsListRequest, false);
    }

    /**
     * Does nothing unless a user is logged in and the detail has loaded. The argument picks the
     * share target: "1" shares to a friend and any other value shares to the circle.
     */
    private void shareWechat(final String str) {
        User currentUser = SYUserManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            if (mDetail != null) {
                inviteCode = currentUser.getInviteCode();
                // The invite link is rebuilt on each share from the server base URL and the
                // current user's invite code. It is also kept in inviteUrl.
                inviteUrl = ServerUrls.getYdyBaseUrl() + "GfH5/register?inviteCode=" + inviteCode + "&appName=com.example.shopapp";
                String imgUrl = null;
                // The first small image becomes the share thumbnail. When there are no images,
                // null is passed.
                if (mDetail.getSmallImages() != null && mDetail.getSmallImages().length > 0) {
                    imgUrl = mDetail.getSmallImages()[0];
                }

                if (str.equals("1")) {
                    UmengSocialManager.shareToWeixin(this, "第三方商品分享", mDetail.getTitle(), imgUrl, null, inviteUrl, this, "1", new UmengSocialManager.ShareCallBack() {
                        @Override
                        public void onSuccess() {
                            //点击微信分享成功事件
                        }

                        @Override
                        public void onCancel() {
                            //点击微信分享取消事件
                        }

                        @Override
                        public void onError(String res) {
                            // A toast appears only when the error text contains the install-app
                            // phrase; every other share error is silent.
                            if (!StringUtils.isEmpty(res) && res.contains("安装应用")) {
                                ToastHelper.showShortToast(mContext, "请安装微信APP");
                            }
                        }

                    });
                } else {
                    UmengSocialManager.shareToWeixinCircle(mDetail.getTitle(), "", imgUrl, null, inviteUrl, this, "1", new UmengSocialManager.ShareCallBack() {
                        @Override
                        public void onSuccess() {
                            //点击微信分享成功事件
                        }

                        @Override
                        public void onCancel() {
                            //点击微信分享取消事件
                        }

                        @Override
                        public void onError(String res) {
                            if (!StringUtils.isEmpty(res) && res.contains("安装应用")) {
                                ToastHelper.showShortToast(mContext, "请安装微信APP");
                            }
                        }
                    });
                }
            }

        }
    }


    //获取拼多多跳转链接
    final void getSchemaUrl() {

        // The goods id is sent as a one-element list serialized by JsonUtils, so id 123 becomes a
        // JSON array holding that single id.
        final List<String> stringList = new ArrayList<>();
        stringList.add(goodsId);

        SchemaRequest goodsListRequest = new SchemaRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst baseRequst) {

                JsonObject bodyJsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
                if (bodyJsonObject != null) {
                    SchemaBean schemaUrlBean = new Gson().fromJson(bodyJsonObject, SchemaBean.class);
                    if (schemaUrlBean != null) {
                        List<SchemaBean.SchemaListBean> urlList = schemaUrlBean.getUrlList();
                        // Only the first returned schema URL is opened with ACTION_VIEW. A null or
                        // empty list leaves the screen as it is.
                        if (urlList != null && urlList.size() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlList.get(0).getSchemaUrl()));
                            startActivity(intent);
                        }

                    }
                }

            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }
        });
        goodsListRequest.setParams(JsonUtils.toJson(stringList));
        OkHttpHelper.getInstance().doRequestSigned(mContext, goodsListRequest, false);

    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
    }

    // 检查指定包名的应用是否已安装
    public boolean checkHasInstalledApp(String pkgName) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        // getPackageInfo throws NameNotFoundException for a package that is not installed. That
        // case, and any RuntimeException, yield false.
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void initBannerView(String[] imgs) {
        // With no images the method returns early, so the default placeholder image stays visible
        // and the counter stays unset.
        if (imgs == null || imgs.length == 0) {
            return;
        }
        for (int i = 0; i < imgs.length; i++) {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setImageUrl(imgs[i]);
            bannerlist.add(imageEntity);
        }

        // The counter starts at "1/n", where n is the number of images, before any page change is
        // reported.
        tvShopDetailCount.setText("1" + "/" + imgs.length);
        viewpagerShopDetail.setViewGroupState(false);
        viewpagerShopDetail.setImageResources(bannerlist, false, new WIKImageViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View bannerView) {
                // The gallery receives only image URLs; the other photo fields are set to empty
                // strings. It opens at the clicked position.
                ArrayList<CommunityPhotoBean> list = new ArrayList<>();
                if (bannerlist != null && bannerlist.size() > 0) {
                    for (int i = 0; i < bannerlist.size(); i++) {
                        CommunityPhotoBean communityPhotoBean = new CommunityPhotoBean();
                        communityPhotoBean.setImg_url(bannerlist.get(i).getImageUrl());
                        communityPhotoBean.setHead_url("");
                        communityPhotoBean.setNick_name("");
                        communityPhotoBean.setOrg_alias("");
                        communityPhotoBean.setCreate_time("");
                        list.add(communityPhotoBean);
                    }
                    jumpToBig(list, position);
                }
            }
        });

        // The placeholder is hidden only after real banner images have been supplied.
        ivShopDetailDefault.setVisibility(View.GONE);
        viewpagerShopDetail.setViewGroupState(false);
        viewpagerShopDetail.setScroll(false);
        viewpagerShopDetail.setImageCycleViewScrollListener(new WIKImageViewPager.ImageCycleViewScrollListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                // Positions are zero-based, so moving to position 2 of 5 images shows "3/5".
                tvShopDetailCount.setText((newPosition + 1 + "") + "/" + bannerlist.size());
            }
        });
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.ivDetailBack:
                finish();
                break;
            case R.id.ivDetailSharell:
            case R.id.ivDetailShare:


                // The dialog is built on each tap with the current mDetail and showType. Its
                // callbacks handle the IM card, the invite-link copy and the two share targets,
                // while the code and picture actions do nothing.
                ShareShopDialog shareShopDialog = new ShareShopDialog(mDetail, showType, new ShareShopDialog.CallBackState() {
                    @Override
                    public void wechatFriends() {
                        if (mDetail != null) {
                            String imgUrl = null;

                            // The IM goods card carries the id, the title and the converted price
                            // and cashback, each turned into text by appending "". Its message
                            // type and source depend on showType.
                            CustomMessage customMessage = new CustomMessage();
                            customMessage.setGoodId(mDetail.getGoodsId());
                            customMessage.setBusinessID("GOOD_INFO");
                            customMessage.setTitle(mDetail.getTitle());
                            customMessage.setPrice(PriceUtils.toYuan(mDetail.getMinPrice()) + "");
                            customMessage.setFenyong_rich(PriceUtils.toYuan(mDetail.getReturnRich()) + "");
                            if (showType.equals("1")) {

                                customMessage.setMessageType("TB");
                                customMessage.setSource("淘宝");
                            } else if (showType.equals("2")) {

                                customMessage.setMessageType("PDD");
                                customMessage.setSource("拼多多");
                            } else if (showType.equals("3")) {

                                customMessage.setMessageType("JD");
                                customMessage.setSource("京东");
                            } else if (showType.equals("4")) {

                                // For showType "4", the card takes its source, org id and logo
                                // from AppConfig's last-path fields when lastRecordPath is
                                // non-empty, and falls back to fixed values otherwise.
                                customMessage.setMessageType("GF");
                                if (StringUtils.isNotEmpty(AppConfig.lastRecordPath)) {
                                    customMessage.setSource(AppConfig.lastVideoPath);
                                    customMessage.setOrgId(AppConfig.lastRecordPath);
                                    customMessage.setOrgLogoUrl(AppConfig.lastImagePath);
                                } else {
                                    customMessage.setSource("精选好店");
                                    customMessage.setOrgId(AppConfig.getInstance().getAppEnName());
                                    customMessage.setOrgLogoUrl("https://cdn.example/images/org_logo.png");
                                }
                            }
                            // An image is set on the card only when the goods has at least one
                            // small image.
                            if (mDetail.getSmallImages() != null && mDetail.getSmallImages().length > 0) {
                                imgUrl = mDetail.getSmallImages()[0];
                                customMessage.setImage(imgUrl);
                            }
                            IMHelps.instance().sendToIm(customMessage, mContext);


                        }
                    }

                    @Override
                    public void copayLink() {

                        // The copy happens only for a logged-in user. The copied link has the same
                        // form as the one shareWechat builds.
                        User currentUser = SYUserManager.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            inviteCode = currentUser.getInviteCode();
                            inviteUrl = ServerUrls.getYdyBaseUrl() + "GfH5/register?inviteCode=" + inviteCode + "&appName=com.example.shopapp";
                            ClipboardUtils.copyToClipboard(mContext, inviteUrl);
                            ToastHelper.showShortToast(mContext, "复制成功");
                        }
                    }

                    @Override
                    public void copayCode() {

                    }

                    @Override
                    public void savePic() {

                    }

                    @Override
                    public void wechat() {

                        shareWechat("1");
                    }

                    @Override
                    public void wechatCircle() {

                        shareWechat("2");

                    }
                });

                shareShopDialog.setOutside(true);
                shareShopDialog.setGravity(Gravity.BOTTOM);
                shareShopDialog.setCancelable(true);
                if (shareShopDialog.isAdded()) {
                    shareShopDialog.dismiss();
                } else {
                    shareShopDialog.show(getSupportFragmentManager());
                }
                break;
            case R.id.ivDetailsUpgrade:
                MemberCenterActivity.invoke(mContext);
                break;
            case R.id.linShopDetailBug:

                //去购买
                if (mDetail == null) return;
                // Type "3" opens the goods link through KeplerJumpHelper with no authorization
                // check. Every other type goes through getState, after which
                // AuthorizationStateCallback decides the next step.
                if (showType.equals("3")) {
                    KeplerJumpHelper.openJdUrl(mDetail.getGoodsLink(), mContext);
                } else {
                    getState(showType);
                }
                break;
        }
    }
}
