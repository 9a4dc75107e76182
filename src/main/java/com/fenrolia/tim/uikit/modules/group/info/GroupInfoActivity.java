package com.fenrolia.tim.uikit.modules.group.info;

import android.os.Bundle;

import com.veldania.base.BaseActivity;
import com.veldania.im.R;

/**
 * Hosts GroupInfoFragment; the extras "group_id", "apply" and "groupInfo" become its arguments.
 */
public class GroupInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_activity);
        if (savedInstanceState == null) {
            GroupInfoFragment fragment = new GroupInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, fragment).commit();
        }
    }
}
