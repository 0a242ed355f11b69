/*
 * Shows a draggable logo button in a system overlay window and shrinks it after a few idle
 * seconds. init must run first: it reads the saved vertical offset and the screen size, and it
 * fetches the WindowManager that show and remove use. show inflates the view, picks a window type
 * by API level, adds the view at the left edge and arms a 3000 ms timer. When that timer fires,
 * HideTask posts to the main-looper handler, which plays the shrink animation. remove cancels the
 * timer, stores floatY for the next session and detaches the view, so it needs an earlier show.
 */
package com.gardatro.sdk.account;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.util.ResourceUtils;
import com.qihoo360.replugin.RePlugin;

import java.util.Timer;

/**
 * 悬浮框工具
 */
public final class FloatMenu {

    /**
     * Top offset of the window in pixels; remove saves it under "floatY".
     */
    int floatY;
    private Timer hideTimer;
    Context context;
    View view;
    WindowManager windowManager;
    LayoutParams layoutParams;

    ImageView logoView;

    private int screenWidth;

    int screenHeight;

    /**
     * volatile, so a value written on one thread is visible to others; show resets it to false.
     */
    volatile boolean hidden = false;

    /**
     * Bound to the main looper whatever thread builds the menu, so messages sent from the timer
     * thread are handled where views may be touched.
     */
    Handler handler = new MenuHandler(this, Looper.getMainLooper());

    FloatMenu() {
    }

    public static FloatMenu getInstance() {
        return FloatMenuHolder.instance;
    }

    final void scheduleHide() {
        // Only one hide can be pending: any earlier timer is cancelled first. A fresh Timer is
        // needed because a cancelled java.util.Timer rejects further tasks.
        cancelHide();
        hideTimer = new Timer();
        HideTask hideTask = new HideTask(this);
        hideTimer.schedule(hideTask, 3000);
    }

    final void cancelHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * 悬浮按钮放大的动画
     */
    final void playExpandAnimation() {
        // Disabled so clicks are ignored while it animates. The size is read before starting so
        // each frame scales from the original dimensions, from 1x to 2x over 150 ms.
        logoView.setEnabled(false);
        int w = logoView.getWidth();
        int h = logoView.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, 2F);
        valueAnimator.addListener(new ExpandAnimationListener(this));
        valueAnimator.addUpdateListener(new ExpandUpdateListener(this, w, h));
        valueAnimator.setDuration(150);
        valueAnimator.start();
    }

    public final FloatMenu init(Context context) {
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int h = displayMetrics.heightPixels;
        // The fallback is half the screen height, e.g. 960 for a 1920-pixel display; a stored
        // value outside 0..height, such as 2500, is replaced by it.
        int defaultY = h / 2;
        floatY = RePlugin.getPluginContext().getApplicationContext()
                .getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE).getInt("floatY", defaultY);
        if (floatY > h || floatY < 0) {
            floatY = defaultY;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size comes from the default display, apart from the resource metrics used for
        // floatY above.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        return this;
    }

    public final void show() {
        // Does nothing until init has set the context.
        if (context != null) {
            view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes("ly_floatview"),
                    null);
            logoView = (ImageView) view.findViewById(ResourceUtils.getIdRes("ly_meun_logo"));
            if (SdkState.hideLogo) {
                logoView.setBackgroundResource(ResourceUtils.getDrawableRes("ly_floatview_hide"));
            }
            logoView.setOnTouchListener(touchListener);
            logoView.setOnClickListener(clickListener);
            layoutParams = new LayoutParams();
            // Overlay window type by API level: 26 and up use the application overlay type, 24–25
            // system alert, 19–23 toast, and older releases phone.
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
                layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 24) {
                layoutParams.type = LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = LayoutParams.TYPE_PHONE;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // Touches outside the button go to the app beneath, and the overlay never takes input
            // focus.
            layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
            // Top-left gravity makes x and y absolute offsets from the screen corner; x = 0 pins
            // the button to the left edge.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = floatY;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            // The button starts at full size and shrinks after 3000 ms unless scheduleHide or
            // cancelHide is called again.
            hidden = false;
            windowManager.addView(view, layoutParams);
            scheduleHide();
        }
    }

    public final void remove() {
        // Cancelled first so no hide fires for a view that is already detached.
        cancelHide();
        SharedPreferences.Editor editor = RePlugin.getPluginContext().getApplicationContext()
                .getSharedPreferences("gardatro_sp_storage", Context.MODE_PRIVATE).edit();
        editor.putInt("floatY", floatY);
        editor.apply();
        windowManager.removeView(view);
    }

    private OnClickListener clickListener = new ButtonClickListener(this);

    private OnTouchListener touchListener = new FloatDragListener(this);

    float touchStartX;
    float touchStartY;
    float viewStartX;
    float viewStartY;
}
