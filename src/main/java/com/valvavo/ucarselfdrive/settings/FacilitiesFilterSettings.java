/*
 * In-memory holder for the show-charge facility filter, true by default; Settings stores it as 1
 * or 0.
 */
package com.valvavo.ucarselfdrive.settings;

public class FacilitiesFilterSettings{

	public final static String SHOW_CHARGE = "show_charge";
	private boolean showCharge = true;

	public FacilitiesFilterSettings() {
	}
	
	public FacilitiesFilterSettings(boolean showCar) {
		this.showCharge = showCar;
	}
	
	public boolean isShowCharge(){
		return showCharge;
	}

	public void setShowCharge(boolean showCharge){
		this.showCharge = showCharge;
	}

}
