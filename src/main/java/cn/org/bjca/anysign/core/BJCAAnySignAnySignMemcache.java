/*
 * Process-wide store for signatures, signature objects and the signature result listener. The one
 * instance is created lazily with double-checked locking on a volatile field, so every thread sees
 * it fully built. Getters hand out the live lists, so callers change the cache in place; clearAll
 * empties only the signature list and leaves signatureObjs and the listener as they are.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;

import java.util.ArrayList;

/**
 * 内存缓存，保存 Signature和回调接口
 */
public class BJCAAnySignAnySignMemcache{
    private static volatile BJCAAnySignAnySignMemcache instance = null;

	/** 签章结果监听 **/
    private  static BJCAAnySignOnSignatureResultListener resultListener;
    /**
     * Static, so it is held apart from the instance.
     */
    protected static BJCAAnySignOnSignatureResultListener getResultListener() {
        return resultListener;
    }

    protected static void setResultListener(
    		BJCAAnySignOnSignatureResultListener resultListener) {
        BJCAAnySignAnySignMemcache.resultListener = resultListener;
    }

    public static BJCAAnySignAnySignMemcache getInstance() {
        if (instance == null) {
            synchronized (BJCAAnySignAnySignMemcache.class) {
                if (instance == null) {
            		instance = new BJCAAnySignAnySignMemcache();
                }
            }
        }
        return instance;
    }

    //不允许非法构造
    private BJCAAnySignAnySignMemcache(){}
	private ArrayList<BJCAAnySignSignature> sign1 = new ArrayList<BJCAAnySignSignature>();

    /** 清除缓存的签章 */
    public void clearAll() {

        sign1.clear();
    }

	private ArrayList<BJCAAnySignSignatureObj> signatureObjs = new ArrayList<BJCAAnySignSignatureObj>();

	public ArrayList<BJCAAnySignSignatureObj> getSignatureObjs() {
		return signatureObjs;
	}

	public ArrayList<BJCAAnySignSignature> getSignatures() {
		return sign1;
	}
}
