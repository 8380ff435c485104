/*
 * Base screen that the app's activities build on. In onCreate it adds itself to
 * BaseApplication.activitys, opens the "user_info" preferences and turns on swipe-back with a
 * short vibration; onDestroy removes it from that list again. The header and prompt views are
 * injected by id and can stay null when a layout lacks that id, which is why every header setter
 * checks for null first. Back navigation goes from setBackListener or onBackPressed to finish plus
 * an exit animation. mHandler forwards network results to response and errorResponse, which
 * subclasses override.
 */
package com.dalnetra.wuyeboss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.CommonFunction;
import com.dalnetra.mall.lib.common.SharedPreferenceUtil;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshBase;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.mall.lib.swipebacklayout.SwipeBackActivity;
import com.dalnetra.mall.lib.swipebacklayout.SwipeBackLayout;
import com.dalnetra.wuyeboss.util.MyRequestHandler;
import com.dalnetra.wuyeboss.util.RecevierUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BaseActivity extends SwipeBackActivity {

	/**
	 * Holds this activity; set in onCreate, so it is null before that.
	 */
	public Activity context;

	public RecevierUtil recevierUtil;

	/**
	 * Both are filled from the same "user_info" preferences file in onCreate, by two separate
	 * calls.
	 */
	public SharedPreferenceUtil spUtil, util;

	 /**
	  * Injected after the content view is set; it remains null if the layout has no view with this
	  * id.
	  */
	 @ViewById(R.id.tv_Title)
	 protected TextView tvTitle;

	 @ViewById(R.id.tv_back)
	 protected TextView tvBack;

	 @ViewById(R.id.tv_rightText)
	 protected TextView tvRightText;

	 @ViewById(R.id.iv_back)
	 protected ImageView imgBack;

	 @ViewById(R.id.img_header_next)
	 protected ImageView imgHeaderNext;

	 @ViewById(R.id.bottom_Line)
	 protected View bottomLine;

	 @ViewById(R.id.iv_rightImage)
	 protected ImageView imgRightImage;

	 @ViewById(R.id.rl_header)
	 protected RelativeLayout rlHeader;

	 @ViewById(R.id.lp_prompt)
	 protected View rlPrompt;

	 @ViewById(R.id.lp_prompt_img)
	 protected ImageView lpimg;
	 
	 @ViewById(R.id.lp_prompt_title)
	 protected TextView lpTitle;

	public boolean isAddBar = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets BaseApplication finish every open screen at once; onDestroy undoes
		// it.
		BaseApplication.activitys.add(this);
		context = this;
		recevierUtil = new RecevierUtil();
		spUtil = CommonFunction.initSharedPreferences(context,
				"user_info");
		// Kept in a field so the listener below is attached to this activity's swipe layout.
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {

			@Override
			public void onScrollStateChange(int state, float scrollPercent) {

			}

			@Override
			public void onScrollOverThreshold() {
				vibrate(VIBRATE_DURATION);
			}

			@Override
			public void onEdgeTouch(int edgeFlag) {
				vibrate(VIBRATE_DURATION);
			}
		});
		setSwipeBackEnable(true);
		util = CommonFunction.initSharedPreferences(context,
				"user_info");
	}

	/**
	 * Duration in milliseconds of the buzz on swipe edge touch and threshold.
	 */
	private static final int VIBRATE_DURATION = 20;

	private void vibrate(long milliseconds) {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern waits 0 ms and then vibrates for the given time; a repeat index of -1 plays
		// it only once.
		long[] pattern = { 0, milliseconds };
		vibrator.vibrate(pattern, -1);
	}

	private SwipeBackLayout mSwipeBackLayout;

	/**
	 * 此处为沉浸式的bar
	 */
	public void addBar() {
		// Translucent status bars need API 19 (KitKat) or later, so isAddBar becomes true only
		// there; rl_view is shown on those versions and hidden on older ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			isAddBar = true;
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (findViewById(R.id.rl_view) != null) {
				findViewById(R.id.rl_view).setVisibility(View.VISIBLE);
			}
		} else {
			if (findViewById(R.id.rl_view) != null) {
				findViewById(R.id.rl_view).setVisibility(View.GONE);
			}
		}
	}

	public void setTitle(String title) {
		setTitle(title, false);
	}
	
	@Override
	public void setTitleColor(int colorId) {
		// Does not call super; the value is passed straight to setTextColor as a colour, not
		// looked up as a resource.
		if (tvTitle != null) {
			tvTitle.setTextColor(colorId);
		}
	}

	public void setTitle(String title, boolean isBlock) {
		setTitle(title, isBlock, null);
	}

	/**
	 * 设置头部标题
	 * @param title
	 * @param isBlock
	 * @param listener
	 */
	public void setTitle(String title, boolean isBlock,
			View.OnClickListener listener) {
		if (tvTitle != null) {
			// String concatenation turns a null title into the text "null" instead of throwing.
			tvTitle.setText(""+title);
			tvTitle.setTextColor(getResources().getColor(R.color.tv_col3));
			if (listener != null) {
				tvTitle.setOnClickListener(listener);
			}
			// Setting a title always shows the header's bottom line.
			setBottomLineVisible(true);
		}
		// isBlock only controls the next-arrow image beside the title.
		if(imgHeaderNext!=null){
			if(isBlock){
				imgHeaderNext.setVisibility(View.VISIBLE);
			}else{
				imgHeaderNext.setVisibility(View.GONE);
			}
		}
	}

	public void setTitle(String title, View.OnClickListener listener) {
		setTitle(title, false, listener);
	}

	public void setBackImage(int id) {
		if (imgBack != null) {
			imgBack.setVisibility(View.VISIBLE);
			imgBack.setImageResource(id);
		}
	}

	public void setBackTitle(String text) {
		if (tvBack != null) {
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setText(text);
		}
	}

	public void setRightImage(int id, View.OnClickListener listener) {
		if (imgRightImage != null) {
			imgRightImage.setVisibility(View.VISIBLE);
			imgRightImage.setImageResource(id);
			if (listener != null)
				imgRightImage.setOnClickListener(listener);
		}
	}

	public void setRightText(String text, View.OnClickListener listener) {
		if (tvRightText != null) {
			tvRightText.setText( text);
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setTextColor(getResources().getColor(R.color.white));
			if (listener != null)
				tvRightText.setOnClickListener(listener);
		}
	}

	public void setBottomLineVisible(boolean visiable) {
		if (bottomLine != null) {
			if (visiable) {
				bottomLine.setVisibility(View.VISIBLE);
			} else {
				bottomLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 默认返回栏效果
	 * @param ivBack
	 */
	public void setBackListener(View ivBack) {
		setBackListener(ivBack, 0);
	}

	/**
	 * 返回事件
	 * @param ivBack
	 * @param backStyle 返回退出style 0，平移效果;1,渐隐效果；2，无效果
	 */
	public void setBackListener(View ivBack, final int backStyle) {
		setBackListener(ivBack, backStyle, null);
	}

	public void setBackListener(View ivBack, final int backStyle,
			final Object returnValue) {
		// Makes the given view visible and routes its click to backHandler with the style and
		// value fixed at this point.
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backHandler(returnValue, backStyle);
			}
		});
	}

	protected void backHandler(Object returnValue, int backStyle) {
		// A result is set only for a non-empty value, and it is sent as its toString() under
		// "backValue" with RESULT_OK; otherwise the caller receives the default result.
		if (!CommonFunction.isEmpty(returnValue)) {
			// 有返回值
			Intent intent = new Intent();
			intent.putExtra("backValue", returnValue.toString());
			setResult(RESULT_OK, intent);
		}
		// overridePendingTransition has to follow finish() to affect this exit; a backStyle other
		// than 0 or 1 keeps the system's default animation.
		finish();
		if (backStyle == 0) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (backStyle == 1) {
			overridePendingTransition(R.anim.alpha, R.anim.login_exit);
		}
	}

	public void ToActivityAnim() {
		ToActivityAnim(1);
	}

	public void ToActivityAnim(int type) {
		// Meant to run right after starting another activity; 0 plays the login animation, 1 (the
		// default) a slide, and any other value a zoom.
		if (type == 0) {
			overridePendingTransition(R.anim.login_enter, R.anim.login_exit);
		} else if (type == 1) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	/**
	 * 设置控件宽高
	 * @param v
	 * @param width
	 * @param height
	 */
	public void setViewSize(View v, int width, int height) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// A 0 keeps the current size for that side, so setViewSize(v, 200, 0) changes only the
		// width to 200; the view must already have layout params.
		if (width != 0)
			params.width = width;
		if (height != 0)
			params.height = height;
		v.setLayoutParams(params);
	}

	/**
	 * 初始化上下拉刷新控件
	 * @param pListView
	 * @param onRefreshListener
	 */
	public void initPullListView(PullToRefreshListView pListView,
			PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener) {
		pListView.setOnRefreshListener(onRefreshListener);
		// Pull-up loading is off, while loading on scroll to the end is on, so more items come
		// from scrolling rather than dragging.
		pListView.setPullLoadEnabled(false);
		pListView.setPullRefreshEnabled(true);
		pListView.setScrollLoadEnabled(true);
		// Runs last, after the listener and modes are set, so the listener is in place for this
		// first refresh.
		pListView.doPullRefreshing(false);
	}

	@Override
	public void onBackPressed() {
		// Does not call super; it finishes with the same slide used for backStyle 0.
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the entry keeps BaseApplication from finishing a destroyed activity later.
		BaseApplication.activitys.remove(this);
		recevierUtil.finishReceiver();
	}

	/**
	 * Empty hook for mHandler's successful results; subclasses override it and tell requests apart
	 * by requestTag.
	 */
	public void response(String response, String requestTag) {

	}

	public void errorResponse(String response, String requestTag) {

	}

	public MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object response, String responseXML,
				String requestTag) {
			// responseXML is not passed on; only response.toString() and the tag reach the
			// subclass.
			BaseActivity.this.response(response.toString(), requestTag);
		}

		@Override
		public void onFailure(Object response, String requestTag) {
			BaseActivity.this.errorResponse(response.toString(), requestTag);
		}

	};

	public void setLoadingResult(boolean isShow, String msg,
			int err_type, View.OnClickListener listener) {
		if (this.rlPrompt != null) {
			if (isShow) {
				this.rlPrompt.setVisibility(View.VISIBLE);
				// An err_type of 0 selects the default image; any other value is used as a
				// drawable resource id.
				if (err_type == 0) {
					lpimg.setImageResource(R.drawable.default_background_img); // 默认的为没数据
				} else {
					lpimg.setImageResource(err_type);
				}
				// An empty or null msg falls back to the built-in retry text.
				if (!TextUtils.isEmpty(msg))
					lpTitle.setText(msg);
				else
					lpTitle.setText("刚才走神了,再试一次吧!");
			} else {
				this.rlPrompt.setVisibility(View.GONE);
			}
			// The click listener is attached whether the prompt is being shown or hidden.
			if (listener != null)
				rlPrompt.setOnClickListener(listener);
		}
	}


}
