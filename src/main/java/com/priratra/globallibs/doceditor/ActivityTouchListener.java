/*
 * Reports soft keyboard show and hide, with its height in dp, by watching the window's layout, and
 * signals that the user stayed away too long with a delayed main-thread callback. The constructor
 * registers the layout listener on the decor view. startActiveCheck arms the single pending leave
 * callback and stopActiveCheck cancels it.
 */
package com.priratra.globallibs.doceditor;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 监听页面的软键盘弹出/收起（带键盘高度），以及切到后台后的停留时间
 */
public class ActivityTouchListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnUserEventListener {
        void onKeyboardVisibilityChanged(boolean visible);

        /**
         * 在后台停留超过 maxIdleSeconds
         */
        void onUserLeave();
    }

    /** 键盘高度，单位 dp（网页的 CSS 像素），键盘弹出时更新 */
    public int kb_height = 0;

    private final View root;
    private final long maxIdleMs;
    private final OnUserEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable leaveCheck;
    private boolean kbVisible = false;

    public ActivityTouchListener(AppCompatActivity a, int maxIdleSeconds, OnUserEventListener l) {
        this.listener = l;
        // Multiplying by 1000L makes the product a long, so large second counts don't overflow
        // int.
        this.maxIdleMs = maxIdleSeconds * 1000L;
        // One Runnable instance is kept so that removeCallbacks can find and cancel the exact
        // check that was posted.
        this.leaveCheck = l::onUserLeave;
        this.root = a.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int screen = root.getRootView().getHeight();
        // covered is the height below the visible frame. For example, a 2400 px screen with bottom
        // at 1500 gives 900 px, which is over 360 (15%), so the keyboard counts as visible.
        int covered = screen - r.bottom;
        // 被遮住的高度超过屏幕的 15% 视为软键盘
        boolean visible = screen > 0 && covered > screen * 0.15f;
        // Only changes of state are reported; repeated layouts in the same state return early.
        if (visible == kbVisible) {
            return;
        }
        kbVisible = visible;
        if (visible) {
            // Converts px to dp: 900 px at density 3.0 gives 300. The last value stays after the
            // keyboard hides.
            kb_height = Math.round(covered / root.getResources().getDisplayMetrics().density);
        }
        listener.onKeyboardVisibilityChanged(visible);
    }

    /**
     * 切到后台时开始计时，maxIdleSeconds 后调用 onUserLeave
     */
    public void startActiveCheck() {
        // Removing first keeps one pending check, so repeated calls restart the timer instead of
        // stacking.
        handler.removeCallbacks(leaveCheck);
        handler.postDelayed(leaveCheck, maxIdleMs);
    }

    /**
     * 回到前台：停止计时，不回调
     */
    public void stopActiveCheck() {
        handler.removeCallbacks(leaveCheck);
    }
}
