/*
 * Helpers that let the community tests act as a user. They reset the app, start activities through
 * their full lifecycle, read the screen starts the app queued, advance the main looper's clock,
 * and reach list rows. Robolectric runs everything on a paused main looper, so after every tap or
 * scroll something must call pass(), or the posted work and fragment transactions never run.
 */
package com.veldania.fenrolia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.StandInBackend;
import testsupport.TestSupport;

/** What the community tests do as a user: open screens, tap list rows, let time pass. */
public final class CommunityTesting {

    private CommunityTesting() {
    }

    /** A new test's start: the app's singletons forgotten, the backend up, member 10001 logged in (app and IM), no screen pending. */
    public static StandInBackend fresh() {
        // The order matters. Singletons are dropped before the member logs in, so the login lands
        // in the new instances. Screen starts queued by that setup are then drained, so a test's
        // first next() sees only what the test itself caused.
        TestSupport.forgetAppSingletons();
        TestSupport.imMember();
        while (next() != null) next();
        return TestSupport.backend();
    }

    public static String text(View root, int id) {
        return str(root.findViewById(id));
    }

    public static String str(TextView view) {
        return view.getText().toString();
    }

    /** Starts the screen the intent names, through its whole start-up, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class is resolved from the intent's component. A missing class becomes
            // an AssertionError, so the test fails instead of throwing a checked exception.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, so its start-up loads
            // have already been sent when this returns.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The extras are read as key/value pairs, so an odd count throws when the last key has no
        // value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return open(intent);
    }

    /** The next screen the app asked to start (from any of its contexts), or null. */
    public static Intent next() {
        // Robolectric removes each intent as it returns it, so every call moves on to the next
        // queued start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextScreen() {
        Intent next = next();
        // The greedy pattern removes everything up to and including the last dot: a class in
        // package "a.b" named ChatActivity gives "ChatActivity".
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    public static void pass(int millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Pulls the list up to load more, and lets it settle; false when loading more is off. */
    public static boolean pullUp(SmartRefreshLayout layout) {
        // 1500 ms gives the load-more animation and the reply time to finish before the caller
        // checks the rows.
        boolean on = layout.autoLoadMore();
        pass(1500);
        return on;
    }

    public static void pullDown(SmartRefreshLayout layout) {
        layout.autoRefresh();
        pass(1500);
    }

    /** Scrolls row pos of the list into view and taps it. */
    public static void tap(RecyclerView list, int pos) {
        row(list, pos).performClick();
        pass(10);
    }

    /** Row pos of the list, scrolled into view. */
    public static View row(RecyclerView list, int pos) {
        // Robolectric often gives a RecyclerView no size, so no holder is bound even after
        // scrolling. In that case the list is measured and laid out at 1080×1920 and the lookup is
        // retried.
        list.scrollToPosition(pos);
        pass(50);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(pos);
        if (row == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            row = list.findViewHolderForAdapterPosition(pos);
        }
        return row.itemView;
    }
}
