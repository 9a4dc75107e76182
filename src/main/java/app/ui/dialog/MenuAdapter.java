/*
 * Feeds a list menu built from plain items, with an optional title row at the top and an optional
 * cancel row at the end. Each position's row type is kept in the parallel itemTypes array. getView
 * inflates one layout per type and reuses a recycled row view only when its stored type matches.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.common.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    /**
     * Unset slots of itemTypes default to 0, so every row not marked as title or cancel is
     * TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_CANCEL = 3;
    public List<String> items;
    public int[] itemTypes;
    public Context context;

    public MenuAdapter(Context context, String title, String[] items, String cancel) {
        if (items == null || items.length == 0) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                this.items.add(i, items[i]);
            }
        }
        // extra slots leave room for the title and cancel rows
        itemTypes = new int[this.items.size() + 3];
        this.context = context;

        // Null and empty titles are both skipped. Inserting at index 0 shifts the items down one
        // place, onto slots that are still the default normal type.
        if (title != null && !title.equals("")) {
            itemTypes[0] = TYPE_TITLE;
            this.items.add(0, title);
        }


        // The cancel type goes at the index the row is about to take: items {"A","B"} with title
        // "T" and cancel "C" give [T, A, B, C] with types [TITLE, NORMAL, NORMAL, CANCEL, NORMAL].
        if (cancel != null && !cancel.equals("")) {
            itemTypes[this.items.size()] = TYPE_CANCEL;
            this.items.add(cancel);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so rows cannot be told apart by ID.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String dealSet = (String) getItem(position);
        int type = itemTypes[position];
        ViewHolder viewHolder = null;
        // A recycled view is reused only if it was built for the same row type; otherwise a new
        // one is inflated. Every inflated view gets its ViewHolder tag, so the cast holds for
        // views from this adapter.
        if (null == convertView || ((ViewHolder) convertView.getTag()).type != type) {
            viewHolder = new ViewHolder();
            if (type == TYPE_CANCEL) {
                convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_cancel, null);
            } else if (type == TYPE_NORMAL) {
                convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout, null);
            } else if (type == TYPE_TITLE) {
                convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_title, null);
            }
            viewHolder.textView = (TextView) convertView.findViewById(R.id.popup_text);
            viewHolder.type = type;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(dealSet);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Stored as the row view's tag: the text view to fill, and the row type used to decide whether
     * the view can be reused.
     */
    public static class ViewHolder {
        public TextView textView;
        public int type;
    }
}
