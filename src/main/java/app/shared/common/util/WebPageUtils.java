/*
 * Stores one page URL in a private preference file and reads it back percent-encoded. Each save
 * overwrites the same key, so only the latest address is kept; apply() writes to disk in the
 * background, but the value can be read back at once.
 */
package app.shared.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Remembers the address of the page a template screen shows, so the local template (loaded from a
 * file: base URL) can read it back from its URL fragment.
 */
public class WebPageUtils {

    public static final String PREFS = "web_page";
    public static final String KEY_PAGE_URL = "page_url";

    public static void savePageUrl(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_PAGE_URL, url).apply();
    }

    /**
     * The last saved page address, encoded for use after "#"; "" when none was saved.
     */
    public static String getPageFragment(Context context) {
        String url = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PAGE_URL, "");
        // Uri.encode escapes reserved characters, so "a?b=1" becomes "a%3Fb%3D1" and stays one
        // piece after "#"; an empty stored value gives "".
        return Uri.encode(url);
    }
}
