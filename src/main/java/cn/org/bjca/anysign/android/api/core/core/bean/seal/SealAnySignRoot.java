/*
 * Top-level envelope for the seal-signing result, turned into JSON by the shared GsonUtil
 * instance. Version and PROModel start with fixed defaults, while the digest and the three Enc
 * fields stay null until a caller fills them.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;
import cn.org.bjca.anysign.android.api.core.domain.Constants;

import com.google.gson.annotations.Expose;

public class SealAnySignRoot implements ISerializableObj{

    @Expose
    public String Version = Constants.SealSign_Version;

    @Expose
    public SealDigest Digest;

    @Expose
    public String EncData;

    @Expose
    public String EncKey;

    @Expose
    public String EncCertSN;

    @Expose
    public String PROModel = "MSDS";

    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }

    @Override
    public void parseJsonStr(String json) {

    }
    
}
