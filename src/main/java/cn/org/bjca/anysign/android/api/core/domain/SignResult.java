/*
 * Carries a signing result: point data text, code, image, index, evidence bytes and type.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

public class SignResult {

	public String pointStack;
	public int resultCode;
	public Bitmap signature;
	public int signIndex;
	public byte[] eviPic;
	public SignatureType signType;	
}
