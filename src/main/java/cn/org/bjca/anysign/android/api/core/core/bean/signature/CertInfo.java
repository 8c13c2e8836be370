/*
 * Pairs a certificate string with its serial number for a Device.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class CertInfo
{
    @Expose
    public String Cert;

    @Expose
    public String CertSN;

}
