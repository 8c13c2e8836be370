/*
 * Seal-side counterpart of the signature cache: it holds the SealSignObj list, the seal original,
 * its cache key and a result listener. getInstance builds and clears a new instance on every call
 * and overwrites the static reference. clearAll empties the list and sets the key and original to
 * null but keeps the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;

import java.util.ArrayList;

/** 印文列表的内存缓存*/
public class AnySignSealMemcache{

	/** 签名印章对象列表*/
	private ArrayList<SealSignObj> SealSignObjs;

	/** 印章原文*/
	private SealOriginal sealOriginal;
	
	/**印章原文缓存标识符*/
	private String sealCacheKey;
		
	/**印文签名的返回回调*/
	private OnSealSignResultListener resultListener;
	
	private AnySignSealMemcache(){
		SealSignObjs = new ArrayList<SealSignObj>();
	}
	private volatile static AnySignSealMemcache instance = null;

	public static AnySignSealMemcache getInstance(){
		instance = new AnySignSealMemcache();
		instance.clearAll();
		return instance;
	}

	protected String getSealCacheKey() {
		return sealCacheKey;
	}
	
	protected OnSealSignResultListener getResultListener() {
		return resultListener;
	}
	protected void setResultListener(OnSealSignResultListener resultListener) {
		this.resultListener = resultListener;
	}

	protected void setSealOriginal(SealOriginal sealOriginal) {
		this.sealOriginal = sealOriginal;
	}
	protected void setSealCacheKey(String cacheKey) {
		this.sealCacheKey = cacheKey;
	}
	protected SealOriginal getSealOriginal() {
		return sealOriginal;
	}
	/**
	 * Returns the live list, so callers append to it directly and clearAll empties it for them
	 * too.
	 */
	protected ArrayList<SealSignObj> getSealSignObjs() {
		return SealSignObjs;
	}
		
	public void clearAll(){
		SealSignObjs.clear();
		sealCacheKey = null;
		sealOriginal = null;
	}
	
}
