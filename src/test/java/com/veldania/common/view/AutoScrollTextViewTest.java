/*
 * Drives AutoScrollTextView by calling draw directly on a small bitmap canvas and reading its
 * scrollOffset, isStarting, scrollFromStart, textWidth and wrapStartX fields. Each draw moves the
 * text only while scrolling is started. A click toggles that state, and the saved instance state
 * carries both the offset and the stopped flag. shownNotice sets the text and the content view
 * before init, so init measures against an attached window.
 */
package com.veldania.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scrolling notice of the search results; a tap pauses and resumes it. */
@RunWith(RobolectricTestRunner.class)
public class AutoScrollTextViewTest {

    /** The notice on a screen of its own, measured against that screen's window. */
    private static AutoScrollTextView shownNotice() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollTextView notice = new AutoScrollTextView(screen);
        notice.setText("拼多多、淘宝好物一起搜");
        screen.setContentView(notice);
        notice.init(screen.getWindowManager());
        return notice;
    }

    @Test
    public void theTextScrollsUntilTappedAndResumesOnTheNextTap() {
        AutoScrollTextView notice = shownNotice();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Before startScroll, a draw leaves the offset where it is.
        float start = notice.scrollOffset;
        notice.draw(canvas);
        assertEquals(start, notice.scrollOffset, 0f);

        notice.startScroll();
        notice.draw(canvas);
        notice.draw(canvas);
        // Two draws after startScroll add 3 in all to the offset.
        assertEquals(start + 3f, notice.scrollOffset, 0f);
        notice.performClick();
        assertFalse(notice.isStarting);
        notice.draw(canvas);
        assertEquals(start + 3f, notice.scrollOffset, 0f);
        // The state is saved while stopped. Restoring it after the resume tap brings back the
        // stopped flag and the same offset.
        Parcelable saved = notice.onSaveInstanceState();
        notice.performClick();
        assertTrue(notice.isStarting);
        notice.onRestoreInstanceState(saved);
        assertFalse(notice.isStarting);
        assertEquals(start + 3f, notice.scrollOffset, 0f);
    }

    @Test
    public void laterPassesCrossTheWholeViewFromRightToLeft() {
        AutoScrollTextView notice = shownNotice();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        notice.startScroll();
        while (notice.scrollFromStart) notice.draw(canvas);
        float farthest = notice.scrollOffset;
        do {
            farthest = Math.max(farthest, notice.scrollOffset);
            notice.draw(canvas);
        } while (notice.scrollOffset != notice.textWidth);
        // The farthest offset must come within 1.5 of wrapStartX plus textWidth. So a wrapped pass
        // runs from the right edge until the text is fully off the left.
        assertTrue(notice.wrapStartX - farthest + notice.textWidth < 1.5f);
    }
}
