package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 签署意见输入类型<br>
 *<br>
 *Comment input type
 */

public enum CommentInputType {
	
	/**
	 * 可滚动的签署意见录入框
	 */
	Scrollable,
	
	/**
	 * 普通对话框
	 */
	Normal,
	
	/**
	 * 支持手写的会话框
	 */
	WhiteBoard,
}
