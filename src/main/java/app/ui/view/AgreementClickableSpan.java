/*
 * Makes a span of text look like a blue underlined link and, when tapped, opens a web page for
 * either the privacy policy or the user agreement, chosen by isPrivacy, with the app's English
 * name sent as the pfAppName query parameter.
 */
package app.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.veldania.common.view.WebSrcViewX5Activity;

import app.core.AppConfig;
import app.network.ServerUrls;

public class AgreementClickableSpan extends ClickableSpan {
    public Activity activity;
    public boolean isPrivacy;

    public AgreementClickableSpan(Activity activity, boolean isPrivacy) {
        this.activity = activity;
        this.isPrivacy = isPrivacy;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is set after super so it replaces the default link color, and the underline is
        // kept on.
        ds.setColor(Color.parseColor("#5986FF"));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The same pages as the agreement links of the login screen.
        WebSrcViewX5Activity.invoke(activity, ServerUrls.getYdyBaseUrl() + (isPrivacy ? "www/privacy" : "www/policy")
                + "?pfAppName=" + AppConfig.getInstance().getAppEnNameResource(), isPrivacy ? "隐私协议" : "用户协议");
    }
}
