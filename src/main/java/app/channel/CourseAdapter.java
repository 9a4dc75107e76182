/*
 * Binds a list of course records to AdapterView rows, one row per course showing its thumbnail,
 * title, short description, price and learner count. Rows are recycled through a ViewHolder kept
 * in each view's tag. Thumbnails load asynchronously through Universal Image Loader with a single
 * shared set of display options.
 */
package app.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.common.R;
import com.veldania.subscribe.CourseBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseAdapter implements View.OnClickListener {
    public Context context;
    public List<CourseBean> courses = new ArrayList<CourseBean>();
    /**
     * Shared by every instance. One placeholder covers loading, a missing URL and a failed load.
     * Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4)
     * and drawn with a corner radius of 10.
     */
    public static DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.bg_defalut)
            .showImageForEmptyUri(R.mipmap.bg_defalut)
            .showImageOnFail(R.mipmap.bg_defalut)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(10))
            .cacheOnDisk(true).build();

    public static class ViewHolder {
        ImageView thumbnailView;
        TextView titleView;
        TextView priceView;
        TextView studyCountView;
        TextView shopView;
    }

    /**
     * Keeps the caller's list reference, so changes the caller makes to that list appear after
     * notifyDataSetChanged.
     */
    public CourseAdapter(Context context, List<CourseBean> courses) {
        this.context = context;
        this.courses = courses;
    }


    public int getCount() {
        return courses.size();
    }

    public Object getItem(int position) {
        int myPosition = position;
        // Clamps out-of-range positions to the ends: with 5 courses, position -2 returns item 0
        // and position 7 returns item 4.
        if (position < 0)
            myPosition = 0;
        if (position >= getCount())
            myPosition = getCount() - 1;
        return courses.get(myPosition);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder stored in their tag and skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cyt_item_course_sub, null);
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.studyCountView = (TextView) convertView.findViewById(R.id.tv_real_money);
            holder.shopView = (TextView) convertView.findViewById(R.id.tv_shop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Indexes the list directly, without the clamping that getItem applies.
        CourseBean course = courses.get(position);
        holder.titleView.setText(course.getTitle());
         holder.shopView.setText(course.getShort_description());
        holder.priceView.setText("¥ "+course.getCharge());
        // The learner count is followed by a fixed Chinese suffix meaning "people have studied";
        // the price line puts a yuan sign before the charge.
        holder.studyCountView.setText(course.getUser_count()+"人已学习");
        ImageLoader.getInstance().displayImage(course.getThumb(), holder.thumbnailView, DISPLAY_OPTIONS);
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }
}
