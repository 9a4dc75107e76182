/*
 * Lets the user type a search term, keeps up to ten distinct recent terms as a clickable history
 * and sends the term to a result screen. onCreate binds views and listeners, reads fromType and
 * showType from the intent, raises the keyboard, then loads the stored history into
 * searchEntityList. The search button, the keyboard's search key and a history tap all lead to
 * gotoSearch, which records the term and picks the result screen. gotoSearch and the delete button
 * share searchEntityList with the adapter, and they write each change back as JSON under one
 * preferences key so the history survives restarts.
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

import app.core.ActivityStack;
import app.core2.AppPreferences;
import app.emoji.ListItem;
import app.util.ClipboardUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Launch extras. A fromType of "4" routes searches to NineNineSearchResultActivity and any
     * other value to HomeSearchResultActivity; both are null if the intent lacks them.
     */
    public String fromType = "";
    public String showType = "";

    @Override
    public int getTitleBarId() {
        return R.id.linSearchList;
    }

    @Override
    public void backgroundEven(ListItem event) {

    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {

    }

    @Override
    public void onHttpError(IRequest request) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search_list);
        initView();
        initData();
        initHistoryList();
    }

    @Override
    public void mainEven(ListItem event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the screen comes back with text already entered, the cursor moves to the end of it;
        // an empty or blank field is left alone.
        String content = editSearchList.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        editSearchList.setSelection(content.length());
    }

    public ImageView ivSearchDl, mIvSerchListBack;
    public EditText editSearchList;
    public LinearLayout linSearchHistory;

    public ImageView ivSearchDelete;
    public RecyclerView recyclerViewSearchCity;
    /**
     * In-memory history, newest first, which gotoSearch keeps at ten entries or fewer; it starts
     * empty and initHistoryList fills it from preferences.
     */
    public List<SearchEntity> searchEntityList = new ArrayList<>();
    public HistoryListAdapter mHistoryListAdapter;


    private void initView() {
        findView(R.id.shop_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSearch();
            }
        });
        ivSearchDl = (ImageView) findView(R.id.ivSearchDl);
        ivSearchDl.setOnClickListener(this);
        editSearchList = (EditText) findView(R.id.editSearchList);
        editSearchList.requestFocus();
        mIvSerchListBack = (ImageView) findViewById(R.id.ivSerchListBack);
        mIvSerchListBack.setOnClickListener(this);
        editSearchList.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only for non-blank text, so typing nothing but spaces
                // keeps it hidden.
                String content = s.toString().trim();
                if (StringUtils.isEmpty(content)) {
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
        ivSearchDelete = (ImageView) findView(R.id.ivSearchDelete);
        ivSearchDelete.setOnClickListener(this);
        recyclerViewSearchCity = (RecyclerView) findView(R.id.recyclerViewSearchHistory);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerViewSearchCity.addItemDecoration(new SpaceItemDecoration(10));
        recyclerViewSearchCity.setLayoutManager(flowLayoutManager);
        mHistoryListAdapter = new HistoryListAdapter();
        recyclerViewSearchCity.setAdapter(mHistoryListAdapter);
        mHistoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a history entry puts its text in the field and searches it, so it goes
                // through the same lowercasing, duplicate check and routing as typed input.
                if (adapter != null && adapter.getItem(position) != null && adapter.getItem(position) instanceof SearchEntity) {
                    SearchEntity searchEntity = (SearchEntity) adapter.getItem(position);
                    editSearchList.setText(searchEntity.getContent());
                    gotoSearch();
                }
            }
        });
        editSearchList.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Returning true consumes the keyboard's search action after hiding the
                    // keyboard; other actions return false and keep their default handling.
                    case EditorInfo.IME_ACTION_SEARCH: {
                        hideSoftInput(editSearchList.getWindowToken());
                        gotoSearch();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getStringExtra("fromType");
            showType = intent.getStringExtra("showType");
        }


        editSearchList.setFocusable(true);
        editSearchList.setFocusableInTouchMode(true);
        editSearchList.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT. If the input service is unavailable, the
        // method returns above and the keyboard is never requested.
        inputManager.showSoftInput(editSearchList, 1);
    }

    private void gotoSearch() {
        // The term is trimmed and lowercased before anything else, so "  Shoes " is saved and
        // searched as "shoes"; a blank field makes the whole method do nothing.
        String word = editSearchList.getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        ClipboardUtils.clearClipboard(this);
        // Only new terms change the history; a repeated term keeps its old position and nothing is
        // rewritten. With ten entries, the one at index 9 is dropped before the new term goes in
        // front: a..j plus k gives k, a..i, which is still ten.
        if (searchEntityList != null && !isContain(word)) {
            SearchEntity searchEntity = new SearchEntity();
            searchEntity.setContent(word);
            if (searchEntityList.size() >= 10) {
                searchEntityList.remove(9);
                searchEntityList.add(0, searchEntity);
            } else {
                searchEntityList.add(0, searchEntity);
            }
            AppPreferences.getInstance().putStringEntry("KEY_LOCATION_SEARCH_HISTROY", JsonUtils.toJson(searchEntityList));
            mHistoryListAdapter.setsListsData(searchEntityList);
            linSearchHistory.setVisibility(View.VISIBLE);
        }
        // A null, empty or other fromType opens HomeSearchResultActivity with showType. For "4"
        // this screen finishes, ActivityStack is asked to finish NineNineSearchResultActivity
        // screens, and a new one is started with the term.
        if (!TextUtils.isEmpty(fromType)) {
            if (!fromType.equals("4")) {
                HomeSearchResultActivity.invoke(SearchActivity.this, word, showType);
            } else {
                finish();
                ActivityStack.getInstance().finishActivityOfClass(NineNineSearchResultActivity.class);
                NineNineSearchResultActivity.invoke(SearchActivity.this, word);
            }
        } else {
            HomeSearchResultActivity.invoke(SearchActivity.this, word, showType);
        }
    }

    /**
     * Uses an exact, case-sensitive match on the stored text. Stored terms and the incoming word
     * are both lowercased by gotoSearch, so different casings of the same term count as a repeat.
     */
    private boolean isContain(String word) {
        boolean isRepeat = false;
        for (int i = 0; i < searchEntityList.size(); i++) {
            if (searchEntityList.get(i).getContent().equals(word)) {
                isRepeat = true;
                break;
            }
        }
        return isRepeat;
    }

    private void initHistoryList() {
        List<SearchEntity> list = getSeletorHistory();
        // Nothing stored (null) and an empty stored list both hide the history section. A search
        // shows it and clearing the history hides it again.
        if (list != null && list.size() > 0) {
            linSearchHistory.setVisibility(View.VISIBLE);
            searchEntityList.addAll(list);
            mHistoryListAdapter.setsListsData(searchEntityList);
        } else {
            linSearchHistory.setVisibility(View.GONE);
        }
    }

    public static void invoke(Context context, String fromType, String showType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    /**
     * Returns null when nothing is stored under the key; otherwise it parses the JSON as an
     * ArrayList of SearchEntity, using the Gson type token.
     */
    public List<SearchEntity> getSeletorHistory() {
        List<SearchEntity> entityList = null;
        String string = AppPreferences.getInstance().getStringValue("KEY_LOCATION_SEARCH_HISTROY");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<ArrayList<SearchEntity>>() {
            }.getType();
            entityList = JsonUtils.fromJsonList(type, string);
        }
        return entityList;
    }


    public void hideSoftInput(IBinder token) {
        // A null window token skips the call, so hiding is a no-op when the field has no window.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearchDl:
                editSearchList.setText("");
                break;
            case R.id.ivSerchListBack:
                finish();
                break;
            // Clearing stores the JSON of an empty list instead of removing the key, so the next
            // initHistoryList reads an empty list and keeps the section hidden.
            case R.id.ivSearchDelete:
                searchEntityList.clear();
                AppPreferences.getInstance().putStringEntry("KEY_LOCATION_SEARCH_HISTROY", JsonUtils.toJson(searchEntityList));
                mHistoryListAdapter.setsListsData(searchEntityList);
                linSearchHistory.setVisibility(View.GONE);
                break;
        }
    }

    public static class HistoryListAdapter extends BaseQuickAdapter<SearchEntity, BaseViewHolder> {

        public ArrayList<SearchEntity> sLists = new ArrayList<>();

        public HistoryListAdapter() {
            super(R.layout.item_search_history);
        }


        /**
         * Copies the given entries into the adapter's own sLists before calling replaceData, so
         * later edits to the caller's list show only after another call. A null argument leaves
         * the adapter empty.
         */
        public void setsListsData(List<SearchEntity> sLists) {
            if (this.sLists == null) {
                this.sLists = new ArrayList<>();
            }
            this.sLists.clear();
            if (sLists != null) {
                this.sLists.addAll(sLists);
            }
            replaceData(this.sLists);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, SearchEntity item) {
            // A null item leaves the row's text as it was inflated.
            if (item != null) {
                holder.setText(R.id.tvSelecotrCityHistory, item.getContent());
            }
        }
    }
}
