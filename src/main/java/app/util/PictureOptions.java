package app.util;

import app.core.ActivityStack;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 叙述：获取图片配置
 */
public class PictureOptions {
    /**
     * Opens the picker with a 1:1 crop ratio and the default request code 188.
     */
    public static void openPicker(boolean canTakePic, int maxSelectNum, int imageSpanCount, boolean needCompress, List<LocalMedia> defaultSelectList) {
        // 188 为默认请求码
        configurePicker(canTakePic,maxSelectNum,imageSpanCount,needCompress,defaultSelectList, 1, 1, 188);
    }
    public static void openPickerWithRequestCode(boolean canTakePic, int maxSelectNum, int imageSpanCount, boolean needCompress, List<LocalMedia> defaultSelectList, int requestCode) {
        configurePicker(canTakePic, maxSelectNum, imageSpanCount, needCompress, defaultSelectList, 1, 1, requestCode);
    }
    /**
     * Returns silently when no activity is on top of the stack, so nothing opens and no result
     * comes back.
     */
    public static void configurePicker(boolean canTakePic, int maxSelectNum, int imageSpanCount, boolean needCompress, List<LocalMedia> defaultSelectList, int aspectRatioX, int aspectRatioY, int requestCode) {
        if (ActivityStack.getInstance().getTopActivity() == null) {
            return;
        }
        (canTakePic ? PictureSelector.a(ActivityStack.getInstance().getTopActivity()).k(maxSelectNum) : PictureSelector.a(ActivityStack.getInstance().getTopActivity()).l(maxSelectNum)).y0(imageSpanCount)
                .F(GlideImageEngine.getInstance())
                .w1(60)
                .O0(60)
                .A0(1)
                .H(4)
                .V0(imageSpanCount > 1 ? 2 : 1)
                .l0(true)
                .m0(true)
                .T(true)
                .M(true)
                .S(needCompress)
                .Q(true)
                .u1(true)
                .z1(aspectRatioX, aspectRatioY)
                .X(true)
                .E(true)
                .C(false)
                .r1(true)
                .s1(true)
                .T0(defaultSelectList)
                .C0(100)
                .y(requestCode);
    }
}
