package com.lorvoria.mmdpdvthisntha;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers scale it by the change of the distance between them.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastDistance;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays may not be the one the drag followed: it starts anew.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(view, event);
                    view.setScaleX(view.getScaleX() * distance / lastDistance);
                    view.setScaleY(view.getScaleY() * distance / lastDistance);
                    lastDistance = distance;
                } else {
                    if (dragging) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    dragging = true;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    // The points are in the view's own, scaled coordinates: times its scale, they are on screen.
    private static float distance(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
