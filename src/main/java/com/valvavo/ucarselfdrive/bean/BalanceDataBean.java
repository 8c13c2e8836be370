/*
 * Serializable account-balance data kept entirely as strings, with a plain getter and setter for
 * each field. Two helpers turn the deposit flags into booleans. Amounts and times are left as text
 * for the caller to parse or show.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class BalanceDataBean implements Serializable {
	
	/**
	 * 余额值
	 */
	private String balance;
	/**
	 * 保证金的值
	 */
	private String deposit;
	/**
	 * 可体现金额
	 */
	private String available;
	/**
	 * 是否需要收取保证金。0-不需要，1-需要
	 */
	private String isaccdeposit;
	/**
	 * 是否需要退还保证金。0-不需要，1-需要
	 */
	private String isoutdeposit;
	/**
	 * 退押时间
	 */
	private String outdeposittime;
	/**
	 * 充值金额
	 */
	private String acccountdeposit;
	/**
	 * 提示消息
	 */
	private String message;

	private String rebatesBalance;//会员返利金额

	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	
	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}
	public String getIsaccdeposit() {
		return isaccdeposit;
	}
	public void setIsaccdeposit(String isaccdeposit) {
		this.isaccdeposit = isaccdeposit;
	}
	public String getIsoutdeposit() {
		return isoutdeposit;
	}
	public void setIsoutdeposit(String isoutdeposit) {
		this.isoutdeposit = isoutdeposit;
	}
	public String getOutdeposittime() {
		return outdeposittime;
	}
	public void setOutdeposittime(String outdeposittime) {
		this.outdeposittime = outdeposittime;
	}
	public String getAcccountdeposit() {
		return acccountdeposit;
	}
	public void setAcccountdeposit(String acccountdeposit) {
		this.acccountdeposit = acccountdeposit;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Only the exact string "1" gives true; null, "0" or any other value gives false, and
	 * "1".equals does not throw on null.
	 */
	public boolean shouldChargeDesposit () {
		return "1".equals(getIsaccdeposit());
	}
	
	/**
	 * Same rule for returning the deposit: isoutdeposit must be exactly "1".
	 */
	public boolean canReturnDesposit () {
		return "1".equals(getIsoutdeposit());
	}

	public String getRebatesBalance() {
		return rebatesBalance;
	}

	public void setRebatesBalance(String rebatesBalance) {
		this.rebatesBalance = rebatesBalance;
	}
}
