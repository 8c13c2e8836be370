/*
 * Fingerprint evidence: the data, its format and the Device that captured it.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class FingerPrint {

    @Expose
    public String Data;

    @Expose
    public String Format;

    @Expose
    public Device Device;

}
