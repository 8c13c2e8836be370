/*
 * Builds a bar and three WheelView instances in code and wires them together. setPicker stores the
 * second- and third-level lists and the linkage flag, and fills the first wheel. When the first
 * wheel's selection changes, its listener refills the second wheel and then the third; a change on
 * the second wheel refills only the third. show() attaches rootView to decorView and dismiss()
 * detaches it. The only record of whether the picker is showing is whether rootView has a parent.
 * setPicker resets the selection to 0, 0, 0, so call setSelectOptions after it.
 */
package com.android.applibrary.ui.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.R;
import com.android.applibrary.ui.view.pickerview.lib.WheelView;
import com.android.applibrary.ui.view.pickerview.listener.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of up to three linked wheels, drawn into the ViewGroup it is given (usually a dialog's
 * content view). A bar above the wheels has "取消", the title and "确定". "确定" reports the three
 * selected indexes to OnOptionsSelectListener and then (unless setSubmitAutoDismiss(false) was
 * called in that callback) closes the picker; "取消" only closes it. Closing tells the
 * OnDismissListener. With linkage, the second wheel shows options2Items.get(first index) and the
 * third options3Items.get(first).get(second); without it they show the lists at index 0.
 */
public class OptionsPickerView<T> {
    private final ViewGroup decorView;
    private final LinearLayout rootView;
    private final TextView tvTitle;
    /**
     * Indexes 0, 1 and 2 are the first, second and third wheels.
     */
    private final WheelView[] wheels = new WheelView[3];

    /**
     * The first-level list is not stored; setPicker hands it straight to wheels[0].
     */
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private boolean submitAutoDismiss = true;
    private OnOptionsSelectListener optionsSelectListener;
    private OnDismissListener onDismissListener;

    public OptionsPickerView(Context context, ViewGroup decorView) {
        this.decorView = decorView;
        float density = context.getResources().getDisplayMetrics().density;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        // Making the root clickable means taps on its background are consumed here instead of
        // reaching views behind it in decorView.
        rootView.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView btnCancel = newBarText(context, "取消", Color.GRAY, density);
        btnCancel.setId(R.id.lib_picker_cancel);
        tvTitle = newBarText(context, "", Color.BLACK, density);
        tvTitle.setId(R.id.lib_picker_title);
        TextView btnSubmit = newBarText(context, "确定", Color.parseColor("#037BFF"), density);
        btnSubmit.setId(R.id.lib_picker_submit);
        int barHeight = (int) (44 * density);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        // The title takes the space between the two buttons.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        rootView.addView(bar);

        LinearLayout wheelsLayout = new LinearLayout(context);
        int[] ids = {R.id.lib_picker_options1, R.id.lib_picker_options2, R.id.lib_picker_options3};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setId(ids[i]);
            wheelsLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        rootView.addView(wheelsLayout);

        wheels[0].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Without linkage, scrolling the first wheel leaves the other two unchanged.
                if (linkage && options2Items != null) {
                    // If the index has no matching entry in options2Items, the second wheel
                    // becomes empty instead of throwing.
                    wheels[1].setItems(getOrEmpty(options2Items, index));
                    updateThirdWheel();
                }
            }
        });
        wheels[1].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    updateThirdWheel();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each index is that wheel's currentItem. A wheel that is empty or hidden reports
                // 0.
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                            wheels[2].getCurrentItem());
                }
                if (submitAutoDismiss) {
                    dismiss();
                }
            }
        });
    }

    private static TextView newBarText(Context context, String text, int color, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (15 * density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    /**
     * Returns a new empty list when the outer list is null, the index is out of range or the entry
     * is null. For example, a list of size 2 with index 5 gives an empty list. Nesting two calls
     * is safe because an empty first result makes the second lookup fall out of range too.
     */
    private static <E> List<E> getOrEmpty(List<? extends List<E>> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() && lists.get(index) != null
                ? lists.get(index) : new ArrayList<E>();
    }

    private void updateThirdWheel() {
        if (options3Items != null) {
            // This reads wheels[1].getCurrentItem() after the second wheel has been refilled, and
            // setItems has already clamped that index to the new list.
            wheels[2].setItems(getOrEmpty(getOrEmpty(options3Items, wheels[0].getCurrentItem()), wheels[1].getCurrentItem()));
        }
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wheels[0].setItems(options1Items);
        // Visibility depends on whether each list is null, not on whether it is empty.
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // This also gives the second and third wheels their first items; before this call they
        // have none.
        setSelectOptions(0, 0, 0);
    }

    /**
     * Selects the given indexes, filling the linked wheels to match.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        // If this changes the first wheel's index, its listener may already have refilled the
        // other wheels. The explicit refills below cover the case where the index did not change
        // and no event fired.
        wheels[0].setCurrentItem(option1);
        // With linkage, setSelectOptions(2, 1, 0) fills the second wheel from options2Items.get(2)
        // and the third from options3Items.get(2).get(1). Without linkage, both use index 0.
        int first = linkage ? wheels[0].getCurrentItem() : 0;
        wheels[1].setItems(getOrEmpty(options2Items, first));
        // The second index is set after the new items are in place, so it is clamped against the
        // new list; e.g. option2 = 9 on a 3-item list selects 2.
        wheels[1].setCurrentItem(option2);
        int second = linkage ? wheels[1].getCurrentItem() : 0;
        wheels[2].setItems(getOrEmpty(getOrEmpty(options3Items, first), second));
        wheels[2].setCurrentItem(option3);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Relative widths of the three wheels; a value that is not positive keeps that wheel's
     * width.
     */
    public void setLayoutWeight(float weight1, float weight2, float weight3) {
        float[] weights = {weight1, weight2, weight3};
        for (int i = 0; i < wheels.length; i++) {
            if (weights[i] > 0) {
                // The cast holds because the constructor adds every wheel to a LinearLayout with
                // LinearLayout.LayoutParams.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wheels[i].getLayoutParams();
                lp.weight = weights[i];
                wheels[i].setLayoutParams(lp);
            }
        }
    }

    public void setSubmitAutoDismiss(boolean submitAutoDismiss) {
        this.submitAutoDismiss = submitAutoDismiss;
    }

    public void setWheelViewTextSpecialShow(WhellViewTextSpecialSettings settings1, WhellViewTextSpecialSettings settings2,
                                            WhellViewTextSpecialSettings settings3) {
        wheels[0].setTextSpecialSettings(settings1);
        wheels[1].setTextSpecialSettings(settings2);
        wheels[2].setTextSpecialSettings(settings3);
    }

    public void setWheelViewTextHasImageShow(WhellViewTexthasImagelSettings settings1, WhellViewTexthasImagelSettings settings2,
                                             WhellViewTexthasImagelSettings settings3) {
        wheels[0].setTextHasImageSettings(settings1);
        wheels[1].setTextHasImageSettings(settings2);
        wheels[2].setTextHasImageSettings(settings3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        // The parent check makes a second show() while already showing do nothing.
        if (rootView.getParent() == null) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void dismiss() {
        // Returning early when not attached means the OnDismissListener fires at most once per
        // show.
        if (rootView.getParent() == null) {
            return;
        }
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
