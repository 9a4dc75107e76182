/*
 * Publishes a recorded short video with a description and a cover. onCreate takes the video path
 * and an optional cover path from the intent, derives duration, size and name, and extracts a
 * frame as the cover when none is given. A publish tap uploads the cover through OssService.
 * savePostsInfo keeps its remote URL in infoimage and sends AliyunUploadAuthCommonReq, and the
 * response with id 10507 supplies the upload address, auth and video id before the file is queued
 * on the VOD client and started. onUploadStarted hands those credentials to the client, and
 * onUploadSucceed sets isUploadAliSuccess and signals status 2, whose handler case sends publish
 * request 10506; its response shows a toast, opens the short video list and finishes.
 */
package com.fenrolia.shortvideo.publish.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenrolia.shortvideo.publish.req.AliyunUploadAuthCommonReq;
import com.fenrolia.shortvideo.publish.req.PublishShortVideoReq;
import com.fenrolia.shortvideo.view.ShortVideoListActivity;
import com.fenrolia.tim.uikit.component.photoview.PhotoViewActivity;
import com.fenrolia.tim.uikit.component.video.VideoViewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseCompatActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.dialog.BottomUpAlert;
import com.veldania.common.download.OssService;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;

import app.core.AppConfig;
import app.base.core.upload.UploadHandler;
import app.net2.OkHttpHelper;
import app.ui.dialog.DialogUtils2;
import app.util.BitmapUtil;
import app.util.PermissionUtils;
import app.util.PictureOptions;
import app.util.StatusBarUtils;
import app.util.StringUtils;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.picker.media.select.config.PickerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小视频发布
 */
public class PublishShortVideoActivity extends BaseActivity implements View.OnClickListener {

    public EditText et_title;
    public Button btn_publish;
    public TextView video_review;

    public TextView mTitle;
    public OssService mOssService;//oss

    public String title;
    /**
     * Sent unchanged as the publish type in the request built in case 2 of the handler callback.
     */
    public String publishType = "36";
    /**
     * Remote cover URL set by savePostsInfo; read by getVodInfo as the VOD cover and sent in the
     * publish request.
     */
    public String infoimage;
    public String plattype;

    /**
     * File length in bytes as a decimal string, plus the file name; both stay null if the file
     * does not exist, and both go into the upload-auth request.
     */
    public String videoSize;
    public String videoName;

    public String mMediaFilePath;
    /**
     * Fixed text set in onCreate and used as the VOD title and description and in the upload-auth
     * request; the typed description travels separately in title.
     */
    public String mDesc;
    public String coverPath;
    /**
     * Whole seconds, truncated from the milliseconds in the file metadata.
     */
    public int videoDuration;

    public List<LocalMedia> localMedias = new ArrayList<>();

    /**
     * Built in ShowPickDialog from the external storage root and the current time in milliseconds.
     */
    public String mTempPhotoPath;
    public Uri imageUri2;//圖片保存地址
    public static final int INPUT_TOTAL_COUNT = 32;
    public static int currentPosition = -1;
    public RelativeLayout ll_cover_content;
    public ImageView iv_cover;

    public View rl_selected_v_type;

    public String recommInfo = "";

    public VODUploadClient uploader;
    public UploadHandler handler;
    /**
     * Filled from the 10507 response; they must be set before uploader.start(), because
     * onUploadStarted passes them to the client.
     */
    public String uploadAuth = "";
    public String uploadAddress = "";
    /**
     * Video id from the same response, sent in the publish request.
     */
    public String videoId = "";
    /**
     * Set only in onUploadSucceed. Once true, a publish tap sends the publish request again
     * without uploading.
     */
    public boolean isUploadAliSuccess;

    /**
     * The extra keys must match those read in onCreate; an empty coverPath makes onCreate extract
     * a frame instead.
     */
    public static void invoke(Context activity, String filePath, String coverPath) {
        Intent intent = new Intent(activity, PublishShortVideoActivity.class);
        intent.putExtra("mediaInfo_file_path", filePath);
        intent.putExtra("coverPath", coverPath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dougou_publish);

        mOssService = OssService.create(mContext);

        mMediaFilePath = getIntent().getStringExtra("mediaInfo_file_path");
        coverPath = getIntent().getStringExtra("coverPath");

        // Any failure here, such as a null or unreadable path or a missing duration, is caught;
        // videoDuration then stays 0 and the cover stays as passed in.
        MediaMetadataRetriever _MediaMetadataRetriever = null;
        try {
            _MediaMetadataRetriever = new MediaMetadataRetriever();
            _MediaMetadataRetriever.setDataSource(mMediaFilePath);

            String _Duration = _MediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//播放时长
            // Example: a duration of "15432" ms gives 15 seconds.
            videoDuration = Integer.parseInt(_Duration) / 1000;
            if (StringUtils.isEmpty(coverPath)) {
                // Saves a frame of the video as a JPEG named after the current time in
                // milliseconds and uses it as the cover.
                Bitmap bitmap = _MediaMetadataRetriever.getFrameAtTime();
                coverPath = BitmapUtil.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked only after the metadata step, whose exception from a null path is caught above;
        // without a path the screen closes at once.
        if (TextUtils.isEmpty(mMediaFilePath)) {
            finish();
            return;
        }
        File videoFile = new File(mMediaFilePath);
        if (videoFile.exists()) {
            videoSize = videoFile.length() + "";
            videoName = videoFile.getName();
        }
        //默认描述
        mDesc = "发布小视频";

        initView();

        updateCover(coverPath);
    }

    private void initTitleBar() {
        // The status bar placeholder is hidden, yet its height is still set to the status bar
        // height.
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        View viewById = findViewById(R.id.state_bar);
        viewById.setVisibility(View.GONE);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
        linearParams.height = statusHeight;
        viewById.setLayoutParams(linearParams);

        setCommonTitle("发布视频");
    }

    private void initView() {
        initTitleBar();
        et_title = (EditText) findView(R.id.et_title);
        ll_cover_content = (RelativeLayout) findView(R.id.ll_cover_content);
        iv_cover = (ImageView) findView(R.id.iv_cover);
        btn_publish = (Button) findView(R.id.btn_publish);
        rl_selected_v_type = findView(R.id.rl_selected_v_type);
        rl_selected_v_type.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        ll_cover_content.setOnClickListener(this);
        video_review = (TextView) findView(R.id.video_review);
        video_review.setOnClickListener(this);

        // The VOD client is created and initialised during view setup, before any publish tap can
        // queue a file.
        initVodupload();
    }

    public void showProcessDialog() {
        DialogHelper.showLoadingDialog(PublishShortVideoActivity.this);
    }

    public void dismissProcessDialog() {
        hideSoftInput();
        DialogHelper.dismissLoadingDialog();
    }

    //隐藏软键盘
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initVodupload() {
        uploader = new VODUploadClientImpl(getApplicationContext());
        // Messages sent through UploadHandler arrive here: what 1 closes the loading dialog, 2
        // sends the publish request, 3 only logs a progress string, and any other value does
        // nothing.
        handler = new UploadHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Log.i("life", "刷新上传进度或者上传状态");
                switch (message.what) {
                    case 1:
                        DialogHelper.dismissLoadingDialog();
                        break;
                    case 2:
                        // Built only after the video upload has succeeded, so videoId, infoimage
                        // and title are all set; it carries the user id twice and the user name
                        // from SYUserManager.
                        PublishShortVideoReq req3 = new PublishShortVideoReq(10506, PublishShortVideoActivity.this);
                        req3.setParams(infoimage, videoId, title,
                                SYUserManager.getInstance().getUserId2(), SYUserManager.getInstance().getUserId2(),
                                SYUserManager.getInstance().getUserName2(),
                                publishType,
                                "com.example.videoapp",
                                "",
                                "婆婆",
                                recommInfo,
                                100);
                        OkHttpHelper.getInstance().doRequestWithParamString(PublishShortVideoActivity.this, req3);
                        break;
                    case 3:
                        // obj must be a numeric string; the parsed value is only logged.
                        String prog = (String) message.obj;
                        Log.i("life", prog + "=========prog");
                        int progress = (int) ((Integer.valueOf(prog)));
                        Log.i("life", progress + "=========Integer.valueOf(prog)");
                        break;
                }
                return true;
            }
        });

        VODUploadCallback listener = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {
                super.onUploadSucceed(info, result);
                isUploadAliSuccess = true;
                // The publish request is sent from case 2 of the handler callback, not from this
                // upload callback.
                handler.sendStatus(2);
            }

            //上传进度返回
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                Log.i("life", "onUploadProgress" + info.getStatus().toString());
                // Whole-number percentage, e.g. 512 of 2048 bytes gives 25; it is only logged.
                long progress = uploadedSize * 100 / totalSize;
                Log.i("life", "onUploadProgress" + progress);
            }

            //token超时
            @Override
            public void onUploadTokenExpired() {
                Log.i("life", "onExpired ------------- ");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.i("life", "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
            }

            //上传码
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                // Hands the address and auth stored from the 10507 response to the file being
                // started.
                uploader.setUploadAuthAndAddress(info, uploadAuth, uploadAddress);
            }

            //上传失败
            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // Status 0 has no case in the handler callback. The dialog and toast below end the
                // attempt, and isUploadAliSuccess stays false, so the next tap uploads again
                // starting with the cover.
                handler.sendStatus(0);
                Log.i("life", "onUploadFailed" + info.getStatus().toString());
                dismissProcessDialog();
                Toast.makeText(PublishShortVideoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        };
        // The listener must be registered through init before onHttpResponse calls addFile and
        // start.
        uploader.init(listener);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_publish) {
            title = et_title.getText().toString();
            if (TextUtils.isEmpty(title)) {
                Toast.makeText(mContext, "请填写短视频描述", Toast.LENGTH_SHORT).show();
                return;
            }
            // Every valid tap shows the loading dialog; which path runs next depends on whether
            // the video was already uploaded.
            showProcessDialog();
            if (!isUploadAliSuccess) {
                // First stage: uploads the cover under the name "<userId>_<millis>.jpg", e.g. user
                // "42" at millisecond 1000 gives "42_1000.jpg"; success continues in
                // savePostsInfo.
                mOssService.setOnUploadInterface(new OssService.OnUploadInterface() {
                    @Override
                    public void uploadSuccess(String filePath) {
                        ArrayList<String> pathList = new ArrayList<>();
                        pathList.add(filePath);
                        savePostsInfo(pathList);
                    }

                    @Override
                    public void uploadError() {
                        // OSS reports on its own thread; the dialog and the toast belong to the UI thread.
                        runOnUiThread(() -> {
                            dismissProcessDialog();
                            Toast.makeText(PublishShortVideoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        });
                    }
                }).upload(coverPath, SYUserManager.getInstance().getUserId2() + "_" + System.currentTimeMillis() + ".jpg", 2);
            } else {
                // The video is uploaded already (an earlier publish failed): only publish again.
                handler.sendStatus(2);
            }
        } else if (id == R.id.video_review) {
            // Plays the local video with the current cover.
            VideoViewActivity.invoke(this, mMediaFilePath, coverPath);
        } else if (id == R.id.ll_cover_content) {
            // 判断是否有拍照相机权限
            if (!PermissionUtils.hasAllPermissions(mContext, PermissionUtils.mapPermissionNames(new String[]{"摄像头", "存储"}))) {
                DialogUtils2.showPermissionDialog(mContext, "\"" + AppConfig.getInstance().getAppCnName() + "\"想访问您的相机信息，用于修改头像功能", new CallBackInterface() {
                    @Override
                    public void callBack(Object obj) {
                        permissionCheck2(PermissionUtils.mapPermissionNames(new String[]{"摄像头", "存储"}), 0, new BaseCompatActivity.PermissionListener() {
                            @Override
                            public void doRequestFail() {
                                DialogUtils2.showTipDialog(mContext, "您已拒绝相机相关授权，无法打开相机，不能修改头像");
                            }

                            @Override
                            public void doRequestSuccess() {
                                ShowPickDialog();
                            }
                        });
                    }
                });
            } else {
                ShowPickDialog();
            }
        }
    }

    /**
     * Metadata for the VOD upload, read when the file is queued. Title and description come from
     * mDesc with each "+" written as "%2B", so "a+b" becomes "a%2Bb"; the cover URL is infoimage;
     * category, tag, watermark and priority are fixed.
     */
    private VodInfo getVodInfo() {
        VodInfo vodInfo = new VodInfo();

        if (StringUtils.isNotEmpty(mDesc)) {
            String desc = StringUtils.safeString(mDesc);
            vodInfo.setTitle(desc.replace("+", "%2B"));
            vodInfo.setDesc(desc.replace("+", "%2B"));
        }
        vodInfo.setCateId(1);
        vodInfo.setIsProcess(true);
        vodInfo.setCoverUrl(infoimage);
        List<String> tags = new ArrayList<String>();
        tags.add("标签lou");
        vodInfo.setTags(tags);
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);
        return vodInfo;
    }

    /**
     * Called with the uploaded cover URL as the only element; the first element becomes the cover
     * and is sent with the auth request. A null or empty list leaves filePathList empty, and
     * get(0) throws.
     */
    private void savePostsInfo(ArrayList<String> filePaths) {
        List<String> filePathList = new ArrayList<>();
        if (filePaths != null) {
            for (String filePath : filePaths) {
                if (filePath.contains("upaiyun.com"))
                    filePathList.add(filePath);
                else filePathList.add(filePath);
            }
        }

        AliyunUploadAuthCommonReq.send(this, mDesc, videoName, videoSize, mDesc, filePathList.get(0));  //发送获取阿里云上传凭证

        //保存 阿里云的图片地址
        infoimage = filePathList.get(0);
    }

    // 更新封面
    private void updateCover(String path) {
        // An empty path leaves the current image in place; both caches are skipped, so the file is
        // decoded again each time, even when a new cover reuses the same path.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(new File(path))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .placeholder(R.drawable.default_head))
                    .into(iv_cover);
        }
    }

    /**
     * 弹出拍照／相册选择
     */
    public void ShowPickDialog() {
        // Both picker calls use request code 188, the code onActivityResult matches to take a new
        // cover; the option index numbers come from BottomUpAlert.
        new BottomUpAlert().showAlertDialog(this, "从相册选取",
                new String[]{"拍一张", "查看封面"}, new BottomUpAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 2: // 查看
                                PhotoViewActivity.invoke(mContext, coverPath);
                                break;
                            case 1:
                                PictureOptions.openPickerWithRequestCode(
                                        true, PickerConfig.getMaxSelectNum(),
                                        1, true, localMedias,
                                        188);
                                break;
                            case 0:
                                PictureOptions.configurePicker(false, PickerConfig.getMaxSelectNum(),
                                        1, true, localMedias,
                                        1, 1, 188);
                                break;
                        }
                    }
                });
        // The path and its file Uri are rebuilt each time the dialog opens.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "_photo.jpeg";
        imageUri2 = Uri.fromFile(new File(mTempPhotoPath));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                try {
                    // The picked list replaces localMedias, which the next picker call receives.
                    // The first item's real path becomes the new cover and is shown at once; a
                    // failure, such as null result data, is caught and keeps the old cover.
                    localMedias = PictureSelector.obtainMultipleResult(data);
                    if ((localMedias != null) && (localMedias.size() > 0)) {
                        coverPath = localMedias.get(0).getRealPath();
                        updateCover(coverPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 10506:     //短视频发布 回调
                // Final step: the publish request succeeded, so the dialog closes and the short
                // video list opens through invokeAndClearTop before this screen finishes.
                dismissProcessDialog();

                ToastHelper.showShortToast(mContext, "视频发布成功");
                ShortVideoListActivity.invokeAndClearTop(mContext, "");

                finish();
                break;

            case 10507:
                BaseResponse baseResponse = request.getBaseResponse();
                // All three fields must be present as strings in the JSON body. They are stored
                // before addFile and start, since onUploadStarted reads uploadAddress and
                // uploadAuth.
                uploadAddress = baseResponse.getBodyJsonObject().get("UploadAddress").getAsString();
                uploadAuth = baseResponse.getBodyJsonObject().get("UploadAuth").getAsString();
                videoId = baseResponse.getBodyJsonObject().get("VideoId").getAsString();

                uploader.addFile(mMediaFilePath, getVodInfo());
                uploader.start();
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
        // Every failed request only closes the dialog, with no toast and no change to the upload
        // state.
        dismissProcessDialog();
    }

    public void onBackPressClick() {
        super.onBackPressClick(null);
    }

}
