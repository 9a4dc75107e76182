/*
 * Writes, clears and reads the system clipboard through ClipboardManager, looking the service up
 * from the given Context on every call.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ClipboardUtils {
    public static final String TAG = "ClipboardUtils";

    public static void initClipboard(Context context) {
    }

    /**
     * Empties both the legacy text and the primary clip. A missing service returns early, and
     * failures are logged, not thrown.
     */
    public static void clearClipboard(Context context) {
        if ((ClipboardManager)context.getSystemService("clipboard") == null) {
            return;
        }

        try {
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService("clipboard");
            clipboardManager.setText((CharSequence)"");
            ClipData clipData = ClipData.newPlainText(null, "");
            clipboardManager.setPrimaryClip(clipData);
            return;
        }
        catch (Exception e) {
            Log.i((String)"tmy", (String)("clearClipboardSearch" + e.toString()));
            return;
        }
    }

    /**
     * Null or empty text does nothing. The legacy text is trimmed but the primary clip keeps the
     * raw text, so " 42 " gives "42" and " 42 ".
     */
    public static void copyToClipboard(Context context, String text) {

        if (!TextUtils.isEmpty((CharSequence)text)) {
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService("clipboard");
            CharSequence charSequence = text.trim();
            clipboardManager.setText(charSequence);
            ClipData clipData = ClipData.newPlainText(null, text);
            clipboardManager.setPrimaryClip(clipData);
            return;
        }
    }

    /**
     * Returns the first item's text, or "" when there is no service, clip, item or text, so
     * callers never get null.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService("clipboard");
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            CharSequence clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            String text = clipText == null ? "" : clipText.toString();
            if (!TextUtils.isEmpty((CharSequence)text)) {
                return text;
            }
        }
        return "";
    }
}
