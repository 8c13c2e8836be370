/*
 * Signature configuration: extends Signature with dialog and box sizes, an optional title with a
 * span range, recording, camera and face-detection switches, and an optional third-party input
 * plugin. getWriteObj copies the fields the core signing object uses into a new
 * BJCAAnySignSignatureObj.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

public class SignatureObj  extends Signature
{ 
	private static final int defaultSingleWidth = 150;			//默认签名框宽度
	private static final int defaultSingleHeight = 120;			//默认签名框高度
	private static final int defaultDialogWidth = 800;			//默认签名对话框宽度	
	private static final int defaultDialogHeight = 600;			//默认签名对话框高度
	
	public int single_dialog_width = defaultDialogWidth ;		
	public int single_dialog_height = defaultDialogHeight;
	public String title;
	/**
	 * 标题中水印区间的起止偏移量，仅当 titleSpanToOffset 大于0时才生效
	 */
	public int titleSpanFromOffset;
	public int titleSpanToOffset;
	
	public float single_width = defaultSingleWidth;				// 签名框宽度
	public float single_height = defaultSingleHeight;			// 签名框高度
	public boolean enableSignatureRecording = false;				//是否启用签名记录,默认为false
	/**是否开启摄像头,默认为false**/
	public boolean openCamera = false;
	/**是否开启人脸识别,默认为false**/
	public boolean openFaceDetection = false;
	/**
	 * Being transient, this is skipped by Java serialization and, by default, by Gson.
	 */
	public transient BJCAAnySignAbsSingleInputApi customSignature;	// 三方插件实现的签名；
	protected SignInputType sign_dlg_type = SignInputType.Normal;
	
	
	public String distinguishErrorText = "识别失败";				//笔迹识别失败文字提示
	

	/**
	 * Reads from the argument, not from this. obj.Signer must be non-null, because UName is read
	 * without a check.
	 */
	public BJCAAnySignSignatureObj getWriteObj(SignatureObj obj) 
	{
		BJCAAnySignSignatureObj signatureObj = new BJCAAnySignSignatureObj();
		signatureObj.signName = obj.Signer.UName;	
		signatureObj.enableSignatureRecording = obj.enableSignatureRecording;
		signatureObj.penColor = obj.penColor;
		// The null test comes second but still guards, since "".equals(null) is false. A null or
		// empty title leaves the target's own default.
		if(!"".equals(obj.title)&&obj.title!=null)
		{
			signatureObj.title = obj.title;
		}
		// Both offsets are copied only when the end is positive. For example, 2 and 5 are copied,
		// while 2 and 0 leave both at the target's defaults.
		if(obj.titleSpanToOffset>0) {			signatureObj.titleSpanFromOffset = obj.titleSpanFromOffset;			signatureObj.titleSpanToOffset = obj.titleSpanToOffset;		}
		
		signatureObj.penSize = obj.penSize;
		signatureObj.distinguishErrorText = obj.distinguishErrorText;
		signatureObj.isdistinguish = obj.isdistinguish;
		return signatureObj;
	}

	/**
	 * Sets only the inherited Cid, SignRule and Signer. Every other field keeps the defaults
	 * above, such as an 800 by 600 dialog and a 150 by 120 box.
	 */
	public SignatureObj(int id, SignRule signRule, Signer signer) 
	{
		Cid = id;
		SignRule = signRule;
		Signer = signer;
		
	}
	             					

}
