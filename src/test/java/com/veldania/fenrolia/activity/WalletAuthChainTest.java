/*
 * Drives the Taobao sign-in and authorisation callbacks by hand with failures, for the shop-detail
 * buy button and for the home-screen icons. Each chain is nested as the app nests it: a state
 * listener inside a login callback, and that login callback inside an auth callback. After each
 * failure the test reads the latest toast. It also compares the number of bind requests before and
 * after, so a chain that shows the right message but still calls the bind endpoint fails.
 */
package com.veldania.fenrolia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldania.fenrolia.fragment.AuthStateListener;
import com.veldania.fenrolia.fragment.HomeFragment;
import com.veldania.fenrolia.fragment.TaoBaoAuthForAdvert;
import com.veldania.fenrolia.fragment.TaoBaoAuthForMeiTuan;
import com.veldania.fenrolia.fragment.TaoBaoLoginForAdvert;
import com.veldania.fenrolia.fragment.TaoBaoLoginForMeiTuan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/**
 * Taobao binding when Taobao sign-in or authorisation fails, as Baichuan reports it to the app's callbacks (the
 * stand-in itself always signs in: the bound and binding paths are in ShopDetailsActivityTest and HomeFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAuthChainTest {

    /**
     * Singletons are reset before the backend and member are set up, so the screens built in each
     * test see only this test's backend and member.
     */
    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
    }

    @Test
    public void buyButtonChainShowsTheTaobaoFailureAndBindsNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShopDetailsActivity.invoke(from, "g101", "1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        // The bind count is taken after the screen has finished opening, so any requests it sent
        // while opening are not charged to the callback chain.
        int binds = TestSupport.backend().requests("bind.third.relation.groovy").size();

        TaobaoLoginCallback login = new TaobaoLoginCallback(new AuthorizationStateCallback(shop, "1"));
        login.onFailure2();
        assertEquals("淘宝登录失败", TestSupport.latestToast());
        // An empty string is passed as the authorisation result, and the toast check below shows
        // that it is handled as a failure.
        new TaobaoAuthCallback(login).onResult("");
        assertEquals("淘宝授权失败", TestSupport.latestToast());
        assertEquals(binds, TestSupport.backend().requests("bind.third.relation.groovy").size());
    }

    @Test
    public void homeIconChainsShowTheTaobaoFailureAndBindNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.mHomeFragments[0];
        // Taken after the main screen is set up, for the same reason as in the buy-button test.
        int binds = TestSupport.backend().requests("bind.third.relation.groovy").size();

        TaoBaoLoginForAdvert advert = new TaoBaoLoginForAdvert(new AuthStateListener(home, "1", false));
        advert.onFailure2();
        assertEquals("淘宝登录失败", TestSupport.latestToast());
        new TaoBaoAuthForAdvert(advert).onResult("");
        assertEquals("淘宝授权失败", TestSupport.latestToast());
        TaoBaoLoginForMeiTuan meiTuan = new TaoBaoLoginForMeiTuan(new AuthStateListener(home, "13", false));
        meiTuan.onFailure2();
        assertEquals("淘宝登录失败", TestSupport.latestToast());
        // This chain gets null where the advert chain got an empty string, so both forms of a
        // missing result are covered.
        new TaoBaoAuthForMeiTuan(meiTuan).onResult(null);
        assertEquals("淘宝授权失败", TestSupport.latestToast());
        // An unchanged count after four failures shows that no failure path reached the bind
        // endpoint.
        assertEquals(binds, TestSupport.backend().requests("bind.third.relation.groovy").size());
    }
}
