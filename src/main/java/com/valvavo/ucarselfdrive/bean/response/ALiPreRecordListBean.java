/*
 * Serializable holder for a list of ALiPreAuthRecordBean entries, read back through
 * getPreauthList.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.valvavo.ucarselfdrive.bean.ALiPreAuthRecordBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ALiPreRecordListBean implements Serializable{
	
    public ArrayList<ALiPreAuthRecordBean> preauthList;


	public ArrayList<ALiPreAuthRecordBean> getPreauthList() {
		return preauthList;
	}

	/**
	 * Although it is named setData, this method assigns preauthList, and it keeps the list
	 * reference it is given.
	 */
	public void setData(ArrayList<ALiPreAuthRecordBean> preauthList) {
		this.preauthList = preauthList;
	}

}
