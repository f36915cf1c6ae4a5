/*
 * Lets a listener decide, on each down and move event, whether this layout should take the gesture
 * from its children, and then feeds that gesture to the listener. onInterceptTouchEvent records
 * the down point and asks shouldInterceptTouchEvent with offsets measured from it. Once it returns
 * true, the framework routes the rest of the gesture to onTouchEvent, which reports down, move
 * with the same offsets, and up or cancel. Both methods write the same initial point fields, so
 * offsets are measured from the most recent down recorded by either method.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that lets a listener take over the touch stream from its children once a gesture
 * moves the way the listener wants.
 */
public class TouchInterceptionFrameLayout extends FrameLayout {

    public interface TouchInterceptionListener {
        boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY);

        void onDownMotionEvent(MotionEvent ev);

        void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY);

        void onUpOrCancelMotionEvent(MotionEvent ev);
    }

    private TouchInterceptionListener _listener;
    private float _initialX;
    private float _initialY;

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollInterceptionListener(TouchInterceptionListener listener) {
        _listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener set, the layout never intercepts, so children get every event as in a
        // plain FrameLayout.
        if (_listener == null) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _initialX = ev.getX();
                _initialY = ev.getY();
                // At down there is no movement yet, so moving is false and both offsets are zero.
                return _listener.shouldInterceptTouchEvent(ev, false, 0, 0);
            case MotionEvent.ACTION_MOVE:
                // Example: a down at (100, 200) followed by a move to (130, 190) gives diffX 30
                // and diffY -10.
                return _listener.shouldInterceptTouchEvent(ev, true, ev.getX() - _initialX, ev.getY() - _initialY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (_listener == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _initialX = ev.getX();
                _initialY = ev.getY();
                _listener.onDownMotionEvent(ev);
                // Returning true at down claims the gesture, so its later move, up and cancel
                // events are delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                _listener.onMoveMotionEvent(ev, ev.getX() - _initialX, ev.getY() - _initialY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                _listener.onUpOrCancelMotionEvent(ev);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
