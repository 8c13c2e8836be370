/*
 * Abstract adapter for letter-indexed lists: subclasses decide whether letters with no match are
 * hidden, and map a letter to its position in the list.
 */
package com.android.applibrary.letterList;

import android.widget.BaseAdapter;

public abstract class LetterBaseAdapter extends BaseAdapter{
	
	/**
	 * 是否过滤掉不能匹配的字母
	 */
	public abstract boolean hideLetterNotMatch();
	
	/**
	 * 查找字符在列表中的位置
	 */
	public abstract int getIndex(char letter);
	
	
	
	/**
	 * 字母索引表对应的头
	 */
	protected static final char HEADER='+';
	/**
	 * 字母索引表对应的尾
	 */
	protected static final char FOOTER='#';

}
