/*
 * Opens the picture selector library on the top activity of the app's activity stack, in either
 * camera or gallery mode, with a fixed set of options. The selection comes back through that
 * activity's result callback under a request code. Both shortcuts use a 1:1 crop ratio, and
 * openPicker uses request code 188.
 */
package app.util;

import app.core.ActivityStack;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 叙述：获取图片配置
 */
public class PictureOptions {
    public static void openPicker(boolean canTakePic, int maxSelectNum, int chooseMode, boolean needCompress, List<LocalMedia> defaultSelectList) {
        // 188 为默认请求码
        configurePicker(canTakePic,maxSelectNum,chooseMode,needCompress,defaultSelectList, 1, 1, 188);
    }
    public static void openPickerWithRequestCode(boolean canTakePic, int maxSelectNum, int chooseMode, boolean needCompress, List<LocalMedia> defaultSelectList, int requestCode) {
        configurePicker(canTakePic, maxSelectNum, chooseMode, needCompress, defaultSelectList, 1, 1, requestCode);
    }
    /**
     * needCompress turns cropping on or off, while compression is always enabled. A maxSelectNum
     * above 1 picks multiple selection mode (2), otherwise single (1). Videos are capped at 60
     * seconds, and defaultSelectList is shown as already selected.
     */
    public static void configurePicker(boolean canTakePic, int maxSelectNum, int chooseMode, boolean needCompress, List<LocalMedia> defaultSelectList, int aspectRatioX, int aspectRatioY, int requestCode) {
        // With no top activity the call returns silently and nothing opens.
        if (ActivityStack.getInstance().getTopActivity() == null) {
            return;
        }
        (canTakePic ? PictureSelector.create(ActivityStack.getInstance().getTopActivity()).openCamera(chooseMode) : PictureSelector.create(ActivityStack.getInstance().getTopActivity()).openGallery(chooseMode)).maxSelectNum(maxSelectNum)
                .imageEngine(GlideImageEngine.getInstance())
                .videoMaxSecond(60)
                .recordVideoSecond(60)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxSelectNum > 1 ? 2 : 1)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(true)
                .isEnableCrop(needCompress)
                .isCompress(true)
                .synOrAsy(true)
                .withAspectRatio(aspectRatioX, aspectRatioY)
                .isGif(true)
                .hideBottomControls(true)
                .freeStyleCropEnabled(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .selectionData(defaultSelectList)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }
}
