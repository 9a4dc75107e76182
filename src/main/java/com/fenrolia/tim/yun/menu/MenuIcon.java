/*
 * Builds and shows a popup menu of community actions at the top-right of an activity window,
 * dimming the window behind it. The constructor fills mActions with the default list, and
 * initManagerActions can replace it before show. Each show builds a new PopupWindow and adapter
 * over mActions. Item clicks go through each action's listener to the shared mListener, then close
 * the menu, and closing restores the window alpha.
 */
package com.fenrolia.tim.yun.menu;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenrolia.tim.uikit.component.action.PopActionClickListener;
import com.fenrolia.tim.uikit.component.action.PopMenuAction;
import com.fenrolia.tim.uikit.component.action.PopMenuAdapter;
import com.fenrolia.tim.uikit.utils.ScreenUtil;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

public class MenuIcon {
    /**
     * Activity that hosts the popup and whose window is dimmed.
     */
    public BaseActivity mActivity;

    /**
     * Created on each show and null until the first show, so isShowing reports false before then.
     */
    public PopupWindow mMenuWindow;
    public ListView mMenuList;
    public View mAttachView;

    /**
     * Becomes the adapter's data source, so a position in this list is the position passed to
     * mListener.
     */
    public List<PopMenuAction> mActions = new ArrayList<>();
    public PopMenuAdapter mMenuAdapter;
    public PopActionClickListener mListener;

    public MenuIcon(BaseActivity activity, View attachView) {
        mActivity = activity;
        mAttachView = attachView;
        initActions();
    }


    /**
     * Sets the alpha of the whole activity window: show passes 0.5 and the dismiss listener passes
     * 1 to undo it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void hide() {
        mMenuWindow.dismiss();
    }

    /**
     * Default menu with share, shortcut and exit at positions 0, 1 and 2. The constructor calls
     * it, so a new MenuIcon never starts empty.
     */
    public void initActions() {
        // Forwards the click to mListener only when one is set, then closes the menu either way.
        // Because it reads mListener at click time, setPopActionClickListener can be called after
        // this list is built.
        PopActionClickListener listener = new PopActionClickListener() {
            @Override
            public void onActionClick(int pos, Object actionData) {
                if (mListener != null) {
                    mListener.onActionClick(pos, actionData);
                }
                mMenuWindow.dismiss();
            }
        };

        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName("分享社群");
        action.setIconResId(R.mipmap.icon_commu_share);
        action.setActionClickListener(listener);
        actions.add(action);

        action = new PopMenuAction();
        action.setActionName("快捷方式");
        action.setIconResId(R.mipmap.icon_commu_shortcut);
        action.setActionClickListener(listener);
        actions.add(action);

        action = new PopMenuAction();
        action.setActionName("退出社群");
        action.setIconResId(R.mipmap.icon_commu_exit);
        action.setActionClickListener(listener);
        actions.add(action);

        // Refills the same list object in place instead of replacing it.
        mActions.clear();
        mActions.addAll(actions);
    }

    /**
     * Manager variant with share, shortcut and manager settings, plus exit only for non-owners. A
     * non-owner's exit is at position 3, while an owner gets only positions 0 to 2, so callers
     * must map positions to whichever list was built last.
     */
    public void initManagerActions(boolean isOwner){
        PopActionClickListener listener = new PopActionClickListener() {
            @Override
            public void onActionClick(int pos, Object actionData) {
                if (mListener != null) {
                    mListener.onActionClick(pos, actionData);
                }
                mMenuWindow.dismiss();
            }
        };

        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName("分享社群");
        action.setIconResId(R.mipmap.icon_commu_share);
        action.setActionClickListener(listener);
        actions.add(action);

        action = new PopMenuAction();
        action.setActionName("快捷方式");
        action.setIconResId(R.mipmap.icon_commu_shortcut);
        action.setActionClickListener(listener);
        actions.add(action);

        action = new PopMenuAction();
        action.setActionName("管理设置");
        action.setIconResId(R.mipmap.icon_commu_manager);
        action.setActionClickListener(listener);
        actions.add(action);

        if(!isOwner){
            action = new PopMenuAction();
            action.setActionName("退出社群");
            action.setIconResId(R.mipmap.icon_commu_exit);
            action.setActionClickListener(listener);
            actions.add(action);

        }

        mActions.clear();
        mActions.addAll(actions);
    }

    public boolean isShowing() {
        return mMenuWindow == null ? false : mMenuWindow.isShowing();
    }

    public void setPopActionClickListener(PopActionClickListener listener) {
        mListener = listener;
    }

    public void show() {
        // With no actions, nothing is shown and mMenuWindow keeps its previous value.
        if (mActions == null || mActions.size() == 0) {
            return;
        }

        // Builds a new window and adapter on each call, so changes to the actions take effect on
        // the next show.
        mMenuWindow = new PopupWindow(mActivity);
        mMenuAdapter = new PopMenuAdapter();
        mMenuAdapter.setShowIcon();
        mMenuAdapter.setDataSource(mActions);

        LayoutInflater factory = LayoutInflater.from(mActivity);
        final View textEntryView = factory.inflate(R.layout.conversation_pop_menu, null);
        mMenuWindow.setContentView(textEntryView);

        mMenuList = (ListView) textEntryView.findViewById(R.id.conversation_pop_list);
        mMenuList.setAdapter(mMenuAdapter);
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = (PopMenuAction) mMenuAdapter.getItem(position);
                if(action != null && action.getActionClickListener() != null) {
                    PopActionClickListener listener = action.getActionClickListener();
                    // Passes the entry at the same position in mActions as the action data, since
                    // that list is the adapter's source.
                    listener.onActionClick(position, mActions.get(position));
                }
            }
        });

        mMenuWindow.setWidth(ScreenUtil.getPxByDp(116));
        mMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(
                R.drawable.bg_alert));
        mMenuWindow.setFocusable(true);
        mMenuWindow.setTouchable(true);
        mMenuWindow.setOutsideTouchable(true);
        backgroundAlpha(0.5f);
        // Anchored at the window's top-right corner, inset 10dp from the right and 80dp from the
        // top.
        mMenuWindow.showAtLocation(mAttachView, Gravity.RIGHT | Gravity.TOP,
                ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(80));
        // Restores full opacity however the popup closes, including the outside touches enabled
        // above.
        mMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
}
