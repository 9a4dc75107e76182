/*
 * Search entry screen that keeps a history of up to ten recent terms in app preferences as JSON.
 * onCreate builds the views first, then focuses the input and raises the keyboard, then loads the
 * stored history into `searchEntityList` and the chip list. Typing Search on the keyboard, tapping
 * the search button or tapping a history chip all go through gotoSearch. gotoSearch normalises the
 * text, puts a new term at the front of the history, saves the list and opens the result screen.
 * The delete icon empties both the in-memory list and the stored copy.
 */
package com.veldania.fenrolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veldania.base.BaseActivity;
import com.veldania.common.volley.base.IRequest;
import com.veldania.fenrolia.Entity.SearchEntity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.view.FlowLayoutManager;
import com.veldania.fenrolia.view.SpaceItemDecoration;

import app.core2.AppPreferences;
import app.emoji.ListItem;
import app.util.ClipboardUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunitySearchActivity extends BaseActivity implements View.OnClickListener {

    public EditText editSearchList ;
    /**
     * In-memory history, newest first. It is written back under the preference key after every
     * change, so the stored JSON and the chips follow it.
     */
    public List<SearchEntity> searchEntityList = new ArrayList<>();
    
    public HistoryListAdapter mHistoryListAdapter;
    public LinearLayout linSearchHistory;
    public RecyclerView recyclerViewSearchCity;
    public ImageView ivSearchDelete;
    public ImageView ivSearchDl;
    public ImageView mIvSerchListBack;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, CommunitySearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search_list );
        initView();
        initData();
        // Both later calls use views found in initView, so it has to run first.
        initHistoryList();
    }

    private void initView() {
        findView(R.id.shop_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSearch();
            }
        });
        ivSearchDl     = (ImageView) findView(R.id.ivSearchDl);
        ivSearchDl.setOnClickListener(this);
        editSearchList = (EditText) findView(R.id.editSearchList);
        editSearchList.requestFocus();
        mIvSerchListBack = findViewById(R.id.ivSerchListBack);
        mIvSerchListBack.setOnClickListener(this);
        editSearchList.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear-text icon only while the trimmed input is non-empty.
                if (StringUtils.isEmpty(s.toString().trim())) {
                    ivSearchDl.setVisibility(View.GONE);
                } else {
                    ivSearchDl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        linSearchHistory = (LinearLayout) findView(R.id.linSearchHostory);
        ivSearchDelete   = (ImageView) findView(R.id.ivSearchDelete);
        ivSearchDelete.setOnClickListener(this);

        recyclerViewSearchCity = (RecyclerView) findView(R.id.recyclerViewSearchHistory);
        final FlowLayoutManager manager = new FlowLayoutManager();

        SpaceItemDecoration decoration = new SpaceItemDecoration(10);
        recyclerViewSearchCity.addItemDecoration(decoration);
        recyclerViewSearchCity.setLayoutManager(manager);
        mHistoryListAdapter = new HistoryListAdapter();
        recyclerViewSearchCity.setAdapter(mHistoryListAdapter);
        mHistoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object != null && object instanceof SearchEntity) {
                        SearchEntity searchEntity = (SearchEntity) object;
                        // Stored terms are already trimmed and lower-case, so gotoSearch finds
                        // this one in the history and leaves the order unchanged.
                        editSearchList.setText(searchEntity.getContent());
                        gotoSearch();
                    }
                }
            }
        });
        editSearchList.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    hideSoftInput(editSearchList.getWindowToken());
                    gotoSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void gotoSearch() {
        // Input is trimmed and lower-cased before any use: "  Cat " is searched and stored as
        // "cat". Blank input returns before anything else happens.
        String search = editSearchList.getText( ).toString().trim().toLowerCase();
        if (TextUtils.isEmpty(search)) {
            return;
        }
        // Runs on every non-blank search, whether or not the term is new.
        ClipboardUtils.clearClipboard(this);
        if (null != searchEntityList) {

            // A term already in the history is not moved to the front; it keeps its position.
            if (!isContain(search)) {
                SearchEntity searchEntity = new SearchEntity();
                searchEntity.setContent(search);
                if (null != searchEntityList) {
                    // With ten entries, the one at index 9 is dropped and the new term goes to
                    // index 0, so the count stays at ten. Only one entry is removed per search, so
                    // a stored list that is already longer keeps its length.
                    if (searchEntityList.size() >= 10) {
                        searchEntityList.remove(9);
                        searchEntityList.add(0, searchEntity);
                    } else {

                        searchEntityList.add(0, searchEntity);
                    }
                    // Saved under the same key that getSeletorHistory reads on the next launch.
                    AppPreferences.getInstance().putStringEntry("KEY_LOCATION_SEARCH_HISTROY_COOMUNITY", JsonUtils.toJson(searchEntityList));
                    mHistoryListAdapter.setsListsData(searchEntityList);
                    linSearchHistory.setVisibility(View.VISIBLE);
                }

            }

        }
        // The result screen opens for every non-blank search, including repeats of a term already
        // in the history.
        CommunitySearchResultActivity.invoke(mContext, search);
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    private void initData() {
        editSearchList.setFocusable(true);
        editSearchList.setFocusableInTouchMode(true);
        editSearchList.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service the field keeps focus but no keyboard is requested.
        if (inputManager == null) {
            return;
        }
        inputManager.showSoftInput(editSearchList, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 搜索历史记录
     */
    private void initHistoryList() {
        // The loaded entries are appended to `searchEntityList`, which is still empty when
        // onCreate calls this.
        List<SearchEntity> searchEntities = getSeletorHistory();
        if (null != searchEntities && searchEntities.size() > 0) {
            linSearchHistory.setVisibility(View.VISIBLE);
            searchEntityList.addAll(searchEntities);
            mHistoryListAdapter.setsListsData(searchEntityList);
        } else {
            linSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 获得搜索记录
     */
    public List<SearchEntity> getSeletorHistory() {
        // Returns null when nothing is stored; otherwise the parsed list, in the newest-first
        // order it was saved in.
        String searchHistory = AppPreferences.getInstance().getStringValue("KEY_LOCATION_SEARCH_HISTROY_COOMUNITY");
        if (!TextUtils.isEmpty(searchHistory)) {
            return JsonUtils.fromJsonList(new com.google.gson.reflect.TypeToken<ArrayList<SearchEntity>>() {
            }.getType(), searchHistory);
        } else {
            return null;
        }
    }

    /**
     * 判断是否是重复数据
     */
    private boolean isContain(String index) {
        // Exact, case-sensitive match against each stored term; the loop scans the whole list even
        // after a hit.
        boolean isIndex = false;
        for (int i = 0; i < searchEntityList.size(); i++) {
            if (searchEntityList.get(i).getContent().equals(index)) {
                isIndex = true;
            }
        }
        return isIndex;
    }
    public void hideSoftInput(IBinder iBinder){
        if (iBinder!=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(iBinder,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //删除历史记录
            case R.id.ivSearchDelete:
                // The emptied list is saved and the chips are cleared, but the history section is
                // not hidden here.
                searchEntityList.clear();
                AppPreferences.getInstance().putStringEntry("KEY_LOCATION_SEARCH_HISTROY_COOMUNITY", JsonUtils.toJson(searchEntityList));
                mHistoryListAdapter.setsListsData(searchEntityList);
                break;

            case R.id.ivSerchListBack:
                finish();
                break;
            //删除搜索内容
            case R.id.ivSearchDl:
                // Clearing the text fires the watcher above, which hides this icon again.
                editSearchList.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    public int getTitleBarId() {
        // Gives the base activity the search bar's layout id as the title bar.
        return R.id.linSearchList;
    }

    @Override
    public void mainEven(ListItem event) {

    }

    @Override
    public void backgroundEven(ListItem event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cursor goes to the trimmed length: for "cat  " it lands after "cat", before the
        // trailing spaces.
        String query = editSearchList.getText().toString().trim();
        if (!StringUtils.isEmpty(query)) {
            editSearchList.setSelection(query.length());
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {

    }

    @Override
    public void onHttpError(IRequest request) {

    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    /**
     * setsListsData copies the given entries into its own `sLists` and replaces the shown rows.
     * Changes to `searchEntityList` show up only after another call.
     */
    public static class HistoryListAdapter extends BaseQuickAdapter<SearchEntity, BaseViewHolder> {

        public ArrayList<SearchEntity> sLists = new ArrayList<>();

        public HistoryListAdapter( ) {
            super(R.layout.item_search_history);
        }

        public void setsListsData(List<SearchEntity> lists) {
            if (sLists == null) {
                sLists = new ArrayList<>();
            }
            sLists.clear();
            if (lists != null) {
                sLists.addAll(lists);
            }
            super.replaceData(sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, SearchEntity item) {
            if (item != null) {
                // Each chip shows the stored term as saved, already lower-cased by gotoSearch.
                helper.setText(R.id.tvSelecotrCityHistory, item.getContent());
            }
        }
     
    }

}
