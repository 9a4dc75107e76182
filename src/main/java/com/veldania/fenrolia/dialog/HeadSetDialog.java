/*
 * Offers album, camera and cancel choices and hands the chosen one to
 * ShortcutHelper.openPictureSelector. Callers configure it through chained setters that each
 * return the dialog itself. The click handlers read the fields when tapped, so every setting must
 * be in place before the user chooses. Both picker choices dismiss the dialog after starting the
 * selector.
 */
package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.veldania.fenrolia.R;

import app.nav.ShortcutHelper;

import java.util.ArrayList;
import java.util.List;

public class HeadSetDialog extends BaseDialog {

    public TextView tvAlbum, tvTakePhoto, tvTakevideo, tvCancel;


    /**
     * 选择模式
     */
    public int chooseMode;
    /**
     * 最大可选数量
     */
    public int maxNum;
    /**
     * 是否裁剪
     */
    public boolean isCut;
    /**
     * 裁剪，x 比例，1
     */
    public int cutX = 1;

    /**
     * 裁剪，y 比例，1
     */
    public int cutY = 1;


    /**
     * Defaults to 188 when setRequestCode is never called; it is passed unchanged to every
     * selector launch.
     */
    public int requestCode = 188;


    /**
     * 之前选中的图片
     */
    public List<LocalMedia> localMedias = new ArrayList<>();


    @Override
    public void bindView(View v) {
        tvAlbum = v.findViewById(R.id.tvAlbum);
        tvTakePhoto = v.findViewById(R.id.tvTakePhoto);
        tvTakevideo = v.findViewById(R.id.tvTakevideo);
        tvCancel = v.findViewById(R.id.tvCancel);
        addListener();
    }


    private void addListener() {
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });


        // The camera choice passes true as the first argument and calls the overload that takes no
        // crop ratios.
        tvTakePhoto.setOnClickListener(v -> {
            //拍照
            ShortcutHelper.openPictureSelector(true, chooseMode, maxNum,
                    isCut, localMedias, requestCode);

            // The selector is started before dismissal is requested, so the fields are read while
            // the dialog is still showing.
            dismiss();

        });


        // The album choice passes false and also hands over cutX and cutY, which default to a 1 to
        // 1 ratio.
        tvAlbum.setOnClickListener(v -> {
            //相册
            ShortcutHelper.openPictureSelector(false,
                    chooseMode, maxNum,
                    isCut, localMedias, cutX, cutY,
                    requestCode);

            dismiss();

        });
    }

    public HeadSetDialog setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }


    public HeadSetDialog setCut(boolean cut) {
        isCut = cut;
        return this;
    }


    public HeadSetDialog setCutX(int cutX) {
        this.cutX = cutX;
        return this;
    }


    public HeadSetDialog setCutY(int cutY) {
        this.cutY = cutY;
        return this;
    }

    /**
     * Stores the caller's list reference in place of the empty default list.
     */
    public HeadSetDialog setLocalMedias(List<LocalMedia> localMedias) {
        this.localMedias = localMedias;
        return this;
    }

    public HeadSetDialog setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public HeadSetDialog setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_head_set;
    }
}
