/*
 * Shows a centred dialog that lists deposit-return reasons through an adapter and has a free-text
 * field for another reason. The constructor inflates the layout and wires the listeners, then
 * builds the adapter from the given list. Sure and Cancel clicks go straight to the caller's
 * listener, so setOnFinishSelectListener must be called before either button is tapped. The text
 * field grows when it gains focus and shrinks back when it loses focus empty, by animating its
 * layout height. The caller reads the typed text with getReason.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.DespositeReasonAdapter;
import com.valvavo.ucarselfdrive.bean.DespositeReasonBean;
import com.valvavo.ucarselfdrive.manager.OnFinishSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 押金返回理由dialog
 */
public class DespositeReasonDialog extends CenterBaseDialog {
    private List<DespositeReasonBean> datas = new ArrayList<>();
    private ListView lvDesposite;
    private TextView tvDespositeSure;
    private TextView tvDespositeCancel;
    private EditText etOtherReason;
    private OnFinishSelectListener onFinishSelectListener;
    private DespositeReasonAdapter mAdapter;
    private String despositeReasonStr = "";
    /**
     * Height of the text field at one line, taken on first focus and used as the base for both
     * animations; 0 means it has not been measured yet.
     */
    private int oneLineHight = 0;

    public DespositeReasonDialog(Context context, List<DespositeReasonBean> datas) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.datas = datas;
        setCanceledOnTouchOutside(false);
        // Runs after datas is assigned because initViewListener builds the adapter from it.
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_desposite_layout, null);
        lvDesposite = (ListView) view.findViewById(R.id.lv_desposite);
        tvDespositeSure = (TextView) view.findViewById(R.id.tv_desposite_sure);
        tvDespositeCancel = (TextView) view.findViewById(R.id.tv_desposite_cancel);
        etOtherReason = (EditText) view.findViewById(R.id.et_other_reason);
        initViewListener();
        setContentView(view);
    }

    private void initViewListener() {
        etOtherReason.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ValueAnimator va;
                if(hasFocus){
                    // Measured only once, so a later focus gain never takes an already grown
                    // height as the one-line base.
                    if(oneLineHight ==0){
                        oneLineHight = etOtherReason.getHeight();
                    }
                    etOtherReason.setLines(3);
                    // Example: a 40px field animates from 40 to 80px over 400 ms, while
                    // setLines(3) sets the line count.
                    va = ValueAnimator.ofInt(oneLineHight, oneLineHight*2);
                }else{
                    despositeReasonStr = etOtherReason.getText().toString().trim();
                    if(!"".equals(despositeReasonStr)&&despositeReasonStr!=null){
                        // A non-empty trimmed reason keeps the field expanded so the typed text
                        // stays visible, and no animation runs.
                        return;
                    }else{
                        etOtherReason.setLines(1);
                        va = ValueAnimator.ofInt(oneLineHight*2, oneLineHight);
                    }

                }
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int h = (Integer) animation.getAnimatedValue();
                        // Each animated value is written straight into the layout params, and
                        // requestLayout makes the field follow the animation frame by frame.
                        etOtherReason.getLayoutParams().height = h;
                        etOtherReason.requestLayout();
                    }
                });
                va.setDuration(400);

                va.start();
            }
        });

        if (datas != null && datas.size() > 0) {
            // The adapter also receives the text field.
            mAdapter = new DespositeReasonAdapter(context, datas, etOtherReason);
            // Only lists longer than 10 get a fixed height, and shorter lists keep the layout's
            // height. The fixed height is the first five rows, measured unconstrained, plus one
            // divider per gap in the whole list. Example: 12 rows of 50px with 1px dividers give
            // 250 + 11 = 261px.
            if (datas.size() > 10) {
                int totalHeight = 0;
                for (int i = 0; i < 5; i++) {
                    View listItem = mAdapter.getView(i, null, lvDesposite);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();

                }
                ViewGroup.LayoutParams params = lvDesposite.getLayoutParams();
                params.height = totalHeight
                        + (lvDesposite.getDividerHeight() * (mAdapter.getCount() - 1));
                lvDesposite.setLayoutParams(params);
            }
            lvDesposite.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        tvDespositeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishSelectListener.onSure();
            }
        });

        tvDespositeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishSelectListener.onCancel();
            }
        });
    }

    public OnFinishSelectListener getOnFinishSelectListener() {
        return onFinishSelectListener;
    }

    public void setOnFinishSelectListener(OnFinishSelectListener onFinishSelectListener) {
        this.onFinishSelectListener = onFinishSelectListener;
    }

    public DespositeReasonAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(DespositeReasonAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public String getReason(){
        // Returns the untrimmed text, unlike the trimmed value kept when the field loses focus.
        return etOtherReason.getText().toString();
    }
}
