/*
 * Holds credit-check results as public String fields with accessors; isDeposit turns the deposit
 * text into a boolean. msg has a getter but no setter.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.Utils;

import java.io.Serializable;

/**
 * 支付宝信用融合更新
 */
public class AlipayZhimaCreditInfo implements Serializable
{
	public String zmScore; //芝麻信用 A650
	
	public String deposit;//ture, 免押,组件 false 正常走   同要跳转
	
	public String exemptDepositZmxyScore;//免押门槛 A605
	
	public String msg; //A600 您的芝麻信用分为0，需要600分以上才能免押金
	

	public String getZmScore()
	{
		return zmScore;
	}

	public void setZmScore(String zmScore)
	{
		this.zmScore = zmScore;
	}

	public String getDeposit()
	{
		return deposit;
	}

	public void setDeposit(String deposit)
	{
		this.deposit = deposit;
	}

	public String getExemptDepositZmxyScore()
	{
		return exemptDepositZmxyScore;
	}

	public void setExemptDepositZmxyScore(String exemptDepositZmxyScore)
	{
		this.exemptDepositZmxyScore = exemptDepositZmxyScore;
	}

	public boolean isDeposit()
	{
		// The comparison ignores case, so "true" and "TRUE" both give true. An empty value gives
		// false without comparing, and "false" or any other text gives false.
		return  !Utils.isEmpty(deposit) ? "true".equalsIgnoreCase(deposit) : false;
	}

	public String getMsg()
    {
        return msg;
    }

}
