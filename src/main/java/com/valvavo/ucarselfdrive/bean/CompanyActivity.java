package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * An operator activity in the activities list. detailPage "1" means it has no page to open;
 * share "1" means its page shows the share button.
 */
public class CompanyActivity implements Serializable {
    private String id;
    private String imgUrl;
    private String link;
    private String detailPage;
    private String share;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returned as a raw string. Unlike share, no helper turns it into a boolean, so callers
     * compare it with "1" themselves.
     */
    public String getDetailPage() {
        return detailPage;
    }

    /**
     * Only the exact string "1" enables sharing. Null, empty or any other value returns false.
     */
    public boolean canShare() {
        return "1".equals(share);
    }
}
