/*
 * Draws a vertical strip of 27 index characters and, while it is touched or dragged, shows the
 * touched character in a separate TextView and scrolls a ListView to the matching row. The row is
 * looked up through the list's adapter, after unwrapping any header wrapper, as either a
 * SectionIndexer or an AlphaIndexer. Call setListView and setTextView before any touch reaches the
 * view.
 */
package com.fenrolia.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veldania.im.R;

public class AlphaSideBar extends View {

    /**
     * Index characters A to Z and then '#'. A character's array index is the section number passed
     * to SectionIndexer.
     */
    public char[] l;
    public ListView list;
    public TextView mDialogText;
    public int width = 0;
    /**
     * Height cached by onDraw so that touch handling can map a y coordinate to a slot.
     */
    public int hight = 0;
    public boolean isContactsSideBar = false;

    public AlphaSideBar(Context context) {
        super(context);
        init();
    }

    public AlphaSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphaSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        l = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','#'};
    }

    public Paint getPaint(){
        Paint p = new Paint();
        p.setTextSize(getContext().getResources().getDimension(R.dimen.btn_margin_left));
        p.setTextAlign(Paint.Align.CENTER);
        if (isContactsSideBar) {
            p.setColor(0xFF007AFF);
        } else {
            p.setColor(0xFFB7B7B7);
        }
        p.setAntiAlias(true);
        return p;
    }


    @Override
    public void onDraw(Canvas canvas) {
        Paint textPaint = getPaint();
        hight=getHeight();
        for (int i = 0; i < l.length; i++) {
            float textX = getWidth() / 2;
            // Each character gets an equal slot, computed with integer division. For a height of
            // 540 the slot is 20, so 'A' has its baseline at 20 and '#' at 540.
            float textY = (getHeight() / l.length * i) + getHeight() / l.length;
            canvas.drawText(String.valueOf(l[i]), textX, textY, textPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);


        int touchY = (int) event.getY();
        if (hight <= 0) {
            hight = getHeight();
        }
        // Maps the touch to a slot. With a height of 540, a touch at y=105 gives 105/20 = 5, which
        // is 'F'.
        int evenPosition = touchY / (hight / l.length);

        // A drag can leave the view, so the slot is clamped to the range 0 to 26.
        if (evenPosition >= l.length) {
            evenPosition = l.length - 1;
        } else if (evenPosition < 0) {
            evenPosition = 0;
        }

        // Down and move events show the letter and scroll the list. Every other action, such as up
        // or cancel, hides the letter.
        if (event.getAction() == MotionEvent.ACTION_DOWN|| event.getAction() == MotionEvent.ACTION_MOVE) {
            list.clearFocus();
            mDialogText.setVisibility(VISIBLE);
            mDialogText.setText(""+l[evenPosition]);
            ListAdapter adapter = list.getAdapter();
            if(adapter == null) {
                return true;
            }
            // Headers wrap the real adapter, so the indexer interfaces are checked on the wrapped
            // adapter.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            int position = -1;
            if (adapter instanceof SectionIndexer) {

                //从adapter的数据中获取选中字母对应的位置
                position = ((SectionIndexer) adapter).getPositionForSection(evenPosition);
            } else if(adapter instanceof AlphaIndexer) {
                position = ((AlphaIndexer) adapter).getPositionForAlpha(l[evenPosition]);
            }
            // -1 means no row was found for the letter, or the adapter implements neither
            // interface. In that case the list stays where it is.
            if(position == -1) {
                return true;
            }
            list.setSelection(position);
        } else {
            mDialogText.setVisibility(INVISIBLE);
        }
        return true;
    }

    public void setListView(ListView list) {
        this.list = list;
    }

    /**
     * Switches to the blue contact-list colour. The redraw makes getPaint pick up the new colour.
     */
    public void setPaintColor() {
        isContactsSideBar = true;
        invalidate();
    }
    public void setTextView(TextView mDialogText) {

        this.mDialogText = mDialogText;
    }

    /**
     * Optional lookup for adapters that map a character directly to a row instead of a section
     * index.
     */
    public interface AlphaIndexer {
        int getPositionForAlpha(char alpha);
    }

}
