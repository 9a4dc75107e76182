/*
 * Backs a SwipeListView from one flat list, mData, in which a row whose id is null is treated as a
 * letter header. Callers replace the rows with addAll and change selection with setChange,
 * updataState and setShowSelect; each of these refreshes the list. setKeyWord waits for the next
 * refresh. getCount, getItemViewType and isEnabled together decide the three row kinds. getView
 * puts headers and the no-result row in the header layout and contacts in the swipe row layout.
 * getPositionForAlpha answers the side bar from the caller's map.
 */
package com.fenrolia.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolia.share.util.ContactModelUtil;
import com.fenrolia.share.view.AlphaSideBar;
import com.fenrolia.share.view.SwipeListView;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenrolia.tim.uikit.modules.contact.ContactItemBean;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contacts to share to: letter header rows (a bean with only comment_name set) and contact rows
 * with a check box in select mode; the keyword is highlighted in the names. While showNoValue is
 * on, an empty list shows one "no result" row. The letter bar jumps through alphaIndex.
 */
public class ContactsAdapter extends BaseAdapter implements AlphaSideBar.AlphaIndexer {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_NO_VALUE = 2;

    public SwipeListView mListView;
    public Context mContext;
    /**
     * Maps a letter to a list position. The map is kept by reference, so later changes the caller
     * makes to it are seen here.
     */
    public Map<String, Integer> mAlphaIndex;
    public int mRightViewWidth;
    /**
     * This list is final and filled only by copying in addAll, so a caller's list is never held.
     */
    public final List<ContactItemBean> mData = new ArrayList<>();
    public boolean mShowNoValue;
    /**
     * highlight compares this keyword against the name upper-cased with Locale.CHINA, so it must
     * already be upper case to match Latin letters.
     */
    public String mKeyWord;

    public ContactsAdapter(SwipeListView listView, Context context, Map<String, Integer> alphaIndex, int rightViewWidth) {
        mListView = listView;
        mContext = context;
        mAlphaIndex = alphaIndex;
        mRightViewWidth = rightViewWidth;
    }

    /**
     * Replaces the rows.
     */
    public void addAll(List<ContactItemBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setShowNoValue(boolean showNoValue) {
        mShowNoValue = showNoValue;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh; the highlight appears on the next notifyDataSetChanged, for example
     * from addAll or setShowNoValue.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setChange(int position) {
        // position must lie inside mData, or get throws IndexOutOfBoundsException. No header check
        // is made, so a header's flag flips too.
        ContactItemBean bean = mData.get(position);
        bean.setSelect(!bean.isSelect());
        notifyDataSetChanged();
    }

    public void updataState(int position, boolean check) {
        // This sets the flag rather than toggling it, so repeating the same call leaves the state
        // unchanged.
        mData.get(position).setSelect(check);
        notifyDataSetChanged();
    }

    /**
     * Turns select mode on or off for every contact row and clears the selection.
     */
    public void setShowSelect() {
        for (ContactItemBean bean : mData) {
            // Headers are skipped, so their flags stay untouched; getView never reads them anyway.
            if (!isHeader(bean)) {
                // Each contact flips on its own, so rows that were out of step before stay out of
                // step after the toggle.
                bean.setShowSelect(!bean.isShowSelect());
                bean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean isHeader(ContactItemBean bean) {
        // A null id is the only mark of a header, so every contact must carry a non-null id or it
        // renders as a header.
        return bean.getId() == null;
    }

    @Override
    public int getPositionForAlpha(char alpha) {
        // Keys are one-character strings, so the map must hold "A" for 'A'. A letter with no entry
        // gives -1.
        Integer position = mAlphaIndex.get(String.valueOf(alpha));
        return position == null ? -1 : position;
    }

    @Override
    public int getCount() {
        // With no rows and showNoValue on, this gives 1 (the no-result row). With showNoValue off,
        // an empty list shows nothing.
        return mData.isEmpty() && mShowNoValue ? 1 : mData.size();
    }

    @Override
    public ContactItemBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types match the three row kinds, so a recycled view only comes back to a row
        // of the same kind; the cast in getView relies on this.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty()) {
            // Empty data reaches this point only through getCount's single no-result row, so mData
            // is never indexed in that case.
            return TYPE_NO_VALUE;
        }
        return isHeader(mData.get(position)) ? TYPE_HEADER : TYPE_CONTACT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers and the no-result row cannot be clicked.
        return getItemViewType(position) == TYPE_CONTACT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (type != TYPE_CONTACT) {
            // Headers and the no-result row share the header layout, whose root must be a TextView
            // for this cast to work.
            TextView text = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.im_contacts_letter_header, parent, false));
            text.setText(type == TYPE_NO_VALUE ? "没有找到相关结果" : mData.get(position).getComment_name());
            return text;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_swipe_contacts_list_layout, parent, false);
        }
        ContactItemBean bean = mData.get(position);
        LinearLayout checkLayout = convertView.findViewById(R.id.iv_check_layout);
        ImageView check = convertView.findViewById(R.id.iv_check);
        ImageView avatar = convertView.findViewById(R.id.row_iv_image);
        TextView title = convertView.findViewById(R.id.row_tv_title);
        // This is set on every bind because a recycled row may still carry the previous contact's
        // state.
        checkLayout.setVisibility(bean.isShowSelect() ? View.VISIBLE : View.GONE);
        check.setBackgroundResource(bean.isSelect() ? R.drawable.icon_checked_add_member : R.drawable.icon_unchecked);
        if (TextUtils.isEmpty(bean.getAvatarurl())) {
            avatar.setImageResource(R.drawable.default_head);
        } else {
            GlideEngine.loadCornerImage(avatar, bean.getAvatarurl(), null, 10f);
        }
        title.setText(highlight(ContactModelUtil.getShowName(bean)));
        return convertView;
    }

    private CharSequence highlight(String name) {
        if (name == null || TextUtils.isEmpty(mKeyWord)) {
            return name;
        }
        // For the name "Tom" and the keyword "OM", the upper-cased name is "TOM", so start is 1
        // and characters 1 up to 3 are coloured.
        int start = name.toUpperCase(Locale.CHINA).indexOf(mKeyWord);
        if (start < 0) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A3C")), start, start + mKeyWord.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
