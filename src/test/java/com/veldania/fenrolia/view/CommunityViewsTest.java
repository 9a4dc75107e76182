/*
 * Checks four reusable views on a bare Activity: the looping image carousel with its dots, the
 * resend button countdown, the load-more footer's prompt and state callback, and the
 * swipe-to-close gesture view. CommunityTesting's pass moves time forward so timed steps run, and
 * str reads a view's text.
 */
package com.veldania.fenrolia.view;

import static com.veldania.fenrolia.activity.CommunityTesting.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.veldania.fenrolia.Entity.ImageEntity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.view.gallery.MNGestureView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** The carousel, the resend countdown, the load-more footer and the swipe-to-close view that other screens use. */
@RunWith(RobolectricTestRunner.class)
public class CommunityViewsTest {

    /**
     * Forgets app singletons and builds a plain Activity, giving the views a context and window
     * with no app screen around them.
     */
    private static Activity screen() {
        TestSupport.forgetAppSingletons();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each URL carries its index, so a carousel page can be found by its tag.
     */
    private static ArrayList<ImageEntity> images(int n) {
        ArrayList<ImageEntity> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ImageEntity image = new ImageEntity();
            image.imageUrl = "http://static.example/banner/" + i + ".png";
            list.add(image);
        }
        return list;
    }

    @Test
    public void carouselLoopsThroughItsImagesEveryFiveSecondsWithDots() {
        Activity screen = screen();
        WIKImageViewPager carousel = new WIKImageViewPager(screen, null);
        screen.setContentView(carousel);
        List<String> events = new ArrayList<>();
        carousel.setViewGroupState(true);
        carousel.setImageCycleViewScrollListener((from, to) -> events.add("page " + from + ">" + to));
        carousel.setImageResources(images(3), true, (pos, view) -> events.add("tap " + pos));
        assertEquals(3, carousel.indicatorContainer.getChildCount());
        assertEquals(View.VISIBLE, carousel.indicatorContainer.getVisibility());
        // The pager starts at item 300, a multiple of 3, so the real index is 300 % 3 = 0 and the
        // first dot is selected.
        assertEquals(300, carousel.viewPager.getCurrentItem());
        assertTrue(carousel.indicatorContainer.getChildAt(0).isSelected());

        carousel.startImageCycle();
        pass(5500);
        // After 5.5 s there has been one step: item 301, and 301 % 3 = 1, so dot 1 is selected and
        // dot 0 cleared.
        assertEquals(301, carousel.viewPager.getCurrentItem());
        assertTrue(carousel.indicatorContainer.getChildAt(1).isSelected());
        assertFalse(carousel.indicatorContainer.getChildAt(0).isSelected());
        carousel.startImageCycle();
        // pushImageCycle after startImageCycle stops the cycle, so 6 s later the pager is still at
        // 301.
        carousel.pushImageCycle();
        pass(6000);
        assertEquals(301, carousel.viewPager.getCurrentItem());
        for (int i = 0; i < carousel.viewPager.getChildCount(); i++) {
            if ("http://static.example/banner/1.png".equals(carousel.viewPager.getChildAt(i).getTag())) carousel.viewPager.getChildAt(i).performClick();
        }
        // The listener reported 0 to 0 when the images were set, then 0 to 1 on the timed step.
        // The tap reports the real index 1, not the pager item.
        assertEquals(List.of("page 0>0", "page 0>1", "tap 1"), events);

        // With one image and no cycling, the adapter holds a single page and the dots are hidden.
        carousel.setImageResources(images(1), false, null);
        assertEquals(1, carousel.adapter.getCount());
        assertEquals(View.GONE, carousel.indicatorContainer.getVisibility());
    }

    @Test
    public void resendCountdownFooterPromptsAndSwipeToClose() {
        Activity screen = screen();
        WIKCheckCodeView resend = new WIKCheckCodeView(screen);
        int[] clicks = {0};
        resend.setOnClickListener(v -> clicks[0]++);
        // The view starts disabled, so this click is not counted; after enabling, the next one is.
        resend.performClick();
        resend.setEnabled(true);
        resend.performClick();
        // startCountdown(3) shows 2 at once, 1 after a second, then the plain label. The click
        // during the countdown is ignored, so the count ends at 2.
        resend.startCountdown(3);
        assertEquals("重新发送(2)", str(resend));
        resend.performClick();
        pass(1000);
        assertEquals("重新发送(1)", str(resend));
        pass(1000);
        assertEquals("重新发送", str(resend));
        resend.performClick();
        assertEquals(2, clicks[0]);

        List<Integer> states = new ArrayList<>();
        ZSRefreshFooter footer = new ZSRefreshFooter(screen, states::add);
        TextView prompt = footer.findViewById(R.id.tvLoanMorePrompt);
        // The prompt text follows the new state. The callback receives one integer per state
        // change and one on finish, giving 1, 3, 2, 4.
        footer.onStateChanged(null, RefreshState.None, RefreshState.PullUpToLoad);
        assertEquals(screen.getString(R.string.smart_refresh_from_bottom_pull_label), str(prompt));
        footer.onStateChanged(null, RefreshState.PullUpToLoad, RefreshState.ReleaseToLoad);
        footer.onStateChanged(null, RefreshState.ReleaseToLoad, RefreshState.Loading);
        assertEquals(screen.getString(R.string.smart_refresh_from_bottom_refreshing_label), str(prompt));
        footer.onFinish(null, true);
        assertEquals(List.of(1, 3, 2, 4), states);

        MNGestureView page = new MNGestureView(screen);
        // With no swipe listener set, the lift is not intercepted.
        assertFalse(touch(page, 0, 0));
        List<String> swipes = new ArrayList<>();
        page.setOnSwipeListener(new MNGestureView.OnSwipeListener() {
            public void onSwipeMove(float distance) {
            }

            public void onSwipeDismiss() {
                swipes.add("dismiss");
            }

            public void onSwipeCancel() {
                swipes.add("cancel");
            }
        });
        // A lift with no move cancels the swipe, while a move 400 down dismisses it.
        touch(page, 0, 0);
        touch(page, 10, 400);
        assertEquals(List.of("cancel", "dismiss"), swipes);
    }

    /** A finger down at the top, moved down by dy (and sideways by dx) and lifted; what the view returned for the lift. */
    private static boolean touch(MNGestureView view, float dx, float dy) {
        // All three events share down time t and start at (100, 100). The move comes 50 ms later
        // and the lift 100 ms later, at the moved point.
        long t = SystemClock.uptimeMillis();
        view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        if (dy != 0) view.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        return view.onInterceptTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }
}
