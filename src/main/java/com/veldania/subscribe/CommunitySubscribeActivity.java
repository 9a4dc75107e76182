/*
 * Shows the channel subscription page and hands the list to a ChannelSubscribePresenter. onCreate
 * binds the views, and the presenter then supplies the adapter for recy_content and loads the
 * channels. The close button and the back key both finish the page and ask the presenter to save
 * the channel order. The view with id cancel only asks for a save. The presenter reports back
 * through saveFinish, which also closes the page. onDestroy releases the presenter.
 */
package com.veldania.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldania.base.BaseActivity;
import com.veldania.common.R;

import app.channel.ChannelSubscribePresenter;

/**
 * 频道订阅页面
 */
public class CommunitySubscribeActivity extends BaseActivity implements View.OnClickListener ,
        UserSubscribeView {

    /**
     * Created in initPresenter and used by the click handlers, finishWithSaveChange and onDestroy.
     */
    public ChannelSubscribePresenter mPresenter;

    public RecyclerView recy_content;

    public View btn_close;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, CommunitySubscribeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_subscribe);
        // initView must run first, because initPresenter attaches an adapter to recy_content,
        // which initView looks up.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new ChannelSubscribePresenter(this, this);
        // The presenter builds the adapter for this RecyclerView; the adapter is attached before
        // loadChannels so the loaded data has a place to show.
        RecyclerView.Adapter ca = mPresenter.setupRecyclerView(recy_content);
        recy_content.setAdapter(ca);
        mPresenter.loadChannels();
    }

    private void initView() {
        recy_content = (RecyclerView) findViewById(R.id.recy_content);
        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        // This handler saves the channel order but does not call finish itself.
        findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.saveChannelOrder();
            }
        });
    }

    private void finishWithSaveChange() {
        // finish only marks the activity to close, so the save call below still runs on this
        // instance.
        finish();
        showSubDialog();
        // mPresenter is null only if initPresenter has not run yet.
        if (mPresenter != null){
            mPresenter.saveChannelOrder();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSaveChange();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            finishWithSaveChange();
        }
    }

    @Override
    public void saveFinish(boolean save) {
        finish();
    }

    private void showSubDialog(){

    }
    @Override
    public void showLoading() {

    }

    @Override
    public void GoneLoading() {

    }

    @Override
    public void netError() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Calls release on mPresenter without a null check, so it relies on onCreate having
        // created the presenter.
        mPresenter.release();
        super.onDestroy();
    }
}
