/*
 * Routes touches by the status of a DragLayout. While that status is not Close, this layout takes
 * every touch from its children and closes the DragLayout when the finger lifts; while closed,
 * touches reach the children as usual. setDragLayout must be called before the first touch, since
 * both handlers call dl.getStatus().
 */
package com.dalnetra.wuyeboss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dalnetra.wuyeboss.view.DragLayout.Status;

public class MyRelativeLayout extends RelativeLayout {

	private DragLayout dl;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDragLayout(DragLayout dl) {
		this.dl = dl;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.e("onInterceptTouchEvent", Status.Close + "/" + dl.getStatus() + "/"
				+ event.getX());

		// Returning true sends the rest of the gesture to onTouchEvent below instead of the
		// children.
		if (dl.getStatus() != Status.Close){
			return true;
		}
		
		// 关闭状态，调用爸爸传递触摸事件给儿子，再传给孙子
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("onTouchEvent", Status.Close + "/" + dl.getStatus() + "/"
				+ event.getX());

		// Closing waits for ACTION_UP; true is returned for every action so that this view keeps
		// the whole gesture.
		if (dl.getStatus() != Status.Close) {
			if (event.getAction() == MotionEvent.ACTION_UP)
				dl.close();

			return true;
		} else {
			// 按下点在左侧 150 像素之外时直接消费
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (event.getX() > 150) {
					return true;
				}
			}

			return super.onTouchEvent(event);
		}

	}
}
