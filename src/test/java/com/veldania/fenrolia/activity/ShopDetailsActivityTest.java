/*
 * Robolectric tests for ShopDetailsActivity and CreditListShopActivity. detail goes through
 * ShopDetailsActivity.invoke from a blank activity, replays the intent it started, and waits until
 * the detail loads or the no-data text shows; share opens the share dialog and returns it. Members
 * sign in through SearchActivityTest.member, with a fresh token per test so bindings do not carry
 * over, while boundMember uses a member already bound. Buying is checked through the intents
 * started and the bind and promotion requests the backend receives.
 */
package com.veldania.fenrolia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrolia.share.IMShareActivity;
import com.fenrolia.tim.yun.helper.CustomMessage;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.dialog.ShareShopDialog;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInBackend;
import testsupport.TestSupport;

/** The goods detail (load, buy, share, upgrade) and the hot goods list. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {
    /**
     * Read for the parameters and counts of the requests the screens sent.
     */
    private StandInBackend backend;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        backend = TestSupport.backend();
    }

    /** The seeded member whose Taobao and PDD accounts are bound. */
    private static void boundMember() {
        // User id 10051 yields invite code A10051, the code asserted in the share link.
        SearchActivityTest.member("10051", "13800000051", "token-10051");
    }

    /** Opens the goods as ShopDetailsActivity.invoke does from a list, and waits for its detail. */
    private static ShopDetailsActivity detail(String goodsId, String showType) {
        // The blank Activity is the context invoke starts from; the intent it queued is taken off
        // and used to build the detail screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShopDetailsActivity.invoke(from, goodsId, showType);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ShopDetailsActivity activity = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        // Waiting on either outcome lets the same helper open known and unknown goods; it returns
        // without telling which one happened.
        TestSupport.waitFor(() -> activity.mDetail != null || "暂无数据~".equals(text(activity.tvHomeLoadContent)));
        return activity;
    }

    private static ShareShopDialog share(ShopDetailsActivity activity) {
        activity.ivDetailShare.performClick();
        // Idling lets the dialog's show transaction commit before the fragment list is searched;
        // if no dialog is found, the test fails with an AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareShopDialog) return (ShareShopDialog) f;
        }
        throw new AssertionError("no share dialog");
    }

    @Test
    public void theGoodsDetailShowsItsImagesAndAmounts() {
        SearchActivityTest.member("token-10001");
        ShopDetailsActivity activity = detail("g101", "1");
        assertEquals("g101", backend.last("eco/goods.detail.groovy").params.get("goodsId"));
        assertEquals(View.VISIBLE, activity.scrllShopDetail.getVisibility());
        // The counter reads current image over total: the first of the 2 banner images.
        assertEquals("1/2", text(activity.tvShopDetailCount));
        assertEquals(2, activity.bannerlist.size());
        assertEquals(View.GONE, activity.ivShopDetailDefault.getVisibility());
        assertEquals("39.9", text(activity.tvRecommendMarketPrice));
        assertEquals("¥59.9", text(activity.tvGoodsPriceDelete));
        assertEquals("用券省¥10.00 +返现¥2.5", text(activity.shopDetailsSale));
        assertEquals(" 返 ¥2.5", text(activity.tvRecommendItemFan));
        assertEquals("3.2", text(activity.tvFenyongRich));
        assertEquals("12.5", text(activity.tvShopDetailBuy));
        // The leading spaces are part of the expected title.
        assertEquals("     夏季纯棉T恤 男款", text(activity.tvDetailsTitle));

        // No cash back and no original price.
        ShopDetailsActivity box = detail("g104", "2");
        assertEquals(View.GONE, box.tvcouponDiscountPrice.getVisibility());
        assertEquals(View.GONE, box.linRecommendFan.getVisibility());
        assertEquals(View.VISIBLE, box.ivShopDetailDefault.getVisibility());
        // An unknown goods: no data.
        ShopDetailsActivity unknown = detail("g999", "1");
        assertEquals("暂无数据~", text(unknown.tvHomeLoadContent));
        assertNull(unknown.mDetail);
        // Tapping an image opens the gallery at it.
        activity.viewpagerShopDetail.viewPager.getChildAt(0).performClick();
        assertEquals(CommunityGalleryBigImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheDetailIsNotOpenedOrAsksAgainOnATap() {
        SearchActivityTest.member("token-10001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) from.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, invoke shows a toast and starts no activity.
        ShopDetailsActivity.invoke(from, "g101", "1");
        assertEquals("网络异常，请检查当前网络！", TestSupport.latestToast());
        assertNull(shadowOf(from).getNextStartedActivity());

        // The network drops while the screen opens: the no-network state, whose image asks again.
        Intent intent = new Intent(from, ShopDetailsActivity.class).putExtra("goodsId", "g101").putExtra("showType", "1");
        ShopDetailsActivity activity = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> "网络异常~".equals(text(activity.tvHomeLoadContent)));
        // Buying before the detail is there does nothing.
        activity.linShopDetailBug.performClick();
        // Restoring the saved NetworkInfo before the retry tap lets the reload succeed.
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.ivHomeLoading.performClick();
        TestSupport.waitFor(() -> activity.mDetail != null);
        assertEquals(View.GONE, activity.linHomeLoading.getVisibility());
    }

    @Test
    public void buyingTaobaoGoodsSignsInBindsAndOpensTheTradePage() {
        SearchActivityTest.member("token-shop-buy");
        ShopDetailsActivity activity = detail("g101", "1");
        // For an unbound member the buy tap signs in and binds before the trade page opens, so
        // next waits for the intent; the bind carries opType 1 and the session token.
        activity.linShopDetailBug.performClick();
        Intent trade = SearchActivityTest.next(activity);
        assertEquals(Intent.ACTION_VIEW, trade.getAction());
        assertEquals("https://s.click.taobao.example/g101", trade.getDataString());
        StandInBackend.Received bind = backend.last("eco/user/bind.third.relation.groovy");
        assertEquals("1", bind.params.get("opType"));
        assertEquals("token-shop-buy", bind.params.get("token"));
        // Bound now: straight to the trade page.
        int binds = backend.requests("eco/user/bind.third.relation.groovy").size();
        activity.linShopDetailBug.performClick();
        assertEquals("https://s.click.taobao.example/g101", SearchActivityTest.next(activity).getDataString());
        assertEquals(binds, backend.requests("eco/user/bind.third.relation.groovy").size());
    }

    @Test
    public void buyingPddAndJdGoodsOpensTheirApps() {
        SearchActivityTest.member("token-shop-pdd");
        // A member without a PDD binding is sent to the authorize page with the token as state.
        ShopDetailsActivity unbound = detail("g103", "2");
        unbound.linShopDetailBug.performClick();
        assertEquals("https://mobile.yangkeduo.example/authorize.html?state=token-shop-pdd", SearchActivityTest.next(unbound).getDataString());

        boundMember();
        ShopDetailsActivity cup = detail("g103", "2");
        cup.linShopDetailBug.performClick();
        // Bound but without the PDD package a toast is shown; installing the package in the shadow
        // package manager makes the next tap open the app link for g103.
        TestSupport.waitFor(() -> "请先下载拼多多".equals(TestSupport.latestToast()));
        PackageInfo pdd = new PackageInfo();
        pdd.packageName = "com.xunmeng.pinduoduo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pdd);
        cup.linShopDetailBug.performClick();
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=g103", SearchActivityTest.next(cup).getDataString());
        // goodsIdList is sent as a JSON array holding the one goods id.
        assertEquals("[\"g103\"]", backend.last("eco/pdd/get.goods.promotion.url.groovy").params.get("goodsIdList"));

        ShopDetailsActivity jd = detail("g105", "3");
        jd.linShopDetailBug.performClick();
        // JD goods start their item page at once, with no binding step and no wait.
        assertEquals("https://item.jd.example/g105.html", shadowOf(jd).getNextStartedActivity().getDataString());
    }

    @Test
    public void sharingShowsTheCardAndSendsItOn() {
        boundMember();
        ShopDetailsActivity activity = detail("g101", "1");
        ShareShopDialog dialog = share(activity);
        // The share link is member A10051's invite URL with the platform tb and the goods id
        // appended.
        assertTrue(dialog.inviteUrl.endsWith("GfH5/register?inviteCode=A10051&appName=com.example.shopapp&type=tb&id=g101"));
        assertTrue(dialog.ivShareShopCode.getDrawable() instanceof BitmapDrawable);
        assertEquals("用券省  ¥10.00", text(dialog.tvcouponDiscountPrice));
        assertEquals("     夏季纯棉T恤 男款", text(dialog.tvDetailsTitle));

        dialog.linCopayLink.performClick();
        assertEquals("复制成功", TestSupport.latestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("inviteCode=A10051"));
        shadowOf(Looper.getMainLooper()).idle();
        // Copying the link dismisses the dialog once the looper has run.
        assertFalse(dialog.isAdded());

        // WeChat is not installed on this device.
        share(activity).linWechat.performClick();
        assertEquals("请安装微信APP", TestSupport.latestToast());
        share(activity).linWechatCircle.performClick();
        assertEquals("请安装微信APP", TestSupport.latestToast());

        // To a chat friend: the goods card as an IM message.
        share(activity).linWechatFriend.performClick();
        Intent im = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMShareActivity.class.getName(), im.getComponent().getClassName());
        CustomMessage message = (CustomMessage) im.getSerializableExtra("CUSTOMMESSAGE");
        assertEquals("GOOD_INFO", message.getBusinessID());
        assertEquals("TB", message.getMessageType());
        assertEquals("g101", message.getGoodId());
        assertEquals("39.9", message.getPrice());
        // Building IMShareActivity from the intent checks the screen can start with that message.
        Robolectric.buildActivity(IMShareActivity.class, im).setup();

        // The card is saved as a picture (the JVM has no media store to add it to).
        share(activity).linSavePic.performClick();
        // Exactly one non-empty PNG lands in the public pictures directory; the toast comes
        // afterwards, hence the wait.
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png") && pictures[0].length() > 0);
        TestSupport.waitFor(() -> "图片已经存到相册".equals(TestSupport.latestToast()));
        // A tap beside the card closes the dialog.
        ShareShopDialog last = share(activity);
        // realyoutShareShop is the area around the card, and a tap on it dismisses the dialog.
        last.getView().findViewById(R.id.realyoutShareShop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(last.isAdded());
    }

    @Test
    public void upgradeOpensMemberCentreAndBackCloses() {
        SearchActivityTest.member("token-10001");
        ShopDetailsActivity activity = detail("g105", "3");
        activity.ivDetailsUpgrade.performClick();
        assertEquals(MemberCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back finishes the detail screen.
        activity.ivDetailBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotGoodsListsTheBestSellersFirst() {
        SearchActivityTest.member("token-10001");
        // Type 1 is the hot list: nine goods, best sellers first, one footer; row 0 opens g103
        // with showType 2.
        CreditListShopActivity hot = Robolectric.buildActivity(CreditListShopActivity.class, new Intent().putExtra("type", "1")).setup().get();
        assertEquals("爆款商品", text((View) hot.findViewById(R.id.common_title)));
        TestSupport.waitFor(() -> hot.listAdapter.getData().size() == 9);
        assertEquals("g103", hot.listAdapter.getData().get(0).getGoodsId());
        assertEquals("g107", hot.listAdapter.getData().get(1).getGoodsId());
        assertEquals(1, hot.listAdapter.getFooterLayoutCount());
        SearchActivityTest.cell(hot.recyclerViewInfomationList, 0).performClick();
        Intent goods = shadowOf(hot).getNextStartedActivity();
        assertEquals("g103", goods.getStringExtra("goodsId"));
        assertEquals("2", goods.getStringExtra("showType"));

        // Type 2 gets the deductible title, and its adapter exists right after setup.
        CreditListShopActivity deductible = Robolectric.buildActivity(CreditListShopActivity.class, new Intent().putExtra("type", "2")).setup().get();
        assertEquals("收益可抵扣商品", text((View) deductible.findViewById(R.id.common_title)));
        assertNotNull(deductible.listAdapter);
    }

    @Test
    public void creditGoodsOpenedWithoutATypeStillShowTheList() {
        SearchActivityTest.member("token-10001");
        // With no type extra the screen shows the same title as type 2 and still loads the nine
        // goods.
        CreditListShopActivity list = Robolectric.buildActivity(CreditListShopActivity.class, new Intent()).setup().get();
        assertEquals("收益可抵扣商品", text((View) list.findViewById(R.id.common_title)));
        TestSupport.waitFor(() -> list.listAdapter.getData().size() == 9);
    }

    /**
     * The cast requires the view to be a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
