/*
 * ListView adapter over a list of PopMenuAction. setDataSource swaps the list and redraws. getView
 * fills a recycled pop_menu_adapter row with the label, and shows the icon only when icons are
 * enabled and the action has one.
 */
package com.fenrolia.tim.uikit.component.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a pop-up menu: the action's name and, after setShowIcon(), its icon.
 */
public class PopMenuAdapter extends BaseAdapter {
    public List<PopMenuAction> dataSource = new ArrayList<>();
    public boolean showIcon;

    /**
     * Once this is called, icons stay on for the adapter's lifetime.
     */
    public void setShowIcon() {
        showIcon = true;
    }

    public void setDataSource(List<PopMenuAction> dataSource) {
        // The list itself is kept, not copied, so later changes to it show only after another
        // notifyDataSetChanged call.
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_menu_adapter, parent, false);
        }
        PopMenuAction action = dataSource.get(position);
        ImageView icon = convertView.findViewById(R.id.pop_menu_icon);
        TextView label = convertView.findViewById(R.id.pop_menu_label);
        label.setText(action.getActionName());
        // Both branches set the visibility because rows are recycled: a row that showed an icon
        // must hide it when reused for an action without one.
        if (showIcon && action.getIconResId() != 0) {
            icon.setImageResource(action.getIconResId());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
