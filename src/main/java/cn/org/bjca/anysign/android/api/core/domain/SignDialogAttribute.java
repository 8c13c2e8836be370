package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Color;

/**
 * Instance fields start from the class constants. Changing a field on one object does not affect
 * others.
 */
public class SignDialogAttribute {
	
	public String title;										//The title
	public String commitment;								//anSign Text
	public int Cid;											//the ID of the DIV needed signature
	
	// Focus marks the text is related
	public int titleSpanFromOffset;
	public int titleSpanToOffset;
	public boolean isdistinguish;
	
	//单次签的宽、高
	public int single_dialog_width = SINGLE_DIALOG_WIDTH;
	public int single_dialog_height = SINGLE_DIALOG_HEIGHT;
	public float single_width = SINGLE_WIDTH;
	public float single_height = SINGLE_HEIGHT;


	/*全局标识，控制抗锯齿*/
	public boolean antialias = false;
	
	/*全局控制，是否开启背景水印*/
	public boolean isShowBgText = true;
	/*全局文本单字宽*/
	public int mass_word_width = MASS_WORD_WIDTH;
	/*全局单字高*/
	public int mass_word_height = MASS_WORD_HEIGHT;
	/*全局签署意见类型*/
	public CommentInputType mass_dlg_type = CommentInputType.WhiteBoard;
	/*全局标识签署意见文字在单行中的多少个*/
	public int mass_words_in_single_line = 10;	
	/*全局标识签署意见输入框中显示的行数*/
	public int lines = 2;
	/*笔锋颜色*/
	public int penColor = Color.BLACK;
	
	/**
	 * Read once, when each instance's fields are set up.
	 */
	protected static final int MASS_WORD_WIDTH = 50;

	protected static final int MASS_WORD_HEIGHT = 75;
	
	private static final int SINGLE_WIDTH = 150;
	private static final int SINGLE_HEIGHT = 120;
	private static final int SINGLE_DIALOG_WIDTH = 800;
	private static final int SINGLE_DIALOG_HEIGHT = 600;
}
