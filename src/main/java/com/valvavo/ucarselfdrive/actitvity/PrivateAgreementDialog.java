/*
 * Shows a modal privacy-agreement prompt whose text links to two documents, each opened in
 * WebActivity with its name as title and its URL as data. The constructor stores the two name/URL
 * pairs, blocks cancelling by back press or outside touch, then builds views and listeners in that
 * order. The decline button only shows a toast, so the confirm button, which calls the
 * OnSureListener if one is set and then dismisses, is the way to close it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.RiskBaseDialog;
import com.android.applibrary.utils.ToastUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.utils.KeyDownInterceptManager;

/**
 * 隐私协议对话框
 */
public class PrivateAgreementDialog extends RiskBaseDialog {
    private Context context;
    private TextView tv_info;
    private TextView tv_no_use;
    private TextView tv_know;
    private OnSureListener onSureListener;
    private String name1;
    private String url1;
    private String name2;
    private String url2;

    public PrivateAgreementDialog(Context context, String name1, String url1, String name2, String url2) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.context = context;
        this.name1 = name1;
        this.url1 = url1;
        this.name2 = name2;
        this.url2 = url2;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run before initListener, which attaches listeners to the views initView
        // looks up.
        initView();
        initListener();

    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_privacy_agreement_layout, null);
        setContentView(view);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_no_use = (TextView) findViewById(R.id.tv_no_use);
        tv_know = (TextView) findViewById(R.id.tv_know);

        tv_info.setText(getClickableSpan());
        // LinkMovementMethod lets the ClickableSpans in tv_info receive taps; without it the links
        // would only be coloured.
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getClickableSpan() {
        // Each name appears twice, first in “ ” quotes and then in 《》, and only the 《》 occurrences
        // become links: the first 《 in the text precedes name1 and the last precedes name2, which
        // holds as long as neither name contains 《 or 》.
        String info = "在使用本APP前，请您务必审慎阅读、充分理解“" + name1 + "” 和 “" + name2 + "”各条款，我们需要收集您设备信息、操作日志等个人信息。您可以在“个人中心”中查看、变更、删除个人信息并管理您的授权。   \n您可阅读《" + name1 + "》和《" + name2 + "》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";
        SpannableString spanStr = new SpannableString(info);
        // The end index adds 1 so the closing 》 is covered too, end exclusive; e.g. 《AB》 starting
        // at index 10 spans 10 to 14.
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), info.indexOf("《"), info.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // hashCode() here is the anonymous span's own, so each link has its own key for
                // the 2 * 1000 ms press check.
                if (KeyDownInterceptManager.instance().canPress(hashCode(),2 * 1000)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("TITLE", name1);
                    Uri uri = Uri.parse(url1);
                    intent.setData(uri);
                    context.startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so ClickableSpan's link colour and underline are not
                // applied; the colour comes from the ForegroundColorSpan over the same range.
                ds.setUnderlineText(false);
            }

        }, info.indexOf("《"), info.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), info.lastIndexOf("《"), info.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (KeyDownInterceptManager.instance().canPress(hashCode(),2 * 1000)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("TITLE", name2);
                    Uri uri = Uri.parse(url2);
                    intent.setData(uri);
                    context.startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        }, info.lastIndexOf("《"), info.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }


    private void initListener() {
        // Declining keeps the dialog open and only shows a toast naming the app.
        tv_no_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(context, "请同意协议条款后使用" + context.getResources().getString(R.string.app_name) + "服务。");
            }
        });
        tv_know.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onSureListener != null) {
                    onSureListener.onSure();
                }
                dismiss();
            }
        });
    }


    public OnSureListener getOnSureListener() {
        return onSureListener;
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    /**
     * Can be called any time after construction, since tv_no_use is found inside the constructor.
     */
    public void setCancelText(String cancelText) {
        tv_no_use.setText(cancelText);
    }

    public interface OnSureListener {
        void onSure();
    }
}
