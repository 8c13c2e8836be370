/*
 * Serializable holder of one count, kept as a string in a public field.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class AvailAbleCouponNumber implements Serializable {
	
	public String sum;

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
	
	
	
}
