package app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valtetor.shop.R;
import com.veldania.common.view.AlxUrlTextView;

import app.core.AppConfig;
import app.core2.AppPreferences;
import app.ui.dialog.CommonDialog;

public class PermissionDialogHelper {
    public Context context;

    public static String[] PERMISSIONS = {android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public CommonDialog noticeDialog;

    public CommonDialog permissionDialog;

    public void showHtmlDialog(Activity activity, String str){
        // Dismissing the earlier dialog before replacing the field means only the newest dialog
        // stays on screen.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = new CommonDialog(activity, R.layout.permission_2_dialog, null);
        permissionDialog.show();
        WindowManager.LayoutParams a = permissionDialog.getWindow().getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The width is 5/6 of the screen, and the integer division happens before Math.round; for
        // example, 1080 gives 5400/6 = 900px.
        a.width = Math.round(screenWidth * 5 / 6);
        a.gravity = Gravity.BOTTOM;
        permissionDialog.getWindow().setAttributes(a);
        TextView i_know = permissionDialog.findViewById(R.id.dialog_i_know);
        i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written only when this button is tapped; setCancelable(false) below
                // stops back presses and outside touches from closing the dialog.
                AppPreferences.getInstance().putBoolean("PERMISSION_DIALOG_FLAG",true);
                permissionDialog.dismiss();
            }
        });
        TextView content_text = permissionDialog.findViewById(R.id.content_value);
        content_text.setText(Html.fromHtml(str));
        permissionDialog.setCancelable(false);
    }

    /**
     * Fills the agreement layout and attaches one AgreementClickableSpan for privacy and one for
     * the user agreement, then sets the window width to 5/7 of the screen.
     */
    public void showAgreementDialog(Activity activity,String title, String str) {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        noticeDialog = new CommonDialog(activity, R.layout.permission_1_dialog, null);
        noticeDialog.show();
        AlxUrlTextView content_text = noticeDialog.findViewById(R.id.content_value);
        TextView title_text = noticeDialog.findViewById(R.id.atv_content);
        TextView info_text = noticeDialog.findViewById(R.id.tv_info);
        TextView i_know = noticeDialog.findViewById(R.id.dialog_i_know);
        TextView refuse = noticeDialog.findViewById(R.id.refuse);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing closes the calling activity without storing the flag.
                activity.finish();
            }
        });

        title_text.setText(title);
        content_text.setAutoLinkMask(0);//禁用AutoLink
        SpannableString Agreement = new SpannableString("更多内容请阅读“隐私协议”及“用户协议”");
        AgreementClickableSpan clickableSpanPrivacy = new AgreementClickableSpan(activity, true);
        AgreementClickableSpan clickableSpanService = new AgreementClickableSpan(activity, false);
        // The offsets are character indices into the sentence: 8–12 covers 隐私协议 inside the first
        // quotes and 15–19 covers 用户协议, so any edit to the sentence must move these ranges.
        Agreement.setSpan(clickableSpanPrivacy, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Agreement.setSpan(clickableSpanService, 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod passes taps on to the spans' onClick; without it the text would only
        // look like links.
        content_text.setMovementMethod(LinkMovementMethod.getInstance());
        content_text.setText(Agreement);
        WindowManager.LayoutParams a = noticeDialog.getWindow().getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        info_text.setText("为提供完善的软件服务，"+AppConfig.getInstance().getAppCnName()+"将申请以下权限");
        // Integer division applies here too; a 1080px screen gives 5400/7 = 771px.
        a.width = Math.round(screenWidth * 5 / 7);
        noticeDialog.getWindow().setAttributes(a);
        i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().putBoolean("PERMISSION_DIALOG_FLAG",true);
                noticeDialog.dismiss();
            }
        });
        noticeDialog.setCancelable(false);
    }

}
