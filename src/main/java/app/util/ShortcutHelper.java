/*
 * Creates home-screen shortcuts and opens the picture selector. createShortcut builds an explicit
 * Intent to the target class with lastData as string extras. On API 26+ it asks ShortcutManager to
 * pin it; on older versions it broadcasts the launcher install intent. The picture-selector entry
 * points fix a 1:1 crop ratio and a request code, then delegate to configurePictureSelector. That
 * method opens the camera or gallery from ActivityStack's top activity, with GlideImageEngine for
 * images.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.veldania.CommonAppContext;
import com.veldania.common.R;
import com.veldania.common.tool.ImageReceiver;

import app.core.ActivityStack;

import java.util.List;
import java.util.Map;

public class ShortcutHelper {

    /**
     * @param target        要打开的页面
     * @param icon          快捷方式图标
     * @param label         快捷方式标题
     * @param lastData      跳转要带的参数
     * @param targetMemo    快捷方式id
     */
    public static void createShortcut(Context activity, Class<?> target,
                                      Bitmap icon, String label, Map<String, Object> lastData, String targetMemo) {
        Intent targetIntent = new Intent();
        targetIntent.setClass(activity, target);
        if (lastData != null && lastData.size() > 0) {
            for (String key : lastData.keySet()) {
                // Blank keys are skipped, and every value is stored via toString, so the target
                // must read these extras as Strings.
                if (StringUtils.isBlank(key))
                    continue;
                targetIntent.putExtra(key, lastData.get(key).toString());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // targetMemo becomes the shortcut id for ShortcutManager.
            createPinnedShortcut(activity, targetMemo, label, icon, targetIntent);
        } else {
            final Intent shortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            // Setting "duplicate" to false asks the launcher not to add a second copy of the
            // shortcut.
            shortcutIntent.putExtra("duplicate", false);
            targetIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
            // With no bitmap, R.drawable.logo is used, resolved against
            // CommonAppContext.sInstance.
            if (icon == null) {
                Intent.ShortcutIconResource ShortcutIcon = Intent.ShortcutIconResource.fromContext(CommonAppContext.sInstance,
                        R.drawable.logo);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ShortcutIcon);
            } else {
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            }
            activity.sendBroadcast(shortcutIntent);
        }
    }

    public static void openPictureSelector(boolean isOnlyPic, int selectType, int maxNumber, boolean isFreeRatio, List<LocalMedia> selectionMedias) {
        int cropRatioWidth = 1;
        int cropRatioHeight = 1;
        // 188 becomes the request code given to forResult, so results come back under that code.
        int cropRequestCode = 188;
        configurePictureSelector(isOnlyPic, selectType, maxNumber, isFreeRatio, selectionMedias, cropRatioWidth, cropRatioHeight, cropRequestCode);
    }

    public static void openPictureSelectorWithMaxSize(boolean isOnlyPic, int selectType, int maxNumber, boolean isFreeRatio, List<LocalMedia> selectionMedias, int maxWidth) {
        int cropRatioWidth = 1;
        int cropRatioHeight = 1;
        // The maxWidth argument goes into the same last parameter, so it becomes the request code
        // given to forResult; nothing else reads it.
        configurePictureSelector(isOnlyPic, selectType, maxNumber, isFreeRatio, selectionMedias, cropRatioWidth, cropRatioHeight, maxWidth);
    }

    public static void configurePictureSelector(boolean isOnlyPic, int selectType, int maxNumber, boolean isFreeRatio
            , List<LocalMedia> selectionMedias, int cropRatioWidth, int cropRatioHeight, int maxWidth) {
        // With no foreground activity, it returns silently and no result ever arrives.
        if (ActivityStack.getInstance().getTopActivity() == null) {
            return;
        }
        PictureSelectionModel model;
        // isOnlyPic opens the camera directly, otherwise the gallery; selectType is passed to both
        // as the media type.
        if (isOnlyPic) {
            model = PictureSelector.create(ActivityStack.getInstance().getTopActivity())
                    .openCamera(selectType);
        } else {
            model = PictureSelector.create(ActivityStack.getInstance().getTopActivity())
                    .openGallery(selectType);
        }
        model.maxSelectNum(maxNumber)
                .imageEngine(GlideImageEngine.getInstance())
                .videoMaxSecond(60)
                .recordVideoSecond(60)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxNumber > 1 ? 2 : 1)//2 多选 or 1 单选
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(true)
                .isEnableCrop(isFreeRatio)
                .isCompress(true)
                .synOrAsy(true)
                .withAspectRatio(cropRatioWidth, cropRatioHeight)
                .isGif(true)
                .hideBottomControls(true)
                .freeStyleCropEnabled(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .selectionData(selectionMedias)
                .minimumCompressSize(100)
                .forResult(maxWidth);
    }

    @RequiresApi(26)
    public static void createPinnedShortcut(Context context, String id, String label, Bitmap iconBitmap, Intent intent) {
        // If there is no manager or pinning is unsupported, the method ends with no feedback.
        ShortcutManager mShortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        Icon icon;
        if (iconBitmap == null) {
            // The icon falls back to R.drawable.logo when no bitmap is given.
            icon = Icon.createWithResource(context, R.drawable.logo);
        } else {
            icon = Icon.createWithBitmap(iconBitmap);
        }
        if (mShortcutManager != null && mShortcutManager.isRequestPinShortcutSupported()) {
            // A shortcut intent must carry an action, so ACTION_VIEW is set here, replacing any
            // earlier action.
            intent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, id)
                    .setIcon(icon)
                    .setShortLabel(label)
                    .setIntent(intent)
                    .build();


            Intent pinnedShortcutCallbackIntent =
                    new Intent(context, ImageReceiver.class);

            // ImageReceiver gets a broadcast once the launcher pins the shortcut. Request code 0
            // with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, and FLAG_IMMUTABLE
            // satisfies the mutability flag required on newer Android versions.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mShortcutManager.requestPinShortcut(pinShortcutInfo,
                    successCallback.getIntentSender());
        }
    }

}
