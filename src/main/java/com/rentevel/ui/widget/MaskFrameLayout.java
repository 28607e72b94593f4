/*
 * FrameLayout that draws its children first and then paints over them in dispatchDraw. Four
 * rectangles cover the area outside the largest centred square. When the grid flag is on, two
 * vertical and two horizontal lines divide that square into thirds. toggleGrid flips the flag and
 * invalidates, so the change shows on the next draw.
 */
package com.rentevel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for the camera preview. It shades what lies outside the centred square the saved photo
 * keeps, and toggleGrid switches a rule-of-thirds grid over that square on and off.
 */
public class MaskFrameLayout extends FrameLayout {

    private final Paint maskPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private boolean grid;

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0xB0000000);
        gridPaint.setColor(0x99FFFFFF);
        // A stroke width equal to the density is one dp.
        gridPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void toggleGrid() {
        grid = !grid;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the mask and grid lie over the preview.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // For example, 1080x1920 gives size 1080, left 0 and top 420. Bands 420 high shade the top
        // and bottom, and the side rectangles are empty.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        // The top and bottom bands span the full width, while the side strips span only the
        // square's height, so no area is painted twice.
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, top + size, width, height, maskPaint);
        canvas.drawRect(0, top, left, top + size, maskPaint);
        canvas.drawRect(left + size, top, width, top + size, maskPaint);
        if (grid) {
            for (int i = 1; i < 3; i++) {
                // Integer division: with size 1080, the lines fall 360 and 720 from the square's
                // edge.
                canvas.drawLine(left + size * i / 3, top, left + size * i / 3, top + size, gridPaint);
                canvas.drawLine(left, top + size * i / 3, left + size, top + size * i / 3, gridPaint);
            }
        }
    }
}
