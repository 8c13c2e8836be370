/*
 * Session that registers signature objects in the shared memcache and launches the signature
 * activity. The Context constructor readies the session and clears the config manager's buffer.
 * registerSignatureObj validates the title span and the single-input context ID, shifts the Cid by
 * 200, and then replaces or appends the object by Cid. launchSignatureActivity refuses to start
 * when any registered title span was invalid. The public no-argument constructor leaves every
 * field at its default, so ready stays false and registration returns 31000101.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.domain.BJCAAnySignContextID;

import java.util.ArrayList;

public class SignatureSession {

    /**
     * Becomes true only at the end of the Context constructor, and registration checks it.
     */
    private boolean ready;

    private Context context;

    private BJCAAnySignAnySignMemcache memcache;

    /**
     * cache for hand written signature config
     */
    private BJCAAnySignConfigManager configManager;

    /**
     * flag is false if the title span parameters are invalid
     */
    private boolean titleValid;

    /**
     * span cache
     */
    private SparseArray<cn.org.bjca.anysign.core.UI.IndexedImageSpan[]> spanCache;
    private String hintText;
    private boolean pending;
    private int status;

    private String signerName;

    private String serialHint;

    public SignatureSession() {
    }

    /**
     * SignatureSession链接到AnySign，并初始化memcache
     *
     * @param context for memcache
     */
    protected SignatureSession(Context context) {
        // ready is held false while the fields are set and raised last, after the buffer has been
        // cleared.
        this.ready = false;
        this.titleValid = true;
        this.spanCache = new SparseArray<cn.org.bjca.anysign.core.UI.IndexedImageSpan[]>();
        this.context = context;
        this.memcache = BJCAAnySignAnySignMemcache.getInstance();
        this.configManager = BJCAAnySignConfigManager.getInstance(context);
        this.configManager.clearBuffer();
        this.ready = true;
    }

    /**
     * 设置OCR拍照控制对象
     *
     * @param ocrCapture 拍照控制对象
     * @return 0
     */
    public static int setCapture(BJCAAnySignOCRCapture ocrCapture) {
        // The capture is stored on the OCR singleton, so it is shared by every session.
        BJCAAnySignOCRObj.getSingleton().setOCRCapture(ocrCapture);
        return 0;
    }

    /**
     * combine one byte low nibble and high nibble as one Integer
     *
     * @param bytes byte array
     * @return int for the bytes
     */
    private static int combineNibbles(byte[] bytes) {
        // Shifts the second byte left by 4 and ORs in the first, so {3, 2} gives (2 << 4) | 3 =
        // 35; bytes are sign-extended, so a negative element sets the high bits.
        return (bytes[1] << 4) | (bytes[0]);
    }

    private static String toHex(int value) {
        return Integer.toHexString(value);
    }

    private static String bytesToHex(byte[] value) {
        String result;
        String tmp;
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (value != null && value.length > 0) {
            for (int i = 0; i < value.length; i++) {
                // Masking with 0xFF turns negative bytes into 0 to 255, and single digits are
                // zero-padded, so (byte) -1 becomes "FF" and 10 becomes "0A".
                tmp = Integer.toHexString(value[i] & 0xFF);
                if (tmp.length() < 2) {
                    sb.append(0);
                }
                sb.append(tmp);
            }
            result = sb.toString().toUpperCase();
            return result;
        } else {
            return null;
        }
    }

    private void clearCache() {
        memcache.clearAll();
        spanCache.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
    }

    // 将一个int转成byte数组，前一个nibble存放低位，后一个nibble存放高位
    private static byte[] intToBytes(int value) {
        byte[] array = new byte[2];
        // array[0] keeps the whole low byte and array[1] holds the value shifted right by 4. For
        // example, 35 gives {35, 2}, and combineNibbles turns that back into (2 << 4) | 35 = 35.
        array[0] = (byte) value;
        array[1] = (byte) (value >> 4);
        return array;
    }

    /**
     * 释放SignatureSession
     */
    private void release() {
        // ready is cleared first, so later registrations return 31000101.
        ready = false;
        memcache.clearAll();
        spanCache.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
        context = null;
        if (configManager != null) {
            configManager.recycle();
        }
    }

    /**
     * 启动签名Activity
     *
     * @return 返回码，0表示成功
     */
    protected final int launchSignatureActivity() {
        int resultCode = 0;
        // titleValid is set back to true only by the constructor, so one bad title span blocks
        // every later launch of this session.
        if (!titleValid) {
            resultCode = 31000405;
        } else {
            Intent intent = new Intent(context, BJCAAnySignSignatureActivity.class);
            context.startActivity(intent);
        }
        return resultCode;
    }

    /**
     * 注册signatureObj
     *
     * @param signatureObj 一组签名数据对象
     * @return 返回码，0表示成功
     */
    protected final int registerSignatureObj(BJCAAnySignSignatureObj signatureObj) {
        int resultCode = 0;
        if (!ready) {
            resultCode = 31000101;
        } else {
            // A title span is valid when 0 <= from <= to < title length. With a title of length 6,
            // from 1 to 5 passes and to 6 fails. An invalid span still lets the object register;
            // only the launch is blocked.
            if (signatureObj.title != null) { // 参数设置错误时
                if (signatureObj.titleSpanFromOffset < 0
                        || signatureObj.titleSpanFromOffset > signatureObj.titleSpanToOffset
                        || signatureObj.titleSpanToOffset >= signatureObj.title.length()) {
                    titleValid = false;
                }
            }

            // The ID check uses Cid + 200, and the stored Cid is shifted only after the check
            // passes, so Cid 3 is checked and stored as 203.
            if (BJCAAnySignContextID
                    .isSingleInput(signatureObj.Cid + 200)) {
                ArrayList<BJCAAnySignSignatureObj> signatureObjs = memcache.getSignatureObjs();
                int j;
                boolean cidreplace = false; // 判断CID是否相同
                signatureObj.Cid += 200;
                j = signatureObjs.size();

                // An object with the same shifted Cid is replaced at its position; if none
                // matches, the new object is appended at the end.
                for (int i = 0; i < j; i++) {
                    if (signatureObjs.get(i).Cid == signatureObj.Cid) {
                        signatureObjs.set(i, signatureObj);
                        cidreplace = true;
                        break;
                    }
                }
                if (!cidreplace) {
                    signatureObjs.add(signatureObj);
                }
            } else {
                resultCode = 31000405;
            }
        }
        return resultCode;
    }

    /**
     * 设置手签的事件监听器，包括签名成功后生成的各种数据
     *
     * @param result 事件监听器
     */
    protected final void setResultListener(BJCAAnySignOnSignatureResultListener result) {
        // The listener is stored statically in the memcache, where SignatureDialogController reads
        // it at construction.
        BJCAAnySignAnySignMemcache.setResultListener(result);
    }
}
