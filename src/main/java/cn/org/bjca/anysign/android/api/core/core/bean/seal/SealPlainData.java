/*
 * Wraps a SealCertOID under the CertOID key for serialization.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

public class SealPlainData
{

    @Expose
    public SealCertOID CertOID;

}
