/*
 * Seal-side form payload. The constructor starts an empty USignArray and takes EncAlg from
 * AnySignBuild.SealSign_Default_Cert_EncAlg, while RawHash, Channel and Original stay null until
 * set; getJsonStr hands the whole object to GsonUtil.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.SealSignObj;
import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SealFormInfo implements ISerializableObj
{

    // 客户端加签后返回的密文
    @Expose
    public ArrayList<SealSignObj> USignArray;

    // 加密算法
    @Expose
    public String EncAlg;

    @Expose
    public String RawHash;

    @Expose
    public String Channel;

    @Expose
    public SealOriginal Original;


    public SealFormInfo()
    {
        // Starting with an empty list lets callers add SealSignObj entries without a null check.
        this.USignArray = new ArrayList<SealSignObj>();
        this.EncAlg = AnySignBuild.SealSign_Default_Cert_EncAlg;
    }

    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }

    @Override
    public void parseJsonStr(String json) {

    }
}
