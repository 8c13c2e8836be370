/*
 * Wraps the CertOID and P10Data payloads in one object that getJsonStr turns into JSON through the
 * shared GsonUtil instance. Both fields are null until assigned.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;

import com.google.gson.annotations.Expose;

public class    PlainData implements ISerializableObj {

    @Expose
    public CertOID CertOID;

    @Expose
    public P10Data P10Data;

    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, this.getClass());
    }

    @Override
    public void parseJsonStr(String json) {

    }

}
