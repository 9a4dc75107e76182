/*
 * Shows a modal consent dialog over the splash activity and fills its two text views from HTML
 * strings. show() first dismisses any dialog still held in the field, so a second call replaces
 * the old dialog instead of stacking a new one on top. The agree handler stores the preference
 * flag before dismissing and returning control to the splash. The activity passed in must be a
 * SplashActivity, because the agree handler casts it to call goGoGo.
 */
package app.common.widget.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.veldania.fenrolia.R;
import com.veldania.fenrolia.SplashActivity;

import app.core2.AppPreferences;
import app.ui.dialog.CommonDialog;

/**
 * First-launch notice: the privacy text (links allowed) above the list of permission uses.
 * Agreeing records PERMISSION_DIALOG_FLAG and lets the splash go on; refusing closes the splash.
 * Only its two buttons close it.
 */
public class PrivacyDialog {

    public CommonDialog dialog;

    public void show(final Activity activity, String privacyHtml, String powerHtml) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The dialog is shown before the views are looked up; both listeners below close over this
        // field, not over a local variable.
        dialog = new CommonDialog(activity, R.layout.privacy_dialog, null);
        dialog.show();
        TextView privacy = dialog.findViewById(R.id.privacy_content);
        // The movement method makes links in the privacy text respond to taps; the permission text
        // gets none, so any links in it do not react.
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setText(fromHtml(privacyHtml));
        TextView power = dialog.findViewById(R.id.power_content);
        power.setText(fromHtml(powerHtml));
        dialog.findViewById(R.id.privacy_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog from outliving the activity it is
                // attached to.
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the splash continues, so a later start can see that
                // consent was given.
                AppPreferences.getInstance().putBoolean("PERMISSION_DIALOG_FLAG", true);
                dialog.dismiss();
                ((SplashActivity) activity).goGoGo();
            }
        });
        dialog.setCancelable(false);
    }

    /**
     * Html drops plain line breaks, so they are turned into <br> first.
     */
    private static CharSequence fromHtml(String text) {
        // A null text shows as empty; for example "a\nb" is parsed as "a<br>b" and shows on two
        // lines.
        return Html.fromHtml(text == null ? "" : text.replace("\n", "<br>"));
    }
}
