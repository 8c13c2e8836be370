/*
 * Wraps the original document bytes. The constructor stores them as Base64 and computes a Base64
 * digest whose algorithm follows the configured seal encryption algorithm.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.annotations.Expose;

public class SealOriginal
{

    /**
     * Base64_En(原文)
     */
    @Expose
    public String Data;

    @Expose
    public String CompAlg;

    public String hashBase64;


    /**
     * @param bytes   原文
     * @param compAlg 压缩算法
     */
    public SealOriginal(byte[] bytes, String compAlg){
        CompAlg = compAlg;
        // NO_WRAP omits line terminators, so Data is a single line of Base64.
        Data = Base64.encodeToString(bytes, Base64.NO_WRAP);

        // The match ignores case: RSA selects rsaDigestBase64, SM2 selects sm2DigestBase64, and
        // any other value leaves hashBase64 null.
        String alg = AnySignBuild.SealSign_Default_Cert_EncAlg;
        if (alg.equalsIgnoreCase("RSA") || alg == "RSA") {

            hashBase64 = DigestEncoder.rsaDigestBase64(bytes);

        } else if (alg.equalsIgnoreCase("SM2") || alg == "SM2"){
            hashBase64 = DigestEncoder.sm2DigestBase64(bytes);

        }
    }

}
