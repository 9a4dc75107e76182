/*
 * Exercises the app's small UI and utility helpers on a TestScreenActivity built fresh for each
 * test. Results are read through Robolectric shadows for dialogs, toasts, started activities,
 * permissions and the clipboard. Each test calls a helper, then reads back the public fields or
 * views it exposes, such as dialog, titleView, loadingDialog, permissionDialog and
 * DialogUtils2.dialog. It checks their visibility, their text and whether the dialog is still
 * showing. Static state such as DialogHelper.loadingDialog and LoadingDialogSwitch.disabled
 * outlives a single test, so setUp and the tests reset it.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.mideto.sharingwealth.MixPayNewActivity;
import com.veldania.base.TestScreenActivity;
import com.veldania.common.R;
import com.veldania.common.dialog.BottomUpAlert;
import com.veldania.common.module.JSClick;
import com.veldania.common.view.WebSrcViewX5Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core2.AppPreferences;
import app.ui.dialog.AlertDialogBuilder;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.DialogUtils2;
import app.ui.view.CircleCropTransformation;
import app.ui.view.PermissionDialogHelper;
import app.util.CacheCleaner;
import app.util.ClipboardUtils;
import app.util.LoadingDialogSwitch;
import app.util.PaletteUtils;
import app.util.PermissionUtils;
import app.util.PayLauncher;
import app.util.PhoneUtils;
import testsupport.TestSupport;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

/**
 * Alert dialog, loading dialogs, toasts, menu sheet, confirm dialog and image helpers; the permission rules the
 * screens' own tests leave out; cache sizes and clearing, pay hand-over, clipboard rules.
 */
@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {
    private TestScreenActivity screen;
    private Context app;

    @Before
    public void setUp() {
        // Forgets app-wide singletons so that values stored by one test, such as the preference
        // flags checked below, do not carry into the next.
        TestSupport.forgetAppSingletons();
        screen = Robolectric.buildActivity(TestScreenActivity.class).setup().get();
        app = screen.getApplication();
        // Drops dialogs recorded by earlier tests, so lookups of the latest dialog see only this
        // test's dialogs.
        ShadowDialog.reset();
    }

    @Test
    public void alertDialogShowsItsPartsAndEachButtonActsThenCloses() {
        List<String> clicks = new ArrayList<>();
        // Each setter returns the builder, so the whole dialog is configured in one chain on the
        // value that create() returns.
        AlertDialogBuilder alert = new AlertDialogBuilder(screen).create().setCancelable(false).setTitle("您确认要清理缓存吗？")
                .setMessage("缓存 2MB").setPositiveButton("清理", v -> clicks.add("pos")).setNegativeButton("取消", v -> clicks.add("neg"));
        alert.show();
        Dialog dialog = alert.dialog;
        assertEquals(View.VISIBLE, alert.titleView.getVisibility());
        assertEquals("缓存 2MB", alert.messageView.getText().toString());
        assertEquals(View.VISIBLE, alert.divider.getVisibility());
        // The panel width is 70% of the display width, truncated to int: for example, a 480-pixel
        // display gives 336.
        assertEquals((int) (screen.getWindowManager().getDefaultDisplay().getWidth() * 0.7f), alert.backgroundLayout.getLayoutParams().width);
        // A negative click runs only its own listener and then closes the dialog, so clicks holds
        // just "neg".
        alert.negativeButton.performClick();
        assertEquals(List.of("neg"), clicks);
        assertFalse(dialog.isShowing());

        // With only a message set, the title and the positive button are hidden. Clicking the
        // hidden positive button still closes the dialog.
        AlertDialogBuilder bare = new AlertDialogBuilder(screen).create().setMessage("只有内容");
        bare.show();
        assertEquals(View.GONE, bare.titleView.getVisibility());
        assertEquals(View.GONE, bare.positiveButton.getVisibility());
        bare.positiveButton.performClick();
        assertFalse(bare.dialog.isShowing());
    }

    @Test
    public void loadingDialogIsSharedSkippedWhenSwitchedOffAndClosedByBack() {
        // showLoadingDialog keeps one static loadingDialog, so a second call while it is showing
        // returns the same instance.
        DialogHelper.showLoadingDialog(screen);
        Dialog first = DialogHelper.loadingDialog;
        assertTrue(first.isShowing());
        DialogHelper.showLoadingDialog(screen);
        assertSame(first, DialogHelper.loadingDialog);
        // The back key dismisses the loading dialog.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(first.isShowing());
        // While disabled is true, showLoadingDialog builds nothing and the old reference stays in
        // place. The finally block restores the flag so that later tests see loading dialogs
        // again.
        LoadingDialogSwitch.disabled = true;
        try {
            DialogHelper.showLoadingDialog(screen);
            assertSame(first, DialogHelper.loadingDialog);
        } finally {
            LoadingDialogSwitch.disabled = false;
        }
        // After dismissal, the next call builds a new dialog instead of reusing the dismissed one.
        DialogHelper.showLoadingDialog(screen);
        assertNotSame(first, DialogHelper.loadingDialog);
        DialogHelper.dismissLoadingDialog();
        assertFalse(DialogHelper.loadingDialog.isShowing());
    }

    @Test
    public void toastsShareOneWhiteTextViewAndTheTopOneSitsAtTheTop() {
        // The red styled toast goes first to show that a later plain toast still gets white text
        // on the shared text view.
        ToastHelper.makeStyledText(screen, "红字", 0, Gravity.CENTER, 0, 0, R.drawable.logo, Color.RED).show();
        ToastHelper.show(screen, "已保存");
        assertEquals("已保存", TestSupport.latestToast());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        ToastHelper.showTopToast(screen, "顶部");
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        ToastHelper.showToastFromResource(screen, R.string.neterror);
        assertEquals(screen.getString(R.string.neterror), TestSupport.latestToast());
        // showToastIfEnabled shows nothing in this setup, so the shown count does not change.
        int shown = ShadowToast.shownToastCount();
        ToastHelper.showToastIfEnabled(screen, "不显示");
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void menuSheetConfirmDialogAndImageHelpers() {
        List<Integer> picked = new ArrayList<>();
        // For two items the list holds four rows, with the cancel text last at position 3.
        // Clicking position 1 hands 1 to the callback.
        Dialog sheet = new BottomUpAlert().showAlertDialog(screen, "从相册选取", new String[]{"拍一张", "查看封面"}, picked::add);
        ListView rows = sheet.findViewById(R.id.content_list);
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("取消", ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.popup_text)).getText().toString());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertEquals(List.of(1), picked);

        List<Object> told = new ArrayList<>();
        // On confirm, CommonDialog reports "0" through its callback and closes. Cancel closes it
        // without calling back, so told keeps a single entry.
        CommonDialog confirm = new CommonDialog(screen, -1, told::add);
        confirm.show();
        confirm.findViewById(R.id.common_dialog_btn_sure).performClick();
        assertEquals(List.of("0"), told);
        assertFalse(confirm.isShowing());
        CommonDialog cancelled = new CommonDialog(screen, -1, told::add);
        cancelled.show();
        cancelled.findViewById(R.id.common_dialog_btn_cancel).performClick();
        assertFalse(cancelled.isShowing());
        assertEquals(1, told.size());

        Bitmap square = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        // A 40×20 blue bitmap cropped to 20×20 comes out 20 wide, and its corner pixel, outside
        // the circle, is transparent.
        Bitmap round = new CircleCropTransformation(screen).transform(screen, BitmapResource.obtain(square, new BitmapPoolAdapter()), 20, 20).get();
        assertEquals(20, round.getWidth());
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        assertTrue(PaletteUtils.isLightColor(Color.WHITE));
        assertFalse(PaletteUtils.isLightColor(Color.BLACK));
    }

    @Test
    public void noticesStoreTheAgreementLinkToTheTextsAndRefusingLeaves() {
        // getSimState2 gives 0 before the notice is acknowledged. It gives the real state, READY,
        // only after the click that stores PERMISSION_DIALOG_FLAG.
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals(0, PhoneUtils.getSimState2(screen));
        PermissionDialogHelper helper = new PermissionDialogHelper();
        // The HTML is rendered, so the bold tag disappears from the shown text. The dialog cannot
        // be cancelled and closes only through its button.
        helper.showHtmlDialog(screen, "<b>存储</b>用于缓存");
        assertEquals("存储用于缓存", ((TextView) helper.permissionDialog.findViewById(R.id.content_value)).getText().toString());
        assertFalse(shadowOf(helper.permissionDialog).isCancelable());
        helper.permissionDialog.findViewById(R.id.dialog_i_know).performClick();
        assertFalse(helper.permissionDialog.isShowing());
        assertTrue(AppPreferences.getInstance().getBoolean("PERMISSION_DIALOG_FLAG"));
        assertEquals(TelephonyManager.SIM_STATE_READY, PhoneUtils.getSimState2(screen));

        // The agreement text carries clickable spans. The first covers the privacy-agreement
        // words, and the second opens WebSrcViewX5Activity on a URL containing the policy path.
        helper.showAgreementDialog(screen, "温馨提示", "");
        TextView links = helper.noticeDialog.findViewById(R.id.content_value);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals("隐私协议", links.getText().subSequence(((Spanned) links.getText()).getSpanStart(spans[0]), ((Spanned) links.getText()).getSpanEnd(spans[0])).toString());
        spans[1].onClick(links);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSrcViewX5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("www/policy?pfAppName="));
        // Refusing the notice finishes the host activity.
        helper.noticeDialog.findViewById(R.id.refuse).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionAskAndTipReplaceEachOtherAndNamesMapToPermissions() {
        List<Object> told = new ArrayList<>();
        // Cancelling the permission ask reports "1" to the callback and closes the dialog.
        DialogUtils2.showPermissionDialog(screen, "想使用您的定位权限", told::add);
        assertEquals("想使用您的定位权限", ((TextView) DialogUtils2.dialog.findView(R.id.common_dialog_content)).getText().toString());
        assertFalse(shadowOf(DialogUtils2.dialog).isCancelable());
        DialogUtils2.dialog.findView(R.id.common_dialog_btn_cancel).performClick();
        assertEquals(List.of("1"), told);
        assertFalse(DialogUtils2.dialog.isShowing());

        DialogUtils2.showPermissionDialog(screen, "想访问您的相机", told::add);
        android.app.Dialog ask = DialogUtils2.dialog;
        // showTipDialog dismisses the open ask and takes over the static dialog field, with its
        // title hidden. Cancelling the tip does not call the ask's callback, so told keeps one
        // entry.
        DialogUtils2.showTipDialog(screen, "您已拒绝定位权限");
        assertFalse(ask.isShowing());
        assertEquals(View.GONE, DialogUtils2.dialog.findView(R.id.common_dialog_title).getVisibility());
        DialogUtils2.dialog.findView(R.id.common_dialog_btn_cancel).performClick();
        assertFalse(DialogUtils2.dialog.isShowing());
        assertEquals(1, told.size());

        // Names map to permissions in order, and storage expands to both read and write. Nine
        // names therefore yield nine permissions, because the last name maps to none.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.READ_CONTACTS},
                PermissionUtils.mapPermissionNames(new String[]{"存储", "定位", "摄像头", "录音", "电话状态", "不锁屏", "全局音频", "联系人", "蓝牙"}));
        // hasAllPermissions needs every permission listed: camera alone passes, but camera plus
        // audio fails while audio is not granted.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.hasAllPermissions(screen, new String[]{Manifest.permission.CAMERA}));
        assertFalse(PermissionUtils.hasAllPermissions(screen, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}));
    }

    /**
     * Writes a file of the given number of zero bytes, creating the folder first.
     */
    private static void write(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void cacheSizeCountsTheThreeStoresAndClearingEmptiesThemButKeepsTheFolders() throws IOException {
        // Empties the cache, files and external cache stores first, so the sizes below count only
        // the files written here.
        for (File dir : new File[]{app.getCacheDir(), app.getFilesDir(), app.getExternalCacheDir()}) {
            for (File f : dir.listFiles()) CacheCleaner.deleteDirectory(f.getPath());
        }
        assertEquals("0KB", CacheCleaner.getTotalCacheSize());
        write(new File(app.getCacheDir(), "images"), "a.jpg", 1024 * 1024);
        write(app.getFilesDir(), "b.bin", 1024 * 1024);
        write(new File(app.getExternalCacheDir(), "video"), "c.mp4", 1024 * 1024 + 10);
        // Writing 1 MB, 1 MB, and 1 MB plus 10 bytes gives 3,145,738 bytes in total, which shows
        // as "3MB" in whole megabytes.
        assertEquals("3MB", CacheCleaner.getTotalCacheSize());
        // Together these three calls empty all the stores but leave the files and external cache
        // directories in place.
        CacheCleaner.clearAppCaches();
        CacheCleaner.clearSystemCacheDirs();
        CacheCleaner.clearMainCache();
        assertEquals("0KB", CacheCleaner.getTotalCacheSize());
        assertTrue(app.getFilesDir().isDirectory() && app.getExternalCacheDir().isDirectory());
        assertEquals(0, app.getExternalCacheDir().list().length);
        write(app.getFilesDir(), "small", 1500);
        // 1500 bytes is about 1.46 KB and shows as "1KB", so sizes under a megabyte are shown in
        // whole kilobytes.
        assertEquals("1KB", CacheCleaner.getTotalCacheSize());
    }

    @Test
    public void payScreenGetsTheOrderTheBehaviourTypeAndBothPayWays() {
        Activity host = screen;
        JSClick click = new JSClick();
        click.setBehavior_type(84);
        click.out_trade_no = "M2001";
        click.total_fee = "9.90";
        click.redirecturl = "http://mall.example/done";
        click.mallurl = null;
        click.callback_url = null;
        // With 0 as the third argument, the click's behaviour type 84 becomes pay_goods_type. A
        // non-zero value such as 83 overrides it, even when the click now holds 12.
        PayLauncher.launchMixPay(host, click, 0);
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(MixPayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(84, pay.getIntExtra("pay_goods_type", 0));
        assertEquals("M2001", pay.getStringExtra("out_trade_no"));
        assertEquals("9.90", pay.getStringExtra("total_fee"));
        assertTrue(pay.getBooleanExtra("isWx", false) && pay.getBooleanExtra("isAli", false));
        // The null URL fields leave callback_url and YDYPT_RETURN_MAIL as empty strings, while
        // redirecturl is kept under YDYPT_MALL.
        assertEquals("", MixPayNewActivity.callback_url);
        assertEquals("http://mall.example/done", AppPreferences.getInstance().getString("YDYPT_MALL"));
        assertEquals("", AppPreferences.getInstance().getString("YDYPT_RETURN_MAIL"));
        click.setBehavior_type(12);
        PayLauncher.launchMixPay(host, click, 83);
        assertEquals(83, shadowOf(host).getNextStartedActivity().getIntExtra("pay_goods_type", 0));
    }

    @Test
    public void clipboardKeepsTheTextCopiedIgnoresEmptyTextAndClears() {
        ClipboardUtils.copyToClipboard(app, " A10001 ");
        // Empty text is ignored, so the clipboard keeps the earlier text, padding included.
        ClipboardUtils.copyToClipboard(app, "");
        assertEquals(" A10001 ", ClipboardUtils.getClipboardText(app));
        // Clearing leaves a primary clip holding empty text rather than removing the clip.
        ClipboardUtils.clearClipboard(app);
        assertEquals("", ClipboardUtils.getClipboardText(app));
        assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }
}
