/*
 * Registers itself as the SeekBar's change listener and forwards all three callbacks to an
 * OnIndicatorSeekBarChangeListener, adding the computed thumb offset to progress changes. Calling
 * the inherited setOnSeekBarChangeListener with a plain SeekBar listener would replace this
 * forwarding.
 */
package com.android.applibrary.seekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that also reports the thumb's x offset inside the bar, so callers can move an
 * indicator label along with the thumb.
 */
public class IndicatorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnIndicatorSeekBarChangeListener onIndicatorSeekBarChangeListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The super call installs this object as the framework listener, which the overload taking
        // the indicator listener never does.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnSeekBarChangeListener(OnIndicatorSeekBarChangeListener listener) {
        this.onIndicatorSeekBarChangeListener = listener;
    }

    /**
     * Horizontal position of the thumb's centre, measured from the bar's left edge.
     */
    private float getIndicatorOffset() {
        // This is the track width inside the padding. With a width of 500, padding of 20 on each
        // side, max 100 and progress 25, the result is 20 + 460 × 0.25 = 135.
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // When max is 0 the result is just the left padding, which avoids dividing by zero.
        return getPaddingLeft() + (getMax() > 0 ? available * (float) getProgress() / getMax() : 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (onIndicatorSeekBarChangeListener != null) {
            // The offset is computed at callback time, so it reflects the current width and
            // progress.
            onIndicatorSeekBarChangeListener.onProgressChanged(seekBar, progress, getIndicatorOffset());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (onIndicatorSeekBarChangeListener != null) {
            onIndicatorSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (onIndicatorSeekBarChangeListener != null) {
            onIndicatorSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, float indicatorOffset);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
