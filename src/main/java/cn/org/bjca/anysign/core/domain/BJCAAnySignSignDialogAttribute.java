/*
 * Mutable settings holder for a signing dialog: dialog size, the single-signature input area, pen
 * color and size, and the batch layout given by words per line, the box size of each word and the
 * line count. All fields are public and start from the private defaults. The constructor sets the
 * pen to opaque black and the pen size to 0.
 */
package cn.org.bjca.anysign.core.domain;

import android.graphics.Color;

/**
 * 签批业务-签批对话框属性：<br>
 * 包括单体、群体签名对话框高度宽度等<br>
 * 
 */
public class BJCAAnySignSignDialogAttribute
{
    //对话框默认尺寸
    private static final int DEFAULT_DIALOG_WIDTH = 800;
    private static final int DEFAULT_DIALOG_HEIGHT = 600;

    //单体签名基本输入尺寸
    private static final int DEFAULT_SINGLE_HEIGHT = 120;
    private static final int DEFAULT_SINGLE_WIDTH = 150;
    //批量签名单字尺寸
    private static int DEFAULT_MASS_WORD_HEIGHT = 75;
    private static int DEFAULT_MASS_WORD_WIDTH = 50;
    
    public String commitment;
    
    public String title;
    
    public int Cid;
    
    public int single_dialog_width = DEFAULT_DIALOG_WIDTH;
    public int single_dialog_height = DEFAULT_DIALOG_HEIGHT;
    public float single_width = DEFAULT_SINGLE_WIDTH;
    public float single_height = DEFAULT_SINGLE_HEIGHT;
    

    
    public int penColor;
    
    public int penSize;
    
    public boolean antialias = false;
    
    /**
     * 单行批量字数
     */
    public int mass_words_in_single_line = 25;
    public int mass_word_width = DEFAULT_MASS_WORD_WIDTH;
    public int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;
    public int lines = 2;
    public boolean isShowBgText = true;
    
    public boolean isdistinguish;
    public int titleSpanFromOffset;
    public int titleSpanToOffset;
    
    public BJCAAnySignSignDialogAttribute()
    {
    	this.penColor = Color.argb(0xff, 0, 0, 0);
    	this.penSize = 0;
    }
}
