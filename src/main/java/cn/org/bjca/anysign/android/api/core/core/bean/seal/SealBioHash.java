/*
 * Holds one evidence entry for SealCertOID.addEvidence, which fills Format, Content and HashType
 * and matches entries by index.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

public class SealBioHash {

    public final static String HASHTYPE_REMARK = "hash/remark";

    public final static String HASHTYPE_SCRIPT = "hash/script";

    public final static String HASHTYPE_EVIDENCE = "hash/evidence";

    public int index;

    @Expose
    public String Format = "image/png";

    @Expose
    public String Content;

    @Expose
    public String HashType;

}
