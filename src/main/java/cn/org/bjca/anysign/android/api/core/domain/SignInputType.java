/*
 * Chooses between normal and SuperSign signature input.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public enum SignInputType {
	
	/**
	 * Normal
	 */
	Normal,
	
	/**
	 * SuperSign
	 */
	SuperSign,
}
