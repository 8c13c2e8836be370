/*
 * Carries the result of a seal signing: code, indexes, image and signature type.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

public class SealSignResult {

	public int resultCode;
	public int signIndex;			
	public Bitmap signature;
	public SignatureType signType;
	public int commentIndex;
}
