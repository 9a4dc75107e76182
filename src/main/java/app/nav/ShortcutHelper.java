/*
 * Creates home-screen shortcuts and opens the picture selector. createShortcut copies a map into
 * String extras on an intent for the given class. On API 26 and later it passes that intent to
 * requestPinShortcut, which asks ShortcutManager to pin it and directs the pin result to
 * ShortCutReceiver; on older versions it broadcasts the legacy launcher install intent. The
 * openPictureSelector overloads all lead to one method. That method opens the camera or gallery
 * from the top activity in ActivityStack, uses GlideImageEngine, and returns the choice as an
 * activity result under requestCode.
 */
package app.nav;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.luck.picture.lib.entity.LocalMedia;
import com.valtetor.shop.R;
import com.veldania.CommonAppContext;
import com.veldania.fenrolia.Entity.ShortCutReceiver;

import app.core.ActivityStack;
import app.util.StringUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import java.util.List;
import java.util.Map;

public class ShortcutHelper {


    /**
     * 创建快捷方式
     */
    public static void createShortcut(Context context, Class<?> clazz, Bitmap icon, String shortcutName, Map<String, Object> info, String id) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        //此处添加hashmap的数据
        if (info != null && info.size() > 0) {
            for (String key : info.keySet()) {
                if (StringUtils.isNumeric(key)) continue;

                intent.putExtra(key, info.get(key).toString());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestPinShortcut(context, id, shortcutName, icon, intent);
        } else {
            // This broadcast is the legacy launcher install request. Setting duplicate to false
            // asks the launcher not to add a second shortcut with the same name.
            Intent shortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            shortCut.putExtra("duplicate", false);
            intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            // 选择快捷方式的图标
            if (icon == null) {
                // Without a bitmap, the launcher gets a resource reference to the logo. That
                // reference is resolved through CommonAppContext.sInstance, not through the passed
                // context.
                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(CommonAppContext.sInstance, R.drawable.logo);
                shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            } else {
                shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            }

            // 广播通知桌面去创建
            context.sendBroadcast(shortCut);
        }
    }

    public static void openPictureSelector(boolean showImage, int mimeType, int maxNum, boolean crop, List<LocalMedia> selectList){
        // Defaults to a 1:1 crop aspect ratio and request code 188.
        openPictureSelector(showImage, mimeType, maxNum, crop, selectList, 1, 1, 188);
    }

    public static void openPictureSelector(boolean showImage, int mimeType, int maxNum, boolean crop, List<LocalMedia> selectList, int requestCode){
        openPictureSelector(showImage, mimeType, maxNum, crop, selectList, 1, 1, requestCode);
    }

    public static void openPictureSelector(boolean showImage, int mimeType, int maxNum, boolean crop, List<LocalMedia> selectList, int width, int height, int requestCode) {
        ActivityStack.getInstance();
        // The top activity both starts the selector and receives its result through forResult, so
        // nothing opens when the stack has no activity.
        if (ActivityStack.getTopActivity() == null) return;

        PictureSelectionModel selectionModel;
        // When showImage is true, the camera opens directly. When it is false, the gallery opens,
        // and isCamera(true) adds a camera entry to it.
        if (showImage) {
            ActivityStack.getInstance();
            selectionModel = PictureSelector.create(ActivityStack.getTopActivity()).openCamera(mimeType);
        } else {
            ActivityStack.getInstance();
            selectionModel = PictureSelector.create(ActivityStack.getTopActivity()).openGallery(mimeType);
        }

        // 配置选择参数并以 requestCode 打开选择页面
        selectionModel.maxSelectNum(maxNum)
                .imageEngine(GlideImageEngine.getInstance())
                .videoMaxSecond(60)
                .recordVideoSecond(60)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode((maxNum>1) ? 2 : 1)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(true)
                .isEnableCrop(crop)
                .isCompress(true)
                .synOrAsy(true)
                .withAspectRatio(width,height)
                .isGif(true)
                .hideBottomControls(true)
                .freeStyleCropEnabled(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .selectionData(selectList)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void requestPinShortcut(Context context, String id, String shortName, Bitmap bt, Intent intent) {
        //通过ShortcutManager判断能否创建shortcut
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);

        Icon icon;
        if (bt == null) {
            icon = Icon.createWithResource(context, R.drawable.logo);
        } else {
            icon = Icon.createWithBitmap(bt);
        }

        // If the manager is missing or pinning is unsupported, the method returns silently, and
        // the caller gets no sign that no shortcut was requested.
        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
            //创建shortcutInfo

            intent.setAction(Intent.ACTION_VIEW);
            // ShortcutInfo rejects an intent without an action, which is why ACTION_VIEW is set
            // just above. The id identifies the shortcut, so reusing an id refers to the same
            // shortcut.
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, id).setIcon(icon).setShortLabel(shortName).setIntent(intent).build();

            Intent pinIntent = new Intent(context, ShortCutReceiver.class);
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Because the
            // request code is always 0 and FLAG_UPDATE_CURRENT is set, every call reuses one
            // PendingIntent. The system sends it to ShortCutReceiver once the pin succeeds.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, pinIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            shortcutManager.requestPinShortcut(pinShortcutInfo, shortcutCallbackIntent.getIntentSender());
        }
    }
}
