/*
 * Lets the user arrange which IM app entries a group shows. It loads the shown and hidden entry
 * lists from the server and splits the shown ones into fixed entries (types 1 to 4) and
 * reorderable entries. These fill three lists: fixed, draggable, and an add list. Tapping an entry
 * moves it between the draggable list and the add list. Saving sends only the draggable list's
 * types, in order, and closes the screen on success. The adapters are created in the load
 * callback, so nothing works until that response arrives.
 */
package com.fenrolia.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenrolia.tim.yun.helper.IMNavAddReq;
import com.fenrolia.tim.yun.helper.IMNavListReq;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;
import com.veldania.subscribe.HomeBallBean;

import app.util.StringUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DragSortListViewActivity extends BaseActivity implements View.OnClickListener{

    public DragSortListView dragSortListView;
    public DragSortAdapter dragSortAdapter;

    public ListView drag_list_add;
    public TextView drag_add_text;
    public DragSortAdapter dragSort_add;

    public ListView drag_list_none_move;
    public DragSortAdapter dragSort_move;
    public String groupId;
    public String org_alias;

    @Override
    public void onClick(View v) {
        // Only the title bar's right button is handled here; the back button has its own lambda in
        // onCreate.
        if (v.getId() == R.id.page_title_right_group) {
            // The adapter is assigned only after the list request succeeds, so a tap before then
            // does nothing.
            if (dragSortAdapter == null) {
                return;
            }
            List<HomeBallBean> adapter = dragSortAdapter.getData();

            // Joins the types of the draggable list in display order, e.g. types 5, 7, 9 become
            // "5,7,9". Fixed entries and add-list entries are not sent.
            String type = "";
            if (adapter.size()>0){
                for (HomeBallBean bean : adapter){
                    if (StringUtils.isNotEmpty(type)){
                        type = type + "," + bean.getType();
                    }else {
                        type = bean.getType();
                    }
                }
            }

            // The screen closes only on a successful save. Errors are ignored, so the user stays
            // on the screen with their edits intact.
            IMNavAddReq req = new IMNavAddReq(11, new IRequst() {
                @Override
                public void onHttpResponse(BaseRequst request) {
                    finish();
                }
                @Override
                public void onHttpError(BaseRequst request) {

                }
            });
            req.setManagerParams(groupId, org_alias, type);
            OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);

        }

    }

    /**
     * Starts this screen with the extras that onCreate reads back into groupId and org_alias.
     */
    public static void invoke(Context context, String groupId,String org_alias) {
        Intent intent = new Intent(context, DragSortListViewActivity.class).putExtra("groupId", groupId).putExtra("org_alias", org_alias);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dragsortlistview);
        setCommonTitle("管理IM应用");
        findView(R.id.page_title_right_group).setOnClickListener(this);
        findView(R.id.common_back).setOnClickListener(v -> finish());
        this.groupId = getIntent().getStringExtra("groupId");
        this.org_alias = getIntent().getStringExtra("org_alias");
        dragSortListView = (DragSortListView) this.findViewById(R.id.activity_dragsortlistview_listview);
        drag_list_add = (ListView) findView(R.id.drag_list_add);
        drag_add_text = (TextView) findView(R.id.drag_add_text);
        drag_list_none_move = (ListView) findView(R.id.drag_list_none_move);

        // Both listeners act on the dragSortAdapter field, which is filled in only when
        // loadGroupFunction's response arrives.
        dragSortListView.setDropListener(onDrop);
        dragSortListView.setRemoveListener(onRemove);
        loadGroupFunction();
    }

    private void loadGroupFunction() {
        IMNavListReq req = new IMNavListReq(11, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst request) {
                // The response body carries two arrays: show_nav_list becomes the fixed and
                // draggable lists, and un_show_nav_list becomes the add list.
                JsonObject obj = request.getBaseResponse().getBodyJsonObject();
                List<HomeBallBean> list_already = new Gson().fromJson(obj.getAsJsonArray("show_nav_list")
                        , new TypeToken<ArrayList<HomeBallBean>>() {
                        }.getType());
                List<HomeBallBean> list_never = new ArrayList<>();
                List<HomeBallBean> list_none_move = new ArrayList<>();

                // types 1 to 4 are fixed entries that cannot be moved
                for (HomeBallBean ball : list_already) {
                    if (!"1".equals(ball.getType()) && !"2".equals(ball.getType())&& !"3".equals(ball.getType())&& !"4".equals(ball.getType())) {
                        // The IsPaychannel value records which list an entry is in: "2" for
                        // draggable, "1" for fixed. Entries in the add list have it cleared.
                        ball.setIsPaychannel("2");
                        list_never.add(ball);
                    } else {
                        ball.setIsPaychannel("1");
                        list_none_move.add(ball);
                    }
                }

                List<HomeBallBean> list_add = new Gson().fromJson(obj.getAsJsonArray("un_show_nav_list")
                        , new TypeToken<ArrayList<HomeBallBean>>() {
                        }.getType());
                // All three adapters are created, or replaced, here, so the click handlers below
                // and onClick only see data from the latest response.
                dragSort_move = new DragSortAdapter(DragSortListViewActivity.this, list_none_move);
                drag_list_none_move.setAdapter(dragSort_move);
                dragSortAdapter = new DragSortAdapter(DragSortListViewActivity.this, list_never);
                dragSortListView.setAdapter(dragSortAdapter);
                dragSortListView.setDragEnabled(true);
                dragSort_add = new DragSortAdapter(DragSortListViewActivity.this, list_add);
                drag_list_add.setAdapter(dragSort_add);
                dragSortAdapter.setItemClick(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Tapping a draggable entry removes it and appends it to the end of the
                        // add list. The add list's header is shown because that list is now
                        // non-empty.
                        HomeBallBean bean = (HomeBallBean) dragSortAdapter.getItem(position);
                        dragSortAdapter.remove(position);
                        bean.setIsPaychannel("");
                        dragSort_add.add(bean);
                        drag_add_text.setVisibility(View.VISIBLE);
                    }
                });
                dragSort_add.setItemClick(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // The reverse move appends the entry to the end of the draggable list. The
                        // header hides once the add list is empty.
                        HomeBallBean bean = (HomeBallBean) dragSort_add.getItem(position);
                        dragSort_add.remove(position);
                        bean.setIsPaychannel("2");
                        dragSortAdapter.add(bean);
                        if (dragSort_add.getData().size() == 0) {
                            drag_add_text.setVisibility(View.GONE);
                        }
                    }
                });
                // Sets the header's initial state, since the click handlers only change it after a
                // move.
                if (list_add.size() == 0) {
                    drag_add_text.setVisibility(View.GONE);
                }

            }

            @Override
            public void onHttpError(BaseRequst request) {

            }
        });
        req.setManagerParams(groupId, org_alias);
        OkHttpHelper.getInstance().doRequestWithParamString(mContext, req);
    }

    // Drag and Drop
    public DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // The item is removed before it is reinserted, so `to` indexes the shortened
                    // list. For example, drop(0, 2) on [A, B, C] gives [B, C] and then [B, C, A].
                    if (from != to) {
                        HomeBallBean item = (HomeBallBean) dragSortAdapter.getItem(from);
                        dragSortAdapter.remove(from);
                        dragSortAdapter.insert(item, to);
                    }
                }
            };
    public DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    // A removed entry is discarded rather than moved to the add list, so it is
                    // left out of the types sent on save.
                    dragSortAdapter.remove(which);
                }
            };

}
