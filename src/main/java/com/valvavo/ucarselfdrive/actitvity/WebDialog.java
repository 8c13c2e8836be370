/*
 * Shows a centred dialog holding a web view that loads a cost page, plus a text view that closes
 * the dialog. The constructor stores the URL and listener before initView and initListener run,
 * because initView reads costUrl to start the load. initListener then routes page results to
 * OnPageLoadListener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.ui.view.CustomWebView;
import com.android.applibrary.ui.view.MaxLinerLayout;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ScreenUtils;
import com.qingxiang.jmzc.R;

public class WebDialog extends CenterBaseDialog {

    private CustomWebView webView;
    private TextView tvServiceCostDetailIKnow;
    private MaxLinerLayout maxLinerLayout;
    /**
     * Gets a night-mode parameter appended in initView before loading, so it is expected to
     * already contain a query string.
     */
    private String costUrl;

    private OnPageLoadListener onPageLoadListener;

    public WebDialog(Context context, String costUrl, OnPageLoadListener onPageLoadListener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.onPageLoadListener = onPageLoadListener;
        this.costUrl = costUrl;
        // Outside taps are ignored, so the acknowledgement text is the dialog's own way to close.
        setCanceledOnTouchOutside(false);
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.web_dialog, null);
        setContentView(view);
        // Screen width minus 48dp. For example, a 1080px-wide screen at 3px per dp gives 1080 -
        // 144 = 936px.
        int dialogWidth = ScreenUtils.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 48);
        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        viewLayoutParams.width = dialogWidth;
        view.setLayoutParams(viewLayoutParams);

        webView = (CustomWebView) findViewById(R.id.wv_webpage);
        maxLinerLayout = (MaxLinerLayout) findViewById(R.id.max_liner_layout);

        ViewGroup.LayoutParams maxLinerLayoutLayoutParams = maxLinerLayout.getLayoutParams();
        maxLinerLayoutLayoutParams.width = dialogWidth;
        maxLinerLayout.setLayoutParams(maxLinerLayoutLayoutParams);

        ViewGroup.LayoutParams webViewlayoutParams = webView.getLayoutParams();
        webViewlayoutParams.width = dialogWidth;
        webView.setLayoutParams(webViewlayoutParams);
        tvServiceCostDetailIKnow = (TextView) findViewById(R.id.tv_servcie_cost_detail_i_know);

        // Clearing the colour first leaves the drawable, with its transparent areas, as the only
        // background.
        webView.setBackgroundColor(0);
        webView.setBackgroundResource(R.drawable.dialog_webview_background);
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // With an undefined night mode neither case matches, so the URL loads without the
        // parameter.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // 默认模式
                costUrl = costUrl + "&isNight=1";
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // 夜间模式
                costUrl = costUrl + "&isNight=0";
                break;
        }
        webView.loadUrl(costUrl);
    }

    private void initListener() {
        tvServiceCostDetailIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each hook reports to the listener only when one was supplied, so a null listener is
        // allowed.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this web view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading on any certificate error.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (onPageLoadListener != null) {
                    // This false result can be reported for a failed sub-resource, not just for
                    // the main page.
                    onPageLoadListener.onPageLoaded(false);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPageLoadListener != null) {
                    onPageLoadListener.onPageLoaded(true);
                }
                // Asks for a new layout pass so the size-limited container can adjust to the
                // loaded content.
                webView.requestLayout();
            }

        });
    }

    public interface OnPageLoadListener {
        void onPageLoaded(boolean isSuccess);
    }
}
