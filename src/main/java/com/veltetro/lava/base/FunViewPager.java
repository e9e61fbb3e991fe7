/*
 * ViewPager that setScrollble can freeze, and that settles swipe conflicts with a scrolling
 * parent. While scrolling is on, the parent may take a drag only when the drag moves outward past
 * the first or the last page. While scrolling is off, the pager neither intercepts nor handles
 * touches.
 */
package com.veltetro.lava.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FunViewPager extends ViewPager {
	public FunViewPager(Context arg0) {
		super(arg0);
	}

	public FunViewPager(Context arg0, AttributeSet arg1) {
		super(arg0, arg1);
	}

	float touchX = 0f;
	float downX = 0f;

	/**
	 *
	 * 说明:解决viewPager与父容器滑动冲突
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (scrollEnabled) {
			this.touchX = e.getX();
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				this.downX = touchX;
			}
			// Example: on the first page with a press at x=100, moving to x=150 lets the parent
			// intercept, while moving to 60 keeps the gesture in the pager. On the last page the
			// check is mirrored, and an adapter with one page takes the first-page branch.
			final int CurrenItem = getCurrentItem();
			if (CurrenItem == 0) {
				if (downX <= touchX) {
					getParent().requestDisallowInterceptTouchEvent(false);// 不拦截
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else if (CurrenItem == getAdapter().getCount() - 1) {
				if (downX >= touchX) {
					getParent().requestDisallowInterceptTouchEvent(false);// 不拦截
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return super.onTouchEvent(e);
		} else {
			return false;
		}
	}

	public interface OnSingleTouchListener {
	}

	OnSingleTouchListener touchListener;

	public void setOnSingleTouchListner(OnSingleTouchListener l) {
		this.touchListener = l;
	}

	private boolean scrollEnabled = true;// 是否可以滑动，默认可以滑动

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollEnabled)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	/**
	 * 设置是否可以滑动
	 *
	 * @param enabled
	 */
	public void setScrollble(boolean enabled) {
		this.scrollEnabled = enabled;
	}
}
