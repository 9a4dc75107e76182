/*
 * A loading dialog with a custom layout. createDialog builds it with a custom style, centres its
 * window and keeps it in the static field customProgressDialog. setMessage and setTitile then act
 * on, and return, that static instance. Each createDialog call replaces the stored instance, so
 * these two methods affect the dialog built most recently.
 */
package com.veldania.user;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.veldania.common.interBean.DontObfuscateInterface;
import com.veldania.fenrolia.R;

public class CustomProgressDialog extends Dialog implements DontObfuscateInterface{
    public Context context = null;
    public static CustomProgressDialog customProgressDialog;


    public CustomProgressDialog(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Does not set the context field, so dialogs from createDialog keep context as null.
     */
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context){
        customProgressDialog = new CustomProgressDialog(context,R.style.custome_dialog_style);
        customProgressDialog.setContentView(R.layout.custom_progress_dialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){

        if (customProgressDialog == null){
            return;
        }
    }

    /**
     * 不设置标题，直接返回对话框
     * @return CustomProgressDialog
     */
    public CustomProgressDialog setTitile(String strTitle){
        return customProgressDialog;
    }

    /**
     * 设置加载提示文字
     * @param strMessage
     * @return
     */
    public CustomProgressDialog setMessage(String strMessage){
        // Looks the text view up in the most recently created dialog, and changes it only if that
        // layout holds the id.
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }
}
