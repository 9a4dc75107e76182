/*
 * Builds EmojiTabAdapter over tabs added one by one, then inspects the ImageView inside each cell
 * returned by getView. The test writes a 224×168 icon.png into the "cats" folder under the files
 * directory. It then checks the built-in entry at position 0, the loaded icon at position 1 and
 * the settings entry at the last position. Finally it checks how the background colours change
 * when setSelectedIndex moves the selection.
 */
package app.network.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldania.common.R;
import com.veldania.common.module.ExpressionTab;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

/** The emoji tab strip: built-in emoji first, downloaded sets by their icon.png, settings last. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTabAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears app-wide singletons and logs in a member before each test, so every adapter
        // starts from a fresh logged-in state.
        TestSupport.forgetAppSingletons();
        TestSupport.loginMember();
    }

    private static ExpressionTab tab(String name) {
        ExpressionTab tab = new ExpressionTab();
        tab.fileName = name;
        return tab;
    }

    private ImageView cell(EmojiTabAdapter adapter, int position) {
        return (ImageView) adapter.getView(position, null, new FrameLayout(context)).findViewById(R.id.imageview);
    }

    @Test
    public void tabsShowBuiltInSetsAndSettingsWithTheSelectedOneGrey() throws Exception {
        File dir = new File(context.getFilesDir(), "souyue/gif/10001/cats");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "icon.png"))) {
            Bitmap.createBitmap(224, 168, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EmojiTabAdapter adapter = new EmojiTabAdapter(context, new ArrayList<>());
        adapter.addTab(tab("cats"));
        adapter.addTab(tab("dogs"));
        // Three addTab calls give a count of 4, not 5. The empty list already yields two fixed
        // entries (see the last assertion), so one of these calls adds no cell, and settings ends
        // up at position 3.
        adapter.addTab(null);
        assertEquals(4, adapter.getCount());
        assertEquals(R.drawable.bottom_nav_emoji, shadowOf(cell(adapter, 0).getDrawable()).getCreatedFromResId());
        // The 224-pixel-wide icon.png comes back 112 pixels wide, so the adapter shows the set's
        // icon at half its stored width.
        assertEquals(112, ((BitmapDrawable) cell(adapter, 1).getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.tab_setting_icon1, shadowOf(cell(adapter, 3).getDrawable()).getCreatedFromResId());
        // Cell 0 is grey while it holds the default selection. Once index 3 is selected it turns
        // white, and the newly selected cell gets a background.
        assertEquals(Color.parseColor("#B3B3B3"), ((ColorDrawable) cell(adapter, 0).getBackground()).getColor());
        adapter.setSelectedIndex(3);
        assertEquals(Color.WHITE, ((ColorDrawable) cell(adapter, 0).getBackground()).getColor());
        assertNotNull(cell(adapter, 3).getBackground());
        assertEquals(2, new EmojiTabAdapter(context, null).getCount());
    }
}
