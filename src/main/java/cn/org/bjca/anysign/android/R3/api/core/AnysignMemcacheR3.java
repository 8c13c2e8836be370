/*
 * Immutable holder that ties one Cid to its list of sign rules and the matching template list; it
 * only stores and returns them.
 */
package cn.org.bjca.anysign.android.R3.api.core;

import cn.org.bjca.anysign.android.R3.api.bean.TemplateList;
import cn.org.bjca.anysign.android.api.core.SignRule;

import java.util.List;

/**
 * 批量签名：同一签名（按 Cid）依次套用每条签名规则及对应模板
 */
public class AnysignMemcacheR3 {

    private final int cid;
    private final List<SignRule> signRules;
    private final TemplateList templateLists;

    public AnysignMemcacheR3(int cid, List<SignRule> signRules, TemplateList templateLists) {
        this.cid = cid;
        // The list is kept by reference, so later changes made by the caller show through
        // getmSignRules.
        this.signRules = signRules;
        this.templateLists = templateLists;
    }

    public int getCid() {
        return cid;
    }

    public List<SignRule> getmSignRules() {
        return signRules;
    }

    public TemplateList getTemplateLists() {
        return templateLists;
    }
}
