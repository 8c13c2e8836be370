/*
 * Holds pre-authorization details: a status flag, explanation texts, price and freeze amounts as
 * Strings, an order id, and a nested protocol with a title and url. isUserHasAuthor turns the
 * isPreauth flag into a boolean; every other value is returned as stored.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

public class AliPayPreAuthorUserAuthorDetail
{
    private String isPreauth;

    private String creditExplain;

    private AlipayPreAuthorProtocol preProtocol;

    private String preauthPrice;

    private String freezePrice;

    private String preauthExplain;

    /**
     * orderIdStr has a getter but no setter, so it must be filled without one and reads as null
     * until then.
     */
    private String orderIdStr;

    public String getIsPreauth()
    {
        return isPreauth;
    }

    public void setIsPreauth(String isPreauth)
    {
        this.isPreauth = isPreauth;
    }

    public String getCreditExplain()
    {
        return creditExplain;
    }

    public void setCreditExplain(String creditExplain)
    {
        this.creditExplain = creditExplain;
    }

    public AlipayPreAuthorProtocol getPreProtocol()
    {
        return preProtocol;
    }

    public void setPreProtocol(AlipayPreAuthorProtocol preProtocol)
    {
        this.preProtocol = preProtocol;
    }

    public String getPreauthPrice()
    {
        return preauthPrice;
    }

    public void setPreauthPrice(String preauthPrice)
    {
        this.preauthPrice = preauthPrice;
    }

    public String getFreezePrice()
    {
        return freezePrice;
    }

    public void setFreezePrice(String freezePrice)
    {
        this.freezePrice = freezePrice;
    }

    public String getPreauthExplain()
    {
        return preauthExplain;
    }

    public void setPreauthExplain(String preauthExplain)
    {
        this.preauthExplain = preauthExplain;
    }

    public String getOrderIdStr()
    {
        return orderIdStr;
    }

    public boolean isUserHasAuthor()
    {
        // True only when isPreauth is exactly "1". An empty value gives false without comparing,
        // and "0" or other text gives false.
        return !Utils.isEmpty(isPreauth) ? "1".equals(isPreauth) :false;
    }

    /**
     * Static nested, so it can be created without an outer instance; it carries the title and url
     * returned by getPreProtocol.
     */
    public static class AlipayPreAuthorProtocol
    {
        private String title;

        private String url;

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }
}
