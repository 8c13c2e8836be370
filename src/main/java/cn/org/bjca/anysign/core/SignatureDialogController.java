/*
 * Lazily created singleton that shows the signature input as a dialog for the first registered
 * signature object. show() uses the object's customSignature or a new
 * BJCAAnySignBjcaSingleInputApiNew, opens its dialog and keeps its view. It also attaches a
 * DialogConfirmListener, which delivers the result by reading this controller's package-visible
 * fields. setContext should be called before show(). release() drops the singleton, so the next
 * getInstance builds a fresh one.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;
import cn.org.bjca.anysign.exceptions.BJCAAnySignAnySignLogger;

/**
 * 以对话框方式显示签名输入
 *
 */
public class SignatureDialogController {
    /**
     * view of signature
     */
    private View signatureView;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SignatureDialogController instance = null;
    private BJCAAnySignAnySignMemcache memcache;

    private Context context;

    /**
     * signatureObj, inputApi, result and resultListener are shared with DialogConfirmListener,
     * which reads them and clears some of them.
     */
    BJCAAnySignSignatureObj signatureObj;

    BJCAAnySignISingleInputApi inputApi;

    BJCAAnySignConfigManager configManager;

    BJCAAnySignSignResult result;

    BJCAAnySignOnSignatureResultListener resultListener;

    private SignatureDialogController() {
        memcache = BJCAAnySignAnySignMemcache.getInstance();
        configManager = BJCAAnySignConfigManager.getInstance(context);
        configManager.clearBuffer();
        // The listener is fetched once at construction, so a listener set afterwards is not seen
        // by this instance.
        resultListener = BJCAAnySignAnySignMemcache.getResultListener();
    }

    public static SignatureDialogController getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists.
        if (instance == null) {
            synchronized (SignatureDialogController.class) {
                if (instance == null) {
                    instance = new SignatureDialogController();
                }
            }
        }
        return instance;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * 启动签名Dialog
     *
     * @return 0
     */
    public final int show() {
        // Only the first cached signature object is used; an empty list throws
        // IndexOutOfBoundsException.
        signatureObj = memcache.getSignatureObjs().get(0);
        if (signatureObj.customSignature != null) {
            inputApi = signatureObj.customSignature;
        } else {
            inputApi = new BJCAAnySignBjcaSingleInputApiNew(context, signatureObj);
        }
        // A new result object for each show, so fields from an earlier signing are not carried
        // over.
        result = new BJCAAnySignSignResult();
        try {
            inputApi.showSignatureDialog();
            signatureView = inputApi.getMySingleView();
        } catch (Throwable e) {
            //detect plugin jar
            String message = e.getMessage();
            if (message != null) {
                BJCAAnySignAnySignLogger.w_full(message);
            }
            // A NoClassDefFoundError shows a toast saying the plugin package was not found; an
            // OutOfMemoryError reports an error code to the listener.
            if (e instanceof NoClassDefFoundError) {
                Toast toast = Toast.makeText(context, "没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            if (e instanceof OutOfMemoryError) {
                if (resultListener != null) {
                    result.resultCode = 31000404;
                    resultListener.onSignResult(result);
                }
            }

        }

        // The confirm listener is attached even when showing the dialog threw.
        BJCAAnySignOnConfirmListener dialogConfirmListener = new DialogConfirmListener(this);

        inputApi.setOnConfirmListener(dialogConfirmListener);
        return 0;

    }

    public final View getSignatureView() {
        return signatureView;
    }

    /**
     * 释放SignatureDialogController
     */
    public final void release() {
        // Clearing the static reference makes the next getInstance construct a new controller.
        instance = null;
        signatureView = null;
        memcache = null;
        signatureObj = null;
        configManager = null;

    }
}
