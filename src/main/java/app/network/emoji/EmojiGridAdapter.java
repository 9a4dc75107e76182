/*
 * Adapts a list of EmojiItem to a grid of cells. Each cell with a non-zero drawable gets a
 * PreviewTouchListener: touch-down pops a preview bubble above the cell, and release dismisses it
 * and reports the item to the OnExpressionListener. The listener comes from the context when the
 * context implements the interface, or from the three-argument constructor, which overrides it.
 * Preview and anchor sizes are converted from dp to px once, in the constructor, and are reused
 * for every popup.
 */
package app.network.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.common.R;
import com.veldania.view.ExpressionView;

import app.emoji.EmojiItem;
import app.util.DisplayUtil;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
    public Context context;
    public ExpressionView.OnExpressionListener expressionListener;
    public List<EmojiItem> expressions;
    public LinearLayout previewLayout;
    public ImageView previewImage;
    public TextView previewText;
    public int previewWidth;
    public int previewHeight;
    public int anchorHeight;
    public int anchorWidth;
    public LayoutInflater inflater;
    public int count = 0;

    public EmojiGridAdapter(Context context, List<EmojiItem> expressions) {
        this.context = context;
        // The context is used as the listener only when it implements the interface; otherwise the
        // field stays null and taps are not reported.
        if (context instanceof ExpressionView.OnExpressionListener) {
            expressionListener = (ExpressionView.OnExpressionListener) context;
        }
        inflater = LayoutInflater.from(context);
        this.expressions = expressions;
        // The item count is taken once here; getCount keeps returning it even if the list's size
        // changes later.
        count = expressions.size();
        previewWidth = DisplayUtil.dip2px(context, 56.0F);
        previewHeight = DisplayUtil.dip2px(context, 76.0F);
        anchorWidth = DisplayUtil.dip2px(context, 44.0F);
        anchorHeight = DisplayUtil.dip2px(context, 44.0F);
    }

    public EmojiGridAdapter(Context context, ExpressionView.OnExpressionListener expressionListener, List<EmojiItem> expressions) {
        this(context, expressions);
        // Runs after this(...), so the explicit listener replaces any listener taken from the
        // context, even when the explicit one is null.
        this.expressionListener = expressionListener;
    }

    private PopupWindow createPreviewWindow(View anchorView, EmojiItem e) {
        previewLayout = (LinearLayout) inflater.inflate(R.layout.im_emoji_preview, null);
        PopupWindow previewWindow = new PopupWindow(previewLayout, previewWidth, previewHeight, true);
        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        // Centres the preview over the cell. At density 1, a 56 px preview over a 44 px anchor
        // gives -(12)/2 = -6.
        int xOffset = -(previewWidth - anchorWidth) / 2;
        // shift left until the preview fits inside the root view
        while (loc[0] + xOffset + previewWidth - anchorView.getRootView().getWidth() > 0) {
            // Each pass moves the preview 5 px left. If the right edge overshoots by 12 px, the
            // loop runs three times and ends 3 px inside the root view.
            xOffset -= 5;
        }
        // showAsDropDown positions the popup below the anchor. Lifting it by the anchor height
        // plus the preview height puts the bubble's bottom at the top of a 44 dp cell.
        int yOffset = -anchorHeight - previewHeight;
        previewImage = (ImageView) previewLayout.findViewById(R.id.iv_emoji_preimg);
        previewText = (TextView) previewLayout.findViewById(R.id.tv_emoji_pretext);
        previewImage.setImageResource(e.getDrawableId());
        if (!TextUtils.isEmpty(e.getName())){
            // Strips square brackets from the name, e.g. "[smile]" becomes "smile". An empty name
            // leaves the layout's own text in place.
            previewText.setText(e.getName().replace("[","").replace("]",""));
        }
        previewWindow.setContentView(previewLayout);
        previewWindow.showAsDropDown(anchorView, xOffset, yOffset);
        return previewWindow;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return expressions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiItem item = expressions.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.emoji_gridview_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The delete key shows its icon with no background and no tag. A cell with an empty name
        // is blanked. Only real emoji get the item stored as the image's tag.
        if (item.getDrawableId() == R.drawable.btn_msg_facedelete_selector) {
            convertView.setBackgroundDrawable(null);
            holder.imageView.setImageResource(item.getDrawableId());
        } else if (TextUtils.isEmpty(item.getName())) {
            convertView.setBackgroundDrawable(null);
            holder.imageView.setImageDrawable(null);
        } else {
            holder.imageView.setTag(item);
            holder.imageView.setImageResource(item.getDrawableId());
        }
        // Views are recycled, so the listener is replaced on every bind. A zero drawable id clears
        // it, which stops a listener from a previous item from firing.
        if (item.getDrawableId() != 0) {
            holder.imageView.setOnTouchListener(new PreviewTouchListener(convertView, item));
        } else {
            holder.imageView.setOnTouchListener(null);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
    }

    public class PreviewTouchListener implements View.OnTouchListener {
        public EmojiItem expression;
        public View anchorView;
        /**
         * Held per cell, so the up or cancel event dismisses the same popup that this cell's down
         * event created.
         */
        public PopupWindow previewWindow;

        public PreviewTouchListener(View anchorView, EmojiItem expression) {
            this.anchorView = anchorView;
            this.expression = expression;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int[] loc = new int[2];
            anchorView.getLocationOnScreen(loc);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The delete key gets no preview, but it is still reported to the listener on
                    // release.
                    if (expression.getDrawableId() != R.drawable.btn_msg_facedelete_selector) {
                        previewWindow = createPreviewWindow(anchorView, expression);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (previewWindow != null && previewWindow.isShowing()) {
                        previewWindow.dismiss();
                    }
                    // Every ACTION_UP reports the item, whether or not a preview was shown.
                    if (expressionListener != null) {
                        expressionListener.onEmojiClick(expression);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (previewWindow != null && previewWindow.isShowing()) {
                        previewWindow.dismiss();
                    }
                    break;
            }
            // Returning true consumes the whole gesture. The later UP and CANCEL events therefore
            // reach this listener, and the view's own click handling never runs.
            return true;
        }
    }
}
