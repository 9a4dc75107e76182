/*
 * Shows dialogs on a bare TestScreenActivity and checks what each of their buttons does. The show
 * helper adds a dialog through the host's fragment manager and idles the main looper, so the
 * dialog's view exists before a test looks up views in it. The media-sheet test reads
 * started-for-result intents from the host, because the sheet launches the picker through that
 * activity. It also checks that every choice, cancel included, removes the sheet.
 */
package com.veldania.fenrolia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldania.base.TestScreenActivity;
import com.veldania.fenrolia.R;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.TestSupport;

/** Dialogs with no caller in the app, shown on a plain screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletDialogsTest {

    /**
     * A new host is built in setUp for every test, so intents started in one test never show up in
     * the next.
     */
    private TestScreenActivity host;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.backend();
        TestSupport.loginMember();
        host = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
    }

    private View show(BaseDialog dialog) {
        dialog.show(host.getSupportFragmentManager());
        // Idling runs the pending fragment transaction. Without it getView would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    @Test
    public void mediaSheetOpensTheCameraOrTheAlbumWithItsSettings() throws InterruptedException {
        // The camera launch must carry the request code given here, 190.
        HeadSetDialog sheet = new HeadSetDialog().setMaxNum(3).setCut(false).setChooseMode(1).setRequestCode(190);
        show(sheet).findViewById(R.id.tvTakePhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(190, camera.requestCode);
        assertTrue(camera.intent.getComponent().getClassName().contains("Camera"));
        // After launching, the sheet has dismissed itself.
        assertFalse(sheet.isAdded());

        Thread.sleep(1000); // the picker ignores a second start within 800 ms
        HeadSetDialog album = new HeadSetDialog().setMaxNum(9).setChooseMode(1);
        show(album).findViewById(R.id.tvAlbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        // When no request code is set, the album launch uses 188.
        assertEquals(188, gallery.requestCode);
        assertFalse(gallery.intent.getComponent().getClassName().contains("Camera"));
        assertFalse(album.isAdded());

        HeadSetDialog cancelled = new HeadSetDialog();
        show(cancelled).findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isAdded());
        // Cancel only closes the sheet. No activity was started, so the queue is empty.
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void saleDialogOnlyCloses() {
        // A one-element array lets the lambda record a call, because a local boolean cannot be
        // assigned inside it.
        boolean[] acted = {false};
        SaleDialog sale = new SaleDialog(() -> acted[0] = true);
        show(sale).findViewById(R.id.ivSaleClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sale.isAdded());
        // Closing must never run the action given to the dialog.
        assertFalse(acted[0]);
    }

    @Test
    public void shareBoardDialogShowsFourBoardsWithTheMembersCode() {
        ShareBoardDialog board = new ShareBoardDialog(host, new ArrayList<>(), "2");
        View view = show(board);
        Banner banner = view.findViewById(R.id.viewpagerShare);
        assertEquals(4, banner.getRealCount());
        // The banner's pages do not exist until it is measured and laid out. Without this pass the
        // invite-code and phone views could not be found.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 1600);
        TextView code = banner.findViewById(R.id.tvInviteCode);
        assertEquals("A10001", code.getText().toString());
        assertEquals("138****0001", ((TextView) banner.findViewById(R.id.tvInvitePhone)).getText().toString());
        // The invite link is read from the board's field. It is built from the member's invite
        // code, the same A10001 shown on the board.
        assertEquals("http://ydytest.portal.example/GfH5/register?inviteCode=A10001&appName=com.mideto.sharingwealth", board.inviteUrl);
    }
}
