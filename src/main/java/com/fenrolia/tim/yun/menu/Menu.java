/*
 * Pop-up action menu shown at the top-right of the activity window. The two-argument constructor
 * fills mActions with two defaults that open the picture picker in video or image mode; the
 * three-argument one copies the caller's list. show builds a new PopupWindow and PopMenuAdapter
 * over mActions each time, and dims the activity window to half opacity while the menu is open.
 * Any way of dismissing restores full opacity, and a tapped row runs its action's listener and
 * then hides the menu.
 */
package com.fenrolia.tim.yun.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenrolia.shortvideo.choose.TCPicturePickerActivity;
import com.fenrolia.tim.uikit.component.action.PopActionClickListener;
import com.fenrolia.tim.uikit.component.action.PopMenuAction;
import com.fenrolia.tim.uikit.component.action.PopMenuAdapter;
import com.fenrolia.tim.uikit.utils.ScreenUtil;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up menu under the top-right of the screen (as MenuIcon), with the given actions; without
 * actions it offers publishing a short video or pictures. A tap runs the action and closes it.
 */
public class Menu {
    public Activity mActivity;
    public View mAttachView;
    public PopupWindow mMenuWindow;
    /**
     * Never null and owned by the menu; the caller's actions are copied in, not kept as the same
     * list.
     */
    public List<PopMenuAction> mActions = new ArrayList<>();

    public Menu(Activity activity, View attachView) {
        // Chains with a null list, so only the two defaults end up in mActions.
        this(activity, attachView, null);
        mActions.add(action("发布视频", TCPicturePickerActivity.TYPE_PUBLISH_VIDEO));
        mActions.add(action("发布图片", TCPicturePickerActivity.TYPE_PUBLISH_IMAGE));
    }

    public Menu(Activity activity, View attachView, List<PopMenuAction> actions) {
        mActivity = activity;
        mAttachView = attachView;
        if (actions != null) {
            mActions.addAll(actions);
        }
    }

    /**
     * Each default action ignores the position and data it receives and opens the picker in the
     * given pickType mode.
     */
    private PopMenuAction action(String name, final int pickType) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(name);
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                TCPicturePickerActivity.invoke(mActivity, pickType);
            }
        });
        return action;
    }

    public boolean isShowing() {
        // False before the first show and after a dismiss.
        return mMenuWindow != null && mMenuWindow.isShowing();
    }

    public void hide() {
        if (mMenuWindow != null) {
            mMenuWindow.dismiss();
        }
    }

    public void show() {
        // With no actions nothing is shown, and any earlier window is left as it was.
        if (mActions.isEmpty()) {
            return;
        }
        final PopMenuAdapter adapter = new PopMenuAdapter();
        adapter.setDataSource(mActions);
        View content = LayoutInflater.from(mActivity).inflate(R.layout.conversation_pop_menu, null);
        ListView list = content.findViewById(R.id.conversation_pop_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = (PopMenuAction) adapter.getItem(position);
                if (action.getActionClickListener() != null) {
                    // The clicked action itself is passed as the data argument.
                    action.getActionClickListener().onActionClick(position, action);
                }
                // The menu hides after every tap, even for an action with no listener.
                hide();
            }
        });
        // Width is fixed at 116 dp and height wraps the rows. The window is focusable, so a back
        // press or an outside tap also closes it.
        mMenuWindow = new PopupWindow(content, ScreenUtil.getPxByDp(116), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_alert));
        mMenuWindow.setOutsideTouchable(true);
        // The dimming is undone in onDismiss, so every way of closing restores full opacity.
        backgroundAlpha(0.5f);
        mMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // With RIGHT and TOP gravity the offsets place the menu 10 dp from the right edge and 80
        // dp from the top; the anchor view only supplies the window token.
        mMenuWindow.showAtLocation(mAttachView, Gravity.RIGHT | Gravity.TOP, ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(80));
    }

    private void backgroundAlpha(float alpha) {
        // Changing the alpha in the window attributes fades the whole activity window behind the
        // popup.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
