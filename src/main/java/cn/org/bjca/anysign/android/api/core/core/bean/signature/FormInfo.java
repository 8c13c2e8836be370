/*
 * Signature-side form payload that gathers cachets, data objects and signatures for serialization
 * through GsonUtil. The constructor sets the defaults, and the three arrays and ExtInfo stay null
 * until a caller assigns them.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.core.Signature;
import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FormInfo implements ISerializableObj{

    @Expose
    public String WONo;

    @Expose
    public String WOHash;

    @Expose
    public boolean IsSync;

    @Expose
    public boolean IsUnit;

    // 加密算法
    @Expose
    public String EncAlg;

    @Expose
    public String FlowID;

    @Expose
    public String Channel;

    @Expose
    public ExtInfo ExtInfo;

    @Expose
    public ArrayList<CachetObj> CachetArray;

    @Expose
    public ArrayList<DataObj> DataArray;

    @Expose
    public ArrayList<Signature> USignArray;

    public FormInfo() {
        // WONo and WOHash start null while FlowID and Channel start as empty strings, so an unset
        // FlowID or Channel is "" rather than null.
        this.WONo = null;
        this.WOHash = null;
        this.IsSync = false;
        this.IsUnit = false;
        // Takes the signature default from AnySignBuild.Default_Cert_EncAlg, a different constant
        // from the one SealFormInfo uses.
        this.EncAlg = AnySignBuild.Default_Cert_EncAlg;
        this.FlowID = "";
        this.Channel = "";
    }

    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }

    @Override
    public void parseJsonStr(String json) {

    }
}
