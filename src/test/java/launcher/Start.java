/*
 * Launches the app the way a launcher would and prints the screen it settles on. After the backend
 * and https routing are ready, the splash is set up from a MAIN/LAUNCHER intent. Each activity
 * that a screen starts is then built in turn, so a chain of redirects is followed over about three
 * seconds of main-looper time. The last screen's visible texts, and those of a dialog still
 * showing, are printed in view-tree order.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.fenrolia.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/**
 * The start command's host part (README): starts the backend stand-in (https hosts too, as the tests route them), lets Robolectric create MainApplication and
 * launch SplashActivity as a phone would, idles through the splash and prints the screen reached. Run only on request.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        TestSupport.backend();
        TestSupport.httpsToStandIn();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Activity screen = splash.get();
        // Runs 30 rounds of 100 ms, about 3 s in all. A started intent with an explicit component
        // becomes the new screen. An implicit intent, which has no component, is skipped.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    // A component class that can't be loaded fails the run.
                    throw new IllegalStateException(e);
                }
            }
        }
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        // Only the latest dialog is read, and only while it is still showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /**
     * Walks the tree depth first. A view that isn't VISIBLE is skipped together with all its
     * children. Any TextView with non-empty text is recorded, buttons included, since they extend
     * TextView.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
