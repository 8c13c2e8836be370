/*
 * Holds one signature's pen settings and its result; encodeSignature turns the held bitmap into a
 * Base64 PNG in Image, sets ImageFMT to "image/png", and recycles the bitmap.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BJCAAnySignSignature{
	
	@Expose
	protected int Cid;
	@Expose
	protected String Image = null;
	
	@Expose
	protected String ImageFMT;
	public boolean antialias = false;
	
	public int penColor = Color.BLACK;
	
	public int penSize = 6;
	
	protected Bitmap signature = null;

    public String pointStrackString = null;
    
    public boolean isdistinguish = false;
	
	protected final void encodeSignature(){
		if(this.signature!=null){
			try {
    			ByteArrayOutputStream bos = new ByteArrayOutputStream();
				this.signature.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				// The bitmap is recycled and cleared here, so a second call finds none and keeps
				// the existing Image.
				this.signature.recycle();
				this.signature = null;
				this.Image = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
				this.ImageFMT = "image/png";
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		};
	}
}
