/*
 * Shows a membership dialog with a caller-supplied title and a closing control. The level string
 * decides whether the level description view is shown.
 */
package com.veldania.fenrolia.dialog;

import android.view.View;
import android.widget.TextView;

import com.veldania.fenrolia.R;

public class MemberDialog extends BaseDialog {

    public TextView tvDialogMember;

    public String title = "";
    public String level = "0";

    public MemberDialog(String title, String level) {
        this.title = title;
        this.level = level;
    }

    @Override
    public void bindView(View v) {
        tvDialogMember = v.findViewById(R.id.tvDialogMember);
        TextView tvTilte = v.findViewById(R.id.tvTilte);
        TextView tvLevelDis = v.findViewById(R.id.tvLevelDis);
        // Only the level "3" hides the description; every other value shows it. A null level
        // throws here, because equals is called on it.
        if (level.equals("3")) {
            tvLevelDis.setVisibility(View.GONE);
        } else {
            tvLevelDis.setVisibility(View.VISIBLE);
        }
        tvTilte.setText(title);
        // Tapping the member text view closes the dialog.
        tvDialogMember.setOnClickListener(view -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_member_center;
    }
}
