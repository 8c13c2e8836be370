/*
 * Comment-entry variant of Signature that adds dialog settings: input type, per-character cell
 * width and height, background text, edit bar text size and colour, a custom commitment text and
 * the number of characters per line.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

public class CommentObj extends Signature {
    protected static final int DEFAULT_MASS_WORD_HEIGHT = 75;
    protected static final int DEFAULT_MASS_WORD_WIDTH = 50;

    public CommentInputType mass_dlg_type = CommentInputType.Scrollable; // 弹窗类型
    public int mass_word_width = DEFAULT_MASS_WORD_WIDTH;
    public int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;
    public boolean isShowBgText = true;
    public int editBarTextSize = -1;
    public int editBarTextColor = -1;
    public float currentEditBarTextSize = -1;
    public int currentEditBarTextColor = -1;

    public String commitment;// 自定义承诺函

    public String distinguishErrorText = "";
    
    public int mass_words_in_single_line = 10;

    /**
     * Sets the inherited Cid, SignRule and Signer fields directly, with no null checks.
     */
    public CommentObj(int cid, SignRule rule, Signer signer) {
        this.Cid = cid;
        this.SignRule = rule;
        this.Signer = signer;
    }
}
