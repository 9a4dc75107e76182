/*
 * Shows the group info fragment full screen and routes the avatar picker's result back into it.
 */
package com.fenrolia.tim.uikit.modules.group.info;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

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
        // On recreation the fragment manager restores the fragment it already had, so adding a new
        // one here would stack a second copy.
        if (savedInstanceState == null) {
            GroupInfoFragment fragment = new GroupInfoFragment();
            // The intent's extras are handed over as they are; with no extras the fragment gets
            // null arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, fragment).commit();
        }
    }

    /**
     * The avatar picker is started by the activity on top, so its result arrives here and goes on
     * to the group info fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.empty_view);
        // Results with other request codes are not forwarded, and neither is any result when
        // another fragment sits in the container.
        if (requestCode == GroupInfoLayout.REQUEST_FACE && fragment instanceof GroupInfoFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
