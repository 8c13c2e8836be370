package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

/**
 * Carries a signing outcome: the signature bitmap, a result code and a string array named
 * pointStack.
 */
public class BJCAAnySignSignResult
{
	public Bitmap signature;
	public int resultCode;
	public String []pointStack;
}
