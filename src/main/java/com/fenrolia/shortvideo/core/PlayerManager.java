/*
 * A process-wide singleton that holds only the application context, so it retains no screen.
 * updateManager reconciles mPlayers with a list of wanted videos: it stops and drops players whose
 * URLs are no longer wanted, and getPlayer creates and preloads the missing ones. releasePlayer
 * stops every player and empties the map, so the next getPlayer starts again from nothing.
 */
package com.fenrolia.shortvideo.core;

import android.content.Context;

import com.fenrolia.shortvideo.bean.ShortVideoBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one loaded player for each short video near the page shown (by video URL), so paging to
 * a neighbour plays at once; players of videos that moved out of range are stopped.
 */
public class PlayerManager {
    private static PlayerManager sInstance;

    public final Context mContext;
    /**
     * Keyed by video URL, so beans with the same URL share one player.
     */
    public final Map<String, TXVodPlayerWrapper> mPlayers = new HashMap<>();

    private PlayerManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayerManager(context);
        }
        return sInstance;
    }

    /**
     * Keeps players for exactly these videos: new ones are loaded, others stopped.
     */
    public void updateManager(List<ShortVideoBean> beans) {
        Map<String, ShortVideoBean> wanted = new HashMap<>();
        for (ShortVideoBean bean : beans) {
            // Beans without a URL are skipped, and for a repeated URL the later bean wins. For
            // example, with players for A, B and C and wanted videos B, C and D, A is stopped and
            // removed, and D is created.
            if (bean.getVideo_url() != null) {
                wanted.put(bean.getVideo_url(), bean);
            }
        }
        // Removing through the iterator avoids a ConcurrentModificationException while the map is
        // being scanned.
        Iterator<Map.Entry<String, TXVodPlayerWrapper>> it = mPlayers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TXVodPlayerWrapper> entry = it.next();
            if (!wanted.containsKey(entry.getKey())) {
                entry.getValue().stopPlay();
                it.remove();
            }
        }
        for (ShortVideoBean bean : wanted.values()) {
            getPlayer(bean);
        }
    }

    /**
     * The player of this video, made and loaded when there is none yet.
     */
    public TXVodPlayerWrapper getPlayer(ShortVideoBean bean) {
        TXVodPlayerWrapper player = mPlayers.get(bean.getVideo_url());
        if (player == null) {
            player = new TXVodPlayerWrapper(mContext);
            // The new player is loaded before it is stored, so each stored player has already been
            // prepared with its bean.
            player.preStartPlay(bean);
            mPlayers.put(bean.getVideo_url(), player);
        }
        return player;
    }

    public void releasePlayer() {
        for (TXVodPlayerWrapper player : mPlayers.values()) {
            player.stopPlay();
        }
        mPlayers.clear();
    }
}
