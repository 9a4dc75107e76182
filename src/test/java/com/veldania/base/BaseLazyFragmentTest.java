/*
 * Checks under Robolectric that BaseLazyFragment calls fetchData once the fragment is both visible
 * and created, and that it gets EventBus ListItem posts only while attached. The Lazy subclass
 * counts the fetchData and mainEven calls. add attaches a fragment to a freshly set-up
 * TestScreenActivity.
 */
package com.veldania.base;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.emoji.ListItem;

@RunWith(RobolectricTestRunner.class)
public class BaseLazyFragmentTest {

    public static class Lazy extends BaseLazyFragment {
        int fetches;
        int events;

        @Override
        public void fetchData() {
            fetches++;
        }

        @Override
        public void mainEven(ListItem bean) {
            events++;
        }

        @Override
        public int getTitleBarId() {
            return 0;
        }
    }

    private Lazy add(Lazy lazy) {
        TestScreenActivity activity = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
        // commitNow runs the add synchronously, so the fragment's creation callbacks have already
        // run when add returns.
        activity.getSupportFragmentManager().beginTransaction().add(lazy, "lazy").commitNow();
        return lazy;
    }

    @Test
    public void fetchesOnceWhenShownAndCreated() {
        Lazy lazy = add(new Lazy());
        assertEquals(0, lazy.fetches);
        lazy.setUserVisibleHint(true);
        // Repeating the same visible hint leaves the count at 1, so a second hint does not fetch
        // again.
        lazy.setUserVisibleHint(true);
        assertEquals(1, lazy.fetches);
        // prepareFetchData(true) fetches even after a fetch has happened: the count goes from 1 to
        // 2.
        lazy.prepareFetchData(true);
        assertEquals(2, lazy.fetches);

        Lazy early = new Lazy();
        // The fragment is marked visible before it is attached, so nothing is fetched yet. Its one
        // fetch comes when add creates it.
        early.setUserVisibleHint(true);
        assertEquals(0, early.fetches);
        add(early);
        assertEquals(1, early.fetches);
    }

    @Test
    public void receivesEventsUntilDestroyed() {
        Lazy lazy = add(new Lazy());
        EventBus.getDefault().post(new ListItem());
        assertEquals(1, lazy.events);
        // Once removed, the fragment no longer receives posts, so the second post leaves events at
        // 1.
        lazy.requireFragmentManager().beginTransaction().remove(lazy).commitNow();
        EventBus.getDefault().post(new ListItem());
        assertEquals(1, lazy.events);
    }
}
