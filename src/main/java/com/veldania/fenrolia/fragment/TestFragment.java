/*
 * Inflates fragment_test, looks up a layout and a CustomWebX5View, and loads a fixed community
 * page into the web view as soon as the view is created. initData has no body, so nothing else is
 * loaded. ListAdapter is a string list adapter that appends each batch it receives.
 */
package com.veldania.fenrolia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veldania.base.BaseFragment;
import com.veldania.common.view.webview.CustomWebX5View;
import com.veldania.fenrolia.R;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment {

    public RecyclerView recyclerViewInfomationList;
    public LinearLayout lllllll;

    public String[] tools = new String[]{"修改密码", "隐私政策", "用户协议", "用户指南", "联系客服", "修改密码", "隐私政策", "用户协议", "用户指南"};

    public String type = "1";
    public int y = 0;

    public void initView(View view) {

        lllllll = view.findViewById(R.id.lllllll);
        // The web view is held only in a local variable; nothing else in the class refers to it
        // after the page load starts.
        CustomWebX5View webViewCommunity = view.findViewById(R.id.webViewCommunity);
        //加载网页
        webViewCommunity.loadUrl("https://community.example/Home/index?ptlocation=circle&app_uuid=YOUR_APP_UUID&uuid=YOUR_UUID&type_id=11");

    }

    public ListAdapter listAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_test, container, false);

        initView(rootView);
        initData();
        return rootView;

    }

    private void initData() {

    }


    public class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ArrayList<String> sLists = new ArrayList<>();

        public ListAdapter() {
            super(R.layout.item_live_list);
        }

        /**
         * sLists is cleared and refilled on every call, and the result is always appended through
         * addData. Unlike the page-based choice in ShopListFragment, earlier items are never
         * replaced here. A null or empty input appends an empty list.
         */
        public void setsListsData(List<String> sourceBeans) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();

            if (sourceBeans != null && sourceBeans.size() > 0) {
                sLists.addAll(sourceBeans);
            }
            addData(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String sourceBeans) {
        }
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }


}
