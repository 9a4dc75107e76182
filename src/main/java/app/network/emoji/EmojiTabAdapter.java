/*
 * Supplies icons for an expression tab strip. Position 0 is a fixed emoji icon and the last
 * position is a settings icon. The positions between them map to ExpressionTab entries, whose
 * icon.png is decoded from a per-user folder under the app's files directory. The position set by
 * setSelectedIndex gets a grey background and all others white. setSelectedIndex does not call
 * notifyDataSetChanged, so the new highlight appears on the next redraw.
 */
package app.network.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.ExpressionTab;

import app.util.BitmapUtil;

import java.io.File;
import java.util.List;

public class EmojiTabAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<ExpressionTab> tabs;
    public int selectedIndex = 0;

    public EmojiTabAdapter(Context context, List<ExpressionTab> tabs) {
        this.context = context;
        this.tabs = tabs;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null tab is ignored, but the adapter is still notified. The tabs list must be non-null
     * here, although getCount tolerates null.
     */
    public void addTab(ExpressionTab tab){
        if (tab!=null){
            tabs.add(tab);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    // first item is the built-in emoji tab, last item is the settings tab
    @Override
    public int getCount() {
        // For example, 3 downloaded tabs give 5 items: 0 is emoji, 1–3 are tabs[0..2], and 4 is
        // settings.
        return tabs != null ? tabs.size() + 2 : 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabViewHolder holder;
        if (convertView == null) {
            holder = new TabViewHolder();
            convertView = inflater.inflate(R.layout.im_emoji_hlv_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }
        if (position > 0 && position < getCount() - 1) {
            // Subtracting one skips the leading built-in emoji tab.
            ExpressionTab tab = tabs.get(position - 1);

            // Path is filesDir/souyue/gif/<userId2>/<fileName>/icon.png, decoded with sampling for
            // a 112×84 target.
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(context.getFilesDir()
                    + "/souyue/gif" + File.separator +
                    SYUserManager.getInstance().getUserId2() + File.separator + tab.getFileName() + File.separator + "icon.png",
                    112,84);
            holder.imageView.setImageBitmap(bitmap);
        } else if (position == 0) {
            holder.imageView.setImageResource(R.drawable.bottom_nav_emoji);
        } else if(position == getCount() - 1) {
            holder.imageView.setImageResource(R.drawable.tab_setting_icon1);
        }

        // Every bind sets the background explicitly, so a recycled view never keeps an old
        // highlight.
        if (selectedIndex == position) {
            holder.imageView.setBackgroundColor(Color.parseColor("#B3B3B3"));
        } else {
            holder.imageView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    public static class TabViewHolder {
        public ImageView imageView;
    }
}
