/*
 * In-memory holder for lists of signatures, signature objects, comments, cachets and data objects,
 * plus a cache key and value pair and a result listener. getInstance builds a new object on every
 * call and clears it before returning it, so each caller gets empty lists rather than a shared
 * store. State lasts only while the returned reference is kept. The list getters return the live
 * lists, so callers add to them directly.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;

import java.util.ArrayList;

/** 印文、签名列表的内存缓存*/
public class AnySignMemcache {

	/**签名原文*/
	private ArrayList<Signature> signatures;

	/**签名列表*/
	private ArrayList<SignatureObj> signatureObjs;
	
	/**评论原文*/
	private ArrayList<CommentObj> commentObjs;

	/**印文列表*/
	private ArrayList<CachetObj> cachets;

	/**数据列表*/
	private ArrayList<DataObj> datas;

	/**缓存标识符*/
	private String cacheKey;
	/**缓存值*/
	private String cacheValue;

	/**印文签名的返回回调*/
	private OnSignatureResultListener resultListener;
	
	private AnySignMemcache(){
		signatures = new ArrayList<Signature>();
		signatureObjs = new ArrayList<SignatureObj>();
		commentObjs = new ArrayList<CommentObj>();
		datas = new ArrayList<DataObj>();
		cachets = new ArrayList<CachetObj>();
	}
	/**
	 * Overwritten on every getInstance call; earlier instances stay usable by whoever still holds
	 * them.
	 */
	private volatile static AnySignMemcache instance = null;

	public static AnySignMemcache getInstance(){
		instance = new AnySignMemcache();
		// On a freshly built object the lists are already empty, so this call only leaves the key
		// and value at null.
		instance.clearAll();
		return instance;
	}

	protected OnSignatureResultListener getResultListener() {
		return resultListener;
	}
	protected void setResultListener(OnSignatureResultListener resultListener) {
		this.resultListener = resultListener;
	}
	protected void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	protected String getCacheKey() {
		return cacheKey;
	}
	protected void setCacheValue(String cacheValue) {
		this.cacheValue = cacheValue;
	}
	protected String getCacheValue() {
		return cacheValue;
	}
	
	/**
	 * Empties the five lists in place and sets the key and value to null; the result listener is
	 * kept.
	 */
	public void clearAll(){
		signatureObjs.clear();
		signatures.clear();
		commentObjs.clear();
		datas.clear();
		cachets.clear();
		
		cacheKey = null;
		cacheValue = null;
	}

	protected ArrayList<CachetObj> getCachets() {
		return cachets;
	}

	public ArrayList<CommentObj> getCommentObjs() {
		return commentObjs;
	}

	public ArrayList<DataObj> getDatas() {
		return datas;
	}

	public ArrayList<SignatureObj> getSignatureObjs() {
		return signatureObjs;
	}

	public ArrayList<Signature> getSignatures() {
		return signatures;
	}

	/**
	 * Replaces the list reference, so a later clearAll also empties the caller's own list object
	 * passed here.
	 */
	public void setCachets(ArrayList<CachetObj> cachets) {
		this.cachets = cachets;
	}

	public void setDatas(ArrayList<DataObj> datas) {
		this.datas = datas;
	}

}
