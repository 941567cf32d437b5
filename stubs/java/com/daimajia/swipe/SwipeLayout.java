// Stand-in for the swipe layout library, written from this project's callers: a row whose surface
// (its last child) slides right when swiped from the left edge, pulling out the bottom view given to
// addDrag so that its buttons can be tapped. Tapping the surface closes it again.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode { PullOut }

    public enum DragEdge { Left }

    private final int touchSlop;
    private View bottom;
    private int bottomVisibility;
    private boolean open, dragging;
    private float downX, downY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** PullOut, the only mode here: the bottom view comes out beside the surface. */
    public void setShowMode(ShowMode mode) {
    }

    /** A row bound again starts closed. */
    public void addDrag(DragEdge edge, View bottomView) {
        if (open) close();
        bottom = bottomView;
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private void open() {
        bottomVisibility = bottom.getVisibility();
        bottom.setVisibility(VISIBLE);
        bottom.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        surface().setTranslationX(bottom.getMeasuredWidth());
        open = true;
    }

    private void close() {
        surface().setTranslationX(0);
        bottom.setVisibility(bottomVisibility);
        open = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (bottom == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // While open, a touch on the surface is this layout's (it closes); the bottom view keeps its own.
                return open && ev.getX() >= surface().getX();
            case MotionEvent.ACTION_MOVE:
                return is_dragging(ev);
        }
        return false;
    }

    private boolean is_dragging(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bottom == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (is_dragging(ev)) {
                    float dx = ev.getX() - downX;
                    if (!open && dx > 0) open();
                    else if (open && dx < 0) close();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (open) close();
                    else click_item();
                }
                break;
        }
        return true;
    }

    /** A tap on a closed row is the list's item click, as this layout took the touch. */
    private void click_item() {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
