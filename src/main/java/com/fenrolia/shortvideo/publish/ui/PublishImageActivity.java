/*
 * Publishes a set of local images with one shared description. The image paths arrive in the
 * launching intent and are shown in a three-column grid. A publish tap with a non-empty
 * description uploads the images to OssService one after another. Each finished upload appends its
 * remote path to upLoadList and starts the next index, and once the index passes the end,
 * sendUploadRequest posts every remote path with the description as request 10504. On 10504
 * onHttpResponse closes the loading dialog, opens the community gallery and finishes; a network,
 * upload or HTTP failure closes the dialog and shows a toast instead.
 */
package com.fenrolia.shortvideo.publish.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.shortvideo.edit.common.TCVideoEditerListAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.req.CommunityUploadPhotoRequest;
import com.veldania.base.BaseActivity;
import com.veldania.common.download.OssService;
import com.veldania.common.module.ImageBean;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;

import app.core.AppConfig;
import app.common.RouteNavigator;
import app.net2.OkHttpHelper;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片发布
 */
public class PublishImageActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Entries are parsed as Uri strings and resolved to file paths in doUploadImage; the list
     * order is the upload order.
     */
    public ArrayList<String> mPicPathList;//本地选择的图片路径
    public RecyclerView mRecyclerView;
    public TCVideoEditerListAdapter mAdapter;
    public TextView mLimitCount;
    public EditText et_title;
    public Button btn_publish;

    public OssService mOssService;//oss
    public String title;
    public CharSequence temp = "";
    public String recommInfo = "";
    public int selectionStart;
    public int selectionEnd;
    public List<LocalMedia> localMedias = new ArrayList<>();

    /**
     * Remote paths returned by OssService, appended in upload order and cleared at the start of
     * each publish attempt, so a retry after a failure starts again from the first image.
     */
    public List<String> upLoadList = new ArrayList<String>();

    /**
     * The "pic_list" extra key must match the one read in initView.
     */
    public static void invoke(Context activity, ArrayList<String> picture_list) {
        Intent intent = new Intent(activity, PublishImageActivity.class);
        intent.putExtra("pic_list", picture_list);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_publish);

        mOssService = OssService.create(mContext);

        initView();
    }

    private void initTitleBar() {
        setCommonTitle("添加描述");
    }

    private void initView() {
        initTitleBar();

        mPicPathList = getIntent().getStringArrayListExtra("pic_list");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new TCVideoEditerListAdapter(mContext);
        mAdapter.addAll(mPicPathList);
        mRecyclerView.setAdapter(mAdapter);


        mLimitCount = (TextView) findView(R.id.tv_input_size);
        et_title = (EditText) findView(R.id.et_title);
        btn_publish = (Button) findView(R.id.btn_publish);
        btn_publish.setOnClickListener(this);

        // Keeps the description at no more than 100 characters and rewrites the counter after
        // every change.
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_title == null)
                    return;
                /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
                try {
                        selectionStart = et_title.getSelectionStart();
                        selectionEnd = et_title.getSelectionEnd();
                        if (temp.toString().length() > 100) {
                            // Removes the character before the cursor through the end of the
                            // selection: with 101 characters and the cursor after the last one,
                            // start and end are both 101, so delete(100, 101) drops the character
                            // just typed. A cursor at 0 gives index -1, and the exception is
                            // caught below.
                            s.delete(selectionStart - 1,
                                    selectionEnd);
                            int tempSelection = selectionEnd;
                            et_title.setTextKeepState(s);
                            if(tempSelection > 0){
                                et_title.setSelection(tempSelection);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                // Written even when the trim above threw, e.g. "42/100" for 42 characters.
                mLimitCount.setText(String.format("%s/100", temp.toString().length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_publish) {

            title = et_title.getText().toString();
            if (TextUtils.isEmpty(title)) {
                Toast.makeText(mContext, "请填写图片描述", Toast.LENGTH_SHORT).show();
                return;
            }

            uploadImage();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        DialogHelper.showLoadingDialog(this);
        upLoadList.clear();
        try {
            // Starts the upload chain at index 0; an exception thrown synchronously by this first
            // step is caught here.
            doUploadImage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the image at index num and, from the success callback, calls itself with num + 1.
     * The chain ends either past the last index, by sending the request, or at the first failure,
     * which starts no further uploads.
     */
    private void doUploadImage(final int num) {
        if (num >= mPicPathList.size()) {
            sendUploadRequest(upLoadList);
            return;
        }
        // OSS receives a file-system path and that file's own name.
        String filePath = CommonUtils.getRealPath(Uri.parse(mPicPathList.get(num)), mContext);
        final String fileName = new File(filePath).getName();
        // The single OssService listener is replaced for each image, and each listener captures
        // its own num, so one success moves exactly one index forward.
        if (NetworkUtils.isNetworkAvailable(this))
            mOssService.setOnUploadInterface(new OssService.OnUploadInterface() {

                @Override
                public void uploadSuccess(String filePath) {
                    upLoadList.add(filePath);
                    // OSS reports on its own thread; the next upload (and its messages) starts on the UI thread.
                    runOnUiThread(() -> doUploadImage(num + 1));
                }

                @Override
                public void uploadError() {
                    Log.e("mOssService", "uploadError");
                    runOnUiThread(() -> {
                        dismissProcessDialog();
                        ToastHelper.showToast(mContext, "图片上传失败");
                    });
                }
            }).upload(filePath, fileName, 2);
        else {
            // With no network the chain stops here; images already uploaded stay in upLoadList
            // until the next publish tap clears it.
            dismissProcessDialog();
            ToastHelper.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求上传
     */
    private void sendUploadRequest(List<String> paths) {

        // Builds two forms of the result: a comma-joined string and one ImageBean per path, each
        // carrying the same description.
        List<ImageBean> imgBean = new ArrayList<ImageBean>();
        String photos = "";

        if (!paths.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String path : paths) {
                sb.append(path).append(",");
                ImageBean bean = new ImageBean();
                bean.setPhotos(path);
                bean.setDescription(title);
                imgBean.add(bean);
            }
            // Drops the trailing comma: paths "a" and "b" give "a,b," and then "a,b".
            sb.deleteCharAt(sb.length() - 1);
            photos = sb.toString();//保存 阿里云的图片地址
        } else {
            // Reached only when mPicPathList is empty; the toast is shown, and the request below
            // still goes out with an empty photo string and no beans.
            ToastHelper.showToast(this, "图片上传失败");
        }

        // Id 10504 is the one onHttpResponse matches to finish the screen; the request also
        // carries the last record path from AppConfig.
        CommunityUploadPhotoRequest req = new CommunityUploadPhotoRequest(
                10504, this);
        req.setParams(AppConfig.lastRecordPath, photos, imgBean);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);
    }

    //	隐藏软键盘
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showProcessDialog() {
        DialogHelper.showLoadingDialog(PublishImageActivity.this);
    }

    public void dismissProcessDialog() {
        hideSoftInput();
        DialogHelper.dismissLoadingDialog();
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);

        // Only 10504 is acted on; other ids get nothing beyond the base class call above.
        switch (request.getRequestId()) {
            case 10504:
                ToastHelper.showToast(this, "图片上传成功");
                dismissProcessDialog();
                RouteNavigator.openCommunityGallery(AppConfig.lastRecordPath);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        super.onHttpError(request);
        dismissProcessDialog();
        // Uses the server's raw body text as the toast message, falling back to a generic failure
        // text when it is empty.
        if (!StringUtils.isEmpty(request.getBaseResponse().getBodyString())) {
            ToastHelper.showToast(this, request.getBaseResponse().getBodyString());
        } else {
            ToastHelper.showToast(this, "图片上传失败");
        }
    }

}
