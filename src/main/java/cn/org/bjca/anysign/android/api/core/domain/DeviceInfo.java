/*
 * Takes a snapshot of device details as three strings through getDeviceInfo, and toString renders
 * them as an XML-like fragment.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {

	private String deiviceSN;	//Device SN
	
	private String deivceOS;	//device OS
	
	private String deivceMF;	// device Manufacturer
	
	
	
	
	public static DeviceInfo getDeviceInfo(Context ctx) {
		DeviceInfo deviceInfo = new DeviceInfo();
		// Build.ID is the label of the installed system build, so devices running the same build
		// report the same value.
		deviceInfo.setDeiviceSN(Build.ID);
		// The API level is stored as a decimal string, for example "28". getDeviceOSInt reads the
		// live value rather than this field.
		deviceInfo.setDeivceOS("" + android.os.Build.VERSION.SDK_INT);
		deviceInfo.setDeivceMF(Build.MANUFACTURER);
		return deviceInfo;
	}
	
	
	
	
	public String getDeivceMF() {
		return deivceMF;
	}
	public String getDeivceOS() {
		return deivceOS;
	}
	public String getDeiviceSN() {
		return deiviceSN;
	}
	
	public int getDeviceOSInt(){
		return android.os.Build.VERSION.SDK_INT;
	}
	
	
	
	public void setDeivceMF(String deivceMF) {
		this.deivceMF = deivceMF;
	}
	public void setDeivceOS(String deivceOS) {
		this.deivceOS = deivceOS;
	}
	public void setDeiviceSN(String deiviceSN) {
		this.deiviceSN = deiviceSN;
	}
	
	
	
	/**
	 * Field values are inserted as they are, and a field that was never set prints as the text
	 * null.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<DeviceInfo>");
		buffer.append("<DeviceMF>" + this.deivceMF + "</DeviceMF>");
		buffer.append("<DeivceOS>" + this.deivceOS + "</DeivceOS>");
		buffer.append("<DeiviceSN>" + this.deiviceSN + "</DeiviceSN>");
		buffer.append("</DeviceInfo>");
		return buffer.toString();
	}
}
