/*
 * Shows a grid of downloaded expression thumbnails stored under a per-user folder in the app's
 * files directory. A tap reports the bean through onExpressionClick. A long press opens an
 * animated Fresco preview popup and disables CustomerViewPager scrolling. Lifting or cancelling
 * the touch, which GifTouchListener sees, dismisses the popup and restores scrolling.
 * previewWindow is shared adapter state: the long-press handler writes it, and any cell's touch
 * listener dismisses it.
 */
package app.network.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.ExpressionBean;
import com.veldania.view.CustomerViewPager;
import com.veldania.view.ExpressionView;

import app.util.BitmapUtil;
import app.util.DisplayUtil;

import java.io.File;
import java.util.List;

public class GifGridAdapter extends BaseAdapter {
    public List<ExpressionBean> beans;
    public LayoutInflater inflater;
    public Context context;
    public ExpressionView.OnExpressionListener expressionListener;
    public PopupWindow previewWindow;
    public LinearLayout previewLayout;
    public int previewWidth;
    public int previewHeight;
    public int anchorWidth;
    public int anchorHeight;
    public SimpleDraweeView previewGif;

    public GifGridAdapter(Context context ,List<ExpressionBean> beans) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Unconditional cast: a context that does not implement OnExpressionListener throws
        // ClassCastException here.
        expressionListener = (ExpressionView.OnExpressionListener) context;
        this.beans = beans;
        previewWidth = DisplayUtil.dip2px(context, 75.0F);
        previewHeight = DisplayUtil.dip2px(context, 75.0F);
        anchorWidth = DisplayUtil.dip2px(context, 50.0F);
        anchorHeight = DisplayUtil.dip2px(context, 50.0F);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final View itemView;
        if (convertView == null) {
            GifViewHolder holder = new GifViewHolder();
            itemView = inflater.inflate(R.layout.gif_item, null);
            holder.imageView = (ImageView) itemView.findViewById(R.id.imageview);
            holder.nameView = (TextView) itemView.findViewById(R.id.name);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
        }
        // The holder is read from the tag for both new and recycled views, since the tag is set in
        // the creation branch.
        final GifViewHolder holder = (GifViewHolder)itemView.getTag();
        final ExpressionBean bean = beans.get(position);
        bean.geteThumbnailUrl();
        // E.g. filesDir/souyue/gif/<userId2>/<thumbnailUrl>; the thumbnail URL is used as a path
        // relative to the user folder.
        File file = new File(context.getFilesDir() + "/souyue/gif" + File.separator +
                SYUserManager.getInstance().getUserId2() + File.separator + bean.geteThumbnailUrl());
        // Image, name and listeners are bound only when the thumbnail file exists; otherwise
        // they are cleared.
        if (file.exists()) {
            Bitmap faceBitmap = BitmapUtil.decodeSampledBitmap(file.getAbsolutePath(), 100, 100);
            holder.imageView.setImageBitmap(faceBitmap);
            holder.nameView.setText(bean.geteRealName());
            // This listener returns false, so long-press and click detection still run alongside
            // it.
            holder.imageView.setOnTouchListener(new GifTouchListener(bean));
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Anchored to the whole cell rather than the image, so the offsets are
                    // measured from the item view.
                    previewWindow = createPreviewWindow(itemView,bean);
                    // The static flag stays false until GifTouchListener sees UP or CANCEL while
                    // the popup is still showing.
                    CustomerViewPager.isCanScroll =false;
                    // Returning true consumes the long press, so View does not perform the
                    // click on release.
                    return true;
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expressionListener != null) {
                        expressionListener.onExpressionClick(bean);
                    }
                }
            });
        } else {
            // Clearing everything stops a recycled view from showing the previous bean or firing
            // its listeners.
            holder.imageView.setImageBitmap(null);
            holder.nameView.setText(null);
            holder.imageView.setOnTouchListener(null);
            holder.imageView.setOnLongClickListener(null);
            holder.imageView.setOnClickListener(null);
        }
        return itemView;
    }

    private PopupWindow createPreviewWindow(View anchorView, ExpressionBean bean) {
        previewLayout = (LinearLayout) inflater.inflate(R.layout.im_gif_preview, null);
        PopupWindow previewWindow = new PopupWindow(previewLayout, previewWidth, previewHeight, true);
        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        // Centring uses integer division after negation: at density 1, -(75-50)/2 = -12.
        int xOffset = -(previewWidth - anchorWidth) / 2;
        // shift left until the preview fits inside the root view
        while (loc[0] + xOffset + previewWidth - anchorView.getRootView().getWidth() > 0) {
            xOffset -= 5;
        }
        // Unlike the anchor-height lift in EmojiGridAdapter, the lift here is twice the preview
        // height. With 75 dp previews, the popup's top sits 150 dp above the anchor's bottom edge.
        int yOffset = previewHeight * -2;
        previewGif = (SimpleDraweeView) previewLayout.findViewById(R.id.giv_gif);
        loadGifPreview(bean, previewGif);
        previewWindow.showAsDropDown(anchorView, xOffset, yOffset);
        return previewWindow;
    }

    private void loadGifPreview(ExpressionBean bean, SimpleDraweeView imageView){
        if (bean != null) {
            // The send URL is also used as a file name in the same per-user folder. If that file
            // is missing, the view shows the default_small placeholder instead.
            String gifUrl = bean.geteSendUrl();
            File aFile = new File(context.getFilesDir()+"/souyue/gif"+ File.separator +
                    SYUserManager.getInstance().getUserId2()+File.separator + gifUrl);
            if (bean != null) {
                if (aFile.exists()){
                    // Auto-play starts the animation as soon as Fresco has loaded the file.
                    imageView.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                            .setUri(Uri.fromFile(aFile)).build());
                }else {
                    imageView.setImageResource(R.drawable.default_small);
                }
            }
        }
    }

    public static class GifViewHolder {
        public ImageView imageView;
        public TextView nameView;
    }

    public class GifTouchListener implements View.OnTouchListener{
        public ExpressionBean bean;

        public GifTouchListener(ExpressionBean bean) {
            this.bean = bean;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_UP:
                    // Scrolling is re-enabled only when a popup is actually showing, so ordinary
                    // taps leave the flag unchanged.
                    if (previewWindow != null && previewWindow.isShowing()) {
                        previewWindow.dismiss();
                        CustomerViewPager.isCanScroll =true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (previewWindow != null && previewWindow.isShowing()) {
                        previewWindow.dismiss();
                        CustomerViewPager.isCanScroll =true;
                    }
                    break;
            }
            // Returning false lets the view keep handling the event, so long-click and click still
            // fire.
            return false;
        }
    }
}
