/*
 * Carries an access token and an exists value as Strings. The fields are public and also have
 * getters and setters, so both routes read and write the same data.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class AlipayZhimaAccessToken implements Serializable
{
    public String accessToken;
    public String exists;

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public String getExists()
    {
        return exists;
    }

    public void setExists(String exists)
    {
        this.exists = exists;
    }
}
