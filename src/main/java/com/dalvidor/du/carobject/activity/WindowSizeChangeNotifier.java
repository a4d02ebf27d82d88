/*
 * Registers a layout-change listener on the activity's content view and passes only changes in
 * width or height on to the caller's listener.
 */
package com.dalvidor.du.carobject.activity;

import android.app.Activity;
import android.view.View;

/**
 * Tells the listener whenever the activity's content area changes size (e.g. on rotation).
 */
public class WindowSizeChangeNotifier {

    public interface OnWindowSizeChangedListener {
        void onWindowSizeChanged(int w, int h, int oldw, int oldh);
    }

    public WindowSizeChangeNotifier(Activity activity, final OnWindowSizeChangedListener listener) {
        View content = activity.findViewById(android.R.id.content);
        content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sizes come from the edges, so a pure move keeps them equal and is not passed on.
                // A 1080x1920 area that rotates to 1920x1080 calls the listener with (1920, 1080,
                // 1080, 1920).
                int w = right - left;
                int h = bottom - top;
                int oldw = oldRight - oldLeft;
                int oldh = oldBottom - oldTop;
                if (w != oldw || h != oldh) {
                    listener.onWindowSizeChanged(w, h, oldw, oldh);
                }
            }
        });
    }
}
