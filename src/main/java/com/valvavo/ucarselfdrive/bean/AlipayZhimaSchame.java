/*
 * Holds a single callback URL String, public and also reachable through its getter and setter.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class AlipayZhimaSchame implements Serializable
{
	public String callbackUrl;

	public String getCallbackUrl()
	{
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl)
	{
		this.callbackUrl = callbackUrl;
	}
}
