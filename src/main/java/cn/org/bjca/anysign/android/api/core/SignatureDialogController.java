/*
 * Keeps a single process-wide controller that opens a handwriting pad for either an ordinary
 * signature or a seal signature and attaches the matching confirm listener. Callers get it through
 * getSignatureInstance or getSealSignInstance, set the static signIndex, then call
 * showSignatureDialog or showSealSignDialog. Each show method looks up the object with that index
 * in its memcache, uses that object's custom pad if it has one or builds a plugin pad from its
 * settings, and shows it. The package-private fields are the working state that the two confirm
 * listeners read and clear. reset() drops the singleton and both memcaches, so the next get call
 * builds a fresh controller.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignBjcaSingleInputApiNew;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;

@SuppressWarnings({
        "unused", "deprecation"
})
public class SignatureDialogController {

    // Both memcaches are static and are overwritten on each matching get call, whether or not the
    // instance already exists.
    private static AnySignMemcache signMemcache;
    private static AnySignSealMemcache sealSignMemcache;
    // volatile so that the double-checked locking in the get methods publishes a fully constructed
    // instance.
    private static volatile SignatureDialogController instance = null;
    Context context;
    ConfigManager configManager;
    private View signView;
    OnSignatureResultListener signatureResultListener;
    OnSealSignResultListener sealSignResultListener;
    BJCAAnySignISingleInputApi singleInputApi;
    BJCAAnySignSignatureObj pluginSignatureObj;
    SignatureObj signatureObj;
    SignResult signResult;
    SealSignResult sealSignResult;

    SealSignObj sealSignObj;

    // This index is shared by every listener and both dialog kinds. Its starting value of -1 is
    // set again by reset().
    static int signIndex = -1;
    
    // Listeners are read from whichever memcache was set before construction; a memcache set after
    // the instance exists does not replace these listeners, though a missing one is filled.
    private SignatureDialogController(Context context) {
        // Any exception here is logged and swallowed, so the instance can be returned with
        // configManager or a listener left unset.
        try {
            this.context = context;
            configManager = ConfigManager.getInstance(this.context);
            configManager.clearBuffer();
            if (signMemcache != null) {
                signatureResultListener = signMemcache.getResultListener();
            }
            if (sealSignMemcache != null) {
                sealSignResultListener = sealSignMemcache.getResultListener();
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                AnySignLogger.w_full(e.getMessage());
            }
        }
    }

    // The memcache is replaced on every call, but the instance is built once, so a later context
    // is ignored until reset() clears it or setContext is called; a missing signature listener is
    // taken from the memcache.
    public static SignatureDialogController getSignatureInstance(Context context,
                                                                 AnySignMemcache memcache) {
        SignatureDialogController.signMemcache = memcache;
        if (instance == null) {
            synchronized (SignatureDialogController.class) {
                if (instance == null) {
                    instance = new SignatureDialogController(context);
                }
            }
        }
        SignatureDialogController controller = instance;
        if (memcache != null && controller != null && controller.signatureResultListener == null) {
            controller.signatureResultListener = memcache.getResultListener();
        }
        return controller;
    }

    // Shares the same singleton as getSignatureInstance; the seal memcache slot is updated and a
    // missing seal listener is taken from it.
    public static SignatureDialogController getSealSignInstance(Context context,
                                                                AnySignSealMemcache memcache) {
        SignatureDialogController.sealSignMemcache = memcache;
        if (instance == null) {
            synchronized (SignatureDialogController.class) {
                if (instance == null) {
                    instance = new SignatureDialogController(context);
                }
            }
        }
        SignatureDialogController controller = instance;
        if (memcache != null && controller != null && controller.sealSignResultListener == null) {
            controller.sealSignResultListener = memcache.getResultListener();
        }
        return controller;
    }

    public int showSignatureDialog() {
        // signMemcache must be set and hold an object whose Cid equals signIndex; the first match
        // wins. Without a match, signatureObj keeps the value from an earlier call.
        for (Signature obj : signMemcache.getSignatureObjs()) {
            if (obj.Cid == signIndex) {
                signatureObj = (SignatureObj) obj;
                break;
            }
        }

        // A caller-supplied pad is used as is. Otherwise a plugin pad is built from this object's
        // settings, which also sets pluginSignatureObj for the confirm listener to read.
        if (signatureObj.customSignature != null) {
            singleInputApi = signatureObj.customSignature;
        } else {
            pluginSignatureObj = new BJCAAnySignSignatureObj();
            pluginSignatureObj.signName = signatureObj.Signer.UName;
            pluginSignatureObj.enableSignatureRecording = signatureObj.enableSignatureRecording;
            pluginSignatureObj.penColor = signatureObj.penColor;
            //增加标题和范围
            if (!"".equals(signatureObj.title) && signatureObj.title != null) {
                pluginSignatureObj.title = signatureObj.title;
            }
            // The span is copied only when its end offset is positive; a zero or negative end
            // leaves the plugin's span unchanged.
            if (signatureObj.titleSpanToOffset > 0) {
                pluginSignatureObj.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
                pluginSignatureObj.titleSpanToOffset = signatureObj.titleSpanToOffset;
            }
            pluginSignatureObj.penSize = signatureObj.penSize; //画笔粗细
            pluginSignatureObj.distinguishErrorText = signatureObj.distinguishErrorText;
            pluginSignatureObj.isdistinguish = signatureObj.isdistinguish;
            pluginSignatureObj.single_height = signatureObj.single_height; //开发者个性化手写板高度
            pluginSignatureObj.single_width = signatureObj.single_width;//开发者个性化手写板宽度
            singleInputApi = new BJCAAnySignBjcaSingleInputApiNew(context, pluginSignatureObj);//插件弹出手写板，非定制签
        }

        BJCAAnySignISingleInputApi inputApi = singleInputApi;
        // A new result is created before showing, so camera evidence received during this dialog
        // lands in it.
        signResult = new SignResult();
        //签名异常处理
        try {
            inputApi.showSignatureDialog();
            signView = inputApi.getMySingleView();
        } catch (Throwable e) {
            String msg = e.getMessage();
            if (msg != null) {
                AnySignLogger.w_full(msg);
            }
            if (e instanceof NoClassDefFoundError) {
                Toast ts = Toast.makeText(context, "没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
                ts.setGravity(Gravity.CENTER, 0, 0);
                ts.show();
            }
            if (e instanceof OutOfMemoryError) {
                if (signatureResultListener != null) {
                    // Same minus-200 index that the confirm listener uses.
                    signResult.signIndex = signIndex - 200;
                    signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    signResult.resultCode = 31000404;
                    signatureResultListener.onSignResult(signResult);
                }
            }
        }
        // The confirm listener is attached after the pad is shown, and the return value is 0 on
        // every path.
        inputApi.setOnConfirmListener(new SignatureConfirmListener(this));
        return 0;
    }

    public void setSignIndex(int signIndex) {
        SignatureDialogController.signIndex = signIndex;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int showSealSignDialog() {
        // Seal objects are matched on their signIndex field against the raw static index, with no
        // 200 offset.
        for (SealSignObj obj : sealSignMemcache.getSealSignObjs()) {
            if (obj.signIndex == signIndex) {
                sealSignObj = obj;
                break;
            }
        }

        // Same choice as for signatures; the seal path copies no pad size settings.
        if (sealSignObj.customSignature != null) {
            singleInputApi = sealSignObj.customSignature;
        } else {
            pluginSignatureObj = new BJCAAnySignSignatureObj();
            pluginSignatureObj.signName = sealSignObj.Signer.UName;
            pluginSignatureObj.enableSignatureRecording = sealSignObj.enableSignatureRecording;
            pluginSignatureObj.penColor = sealSignObj.penColor;
            pluginSignatureObj.penSize = sealSignObj.penSize;
            pluginSignatureObj.distinguishErrorText = sealSignObj.distinguishErrorText;
            pluginSignatureObj.isdistinguish = sealSignObj.isdistinguish;
            //增加标题和需要签名内容的范围
            if (!"".equals(sealSignObj.title) && sealSignObj.title != null) {
                pluginSignatureObj.title = sealSignObj.title;
            }
            if (sealSignObj.titleSpanToOffset > 0) {
                pluginSignatureObj.titleSpanFromOffset = sealSignObj.titleSpanFromOffset;
                pluginSignatureObj.titleSpanToOffset = sealSignObj.titleSpanToOffset;
            }
            singleInputApi = new BJCAAnySignBjcaSingleInputApiNew(context, pluginSignatureObj);//插件弹出手写板，非定制签
        }

        BJCAAnySignISingleInputApi inputApi = singleInputApi;
        //签名异常处理
        try {
            inputApi.showSignatureDialog();
            signView = inputApi.getMySingleView();
        } catch (Throwable e) {
            String msg = e.getMessage();
            if (msg != null) {
                AnySignLogger.w_full(msg);
            }

            if (e instanceof OutOfMemoryError) {   //图片过大会进入到这里
                if (sealSignResultListener != null) {
                    sealSignResult = new SealSignResult();
                    // The seal failure reports signIndex unchanged, like SealSignConfirmListener.
                    sealSignResult.signIndex = signIndex;
                    sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    sealSignResult.resultCode = 31010404;
                    sealSignResultListener.onSignResult(sealSignResult);
                }
            }
        }
        inputApi.setOnConfirmListener(new SealSignConfirmListener(this));
        return 0;
    }

    public View getSignView() {
        if (signView != null) {
            // context must be an Activity when a view exists. It is handed to the plugin only
            // after a pad was shown.
            BJCAAnySignBjcaSingleInputApiNew.setMyActivity((Activity) context);
        }

        return signView;
    }

    public void reset() {
        // This clears only the singleton reference and shared static state; listeners and the pad
        // stay on this old object, while the next get call constructs a new one.
        instance = null;
        signView = null;
        signMemcache = null;
        sealSignMemcache = null;

        signatureObj = null;
        sealSignObj = null;
        signIndex = -1;

        configManager = null;
    }
}
