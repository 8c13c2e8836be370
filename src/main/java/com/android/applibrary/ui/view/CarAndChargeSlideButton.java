/*
 * Shows a two-option slide switch: two image buttons with a thumb image that slides between them
 * by half the background's width. The left side is selected at first. Tapping the other side, or
 * calling setChecked, animates the thumb, swaps the on and off drawables and notifies
 * OnSelectListener. Child views are looked up and click listeners attached in onFinishInflate, so
 * that must run before any click or setChecked.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.R;
import com.android.applibrary.utils.DisplayUtil;

public class CarAndChargeSlideButton extends LinearLayout {

    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView img_move_tink;

    private TextView tx_move_background;
    /**
     * True while the left option is selected. It is updated as soon as a switch starts, not when
     * the animation ends.
     */
    private boolean isLeft = true;
    /**
     * Distance the thumb travels, in pixels. It stays 0 until measured, and the switch methods
     * fill it in lazily.
     */
    private int movewidth;
    public OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void leftClick();

        void rightClick();
    }

    private Context context;

    public CarAndChargeSlideButton(Context context) {
        this(context, null);
        // Calls onFinishInflate itself so the children and click listeners are bound when the view
        // is built in code.
        onFinishInflate();
    }

    public CarAndChargeSlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Inflates the layout into this view. Only the three-argument constructor used on its own
        // inflates nothing.
        initializeViews(context);
    }

    public CarAndChargeSlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.car_charge_slide_layout, this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change and resets the thumb's image offset. For example, a 220 px
        // background gives movewidth 110.
        movewidth = tx_move_background.getMeasuredWidth() / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(movewidth, 0);
        img_move_tink.setImageMatrix(matrix);
        super.onWindowFocusChanged(hasFocus);
    }

    public boolean getChecked() {
        return isLeft;
    }

    public void setChecked(Boolean isChecked) {
        // Falls back to half of 110 dp when the view has not been measured. At density 2 that is
        // 220 / 2 = 110 px.
        if (movewidth == 0) {
            movewidth = DisplayUtil.dip2px(context, 110f) / 2;
        }

        TranslateAnimation animation = null;
        // isChecked true means the left side, and asking for the side already selected returns
        // without animating. isChecked must not be null, because it is unboxed.
        if (isLeft) {
            if (isChecked) {
                return;
            }
             animation = new TranslateAnimation(0, movewidth, 0, 0);
        } else {
            if (!isChecked) {
                return;
            }
             animation = new TranslateAnimation(movewidth, 0, 0, 0);
        }
        // Keeps the thumb at its end offset after the 300 ms animation. Without it, the thumb
        // would snap back to the start.
        animation.setFillAfter(true);// 设置保持动画最后的状态
        animation.setDuration(300);// 设置动画时间
        img_move_tink.startAnimation(animation);
        // Updated before the animation ends, so getChecked already shows the new side while the
        // drawables still show the old one.
        isLeft = isChecked;
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Here the drawables and listener callback change only when the animation ends.
                // The tap handlers below do this at once.
                if (isLeft) {
                    iv_left.setImageResource(R.drawable.car_slide_on);
                    iv_right.setImageResource(R.drawable.charge_slide_off);
                    if (onSelectListener != null)
                        onSelectListener.leftClick();
                } else {
                    iv_left.setImageResource(R.drawable.car_slide_off);
                    iv_right.setImageResource(R.drawable.charge_slide_on);
                    if (onSelectListener != null)
                        onSelectListener.rightClick();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tx_move_background = (TextView) findViewById(R.id.tx_move_background);
        img_move_tink = (ImageView) findViewById(R.id.img_move_tink);
        iv_left.setImageResource(R.drawable.car_slide_on);
        iv_right.setImageResource(R.drawable.charge_slide_off);
        iv_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the background is not measured yet, this stays 0 and the animation does not
                // move the thumb.
                if (movewidth == 0) {
                    movewidth = tx_move_background.getMeasuredWidth() / 2;
                }
                // A tap on the side already selected does nothing, so the listener fires only on a
                // real change.
                if (!isLeft) {
                    TranslateAnimation animation = new TranslateAnimation(
                            movewidth, 0, 0, 0);
                    isLeft = true;
                    animation.setFillAfter(true);// 设置保持动画最后的状态
                    // 251 ms with deceleration, a little shorter than the 300 ms linear animation
                    // in setChecked.
                    animation.setDuration(251);// 设置动画时间
                    animation.setInterpolator(new DecelerateInterpolator());
                    img_move_tink.startAnimation(animation);// 是用ImageView来显示动画的
                    iv_left.setImageResource(R.drawable.car_slide_on);
                    iv_right.setImageResource(R.drawable.charge_slide_off);
                    if (onSelectListener != null) onSelectListener.leftClick();
                }
            }
        });
        iv_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (movewidth == 0) {
                    movewidth = tx_move_background.getMeasuredWidth() / 2;
                }
                // Mirrors the left handler: moves the thumb from 0 to movewidth, then selects the
                // right drawables and calls rightClick.
                if (isLeft) {
                    TranslateAnimation animation = new TranslateAnimation(
                            0, movewidth, 0, 0);
                    isLeft = false;
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setFillAfter(true);// 设置保持动画最后的状态
                    animation.setDuration(251);// 设置动画时间
                    img_move_tink.startAnimation(animation);// 是用ImageView来显示动画的
                    iv_left.setImageResource(R.drawable.car_slide_off);
                    iv_right.setImageResource(R.drawable.charge_slide_on);
                    if (onSelectListener != null) onSelectListener.rightClick();
                }
            }
        });

    }

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

}
