/*
 * Mutable holder for one list row: its text, id, tag object, index, checked state, bound View and
 * position, plus four view-type constants that the class itself never reads. It holds data only
 * and draws nothing.
 */
package app.emoji;

import android.view.View;

/**
 * 列表项目类
 */

public class ListItem {
    public String text;
    public long id;
    public Object tag;
    /**
     * Starts at -1, not 0, until setIndex is called.
     */
    public int index = -1;
    public boolean checked;
    public View view;
    public int position;


    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;



    public Object getTag() {
        return tag;
    }
    public long getId() {
        return id;
    }
    public int getIndex() {
        return index;
    }
    public String getText() {
        return text;
    }
    public int getPosition() {
        return position;
    }
    public View getView() {
        return view;
    }

    public boolean isChecked() {
        return checked;
    }
    public void setTag(Object tag) {
        this.tag = tag;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setText(String text) {
        this.text = text;
    }
    /**
     * Returns this, so the position can be set in the same expression that creates the item.
     */
    public ListItem withPosition(int position){
        this.position = position;
        return this;
    }
    public void setView(View v){
        this.view = v;
    }
}
