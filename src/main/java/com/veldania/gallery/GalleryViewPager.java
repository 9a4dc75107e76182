package com.veldania.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can sit inside another ViewPager. While the inner pager can
 * still page in the direction of a drag it keeps the touch events; at its
 * first or last page it lets the outer pager take over.
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Returns the nearest enclosing ViewPager, or null if there is none. */
	public ViewParent getViewPagerParent() {
		ViewParent parent = getParent();
		// Skips any non-pager layouts in between.
		while (parent != null) {
			if (parent instanceof ViewPager) {
				return parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	public boolean slidingLeft;
	public boolean slidingRight;
	public float lastX;
	@Override  
	 public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the gesture from the start; middle pages never release it until ACTION_UP.
			requestParentPagerDisallowInterceptTouchEvent(true);
			lastX = event.getX();
		 
			break;
		case MotionEvent.ACTION_UP:
			requestParentPagerDisallowInterceptTouchEvent(false);
			lastX = event.getX();
			// Clears the latches so each gesture decides afresh.
			slidingLeft = false;
			slidingRight = false;
		 
			break;
		case MotionEvent.ACTION_MOVE:
			if(getCurrentItem()==0){// first page
				// On the first page a leftward drag pages forward, so the inner pager keeps it;
				// slidingRight latches that so a reversal mid-gesture stays inner.
				if(lastX>event.getX()||slidingRight){
					slidingRight = true;
					lastX = event.getX();
					requestParentPagerDisallowInterceptTouchEvent(true);
				}else{
					requestParentPagerDisallowInterceptTouchEvent(false);
				}
			}else if(getCurrentItem()==getAdapter().getCount()-1){// last page
				if(lastX<event.getX()||slidingLeft){
					slidingLeft = true;
					lastX = event.getX();
					requestParentPagerDisallowInterceptTouchEvent(true);
				}else{
					requestParentPagerDisallowInterceptTouchEvent(false);
				}
			}
			break;
		}
   return super.onTouchEvent(event);
	 }

	public void requestParentPagerDisallowInterceptTouchEvent(boolean b) {
		ViewParent parent = getViewPagerParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(b);
		} // else ignore
	}
}
