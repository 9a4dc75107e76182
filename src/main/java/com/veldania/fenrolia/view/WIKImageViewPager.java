/*
 * Shows a looping image banner: setImageResources copies the images, builds one dot per image and
 * installs an ImagePagerAdapter whose count is effectively endless, starting the pager deep in
 * that range so the user can swipe both ways. Pager positions map to images by modulo, and
 * PageChangeListener maps the selected page the same way to move the selected dot and report old
 * and new indexes. Auto-scroll advances one page after 5 seconds and is rescheduled each time the
 * pager comes to rest, so startImageCycle starts it and pushImageCycle cancels the pending step.
 */
package com.veldania.fenrolia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldania.fenrolia.Entity.ImageEntity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;

import app.util.DensityUtil;

import java.util.ArrayList;

public class WIKImageViewPager extends LinearLayout {
    public Context context;
    public ViewPager viewPager = null;
    public ViewGroup indicatorContainer;
    /**
     * Index of the selected dot, taken modulo the image count; the pager's own item index is far
     * larger.
     */
    public int currentIndex = 0;
    public ArrayList<ImageEntity> images = new ArrayList<>();
    public boolean showIndicator = false;
    public ImageCycleViewScrollListener scrollListener;
    public boolean autoScroll = true;
    public ImagePagerAdapter adapter;
    public boolean roundCorners = true;
    public Handler handler = new Handler();
    /**
     * Moves one page forward and does not repost itself; the next step is scheduled from
     * onPageScrollStateChanged once the pager is idle.
     */
    public Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    public WIKImageViewPager(Context context) {
        this(context, null);

    }

    public WIKImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_common_ads_cycle, this);
        viewPager = (ViewPager) findViewById(R.id.adv_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    private void startAutoScroll() {
        // Removing first keeps at most one step pending however often this is called.
        stopAutoScroll();
        handler.postDelayed(autoScrollTask, 5000);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Stops auto-scroll only until the pager next comes to rest with autoScroll set, since that
     * schedules it again.
     */
    public void pushImageCycle() {
        this.stopAutoScroll();
    }

    public void setScroll(boolean scroll) {
        this.autoScroll = scroll;
    }

    public void setViewGroupState(boolean state) {
        // Takes effect only on the next setImageResources call, which decides the indicator's
        // visibility.
        this.showIndicator = state;
    }

    public void startImageCycle() {
        this.startAutoScroll();
    }

    public void setImageCycleViewScrollListener(
            ImageCycleViewScrollListener mScrollListener) {

        if (mScrollListener != null) {
            this.scrollListener = mScrollListener;
        }
    }

    /**
     * A null or empty list leaves the banner as it was, though roundCorners is still updated and
     * is read by the adapter whenever it loads an image.
     */
    public void setImageResources(ArrayList<ImageEntity> images,
                                  boolean roundCorners, ImageCycleViewListener listener) {
        this.roundCorners = roundCorners;
        if (images != null && images.size() > 0) {
            this.images.clear();
            this.images.addAll(images);
            indicatorContainer.removeAllViews();
            ImageView imageView;
            for (int i = 0; i < this.images.size(); i++) {
                imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.icon_showoff_activity_dots_selector);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(DensityUtil.dp2px(context, 8), 0, 0, 0);
                imageView.setAdjustViewBounds(true);
                LayoutParams paramsMain = new LayoutParams(DensityUtil.dp2px(context, 14),
                        DensityUtil.dp2px(context, 14));
                imageView.setLayoutParams(paramsMain);
                indicatorContainer.addView(imageView);
            }
            // One image needs no dots, so the container is hidden unless there are at least two
            // images and showIndicator is set.
            if (this.images.size() > 1 && this.showIndicator) {
                indicatorContainer.setVisibility(View.VISIBLE);
            } else {
                indicatorContainer.setVisibility(View.GONE);
            }
            this.adapter = new ImagePagerAdapter(context, this.images, listener);
            viewPager.setAdapter(adapter);
            currentIndex = 0;
            // Starts at a multiple of the image count so the page maps to image 0: with 3 images
            // the pager opens on item 300, leaving 300 pages to swipe back through; with one image
            // getCount is 1, so it stays on its single page.
            viewPager.setCurrentItem(this.images.size() * 100);
            // Set after the jump so the first dot is marked even if onPageSelected does not run.
            indicatorContainer.getChildAt(0).setSelected(true);
        }
    }

    public interface ImageCycleViewListener {
        /**
         * onImageClick(单击图片时回调)
         *
         * @param postion
         * @param imageView
         */
        public void onImageClick(int postion, View imageView);
    }

    public interface ImageCycleViewScrollListener {
        /**
         * onPageChanged(切换图片时回调)
         *
         * @param preImageIndex
         * @param curImageIndex
         */
        public void onPageChanged(int preImageIndex, int curImageIndex);
    }

    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Views removed by destroyItem wait here and are reused by instantiateItem in the order
         * they were removed.
         */
        public ArrayList<ImageView> recycledViews;
        public Context context;
        public ArrayList<ImageEntity> images = new ArrayList<>();
        public ImageCycleViewListener listener;

        public ImagePagerAdapter(Context context, ArrayList<ImageEntity> advs,
                                 ImageCycleViewListener listener) {
            this.context = context;
            if (advs != null && advs.size() > 0) {
                this.images.clear();
                this.images.addAll(advs);
            }
            this.listener = listener;
            this.recycledViews = new ArrayList<ImageView>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView v = (ImageView) object;
            container.removeView(v);
            recycledViews.add(v);
        }

        @Override
        public int getCount() {
            // One image gives a single, non-looping page; two or more give Integer.MAX_VALUE pages
            // so swiping never reaches an end in practice.
            if (images != null && images.size() == 1)
                return 1;
            else if (images != null && images.size() > 0)
                return Integer.MAX_VALUE;
            else
                return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            // Pager position to image index, e.g. position 301 with 3 images is image 1.
            int tmpPostion = position % images.size();
            if (tmpPostion < 0)
                tmpPostion = images.size() + position;
            final int postion = tmpPostion;
            String imageUrl = "";
            if (images != null && images.size() > 0 && images.size() > postion && images.get(postion) != null)
                imageUrl = images.get(postion).getImageUrl();
            ImageView view;
            if (recycledViews.isEmpty()) {
                view = new ImageView(context);
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                view = recycledViews.remove(0);
            }

            // Set on every bind because a reused view would otherwise report the position it last
            // showed.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onImageClick(postion, v);
                }
            });

            view.setTag(imageUrl);
            container.addView(view);
            // roundCorners is the outer view's field, read at bind time; rounded loads use radius
            // 16 and the default banner placeholder.
            if (roundCorners)
                GlideUtil.getInstance().loadRoundImage(context, view, imageUrl, R.mipmap.bg_banner_default, 16);
            else
                GlideUtil.getInstance().loadImage(context, view, imageUrl);


            return view;

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int pos) {
            switch (pos) {

                case 1:// 手势滑动中
                    break;
                case 2:// 界面切换中
                    break;
                // When the pager settles after any move, automatic or by hand, the next auto step
                // is scheduled, which keeps the banner cycling.
                case 0:// 滑动结束，即切换完毕或者加载完毕
                    // 开启轮播效果
                    if (autoScroll) {

                        startAutoScroll();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            if (images == null || images.size() <= 0)
                return;
            // Same modulo as the adapter, so the dot matches the image shown: page 302 with 3
            // images selects dot 2.
            int newPosition = pos % images.size();
            indicatorContainer.getChildAt(currentIndex).setSelected(false);
            indicatorContainer.getChildAt(newPosition).setSelected(true);
            if (scrollListener != null) {

                // Called before currentIndex is updated, so the first argument is the previous dot
                // index.
                scrollListener.onPageChanged(currentIndex, newPosition);
            }
            currentIndex = newPosition;
            // Keeps the first two dots from both showing as selected, clearing the second when
            // they are.
            if (indicatorContainer != null
                    && indicatorContainer.getChildCount() > 1
                    && indicatorContainer.getChildAt(0).isSelected()
                    && indicatorContainer.getChildAt(1).isSelected()) {
                indicatorContainer.getChildAt(1).setSelected(false);
            }
        }
    }
}
