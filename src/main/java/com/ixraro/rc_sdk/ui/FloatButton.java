/*
 * Shows a draggable icon in its own TYPE_PHONE window over the host activity and opens a
 * FloatMainDialog when the icon is tapped. The constructor fixes the screen orientation, adds the
 * view through setupView, registers a FloatListener with BanManager and passes the same listener
 * to the dialog. Touches move the window while dragging, snap it to the left or right edge on
 * release, and save x/y in ChatHelper prefs, which setupView and refreshPosition read back.
 * Listener callbacks set the blink duration of a repeating alpha animation, sharing state,
 * lastCode and hidden with show, hide and onTouch.
 */
package com.ixraro.rc_sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraro.rc_sdk.listener.FloatListener;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.ChatHelper;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.WindowParamsFactory;
import com.ixraro.utils.resource.ResourceUtils;

/**
 * 浮动按钮
 */
public class FloatButton extends RelativeLayout implements View.OnTouchListener {

	Activity activity;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ChatHelper prefs;
	private RelativeLayout.LayoutParams iconParams;
	private View floatView;
	ImageView icon;

	/**
	 * Set when a tap opens the dialog, cleared when a tap closes it and by show.
	 */
	private boolean expanded = false;
	/**
	 * Set only through hide(hideView) and cleared by show; while true, animateBlink does nothing.
	 */
	private boolean hidden;
	int state; // 0浮动菜单展开状态；1浮动图标显示状态；2已收到状态回调
	private int displayMode = 1;
	/**
	 * Captured on ACTION_DOWN and subtracted from raw coordinates so the window keeps its position
	 * relative to the finger.
	 */
	private float touchOffsetX, touchOffsetY;
	private float screenWidth, screenHeight;
	private boolean paused = false;
	private float downRawX, downRawY;
	private float rawX, rawY;
	private float lastTouchX;
	private int orientation;
	private FloatMainDialog dialog;
	AlphaAnimation blinkAnimation;
	/**
	 * Last code received through onState; reset to 0 by show and when a tap closes the dialog.
	 */
	int lastCode = 0;

	FloatListener listener = new FloatListener() {

		@Override
		public void onShow() {
			show();
		}

		@Override
		public void onState(int code) {
			// Runs before lastCode is updated, so animateBlink compares the new code with the
			// previous one.
			animateBlink(code);
			lastCode = code;
			state = 2;
		}
	};

	public FloatButton(Activity activity, int orientation) {
		super(activity);
		this.activity = activity;
		this.orientation = orientation;
		prefs = ChatHelper.getInstance(activity);
		setupView();
		BanManager.getInstance().register(activity, listener);

		dialog = new FloatMainDialog(activity,
				ResourceUtils.getStyleId(activity, "cy_dialog_style"), orientation,
				listener);
		if (this.orientation == 0) {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 根据需要点亮icon按钮
	 * 
	 * @param duration
	 */
	private void animateBlink(final int duration) {
		if (hidden)
			return;
		// A 2500 code arriving right after a 500 code leaves the animation unchanged.
		if (duration == 2500 && lastCode == 500) {
			return;
		}
		// State 1 restarts the animation with the new duration; state 2 only changes the duration
		// when the code differs; state 0 changes nothing.
		if (state == 1) {

			// View and animation changes are posted to the UI thread, so callers on any thread are
			// handled.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The icon is hidden while the new duration and animation are applied. It is
					// shown again only if state is still 1 and isOtherActivityOnTop returns false.
					icon.setVisibility(View.GONE);
					blinkAnimation.setDuration(duration);
					icon.setAnimation(blinkAnimation);
					blinkAnimation.start();
					if (state == 1 && !CommonFuncation.isOtherActivityOnTop(activity))
						icon.setVisibility(View.VISIBLE);
				}
			});

		} else if (state == 2) {
			if (duration != lastCode) {

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						blinkAnimation.setDuration(duration);
					}
				});

			}
		}

	}

	/**
	 * 根据触摸情况动态更改位置
	 */
	private void updatePosition() {
		// Example: rawX 300 and touchOffsetX 40 give x = 260.
		windowParams.x = (int) (rawX - touchOffsetX);
		windowParams.y = (int) (rawY - touchOffsetY);
		Log.w("wmlp.x-wmlp.y_move", windowParams.x + "......." + windowParams.y);
		windowManager.updateViewLayout(floatView, windowParams);
	}

	public void setupView() {

		if (orientation == 0) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		floatView = LayoutInflater.from(activity).inflate(
				ResourceUtils.getLayoutId(activity, "cy_float_btn"), null);
		windowManager = ((WindowManager) activity.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));

		windowParams = WindowParamsFactory.create();
		icon = (ImageView) floatView.findViewById(ResourceUtils.getViewId(activity,
				"cy_float_btn"));

		iconParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (orientation == 0) {
			// Icon side is 10% of the screen height in landscape, or of the width in portrait,
			// scaled by 92/62; a 1080 px side gives 108 * 92 / 62 = 160 px.
			iconParams.width = (int) (CommonFuncation
					.getScreenPixHeight(activity) * 0.1 * 92 / 62);
			iconParams.height = (int) (CommonFuncation
					.getScreenPixHeight(activity) * 0.1 * 92 / 62);
		} else {
			iconParams.width = (int) (CommonFuncation
					.getScreenPixWidth(activity) * 0.1 * 92 / 62);
			iconParams.height = (int) (CommonFuncation
					.getScreenPixWidth(activity) * 0.1 * 92 / 62);
		}
		icon.setLayoutParams(iconParams);
		floatView.setOnTouchListener(this);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// A saved x is snapped to an edge by the screen midpoint: with width 1080, a saved 900
		// exceeds 540 and gives x = 1080; y is restored as saved.
		if (prefs.contains("wm_x") && prefs.contains("wm_y")) {
			int half_screenWidth = (int) screenWidth / 2;
			if (prefs.getInt("wm_x") > half_screenWidth)
				windowParams.x = (int) screenWidth;
			else
				windowParams.x = 0;
			windowParams.y = prefs.getInt("wm_y");
		} else {

			if (orientation == 0) {
				windowParams.x = 0;
				windowParams.y = 0;
			} else {
				windowParams.x = 0;
				windowParams.y = (int) (screenHeight / 3f);
			}

		}
		windowParams.width = iconParams.width;
		windowParams.height = iconParams.width;
		// The view must be added here before updatePosition, refreshPosition or onTouch call
		// updateViewLayout; removeFromWindow undoes this.
		windowManager.addView(floatView, windowParams);
		// Fades between full and 20% opacity forever; the duration is set later in animateBlink.
		blinkAnimation = new AlphaAnimation(1, 0.2f);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);

	}

	/**
	 * @param hideView 是否同时隐藏整个浮动视图
	 * @return void
	 * @Title: hide
	 * @Description: 隐藏浮动图标
	 */
	public void hide(boolean hideView) {

		// Stops the blink and hides the icon; the whole float view is hidden only when hideView is
		// true.
		icon.clearAnimation();
		blinkAnimation.cancel();
		icon.setVisibility(View.GONE);
		if (dialog != null)
			dialog.refreshPages();
		hidden = hideView;
		if (hideView)
			floatView.setVisibility(View.GONE);
	}

	public void refreshPosition() {
		// Rebuilds the params; without a saved position it uses x = 0 and y = a third of the
		// height in both orientations, unlike setupView.
		windowParams = WindowParamsFactory.create();
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.width = iconParams.width;
		windowParams.height = iconParams.width;
		if (prefs.contains("wm_x") && prefs.contains("wm_y")) {
			int half_screenWidth = (int) screenWidth / 2;
			if (prefs.getInt("wm_x") > half_screenWidth)
				windowParams.x = (int) screenWidth;
			else
				windowParams.x = 0;
			windowParams.y = prefs.getInt("wm_y");
		} else {
			windowParams.x = 0;
			windowParams.y = (int) (screenHeight / 3f);
		}
		windowManager.updateViewLayout(floatView, windowParams);
	}

	/**
	 * @return void
	 * @Title: show
	 * @Description: 显示浮动图标
	 */
	public void show() {
		// Only while the dialog is closed does show reset lastCode, enter state 1 and reveal the
		// icon, unless another activity is on top.
		if (dialog != null && !dialog.isShowing()) {
			lastCode = 0;
			if (!CommonFuncation.isOtherActivityOnTop(activity))
				icon.setVisibility(View.VISIBLE);
			state = 1;

		}
		if (dialog != null) {
			// Both messages go to ActionLogger whenever the dialog exists, whether or not it is
			// showing.
			Message msg = new Message();
			msg.what = 4118;

			ActionLogger.getInstance().sendMessage(msg);
			ActionLogger.getInstance().sendEmptyMessage(4120);
		}

		expanded = false;
		hidden = false;
		CommonFuncation.muteAudioFocus(activity, false);
		floatView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns 1 when the dialog exists and is showing, otherwise 0.
	 */
	public int isDialogShowing() {
		if (dialog != null && dialog.isShowing()) {
			return 1;
		} else {

			return 0;
		}
	}

	/**
	 * @return void
	 * @Title: removeFromWindow
	 * @Description: 移除
	 */
	public void removeFromWindow() {
		windowManager.removeView(floatView);
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Width is re-read on each touch so edge snapping uses the current width after a rotation.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		rawX = event.getRawX();
		rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			touchOffsetX = event.getX();
			lastTouchX = touchOffsetX;
			// The vertical offset adds half the view height to the touch point.
			touchOffsetY = event.getY() + view.getHeight() / 2;
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			// Example: width 1080 and release at rawX 600 puts the window at x = 1080.
			if (rawX <= screenWidth / 2f)
				windowParams.x = 0;
			else
				windowParams.x = (int) screenWidth;

			// Counts as a tap only if the finger moved under 20 px on both axes since ACTION_DOWN;
			// a 15 px move toggles the dialog, a 25 px move is only a drag.
			if (Math.abs(rawX - downRawX) < 20 && Math.abs(rawY - downRawY) < 20) {
				if (expanded) {
					state = 1;
					expanded = false;
					lastCode = 0;
					dialog.cancel();
				} else {
					// open dialog
					state = 0;
					dialog.show();
					StatisticsReporter.getInstance().report(1, 1);
					// hide(false) hides the icon but keeps the float view visible.
					hide(false);

					expanded = true;

				}
				windowParams.width = iconParams.width;
				windowParams.height = iconParams.height;
			}
			// Position is saved after every release, drags included, for setupView and
			// refreshPosition.
			prefs.putInt("wm_x", windowParams.x);
			prefs.putInt("wm_y", windowParams.y);
			windowManager.updateViewLayout(floatView, windowParams);
			touchOffsetX = touchOffsetY = 0;

			break;

		}
		// Every touch event is consumed.
		return true;
	}

}
