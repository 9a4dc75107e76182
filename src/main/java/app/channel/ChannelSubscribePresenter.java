/*
 * Drives a channel-subscription editor: it fills a grid adapter with the user's subscribed
 * channels and the remaining ones, then sends add, delete and reorder requests and reacts to their
 * results. Each request built here carries a numeric id and this presenter as its callback, and
 * onHttpResponse and onHttpError switch on that id to decide what follows. setupRecyclerView must
 * run before loadChannels or refreshMyChannels, because their responses write straight into the
 * adapter it creates. A successful add or delete triggers a lighter re-fetch of only the
 * subscribed list, while a failed one reloads both lists.
 */
package app.channel;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.req.CommunityChannelAddReq;
import com.req.CommunityChannelDelReq;
import com.req.CommunityChannelListReq;
import com.req.CommunityChannelSortReq;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;
import com.veldania.subscribe.HomeBallBean;
import com.veldania.subscribe.ItemDragHelperCallback;
import com.veldania.subscribe.TempBean;
import com.veldania.subscribe.UserSubscribeAdapter;
import com.veldania.subscribe.UserSubscribeView;

import app.net2.OkHttpHelper;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the network callback for its own requests and the adapter's add/remove callback,
 * which setupRecyclerView registers.
 */
public class ChannelSubscribePresenter implements IRequst, UserSubscribeAdapter.UserSubscribeCallBack {
    public Context context;
    public UserSubscribeAdapter subscribeAdapter;
    public UserSubscribeView view;

    public final static String ADD_ACTION = "add";
    public final static String DELETE_ACTION = "del";

    public boolean pending = false;


    public ChannelSubscribePresenter(Context context, UserSubscribeView view) {
        this.context = context;
        this.view = view;

    }

    public void release() {
    }


    @Override
    public void onAddChannel(HomeBallBean data) {
        addChannel(data);
    }

    @Override
    public void onRemoveChannel(HomeBallBean data) {
        removeChannel(data);
    }

    public void addChannel(HomeBallBean data) {
        // Adding identifies the channel by uuid, title and type, while removal uses only its id;
        // the result returns under id 10511.
        CommunityChannelAddReq req = new CommunityChannelAddReq(10511, this);
        req.setIMGroupParam(data.getUuid(), data.getTitle(), data.getType());
        OkHttpHelper.getInstance().doRequestWithParamString(context, req);

    }

    public void removeChannel(HomeBallBean data) {
        // The result returns under id 10510 and is handled in the same branch as 10511.
        CommunityChannelDelReq req = new CommunityChannelDelReq(10510, this);
        req.setIMGroupParam(data.getId());
        OkHttpHelper.getInstance().doRequestWithParamString(context, req);

    }

    public RecyclerView.Adapter setupRecyclerView(RecyclerView recyclerView) {
        // The grid has three columns, so a span size of 3 in the lookup below makes an item fill a
        // whole row.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        // The helper is attached to this RecyclerView before the adapter is built and then passed
        // into it, so the adapter works with the same attached helper.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        subscribeAdapter = new UserSubscribeAdapter(context, itemTouchHelper);
        subscribeAdapter.setUserSubscribeCallBack(this);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field through the static accessor on every call, so the lookup
                // uses whatever adapter the field holds at layout time.
                int viewType = getSubscribeAdapter(ChannelSubscribePresenter.this).getItemViewType(position);
                // view types 1, 4 and 2 take one column, all others the full row
                return (viewType == 1
                        || viewType == 4
                        || viewType == 2)
                        ? 1 : 3;
            }
        });
        return subscribeAdapter;
    }

    public void loadChannels() {
        // The dialog is closed by whichever of onHttpResponse or onHttpError runs for this
        // request.
        DialogHelper.showLoadingDialog(context);
        // Both lists are emptied before the request, so old channels are not shown while loading.
        // The null check only guards this step, because the 10509 response handler uses the
        // adapter directly.
        if (subscribeAdapter != null) {
            subscribeAdapter.setMyChannelItems(new ArrayList<HomeBallBean>());
            subscribeAdapter.setOtherChannelItems(new ArrayList<HomeBallBean>());
            subscribeAdapter.notifyDataSetChanged();
        }
        CommunityChannelListReq req = new CommunityChannelListReq(10509, this);
        req.setIMGroupParam();
        OkHttpHelper.getInstance().doRequestWithParamString(context, req);

    }

    public void refreshMyChannels() {
        // Sends the same list request as loadChannels, but under id 10519 and without the loading
        // dialog or clearing. Its response updates only the subscribed channels.
        CommunityChannelListReq req = new CommunityChannelListReq(10519, this);
        req.setIMGroupParam();
        OkHttpHelper.getInstance().doRequestWithParamString(context, req);

    }

    public void saveChannelOrder() {

        List<TempBean> list = new ArrayList<>();
        if (subscribeAdapter != null) {
            List<HomeBallBean> items = subscribeAdapter.getMyChannelItems();
            TempBean bean;
            // the first channel gets the highest display order
            for (int i = 0; i < items.size(); i++) {
                bean = new TempBean();
                bean.setId(items.get(i).getId());
                // With three channels the values are 4, 3 and 2, so the lowest value sent is 2,
                // not 1. They are sent as strings.
                bean.setDisplay_order((items.size() - i + 1) + "");
                list.add(bean);
            }

        }

        // Without an adapter the list stays empty, and "[]" is still sent as the order.
        String json = new Gson().toJson(list);
        sendSortRequest(json);
    }

    public static UserSubscribeAdapter getSubscribeAdapter(ChannelSubscribePresenter channelSubscribePresenter) {
        return channelSubscribePresenter.subscribeAdapter;
    }

    public void sendSortRequest(String json) {
        CommunityChannelSortReq req = new CommunityChannelSortReq(10512, this);
        req.setIMGroupParam(json);
        OkHttpHelper.getInstance().doRequestWithParamString(context, req);

    }

    @Override
    public void onHttpError(BaseRequst baseRequest) {
        // Only add, delete and sort failures show the server message and trigger a full reload. A
        // failed list fetch (10509 or 10519) only closes the loading dialog.
        DialogHelper.dismissLoadingDialog();
        BaseResponse baseResponse = baseRequest.getBaseResponse();
        switch (baseRequest.getRequestId()) {
            case 10512:
            case 10511:
            case 10510:
                loadChannels();
                ToastHelper.showShortToast(context, baseResponse.getHeadMsg());
                break;
        }
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequest) {
        BaseResponse baseResponse = baseRequest.getBaseResponse();
        JsonArray data;
        DialogHelper.dismissLoadingDialog();
        List<HomeBallBean> addNav;
        List<HomeBallBean> allNav;
        switch (baseRequest.getRequestId()) {
            case 10509:
                // Both arrays come from the same response body. Each is filtered so that only the
                // accepted categories reach the adapter.
                data = baseResponse.getBodyJsonObject().getAsJsonArray("added_nav_list");
                addNav = new Gson().fromJson(data, new TypeToken<ArrayList<HomeBallBean>>() {
                }.getType());
                data = baseResponse.getBodyJsonObject().getAsJsonArray("all_nav_list");
                allNav = new Gson().fromJson(data, new TypeToken<ArrayList<HomeBallBean>>() {
                }.getType());
                subscribeAdapter.setMyChannelItems(filterVisibleChannels(addNav));
                subscribeAdapter.setOtherChannelItems(filterVisibleChannels(allNav));
                subscribeAdapter.notifyDataSetChanged();
                break;
            case 10512:

                // Only status 200 reports a finished save to the view. Any other status shows the
                // server message and leaves the view waiting.
                if (baseResponse.getHeadStatus() != 200) {
                    ToastHelper.showShortToast(context, baseResponse.getHeadMsg());
                } else {
                    view.saveFinish(true);
                }


                break;
            case 10511:
            case 10510:

                // A failure reloads both lists to match the server again. Success re-fetches only
                // the subscribed list through 10519.
                if (baseResponse.getHeadStatus() != 200) {
                    ToastHelper.showShortToast(context, baseResponse.getHeadMsg());
                    loadChannels();
                } else {
                    refreshMyChannels();
                }
                break;

            case 10519:
                data = baseResponse.getBodyJsonObject().getAsJsonArray("added_nav_list");
                addNav = new Gson().fromJson(data, new TypeToken<ArrayList<HomeBallBean>>() {
                }.getType());

                // Unlike 10509, this leaves the other-channels list untouched and passes the new
                // subscribed list to updateChannelItems instead of replacing it and notifying.
                subscribeAdapter.updateChannelItems(filterVisibleChannels(addNav));
                break;
        }
    }

    // keeps only the channel categories listed below
    private List<HomeBallBean> filterVisibleChannels(List<HomeBallBean> list) {
        // Builds a new list in the input order. A null category matches none of the names, and an
        // empty input gives an empty list.
        String category = "";
        List<HomeBallBean> newList = new ArrayList<>();
        if (list.size() > 0) {
            for (HomeBallBean data : list) {
                category = data.getCategory();
                if ("orgShortVideo".equals(category) || "course".equals(category) ||
                        "shop".equals(category) || "orgActivity".equals(category)
                        || "orgSquare".equals(category) || "otherweb".equals(category)) {
                    newList.add(data);
                }
            }
        }
        return newList;
    }
}
