/*
 * Holds seal sign objects in insertion order, in one list created with the instance.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

public class SealSignObjList {

	private ArrayList<SealSignObj> sealSignObjs = new ArrayList<SealSignObj>();

	public SealSignObjList() {
	}

	/**
	 * Returns the live list rather than a copy, so callers in the package can change its contents.
	 */
	protected ArrayList<SealSignObj> getSealSignObjs() {
		return sealSignObjs;
	}

	/**
	 * 添加一个Seal对象到列表中
	 * 
	 * @param signObj
	 */
	public void addSealSignObj(SealSignObj signObj) {
		// ArrayList accepts nulls and repeats, so nothing here rejects them.
		sealSignObjs.add(signObj);
	}
	
}
