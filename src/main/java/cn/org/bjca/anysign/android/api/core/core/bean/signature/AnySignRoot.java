/*
 * Top-level envelope for the signature result, serialized through GsonUtil. Version and TermSrc
 * start as fixed strings, while the Digest, the encrypted data, the key and the certificate serial
 * number stay null until a caller sets them.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.core.bean.Digest;
import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;

import com.google.gson.annotations.Expose;

public class AnySignRoot implements ISerializableObj{

    @Expose
    public String Version = "4.7";

    @Expose
    public String TermSrc = "PAD";

    @Expose
    public Digest Digest;

    @Expose
    public String EncData;

    @Expose
    public String EncKey;

    @Expose
    public String EncCertSN;

    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }

    @Override
    public void parseJsonStr(String json) {

    }

}
