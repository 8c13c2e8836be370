/*
 * Runs the contract-signing screen for one order. initView reads the order id from the intent
 * extras and fetches the contract, whose preview is shown in a WebView. Tapping sign, once storage
 * permission is held, opens the CaSignatureManager signature dialog; the confirmed signature file
 * is read into bytes and uploaded as a multipart request, after which the signed document is
 * previewed and the next step is enabled. The next step posts a confirmation keyed by
 * Constants.DETAILSID. The static Constants.ISUPLOADCASIGN and DETAILSID carry the upload state
 * across instances of this screen and are reset by the back button or after a confirmed signing.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.applibrary.anthonycr.grant.PermissionsChecker;
import com.android.applibrary.anthonycr.grant.PermissionsResult;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.ToastUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.SignatureConstractData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CaInSureSignRequest;
import com.valvavo.ucarselfdrive.bean.request.CaUploadSignDataRequest;
import com.valvavo.ucarselfdrive.bean.request.SignnatureContractRequestParams;
import com.valvavo.ucarselfdrive.bean.response.CaInSureSignResponse;
import com.valvavo.ucarselfdrive.bean.response.CaSignDataUploadResponse;
import com.valvavo.ucarselfdrive.bean.response.SignnatureContractResponse;
import com.valvavo.ucarselfdrive.casignature.CaSignParams;
import com.valvavo.ucarselfdrive.casignature.CaSignatureManager;
import com.valvavo.ucarselfdrive.manager.UserDataManager;
import com.valvavo.ucarselfdrive.utils.Constants;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.io.IOException;
import java.util.HashMap;

public class CaSignActivity extends BaseActivity {

    private WebView documentWebview;
    private TextView mTitle, tvSign, tvNext;
    /**
     * Multipart file parts for the upload, keyed by form field name; each confirmed signature
     * clears the map first, so it holds at most the latest file under "encryFile".
     */
    private HashMap<String, byte[]> signData = new HashMap<>();
    /**
     * Set only when the contract request succeeds with data. The sign button does nothing while it
     * is null, and requestSignature and uploadSignData read it without checks, so both rely on
     * that guard.
     */
    private SignatureConstractData signatureConstractData;
    private boolean hasUploadSignData = false;
    private String orderId = "";

    @Override
    public int setTitleLayout() {
        return R.layout.base_title;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_ca_sign_layout;
    }

    @Override
    public void initView() {
        // getExtras() must be non-null, so this activity has to be started with extras; if the
        // "order_id" key is absent, orderId becomes null.
        orderId = getIntent().getExtras().getString("order_id");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        mTitle = (TextView) findViewById(R.id.tv_title);
        documentWebview = findViewById(R.id.wv_sign_document);
        tvSign = findViewById(R.id.tv_sign);
        tvNext = findViewById(R.id.tv_next_step);

        mTitle.setText("签署文件");

        // Next step starts enabled when an earlier visit uploaded a signature that was never
        // confirmed, because the static flag outlives this activity; otherwise it stays disabled
        // until uploadSignData succeeds.
        if (Constants.ISUPLOADCASIGN) {
            tvNext.setEnabled(true);
        } else {
            tvNext.setEnabled(false);
        }
        getSignatureContract(orderId);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button discards the pending upload state, so the next visit
                // starts with next step disabled and no details id.
                Constants.ISUPLOADCASIGN = false;
                Constants.DETAILSID = "";
                finish();
            }
        });

        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the contract has loaded, because the signature parameters
                // are built from it.
                if (signatureConstractData != null) {
                    // requestSignature runs at once when external storage read/write permission is
                    // already held, and otherwise only from onGranted after the user grants it.
                    if (PermissionsChecker.instance().hasWriteReadExternalStoragePermissions(CaSignActivity.this)) {
                        requestSignature();
                    } else {
                        PermissionsChecker.instance().requestWriteReadExternalStoragePermissions(CaSignActivity.this, new PermissionsResult() {
                            @Override
                            public void onGranted() {
                                super.onGranted();
                                requestSignature();
                            }
                        }, true);
                    }
                }

            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inSuerSign();
            }
        });

        documentWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of being handed to another app,
                // so navigation stays in the preview.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();// 拒绝无效证书
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any resource error dismisses the loading dialog so the screen is not blocked.
                dismissDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }
        });
    }

    private void requestSignature() {
        // The page number string is used twice: parsed to an int for one argument and passed
        // unchanged as the last. A non-numeric value throws NumberFormatException out of the click
        // handler.
        CaSignParams caSignParams = new CaSignParams(signatureConstractData.getChannelId(), signatureConstractData.getSignKeyword()
                , Integer.parseInt(signatureConstractData.getSignDocumentPageNum()), signatureConstractData.getSignPersonName(), signatureConstractData.getSignDocumentPageNum());
        CaSignatureManager.instance().showSignatureDialog(1, caSignParams, new CaSignatureManager.OnSignOperationListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancle() {
            }

            @Override
            public void onConfirm(String filePath) {
                // Clearing first means only the newest signature is sent. If reading the file
                // fails, the map stays empty, a toast asks for a retry and no upload is made.
                signData.clear();
                try {
                    signData.put("encryFile", FileUtils.toByteArray(filePath));
                    uploadSignData();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(CaSignActivity.this, "签名出现错误，请重试！");
                }
            }
        });
    }

    /**
     * Posts the user id, phone and order id. Only a successful response with data stores the
     * contract and starts the preview; any other response just closes the loading dialog and
     * leaves signatureConstractData null, so the sign button stays inert.
     */
    public void getSignatureContract(String orderId) {
        showDialog("");

        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        SignnatureContractRequestParams signnatureContractRequestParams = new SignnatureContractRequestParams();
        signnatureContractRequestParams.setUserId(userInfo.getUserId());
        signnatureContractRequestParams.setPhone(userInfo.getPhone());
        signnatureContractRequestParams.setOrderId(orderId);

        NetworkManager.instance().doPost(signnatureContractRequestParams, UrlConstants.CA_SIGNATURE_GETCONTRACT_URL, SignnatureContractResponse.class, new ResultCallBack<SignnatureContractResponse>() {
            @Override
            public void onDataReturn(SignnatureContractResponse signnatureContractResponse) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(signnatureContractResponse)) {
                    if (signnatureContractResponse.getData() != null) {
                        signatureConstractData = signnatureContractResponse.getData();
                        // For order id 42 the loaded URL is the preview base, then "orderId=42",
                        // then "&fileUrl=" and the contract's file URL.
                        loadDoucunet(UrlConstants.CA_SIGNATURE_GETCONTRACT_PREVIEW_DOCUMENT_URL + "orderId=" + orderId, signatureConstractData.getFileUrl());
                    }
                }
            }
        });
    }

    /**
     * Appends the file URL as an "&fileUrl=" query parameter without encoding it, so documentUrl
     * must already end in a query string (for example "...orderId=42"). Mixed content follows the
     * compatibility mode, so insecure scripts inside an https preview are blocked.
     */
    private void loadDoucunet(String documentUrl, String fileName) {
        String url = documentUrl + "&fileUrl=" + fileName;
        LogUtils.i("sign_url", url);
        final WebSettings webSettings = documentWebview.getSettings();
        // JavaScript is enabled for the preview page; the wide viewport together with overview
        // mode scales the document to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        documentWebview.loadUrl(url);
    }

    /**
     * Sends the user, order and contract identifiers as form fields with signData as the file
     * part. It reads signatureConstractData without a null check, so it may only run after the
     * contract has loaded.
     */
    public void uploadSignData() {
        showDialog("");
        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        CaUploadSignDataRequest caUploadSignDataRequest = new CaUploadSignDataRequest();
        caUploadSignDataRequest.setUserId(userInfo.getUserId());
        caUploadSignDataRequest.setPhone(userInfo.getPhone());
        caUploadSignDataRequest.setOrderId(orderId);
        caUploadSignDataRequest.setContractCode(signatureConstractData.getContractCode());
        caUploadSignDataRequest.setContractUrl(signatureConstractData.getFileUrl());
        caUploadSignDataRequest.setContractId(signatureConstractData.getContractId());

        NetworkManager.instance().doMutilPostImageRequest(UrlConstants.CA_SIGNATURE_UUPLOAD_DATA_URL, caUploadSignDataRequest, signData, CaSignDataUploadResponse.class, new ResultCallBack<CaSignDataUploadResponse>() {
            @Override
            public void onDataReturn(CaSignDataUploadResponse caSignDataUploadResponse) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(caSignDataUploadResponse)) {
                    if (caSignDataUploadResponse.getData() != null) {
                        // Stored in the static field so that inSuerSign, or a later instance of
                        // this screen, can confirm this upload.
                        Constants.DETAILSID = caSignDataUploadResponse.getData().getOrderId();
                        // The preview switches to the signed document: for a returned id of 7 the
                        // URL is the signed-preview base, then "detailsId=7", then "&fileUrl=" and
                        // the signed document URL.
                        loadDoucunet(UrlConstants.CA_SIGNATURE_GETCONTRACT_PREVIEW_SIGNED_DOCUMENT_URL + "detailsId=" + Constants.DETAILSID, caSignDataUploadResponse.getData().getSignedDocumentUrl());
                        hasUploadSignData = true;
                        Constants.ISUPLOADCASIGN = true;
                        tvNext.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Confirms the uploaded signature by the static details id, which is empty unless an upload
     * succeeded in this or an earlier visit.
     */
    public void inSuerSign() {
        final UserInfo userInfo = UserDataManager.instance().getUserInfo();
        CaInSureSignRequest caInSureSignRequest = new CaInSureSignRequest();
        showDialog("");
        caInSureSignRequest.setUserId(userInfo.getUserId());
        caInSureSignRequest.setPhone(userInfo.getPhone());
        caInSureSignRequest.setDetailsId(Constants.DETAILSID);
        NetworkManager.instance().doPost(caInSureSignRequest, UrlConstants.CA_SIGNATURE_INSTURE_SIGNATURE_URL, CaInSureSignResponse.class, new ResultCallBack<CaInSureSignResponse>() {
            @Override
            public void onDataReturn(CaInSureSignResponse caInSureSignResponse) {
                dismissDialog();
                if (NetworkManager.instance().isSucess(caInSureSignResponse)) {
                    // Only a successful response with a confirm listener registered on
                    // CaSignatureManager notifies the listener, resets the shared flags and
                    // closes. Without a listener, a successful response leaves the screen open and
                    // the flags set.
                    if (CaSignatureManager.instance().getOnSignConfirmListener() != null) {
                        CaSignatureManager.instance().getOnSignConfirmListener().onConfirm();
                        Constants.ISUPLOADCASIGN = false;
                        Constants.DETAILSID = "";
                        finish();
                    }
                }
            }
        });
    }
}
