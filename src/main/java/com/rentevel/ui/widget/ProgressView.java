/*
 * View that measures to its spinner drawable's size and draws it stretched over its bounds. A
 * rotation animation from resources runs whenever the view is visible. spin starts or clears that
 * animation on attach and on every visibility change, so hiding stops it and showing restarts it.
 */
package com.rentevel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.rentevel.R;

/**
 * Indeterminate progress indicator: the red spinner, turning while the view is visible.
 */
public class ProgressView extends View {

    /**
     * Loaded once in the constructor; its intrinsic size drives onMeasure.
     */
    private final Drawable spinner;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = context.getResources().getDrawable(R.drawable.progress_spinner_red);
    }

    @Override
    public void setVisibility(int visibility) {
        // super runs first so that getVisibility in spin sees the new value.
        super.setVisibility(visibility);
        spin();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the animation for a view that was already visible when attached, since no
        // visibility change happens then.
        spin();
    }

    private void spin() {
        if (getVisibility() == VISIBLE) {
            // A freshly loaded animation each time, so showing the view again starts the rotation
            // over.
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress));
        } else {
            clearAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the intrinsic size unless the spec is exact, or is an at-most limit
        // smaller than that size.
        setMeasuredDimension(resolveSize(spinner.getIntrinsicWidth(), widthMeasureSpec),
                resolveSize(spinner.getIntrinsicHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are set on every draw, so the spinner follows size changes.
        spinner.setBounds(0, 0, getWidth(), getHeight());
        spinner.draw(canvas);
    }
}
