/*
 * Shows a non-cancellable centered dialog after a booking submission, using the response message
 * to pick the title and button text and to decide whether the insurance-purchase section is
 * visible. The two buttons report the choice through SelectButtonListener and then dismiss the
 * dialog, so a caller must register the listener with setSelectButtonListener before the user
 * taps. Touching the right-hand icon of the info text opens WebActivity on an insurance
 * description page built from the operator id.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.ui.view.CenterBaseForBOrderDialog;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.response.SibmitBookingResponse;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

public class RiskPromptDialog extends CenterBaseForBOrderDialog {
    private Context mContext;
    private TextView tvIKnow,tvBookCar;
    private TextView tvRiskPromptInfo;
    private TextView tvRiskPrompt;
    private LinearLayout linNeedBuyRisk;
    private SibmitBookingResponse response;
    /**
     * Stays false unless the message carries the "[-912]" marker; passed to onBookCar so the
     * caller knows whether insurance has to be bought.
     */
    private boolean needBuyRisk = false;
    private SelectButtonListener selectButtonListener;
    public RiskPromptDialog(Context context, SibmitBookingResponse response) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        mContext = context;
        this.response=response;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_risk_prompt_layout, null);
        tvIKnow = (TextView) view.findViewById(R.id.tv_i_know);
        tvBookCar = (TextView) view.findViewById(R.id.tv_book_car);
        linNeedBuyRisk = (LinearLayout) view.findViewById(R.id.lin_need_buy_risk);
        tvRiskPromptInfo = (TextView) view.findViewById(R.id.tv_risk_prompt_info);
        tvRiskPrompt = (TextView) view.findViewById(R.id.tv_risk_prompt);
        // getMessage() must not be null here, since contains is called on it; when neither marker
        // is present, the layout's default texts and visibility stay and needBuyRisk stays false.
        if(response.getMessage().contains("[-911]")){
            linNeedBuyRisk.setVisibility(View.GONE);
            needBuyRisk=false;
            tvRiskPrompt.setText("保险服务已关闭，请重新预订车辆");
            tvBookCar.setText("预订车辆");
        }else if(response.getMessage().contains("[-912]")){
            linNeedBuyRisk.setVisibility(View.VISIBLE);
            needBuyRisk=true;
            tvRiskPrompt.setText("请购买保险后预订车辆");
            tvBookCar.setText("同意并预订车辆");
        }
        // Both markers are removed before display, so "[-912]abc" is shown as "abc".
        String message=response.getMessage().replace("[-911]","").replace("[-912]","");
        tvRiskPromptInfo.setText(message);
        // Listeners are attached before setContentView, so the buttons respond as soon as the
        // dialog is shown.
        initViewListener();
        setContentView(view);
    }
    private void initViewListener(){
        tvBookCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectButtonListener!=null){
                    selectButtonListener.onBookCar(needBuyRisk);
                }
                // Dismisses even when no listener is set, so the tap always closes the dialog.
                RiskPromptDialog.this.dismiss();
            }
        });
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectButtonListener!=null){
                    selectButtonListener.onKnow();
                }
                RiskPromptDialog.this.dismiss();
            }
        });

        tvRiskPromptInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of getCompoundDrawables is the right drawable; without one, touches are
                // ignored.
                Drawable drawable = tvRiskPromptInfo.getCompoundDrawables()[2];

                if (drawable != null) {
                    // Hit test on the icon area: with width 600, right padding 20 and a 40-wide
                    // icon, only a press at x > 540 opens the page.
                    if(event.getAction() == MotionEvent.ACTION_DOWN &&
                            event.getX() > tvRiskPromptInfo.getWidth() - tvRiskPromptInfo.getPaddingRight() - drawable.getIntrinsicWidth()){
                        Intent mIntent = new Intent(mContext, WebActivity.class);
                        mIntent.putExtra("TITLE", "驾意险说明");
                        String outUrl = UrlConstants.GETINSURANCEDESCRIPTION_URL + BaseConstants.getOperatorId();
                        Uri uri = Uri.parse(outUrl);
                        mIntent.setData(uri);
                        getContext().startActivity(mIntent);
                    }
                }
                // Returning false leaves the touch to the TextView's normal handling.
                return false;
            }
        });
    }

    public SelectButtonListener getSelectButtonListener() {
        return selectButtonListener;
    }

    public void setSelectButtonListener(SelectButtonListener selectButtonListener) {
        this.selectButtonListener = selectButtonListener;
    }

    /**
     * Callback for the dialog's two buttons; each is called at most once per tap, just before
     * dismissal.
     */
    public interface SelectButtonListener{
        void onBookCar(boolean needBuy);
        void onKnow();
    }
}
