/*
 * Robolectric tests of ShareDialog as InviteFriendActivity opens it, with member 10001 logged in.
 * sheet opens the dialog through the share icon and returns its view, found by BaseDialog.TAG. tap
 * clicks one row and asserts that the dialog fragment is gone, so every row must close the sheet.
 * The first test covers copying the invite code and saving the picture to the gallery. The second
 * shows each dialog type against a recording callback.
 */
package com.veldania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.veldania.common.R;
import com.veldania.common.dialog.BaseDialog;
import com.veldania.fenrolia.activity.InviteFriendActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.ClipboardUtils;
import image.save.SaveImageTask;
import testsupport.TestSupport;

/** The share sheet, saving the picture once and copying, from the invite screen (MemberTest taps WeChat and copy link). */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private InviteFriendActivity invite;

    @Before
    public void setUp() {
        TestSupport.forgetAppSingletons();
        TestSupport.loginMember();
        invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().visible().get();
    }

    private View sheet() {
        invite.findViewById(R.id.ivInviteFriendShare).performClick();
        // Idling lets the pending fragment transaction run, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ShareDialog) invite.getSupportFragmentManager().findFragmentByTag(BaseDialog.TAG)).getView();
    }

    private void tap(View sheet, int row) {
        sheet.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each row click must dismiss the sheet. The idle before this check lets the dismissal
        // commit.
        assertNull(invite.getSupportFragmentManager().findFragmentByTag(BaseDialog.TAG));
    }

    @Test
    public void inviteSheetCopiesTheCodeAndSavesThePictureOnce() {
        View sheet = sheet();
        // On the invite screen the friend row is hidden, while the circle and save-picture rows
        // show.
        assertEquals(View.GONE, sheet.findViewById(R.id.linWechatFriend).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.linWechatCircle).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.linSavePic).getVisibility());
        tap(sheet, R.id.linCopayCode);
        // A10001 is the invite code that loginMember stores, so this row copies the member's own
        // code.
        assertEquals("A10001", ClipboardUtils.getClipboardText(invite));
        assertEquals("复制成功", TestSupport.latestToast());

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Registers a stream at the image uri that the insert is expected to return, so the test
        // can count the bytes written there.
        shadowOf(invite.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        // The earlier tap closed the first sheet, so sheet() opens a new one.
        tap(sheet(), R.id.linSavePic);
        // Saving finishes off the main thread, so the test waits for its success toast.
        TestSupport.waitFor(() -> "图片已经存到相册".equals(TestSupport.latestToast()));
        assertEquals(1, shadowOf(invite.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(invite.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(gallery.size() > 0);
        assertEquals("com.android.camera.NEW_PICTURE", shadowOf(invite.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void sheetTypesPickTheirRowsAndEveryRowReportsThenCloses() {
        StringBuilder told = new StringBuilder();
        ShareDialog.CallBackState record = new ShareDialog.CallBackState() {
            public void wechat() { told.append("wechat "); }
            public void wechatFriends() { told.append("friends "); }
            public void wechatCircle() { told.append("circle "); }
            public void copayLink() { told.append("link "); }
            public void copayCode() { told.append("code "); }
            public void savePic() { told.append("pic "); }
        };
        int[] rows = {R.id.linWechatCircle, R.id.linWechat, R.id.linWechatFriend, R.id.linCopayLink, R.id.linCopayCode, R.id.linSavePic, R.id.linSaveVideo};
        // Each string has one digit per entry of rows, in order, with 1 for VISIBLE. For example,
        // type 1 gives "1101110": circle and the plain row show, the friend row is hidden, link,
        // code and picture show, and video is hidden.
        String[] shown = {"1101110", "1111000", "1110000", "1110000", "1110001"};
        for (int type = 1; type <= 5; type++) {
            StringBuilder visible = new StringBuilder();
            for (int row : rows) {
                // A new dialog is built for every row, because each tap closes the one it was made
                // on.
                ShareDialog dialog = new ShareDialog(type, record);
                dialog.show(invite.getSupportFragmentManager());
                shadowOf(Looper.getMainLooper()).idle();
                visible.append(dialog.getView().findViewById(row).getVisibility() == View.VISIBLE ? 1 : 0);
                tap(dialog.getView(), row);
            }
            assertEquals("type " + type, shown[type - 1], visible.toString());
        }
        // Every row reports even when it is hidden, since performClick ignores visibility. The
        // video row reports savePic, so each type adds "pic" twice.
        assertEquals("circle wechat friends link code pic pic ".repeat(5), told.toString());
        // A path with no file behind it ends with the failure toast instead of a gallery insert.
        new SaveImageTask(invite).execute("/no/such/file.png");
        TestSupport.waitFor(() -> "下载失败".equals(TestSupport.latestToast()));
    }
}
