/*
 * Stand-in for the ResideMenu library (not served by Maven Central): a side menu laid over the
 * activity's window. It opens with openMenu() or a left-to-right swipe, closes with closeMenu() or
 * a touch outside its item panel, and tells its listener. Only what the app calls is here.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    /** A horizontal move of at least this many pixels, mostly sideways, counts as a swipe. */
    private static final int SWIPE_MIN_DISTANCE = 100;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    private final FrameLayout layer;
    private final ScrollView leftPanel;
    private final LinearLayout leftItems;
    private final List<ResideMenuItem> leftMenuItems = new ArrayList<>();
    private final List<ResideMenuItem> rightMenuItems = new ArrayList<>();
    private final List<View> ignoredViews = new ArrayList<>();
    private final boolean[] disabled = new boolean[2];
    private OnMenuListener menuListener;
    private boolean opened;
    private float downX;
    private float downY;
    private boolean tracking;

    public ResideMenu(Context context) {
        layer = new FrameLayout(context);
        layer.setVisibility(View.GONE);
        leftPanel = new ScrollView(context);
        leftItems = new LinearLayout(context);
        leftItems.setOrientation(LinearLayout.VERTICAL);
        leftPanel.addView(leftItems);
        layer.addView(leftPanel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int resId) {
        layer.setBackgroundResource(resId);
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        (direction == DIRECTION_LEFT ? leftMenuItems : rightMenuItems).add(item);
    }

    public void setDirectionDisable(int direction) {
        disabled[direction] = true;
    }

    /** Lays the left items into the panel, in the order they were added. */
    public void rebuildMenu() {
        // Only left items are laid out; the library also lays out the right-hand menu.
        leftItems.removeAllViews();
        for (ResideMenuItem item : leftMenuItems)
            leftItems.addView(item);
    }

    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void openMenu(int direction) {
        // A right-hand menu never opens here, though the library opens either side.
        if (disabled[direction] || direction != DIRECTION_LEFT)
            return;
        // Shown over the activity without the library's shrinking of the activity's view.
        layer.setVisibility(View.VISIBLE);
        layer.bringToFront();
        opened = true;
        if (menuListener != null)
            menuListener.openMenu();
    }

    public void closeMenu() {
        layer.setVisibility(View.GONE);
        opened = false;
        if (menuListener != null)
            menuListener.closeMenu();
    }

    /**
     * Gets every touch of the activity first. Returns true when the touch opened or closed the
     * menu; touches on an open menu's panel go on to the items.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        if (opened) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isOnView(leftPanel, x, y)) {
                closeMenu();
                return true;
            }
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                tracking = !disabled[DIRECTION_LEFT] && !isOnIgnoredView(x, y);
                return false;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = x - downX;
                if (tracking && dx >= SWIPE_MIN_DISTANCE && dx > 2 * Math.abs(y - downY)) {
                    tracking = false;
                    openMenu(DIRECTION_LEFT);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isOnIgnoredView(float x, float y) {
        for (View v : ignoredViews)
            if (v.isShown() && isOnView(v, x, y))
                return true;
        return false;
    }

    private static boolean isOnView(View v, float x, float y) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r.contains((int) x, (int) y);
    }
}
