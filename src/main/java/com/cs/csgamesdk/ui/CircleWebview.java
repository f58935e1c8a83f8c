/*
 * Clips the WebView's drawing to a rounded rectangle; radius starts at 0, so the corners stay
 * square until setRadius is called.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with rounded corners.
 */
public class CircleWebview extends WebView {

    private float radius;
    private final Path path = new Path();

    public CircleWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Offset by the scroll position because the canvas is translated by the scroll, so the
        // clip follows the visible area, not the page top.
        path.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight()),
                radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
