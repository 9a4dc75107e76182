/*
 * Shows an organisation's photos grouped by day in one scrolling list, and uploads pictures the
 * user picks. Each day group from the photo list request becomes a title row plus a three-column
 * grid, stacked in a single DelegateAdapter. Request id 10100 reloads from the start and 10102
 * appends the next page, using the lasttime value from the previous response as the cursor. Picked
 * files go to OssService one at a time, and the collected remote paths are then sent in one upload
 * request (10504), whose success triggers a full reload. Network results come back through
 * onHttpResponse or onHttpError and are dispatched on their request id.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.fenrolia.shortvideo.choose.TCPicturePickerActivity;
import com.req.CommunityUploadPhotoRequest;
import com.veldania.base.BaseActivity;
import com.veldania.common.download.OssService;
import com.veldania.common.module.ImageBean;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.adapter.BaseDelegeteAdapter;
import com.veldania.fenrolia.module.CommunityPhotoBean;
import com.veldania.fenrolia.module.CommunityPhotoDayListBean;
import com.veldania.fenrolia.module.CommunityPhotoListBean;
import com.veldania.fenrolia.req.CommunityPhotoListRequest;
import com.veldania.okHttp.BaseRequst;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.StringUtils;
import app.util.NetworkUtils;
import app.net2.OkHttpHelper;
import app.nav.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/activity/CommunityGalleryActivity")
public class CommunityGalleryActivity extends BaseActivity implements View.OnClickListener {
    public TextView tvUpload;

    public RecyclerView mRecyclerView;
    public DelegateAdapter mDelegateAdapter;
    public BaseDelegeteAdapter mBottomAdapter;
    /**
     * Day groups loaded so far: replaced on a reload (10100) and extended on each next page
     * (10102).
     */
    public ArrayList<CommunityPhotoDayListBean> data = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    /**
     * Gates paging: cleared as soon as a next-page load starts and set again when a response
     * arrives, so scrolling cannot fire several page requests at once.
     */
    public boolean hasmore;
    /**
     * Paging cursor sent with every list request: reset to "0" for a reload and taken from each
     * response that brings data.
     */
    public String lasttime;
    public String mOrg_alias;
    public boolean isManager;

    public OssService mOssService;
    /**
     * Local file paths picked for upload; doUploadImage walks it by index.
     */
    public List<String> list;
    /**
     * Remote paths returned by OssService, in upload order; sendUploadRequest sends them all at
     * once.
     */
    public List<String> upLoadList = new ArrayList<>();

    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void invoke(Context context, String org_alias, boolean isManager) {
        Intent mIntent = new Intent(context, CommunityGalleryActivity.class);
        mIntent.putExtra("org_alias", org_alias);
        mIntent.putExtra("isManager", isManager);
        context.startActivity(mIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_activity_gallery);
        // initView runs before initData because the response handlers use refreshLayout and
        // mDelegateAdapter, which initView sets up.
        mOssService = OssService.create(mContext);
        initView();
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that initData reads the new intent's extras and not the old
        // ones.
        setIntent(intent);
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The big-image screen raises this static flag; clearing it here means a reload happens
        // once per deletion, not on every resume.
        if (CommunityGalleryBigImageActivity.IS_DEL_PIC) {
            CommunityGalleryBigImageActivity.IS_DEL_PIC = false;
            getData(10100);
        }
    }

    private void initData() {
        mOrg_alias = getIntent().getStringExtra("org_alias");
        isManager = getIntent().getBooleanExtra("isManager", false);
        getData(10100);
    }


    private void initView() {
        tvUpload = findViewById(R.id.tv_upload_img);
        findViewById(R.id.button_back).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swiperefreshlayout);
        setRefresh();
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCPicturePickerActivity.invoke(mContext, 1);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rc_live);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // View type 1 is the type returned by image cells, so up to 20 image cells are kept for
        // reuse; the footer's type 0 keeps the default.
        viewPool.setMaxRecycledViews(1, 20);

        // Sections are added and removed per response in setPhotoData and onHttpResponse, not
        // here.
        mDelegateAdapter = new DelegateAdapter(layoutManager, true);

        mRecyclerView.setAdapter(mDelegateAdapter);

        mBottomAdapter = new BaseDelegeteAdapter(this, new LinearLayoutHelper(), R.layout.list_refresh_footer, 1) {
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        };


        // 滑动到底部时加载下一页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (hasmore) {
                    VirtualLayoutManager linearLayoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    // Loads the next page once the last item is visible: with 10 items, lastPos 9
                    // meets the test against 9. lastPos 0 is excluded, so a list with one item
                    // never triggers paging.
                    if (lastPos > 0 && lastPos >= --totalItemCount) {
                        hasmore = false;
                        getData(10102);
                    }
                }
            }
        });
    }

    /**
     * Called by ImageClickListener with the tapped day's picture list and the index within that
     * list.
     */
    final void jumpToBig(ArrayList<CommunityPhotoBean> piclist, int position) {
        CommunityGalleryBigImageActivity.invoke(this, position, piclist, isManager);
    }

    /**
     * Appends one title adapter and one grid adapter per day. For two days with 4 and 2 pictures
     * the list gains 1+4+1+2 = 8 items. A null list adds nothing.
     */
    private void setPhotoData(ArrayList<CommunityPhotoDayListBean> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            CommunityPhotoDayListBean dayListBean = list.get(i);

            BaseDelegeteAdapter titleAdapter = new BaseDelegeteAdapter(this, new LinearLayoutHelper(),
                R.layout.community_gallery_title_item, 1) {

                @Override
                public int getItemViewType(int position) {
                    return super.getItemViewType(position);
                }

                @Override
                public void onBindViewHolder(BaseViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    ((TextView) holder.getView(R.id.tv_title)).setText(StringUtils.formatText(dayListBean.title));
                }
            };

            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
            // With auto-expand off, a short last row keeps the one-third cell width: for 4
            // pictures, the second row's single cell is not stretched.
            gridLayoutHelper.setAutoExpand(false);
            BaseDelegeteAdapter imageAdapter = new CommunityGalleryImageAdapter(this, this,
                gridLayoutHelper, R.layout.community_gallery_image_item, dayListBean.getPiclist().size(),
                dayListBean);

            mDelegateAdapter.addAdapter(titleAdapter);
            mDelegateAdapter.addAdapter(imageAdapter);

        }
        mDelegateAdapter.notifyDataSetChanged();

    }

    @Override
    public void onHttpError(BaseRequst mRequest) {
        // The loading dialog may still be showing from an upload, so it is dismissed whatever the
        // request id is.
        DialogHelper.dismissLoadingDialog();
        super.onHttpError(mRequest);
        int reqCode = mRequest.getRequestId();
        switch (reqCode) {
            case 10100:
                refreshLayout.setRefreshing(false);
                break;
            case 10102:
                hasmore = false;
                // Passing null returns at once, so clearing hasmore is the only effect and paging
                // stops.
                setPhotoData(null);
                break;
            case 10504:
                ToastHelper.showToast(this, "图片上传失败");
                break;

        }
    }

    @Override
    public void onHttpResponse(BaseRequst mRequest) {
        super.onHttpResponse(mRequest);
        int reqCode = mRequest.getRequestId();
        DialogHelper.dismissLoadingDialog();
        JsonElement response = mRequest.getBaseResponse().getBodyElement();
        switch (reqCode) {
            // Full reload: the adapter is cleared before the new sections are added, so days do
            // not appear twice.
            case 10100:
                CommunityPhotoListBean bean = new CommunityPhotoListBean();
                try {
                    bean = new Gson().fromJson(response, CommunityPhotoListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<CommunityPhotoDayListBean> list = bean.getList();
                lasttime = bean.getLasttime();
                data = list;
                mDelegateAdapter.clear();

                setPhotoData(data);
                refreshLayout.setRefreshing(false);
                hasmore = true;

                break;
            case 10102:
                CommunityPhotoListBean bean2 = new CommunityPhotoListBean();
                try {
                    bean2 = new Gson().fromJson(response, CommunityPhotoListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<CommunityPhotoDayListBean> list2 = bean2.getList();
                // Only a non-empty page moves the cursor and adds sections.
                if (list2 != null && list2.size() > 0) {
                    lasttime = bean2.getLasttime();
                    data.addAll(list2);
                    setPhotoData(list2);
                }
                // hasmore comes back whenever any data is loaded, even when this page added
                // nothing.
                if (!ListUtils.isEmpty(data)) {
                    hasmore = true;
                }
                break;
            case 10504:
                ToastHelper.showToast(this, "图片上传成功");
                // Reloads from the first page so the new photos appear.
                clickRefresh();
                break;
        }
    }

    private void getData(int mission) {
        if (mission == 10100) {
            // Only a reload resets the cursor; a next page reuses the value from the last
            // response.
            lasttime = "0";
        }
        CommunityPhotoListRequest request = new CommunityPhotoListRequest(mission, this);
        request.setParams(mOrg_alias, lasttime);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, request);
    }

    private void setRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
            android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clickRefresh();
            }
        });
    }

    public void clickRefresh() {
        getData(10100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 512 with data starts an upload; the request code is not checked.
        if (resultCode == 512) {
            if (data != null) {
                ArrayList<String> imgseldata = data.getStringArrayListExtra("imgseldata");
                uploadImage(imgseldata);
            }
        }
    }

    /**
     * Shows the loading dialog for the whole chain; doUploadImage or the response handlers dismiss
     * it.
     */
    private void uploadImage(List<String> list) {
        DialogHelper.showLoadingDialog(this);
        this.list = list;
        upLoadList.clear();
        doUploadImage(0);
    }

    private void doUploadImage(int index) {
        // Ends the chain: after the last file, every collected remote path is sent in one request.
        if (index >= list.size()) {
            sendUploadRequest(upLoadList);
            return;
        }
        File file = new File(list.get(index));
        String path0 = file.getName();
        String path = file.getAbsolutePath();
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The listener is set again for each file so that its callback captures this index and
            // goes on with index + 1.
            mOssService.setOnUploadInterface(new OssService.OnUploadInterface() {

                @Override
                public void uploadSuccess(String filePath) {
                    upLoadList.add(filePath);
                    doUploadImage(index + 1);
                }

                @Override
                public void uploadError() {
                    DialogHelper.dismissLoadingDialog();
                    ToastHelper.showToast(CommunityGalleryActivity.this, "图片上传失败");
                }
            }).upload(path, path0, 2);
        } else {
            // Without a network the chain stops before this file and nothing is sent.
            DialogHelper.dismissLoadingDialog();
            ToastHelper.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the remote paths with commas and wraps each one in an ImageBean: ["a", "b"] gives
     * "a,b" and two beans.
     */
    private void sendUploadRequest(List<String> upLoadList) {
        StringBuilder stringBuilder = new StringBuilder();
        List<ImageBean> imageBeans = new ArrayList<>();
        if (!upLoadList.isEmpty()) {
            for (String s : upLoadList) {
                stringBuilder.append(s).append(",");
                ImageBean bean = new ImageBean();
                bean.setPhotos(s);
                imageBeans.add(bean);
            }
            // Drops the trailing comma. This happens only in this branch, because deleteCharAt(-1)
            // on an empty builder would throw.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        } else {
            ToastHelper.showToast(this, "图片上传失败");
        }
        CommunityUploadPhotoRequest communityUploadPhotoRequest = new CommunityUploadPhotoRequest(10504, this);
        communityUploadPhotoRequest.setParams(mOrg_alias, stringBuilder.toString(), imageBeans);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, communityUploadPhotoRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                this.onBackPressed();
                break;
        }
    }

}
