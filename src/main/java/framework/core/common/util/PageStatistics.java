/*
 * Static counter keyed by page address and stored in a private SharedPreferences file.
 */
package framework.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Counts visits of web pages, per page address without its query (stored on the device).
 */
public class PageStatistics {

    public static final String PREFS = "page_statistics";

    public static void record(Context context, String url) {
        // Null or empty addresses are not counted.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // Drops the query and the fragment, so two addresses that differ only there share one
        // count.
        String page = uri.buildUpon().clearQuery().fragment(null).build().toString();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Adds one to the stored count, which starts at 0 when absent; apply writes the change in
        // the background.
        prefs.edit().putInt(page, prefs.getInt(page, 0) + 1).apply();
    }

}
