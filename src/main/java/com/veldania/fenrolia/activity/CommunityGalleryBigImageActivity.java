/*
 * Shows a swipeable, full-screen gallery of community photos, with the poster's avatar, name,
 * date, description and an "n/total" counter for the photo on screen. The photo list and starting
 * index come in through invoke's intent extras. initData builds one page fragment per photo,
 * keeping fragments index-aligned with mData. Each page change goes through setCurrentData, which
 * also sets currentImageUrl and the delete button's visibility. Delete asks for confirmation,
 * sends a server request, removes the same index from both lists and rebuilds the pager. Save
 * fetches the bitmap with Glide and writes a JPEG under DCIM/Camera.
 */
package com.veldania.fenrolia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.req.CommunitDelPhotoRequest;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.adapter.BaseFragmentPagerAdapter;
import com.veldania.fenrolia.module.CommunityPhotoBean;
import com.veldania.fenrolia.view.gallery.MNViewPager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.core.AppConfig;
import app.ui.dialog.AlertDialogBuilder;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.ui.view.CircleCropTransformation;
import app.net2.OkHttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器
 */
public class CommunityGalleryBigImageActivity extends BaseActivity {
    public MNViewPager mViewPager;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Photo list from the intent; the delete flow removes entries, so sizes and indices shift
     * after each successful delete.
     */
    public ArrayList<CommunityPhotoBean> mData;
    /**
     * Starting index from the intent; it is applied once, when the pager is set up.
     */
    public int mPosition;
    public BaseFragmentPagerAdapter mAdapter;
    public TextView numberIndicator, tvDate, tvName, tv_desc;
    public ImageView imgHeader;
    public ImageButton images_del;
    /**
     * Static, so it outlives this screen; it is set to true after a successful delete and is never
     * reset here.
     */
    public static boolean IS_DEL_PIC = false;
    /**
     * Index of the page on screen, updated by onPageSelected and the delete flow; the counter text
     * and the delete request both read it.
     */
    public int currentPosition;
    /**
     * Null until setCurrentData runs; both the delete and the save handlers check it before doing
     * anything.
     */
    public String currentImageUrl;
    /**
     * When true, the delete button shows for every photo, not only the user's own.
     */
    public boolean isManager;

    /**
     * The extras keys "data", "isManager" and "position" must match the ones initData reads.
     */
    public static void invoke(Activity activity, int position, ArrayList<CommunityPhotoBean> data, boolean isManager) {
        Intent intent = new Intent(activity, CommunityGalleryBigImageActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isManager", isManager);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_activity_gallery_big_image);
        // initData must run first: initView hands the fragments to the pager and reads mData
        // through setCurrentData.
        initData();
        initView();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        mData = extras.getParcelableArrayList("data");
        isManager = extras.getBoolean("isManager");
        mPosition = extras.getInt("position");
        fragments.clear();
        if (null != mData && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                // Each page is built only from the photo's image URL, at the same index as its
                // bean in mData.
                fragments.add(GalleryBigImageFragment.getInstance(mData.get(i).getImg_url()));
            }
        }
    }

    private void initView() {
        mViewPager = findView(R.id.viewPagerBrowser);
        numberIndicator = findView(R.id.tv_number_indicator);
        imgHeader = findView(R.id.img_header);
        tvDate = findView(R.id.tv_date);
        tvName = findView(R.id.tv_name);
        tv_desc = findView(R.id.tv_desc);
        images_del = findView(R.id.images_del);
        findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishBrowser();
            }
        });
        initViewPager();
        // Fills the header for the starting photo, since selecting an item on a new pager may not
        // send a page-change callback.
        setCurrentData(mPosition);
    }

    private void initViewPager() {
        mAdapter = new BaseFragmentPagerAdapter(this);
        mAdapter.updateRes(fragments);
        // Keeps two pages on each side of the current one alive, so nearby images stay loaded
        // while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setCurrentData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With a non-zero start, this fires onPageSelected, which also brings currentPosition up
        // to date for the counter.
        mViewPager.setCurrentItem(mPosition);
    }

    public void onDelClick(View v) {
        delImage();
    }

    private void delImage() {
        new AlertDialogBuilder(mContext).create().setCancelable(true)
                .setCanceledOnTouchOutside(true).setTitle("确定删除图片？")
                .setWidthPercent(0.75f)
                .setPositiveButton(this.mContext.getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentImageUrl != null) {
                    DialogHelper.showLoadingDialog(mContext);
                    // 1211 is the request id passed to the request.
                    CommunitDelPhotoRequest pSuggestionCatRequst1 = new CommunitDelPhotoRequest(1211, new IRequst() {
                        @Override
                        public void onHttpResponse(BaseRequst baseRequst) {
                            DialogHelper.dismissLoadingDialog();
                            // number is the last index before removal. For example, with 3 photos
                            // viewing index 2, number is 2, and after removal the view moves back
                            // to index 1. A single photo gives number 0, leaves the list empty and
                            // closes the screen.
                            IS_DEL_PIC = true;
                            int number = mData.size() - 1;
                            mData.remove(currentPosition);
                            fragments.remove(currentPosition);
                            if (currentPosition == number && number != 0) {
                                currentPosition--;
                            }
                            if (mData.size() != 0 && currentPosition >= 0) {
                                // The pager is reset with the shrunk fragment list so the removed
                                // page does not remain.
                                mViewPager.removeAllViews();
                                mAdapter.updateRes(fragments);
                                mViewPager.setAdapter(mAdapter);
                                // The header is filled explicitly, because resetting the adapter
                                // does not call onPageSelected.
                                setCurrentData(currentPosition);
                                mViewPager.setCurrentItem(currentPosition);
                                ToastHelper.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onHttpError(BaseRequst baseRequst) {
                            DialogHelper.dismissLoadingDialog();
                            ToastHelper.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The photo's id is sent together with AppConfig.lastRecordPath; the request
                    // is built first so its callback is in place before it is sent.
                    pSuggestionCatRequst1.setParams(AppConfig.lastRecordPath, mData.get(currentPosition).getId());
                    OkHttpHelper.getInstance().doRequestWithParamString(mContext, pSuggestionCatRequst1);
                } else {
                    ToastHelper.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }

            }
        }).setNegativeButton(this.mContext.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


    /**
     * finish runs whether or not clearing the fullscreen flag throws.
     */
    private void finishBrowser() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishBrowser();
    }


    private void setCurrentData(int position) {
        CommunityPhotoBean photoBean = mData.get(position);
        // The delete button shows for managers or when the logged-in user's id equals the photo's
        // userid.
        if (isManager || SYUserManager.getInstance().getUserId2().equals(photoBean.getUserid())) {
            images_del.setVisibility(View.VISIBLE);
        } else {
            images_del.setVisibility(View.GONE);
        }
        currentImageUrl = photoBean.getImg_url();
        String head_url = photoBean.getHead_url();
        String nick_name = photoBean.getNick_name();
        String create_time = photoBean.getCreate_time();
        tvDate.setText(create_time);
        tvName.setText(nick_name);
        tv_desc.setText(photoBean.getDescription());
        // The avatar loads through the application context with a placeholder, then is
        // center-cropped and cut to a circle.
        Glide.with(mContext.getApplicationContext()).load(head_url).apply(new RequestOptions().placeholder(R.mipmap.default_gallery).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().transforms(new CenterCrop(), new CircleCropTransformation(mContext))).into(imgHeader);
        // Uses currentPosition rather than the position argument, so the counter follows whatever
        // index was last tracked.
        numberIndicator.setText((currentPosition + 1) + "/" + mData.size());
    }

    public void onSaveToSdClick(View v) {
        if (null != currentImageUrl) {
            ToastHelper.makeText(CommunityGalleryBigImageActivity.this, "正在保存图片，请稍候", Toast.LENGTH_SHORT).show();
            // The load is asynchronous; saveImage runs only once Glide delivers the bitmap.
            Glide.with(mContext).asBitmap().load(currentImageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    saveImage(bitmap);
                }
            });
        } else {
            ToastHelper.makeText(CommunityGalleryBigImageActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveImage(Bitmap bmp) {
        // The millisecond timestamp in the name keeps repeated saves from reusing a file.
        String picName = "JPEG_down_" + System.currentTimeMillis() + ".jpg";
        String fileName = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        boolean success = true;
        // 判断fileName是否存在
        File dirFile = new File(fileName);
        if (!dirFile.exists()) {
            success = dirFile.mkdirs();
        }
        // When the folder cannot be created, nothing is written and no message is shown.
        if (success) {
            File file = new File(dirFile, picName);
            String fileAbsolutePath = file.getAbsolutePath();
            try {
                OutputStream outputStream = new FileOutputStream(file);

                // Quality 100 is the highest JPEG setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips the gallery scan and the success toast when the write
                // fails.
                return;
            }
            // 通知图库更新
            galleryAddPic(fileAbsolutePath);
            ToastHelper.makeText(this, "图片已经存至相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void galleryAddPic(String fileAbsolutePath) {
        // The media-scanner broadcast makes the new file show up in the device's gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(fileAbsolutePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

}
