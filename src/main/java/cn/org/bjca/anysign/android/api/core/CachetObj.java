/*
 * Seal stamp record whose @Expose fields carry the image data, the TSS flag, the application name,
 * a SignRule and the signer. Each constructor checks its rule argument, stores the signer and
 * builds SignRule_2 of the matching type: server-side template id, keyword rule or XYZRule.
 */
package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

public class CachetObj {

	@Expose
    protected String Image;// 印章图片数据

    @Expose
    public boolean IsTSS = false;

    @Expose
    protected String AppName = "";// 本次签名应用的名称

    /** 印章签名规则 */
    @Expose
    protected SignRule SignRule_2;

    /** 签名者信息 */
    @Expose
    public Signer Signer;
    
    public CachetObj(String tid, Signer mSigner) {
        // A null or empty tid throws IllegalArgumentException before any field is set; a null
        // signer is accepted.
        if (null == tid || tid.length() == 0) {
            throw new IllegalArgumentException("addCachet parameter " +
                    "tid is null or empty");
        }
        this.Signer = mSigner;
        SignRule_2 = SignRule
                .getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
        // 使用服务器端配置的规则
        SignRule_2.setServerConfigRule(tid);
    }

    protected CachetObj(SignRule.KWRule kwRule, Signer mSigner) {
        // A null kwRule is rejected the same way; the signer is stored only after the check
        // passes.
        if (null == kwRule) {
            throw new IllegalArgumentException("addCachet parameter " +
                    "kwRule is null");
        }
        this.Signer = mSigner;
        SignRule_2 = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        SignRule_2.setKWRule(kwRule);
    }

    protected CachetObj(SignRule.XYZRule xyzRule, Signer mSigner) {
        if (null == xyzRule) {
            throw new IllegalArgumentException("addCachet parameter " +
                    "xyzRule is null");
        }
        this.Signer = mSigner;
        SignRule_2 = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
        SignRule_2.setXYZRule(xyzRule);
    }

    /**
     * Sets the keyword rule on whatever SignRule_2 currently holds without changing its type,
     * whereas setTid builds a new rule object.
     */
    protected void setKwRule(SignRule.KWRule kwRule) {
        SignRule_2.setKWRule(kwRule);
    }

    protected void setXyzRule(SignRule.XYZRule xyzRule) {
        SignRule_2.setXYZRule(xyzRule);
    }

    public void setSigner(Signer Signer) {
        this.Signer = Signer;
    }

    /**
     * tid is passed on unchecked here, and the previous rule object is replaced by a new
     * server-config one.
     */
    public void setTid(String tid) {
        SignRule_2 = SignRule
                .getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
        SignRule_2.setServerConfigRule(tid);
    }
}
