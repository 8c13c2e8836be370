/*
 * Settings for one signature, passed to the signature API; it inherits the pen and output fields
 * and adds a title, sizes and input options, each with a default.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Color;

import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignInputType;

/**
 * 单个签章对象，设定好参数，调用BJCAAnySignSignatureAPI来调用本SDK
 * 
 */
public class BJCAAnySignSignatureObj extends BJCAAnySignSignature{
	public String title;
	protected int titleSize = -1;
	protected int titleColor = Color.parseColor("#A5A5A5");

    /** 签名 */
    public String signName;

	protected  final static int DEFAULT_MASS_WORD_WIDTH = 100;
	protected  final static int DEFAULT_MASS_WORD_HEIGHT = 150;
	private final static int defaultDialogWidth = 800;
	private final static int defaultDialogHeight = 600;
	private final static int defaultSingleWidth = 150;
	private final static int defaultSingleHeight = 120;
	/**
	 * Dialog and signing-area sizes are in dip; the single-input view converts them with
	 * dipToPixel, so the 800 by 600 default is not a pixel size.
	 */
	protected int single_dialog_width = defaultDialogWidth;
	protected int single_dialog_height = defaultDialogHeight;
	public float single_width = defaultSingleWidth;
	public float single_height = defaultSingleHeight;

	public boolean enableSignatureRecording = false;

	public String distinguishErrorText = "识别失败";

	protected BJCAAnySignSignInputType sign_dlg_type = BJCAAnySignSignInputType.Normal;
	protected boolean isShowBgText = true;
	protected boolean isShowDeleteBtn = true;
	protected int mass_word_width = DEFAULT_MASS_WORD_WIDTH;
	protected int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;
	
	public BJCAAnySignISingleInputApi customSignature;
	//标题 span 起始偏移
	public int titleSpanFromOffset;
	//标题 span 结束偏移
	public int titleSpanToOffset;
}
