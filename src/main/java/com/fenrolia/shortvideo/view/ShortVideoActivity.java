/*
 * Full-screen playback screen for short videos passed in the launching Intent. initView reads the
 * extras and clamps the page index, then initData picks a loadData overload from userId and list
 * size and registers a network receiver once. The change button hands the view's current index and
 * data to the list screen and closes this one. onStop pauses playback, and onDestroy releases the
 * player before unregistering the receiver.
 */
package com.fenrolia.shortvideo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.fenrolia.shortvideo.adapter.ShortVideoListAdapter;
import com.fenrolia.shortvideo.base.AbsBaseActivity;
import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.veldania.im.R;

import app.network.NetworkChecker;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放界面
 */
public class ShortVideoActivity extends AbsBaseActivity implements ShortVideoListAdapter.IOnItemClickListener, View.OnClickListener {

    public static final String TAG = "ShortVideoActivity";
    public ImageButton mBack;
    /**
     * Page number, which is at least 1 after initView; select is the chosen item's position, or -1
     * when the extra is absent.
     */
    public int index;
    public int select;
    public SuperShortVideoView mSuperShortVideoView;

    public List<ShortVideoBean> beans;
    public String userId;

    /**
     * Opens page 1 with an empty list and empty userId, which makes initData fall through to
     * loadData(this).
     */
    public static void invoke(Context context) {
        invoke(context, 1, new ArrayList<ShortVideoBean>(), 0, "");
    }

    /**
     * Carries only the list, so initView reads -1 for INDEX and SELECT and the index is clamped to
     * 1; NEW_TASK allows starting from a non-activity context.
     */
    public static void invoke(Context context, List<ShortVideoBean> shortVideo) {
        Intent intent = new Intent(context, ShortVideoActivity.class)
                .putExtra("SHORT_VIDEO", (Serializable) shortVideo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The list is cast to Serializable for the extra, so the caller's list implementation must be
     * serializable.
     */
    public static void invoke(Context context, int index, List<ShortVideoBean> shortVideo, int select, String userId) {
        Intent intent = new Intent(context, ShortVideoActivity.class)
                .putExtra("INDEX", index)
                .putExtra("USERID", userId)
                .putExtra("SELECT", select)
                .putExtra("SHORT_VIDEO", (Serializable) shortVideo);


        context.startActivity(intent);
    }


    @Override
    public void initLayout(@Nullable Bundle bundle) {
        setContentView(R.layout.player_fragment_short_video_play);
        // Keeps the screen awake while videos play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        mSuperShortVideoView = (SuperShortVideoView) findViewById(R.id.super_short_video_view_play_fragment);

        // If reading an extra throws, the fields assigned after it keep their defaults: null for
        // beans and userId.
        try {
            index = getIntent().getIntExtra("INDEX", -1);
            select = getIntent().getIntExtra("SELECT", -1);
            beans = (List<ShortVideoBean>) getIntent().getSerializableExtra("SHORT_VIDEO");
            userId = getIntent().getStringExtra("USERID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing INDEX (-1), 0 and 1 all become 1; for example, -1 becomes 1.
        if (index <= 1) {
            index = 1;
        }

        mBack = (ImageButton) findViewById(R.id.ib_back_play);
        mBack.setOnClickListener(this);
        findView(R.id.short_video_change).setOnClickListener(this);
        // With a non-empty userId, the switch-to-list button is hidden.
        if (!StringUtils.isEmpty(userId)) {
            findView(R.id.short_video_change).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // A non-empty userId always uses the list overload, whatever the size. Without one,
        // exactly one bean goes to the single-item overload, two or more use the list overload,
        // and a null or empty list uses loadData(this).
        if (!StringUtils.isEmpty(userId)) {
            mSuperShortVideoView.loadData(beans, index, select, userId);
        } else {
            if (beans != null && beans.size() == 1) {
                mSuperShortVideoView.loadData(this, beans.get(0));
            } else if (beans != null && beans.size() > 1) {
                mSuperShortVideoView.loadData(beans, index, select, userId);
            } else {
                mSuperShortVideoView.loadData(this);
            }
        }
        // The null check inside setUpdateReciever keeps repeated calls from registering a second
        // receiver.
        setUpdateReciever();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back_play) {
            finish();
        } else if (v.getId() == R.id.short_video_change) {
            // The list screen receives the view's current index and data source with an empty
            // userId, and this screen finishes so it is not left behind it.
            ShortVideoListActivity.invoke(mContext, mSuperShortVideoView.getIndex(), mSuperShortVideoView.getDataSource(), "");
            finish();
        }
    }

    public VideoUpdateBroadCastRecever receiver;

    /**
     * Listens for connectivity, Wi-Fi state and network state broadcasts; each one triggers
     * NetworkChecker.checkNetworkState.
     */
    public void setUpdateReciever() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            receiver = new VideoUpdateBroadCastRecever();
            registerReceiver(receiver, intentFilter);
        }
    }

    public class VideoUpdateBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            NetworkChecker.checkNetworkState(context);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing on stop keeps video from playing while the screen is not visible.
        if(mSuperShortVideoView != null){
            mSuperShortVideoView.pause();
        }

    }

    @Override
    public void onDestroy() {
        // The player is released first. Any exception from unregistering is swallowed so
        // super.onDestroy still runs, and receiver is nulled so it is not unregistered twice.
        if (mSuperShortVideoView != null) {
            mSuperShortVideoView.releasePlayer();
        }
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // List item clicks are forwarded to the playback view.
        mSuperShortVideoView.onItemClick(position);
    }

}
