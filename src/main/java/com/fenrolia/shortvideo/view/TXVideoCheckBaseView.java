/*
 * Adds a title line to the base page. setShortVideoBean first lets the parent store the bean and
 * show its counts, then writes the username and title into tv_video_title when the layout has that
 * view.
 */
package com.fenrolia.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.veldania.im.R;

/**
 * Short-video page that also shows the video's title and author, for reviewing it.
 */
public class TXVideoCheckBaseView extends TXVideoBaseView {

    public TXVideoCheckBaseView(Context context) {
        super(context);
    }

    public TXVideoCheckBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setShortVideoBean(ShortVideoBean bean) {
        super.setShortVideoBean(bean);
        TextView title = findViewById(R.id.tv_video_title);
        if (title != null) {
            String text = bean.getTitle() == null ? "" : bean.getTitle();
            // With username u1 and title Hi, the text is "@u1  Hi". A null title shows as empty,
            // and a null username leaves only the title.
            title.setText(bean.getUsername() == null ? text : "@" + bean.getUsername() + "  " + text);
        }
    }
}
