/*
 * Builds and shows a bottom-anchored Dialog listing the given items through MenuAdapter, with a
 * title and a "取消" entry. Tapping a row passes its adapter position to the OnAlertSelectId
 * listener if one is set, then dismisses the dialog. showBottomSheet is a static shortcut that
 * passes no listener, so a tap there only dismisses.
 */
package com.veldania.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.common.R;

import app.ui.dialog.MenuAdapter;

public class BottomUpAlert {
    public static Dialog showBottomSheet(Context context, String headerTitle, String[] messages) {
        BottomUpAlert util = new BottomUpAlert();
        return util.showAlertDialog(context, headerTitle, messages, null);
    }

    public Dialog showAlertDialog(final Context context, String title, String[] items, final OnAlertSelectId listener) {
        final Dialog dialog = new Dialog(context, R.style.bottom_dialog_up);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);
        final ListView listView = (ListView) layout.findViewById(R.id.content_list);

        listView.setAdapter(new MenuAdapter(context, title, items, "取消"));

        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Log.v("FAN", "position=" + pos);
                if (listener != null) {
                    listener.onClick(pos);
                }
                dialog.dismiss();
                listView.requestFocus();
            }
        });
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标

        // 设置显示位置
        lp.gravity = Gravity.BOTTOM;
        // A tap outside the dialog dismisses it.
        dialog.onWindowAttributesChanged(lp);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();

        // After show(), the window width is set to the screen's full pixel width.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp1 = dialog.getWindow().getAttributes();
        lp1.width = widthPixels;
        dialog.getWindow().setAttributes(lp1);

        return dialog;
    }

    public interface OnAlertSelectId {
        void onClick(int pos);
    }

}
