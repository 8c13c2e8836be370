/*
 * Serializable wrapper around one status string, kept in a public field with a matching getter and
 * setter.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class ApplyStatus implements Serializable {

	public String applyStatus;

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}
}
