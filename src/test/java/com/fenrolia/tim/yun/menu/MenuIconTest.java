/*
 * Builds the community home's popup menu on a bare test screen and checks its action list, showing
 * and hiding, window dimming and how a tap is passed on. The menu is anchored to the screen's
 * common title view. Showing it dims the host window to alpha 0.5, and closing it, whether by a
 * tapped item or by hide, sets alpha back to 1. initManagerActions rebuilds the list: true puts
 * manager settings in place of the quit action, and false keeps manager settings and adds quit
 * after it.
 */
package com.fenrolia.tim.yun.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrolia.tim.uikit.component.action.PopMenuAction;
import com.veldania.base.TestScreenActivity;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** The community home's popup menu, for members and for managers. */
@RunWith(RobolectricTestRunner.class)
public class MenuIconTest {

    /**
     * Gathers the action names in mActions order, so one string comparison checks both which
     * actions are present and their order.
     */
    private static List<String> names(MenuIcon menu) {
        List<String> names = new ArrayList<>();
        for (PopMenuAction action : menu.mActions) names.add(action.getActionName());
        return names;
    }

    @Test
    public void theMenuShowsItsActionsAndHandsTheTappedOneOn() {
        TestSupport.forgetAppSingletons();
        TestScreenActivity home = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
        MenuIcon menu = new MenuIcon(home, home.findViewById(R.id.common_title));
        assertEquals("[分享社群, 快捷方式, 退出社群]", names(menu).toString());
        List<String> tapped = new ArrayList<>();
        // Records "position:name", so the check covers both the position and the action object
        // passed as data.
        menu.setPopActionClickListener((position, data) -> tapped.add(position + ":" + ((PopMenuAction) data).getActionName()));

        assertFalse(menu.isShowing());
        menu.show();
        assertTrue(menu.isShowing());
        assertEquals(0.5f, home.getWindow().getAttributes().alpha, 0f);
        ListView list = menu.mMenuWindow.getContentView().findViewById(R.id.conversation_pop_list);
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the third and last action, quit; a tap closes the menu and undoes the
        // dimming.
        list.performItemClick(null, 2, 2);
        assertEquals("[2:退出社群]", tapped.toString());
        assertFalse(menu.isShowing());
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0f);

        menu.initManagerActions(true);
        assertEquals("[分享社群, 快捷方式, 管理设置]", names(menu).toString());
        menu.initManagerActions(false);
        assertEquals("[分享社群, 快捷方式, 管理设置, 退出社群]", names(menu).toString());
        menu.show();
        // hide closes a shown menu without any item being tapped.
        menu.hide();
        assertFalse(menu.isShowing());
    }
}
