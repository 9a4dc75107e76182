/*
 * Clickable span drawn underlined in a fixed color. On a tap it either passes the id found in a
 * matching URL's query to BaseUniApp.openSimple, or opens the URL through WebSrcViewX5Activity.
 */
package app.webview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.veldania.base.BaseUniApp;
import com.veldania.common.view.WebSrcViewX5Activity;

import app.util.StringUtils;

public class ContentLinkSpan extends ClickableSpan{
    public Context context;
    public String url;
    public ContentLinkSpan(Context context, String url) {

        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (url.contains("apps.example/app/index")) {
            int i = url.indexOf("?");
            // query part without the leading '?'
            String params = url.substring(i + 1);
            // For a query "x=1&id=42" the loop keeps "id=42" and "42" is opened; if there are
            // several id pairs the last one wins, and with none the tap does nothing.
            String[] split = params.split("&");
            String key = "";
            for (String s : split) {
                if (s.startsWith("id=")) {
                    key = s;
                }
            }
            if (StringUtils.isNotEmpty(key)) {
                // replaceAll takes "id=" as a regex and strips every match, not only the leading
                // one.
                String key1 = key.replaceAll("id=", "");
                BaseUniApp.openSimple(context, key1);
            }
        } else {
            WebSrcViewX5Activity.invoke(context, url, "");
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#5986FF"));
        ds.setUnderlineText(true);
    }

}
