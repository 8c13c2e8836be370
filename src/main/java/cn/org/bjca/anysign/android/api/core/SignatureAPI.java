/*
 * Public entry point of the signing API. Every method forwards to the one SignatureBackend built
 * in the constructor and returns its result unchanged. All state that the calls build up therefore
 * lives in the backend, and any rules about call order are the backend's. The int constants at the
 * end name result codes: SUCCESS is 0, and each error code is 3100 followed by a two-digit group
 * and a two-digit number.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.Interface.ISignatureAPI;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

import java.util.List;

public class SignatureAPI implements ISignatureAPI
{
	/**
	 * Assigned only in the constructor and never replaced, so every call on this instance reaches
	 * the same backend and its accumulated state.
	 */
	SignatureBackend backend;
	
	public SignatureAPI(Context context) 
	{
		// The context given here can be swapped later through setContext without rebuilding the
		// backend.
		backend = new SignatureBackend(context); 
	}
	
	@Override
	public int setOrigialContent(OriginalContent originalContent) 
	{
		return backend.setOriginalContent(originalContent);
	}

	@Override
	public int addChachetObj(CachetObj cachetObj) 
	{
		return backend.addCachetObj(cachetObj);
	}
	
	
	@Override
	public int addCommentObj(CommentObj commentObj) 
	{
		return backend.addCommentObj(commentObj);
	}

	@Override
	public int addEvidence(int id, int subId, byte[] data, DataType type) 
	{
		// The backend's addEvidence takes an extra fourth argument. This method always passes null
		// for it and forwards the other arguments in order.
		return backend.addEvidence(id,subId, data, null,type);
		
	}
	
	@Override
	public int addEvidenceHash(int id, int subId, String hashData,
			DataType type) 
	{
		// Unlike addEvidence, this forwards exactly the four arguments it receives.
		return backend.addEvidenceHash(id,subId, hashData, type);
		
	}
	
	@Override
	public int addPicAttach(int id, byte[] data, DataType type) 
	{
		return backend.addPicAttach(id, data, type);
	
	}

	@Override
	public int addSignatureObj(SignatureObj signatureObj) 
	{
		return backend.addSignatureObj(signatureObj);
	}

	@Override
	public int isReadyToGen() 
	{
		
		return backend.isReadyToGen();
	}

	@Override
	public Object genSignRequest() 
	{
		// The request is typed only as Object; its concrete type is whatever the backend builds.
		return backend.genSignRequest();
				
	}
	
	/**
	 * 获取批量签名请求
	 */
   public List<String> getBatchSignRequest(AnysignMemcacheR3 memcache)
   {
	   // Not part of ISignatureAPI. Returns the backend's list of batch request strings for the
	   // given R3 memcache.
	   return backend.getBatchSignRequest(memcache);
   }
   
	
	@Override
	public String getAPIVersion() 
	{
		return backend.getAPIVersion();
	}

	@Override
	public void resetAPI() 
	{
		backend.resetAPI();
	}

	@Override
	public void finalizeAPI() 
	{
		backend.finalizeAPI();
	}
	

	@Override
	public int setChannel(String channelName) {
		return backend.setChannel(channelName);
	}

	@Override
	public int startOCR(BJCAAnySignOCRCapture cbCapture) {
		return backend.startOCR(cbCapture);
	}

	/**
	 * Also outside the interface. It replaces the backend's context in place, so objects the
	 * backend already holds are kept.
	 */
	public void setContext(Context context) 
	{
		backend.setContext(context);
	}
	
	@Override
	public int showCommentDialog(int index) 
	{
		return backend.showCommentDialog(index);
	}

	@Override
	public int showSignatureDialog(int index) 
	{
		return backend.showSignatureDialog(index);
	}

	/**
	 * Reads the comment bitmap for the given index straight from the backend; this class caches
	 * nothing.
	 */
	public Bitmap getCommentBitmap(int index) 
	{
		return backend.getCommentBitmap(index);
	}

	public Bitmap getSignatureBitmap(int index) 
	{
		return backend.getSignatureBitmap(index);
	}

	@Override
	public void setOnSignatureResultListener(OnSignatureResultListener listener) 
	{
		// Only the backend keeps the listener; this class holds no reference to it.
		backend.setOnSignatureResultListener(listener);
		
	}

	@Override
	public int saveCacheDataWithSessionId(String strSessionId, String strData) 
	{
		return backend.saveCacheDataWithSessionId(strSessionId, strData);
	}

	@Override
	public int readCacheDataWithSessionId(String strSessionId, String strUserId) 
	{
		// Of the session cache calls, only the read takes a second id, the user id, besides the
		// session id.
		return backend.readCacheDataWithSessionId(strSessionId, strUserId);
	}

	@Override
	public int deleteCacheDataWithSessionId(String strSessionId) 
	{
		return backend.deleteCacheDataWithSessionId(strSessionId);
	}

	@Override
	public int deleteCacheDataWithSubSessionId(String strSubSessionId) 
	{
		return backend.deleteCacheDataWithSubSessionId(strSubSessionId);
		
	}

	@Override
	public boolean hasBufferedRecord(String strSessionId)
	{
		return backend.hasBufferedRecord(strSessionId);
	}
	
	
	/**
	 * Codes follow the pattern 3100, group, number. For example, 31000202 is group 02 (channel),
	 * number 02.
	 */
	public static final int SUCCESS 											= 0;
	public static final int ERROR_API_NOT_INITED 								= 31000101;
															
	//Channel 渠道号
	public static final int ERROR_ILLEGAL_CHANNEL								= 31000201;
	public static final int ERROR_NULL_CHANNEL									= 31000202;		//Null_Channel									
															
	//busssinssid 业务号
	public static final int ERROR_NULL_BUSSINESSID 								= 31000301;
	public static final int ERROR_ORIGINAL_ALREADY_SET							= 31000302;		//original already set
															
	//圈划组错误（图章、标注、签名）				
	public static final int ERROR_DIALOG_IS_REPEAT_CALL							= 31000403;		//repeat call
	public static final int ERROR_OUT_OF_MEMORY									= 31000404;		//outofmemory
	/**
	 * Group 04 covers the signing dialog and its configuration, with numbers 01 to 12 all used but
	 * declared out of order.
	 */
	public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNER					= 31000401;
	public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE				= 31000402;
	public static final int ERROR_SIGNATURE_CONFIG_NULL_KWRULE					= 31000408;		//null key word								
	public static final int ERROR_SIGNATURE_CONFIG_NULL_XYZ						= 31000409;		//null
	public static final int ERROR_SIGNATURE_CONFIG_NULL_CONFIG					= 31000410;		//null
	public static final int ERROR_SIGNATURE_CONFIG_WRONG_INDEX					= 31000405;
	public static final int ERROR_CAMERA_PERMISSIONDENIED						= 31000407;		//Camera_Permission Denied						
	public static final int ERROR_WRONG_SIGNINDEX								= 31000406;
	public static final int ERROR_SIGNATURE_title_WRONG_SPAN					= 31000411;		//标题偏移量错误
	public static final int ERROR_SIGNATURE_MemCache_NULL						= 31000412;		//null
															
	//添加签名错误（文本、原文、证据、印章）
	public static final int ERROR_SIGNATURE_HAVE_CONTENT						= 31000501;		//Have_Content
	public static final int ERROR_ADD_EVIDENCE_NULL_CONTENT						= 31000502;
	public static final int ERROR_ADD_EVIDENCE_WRONG_TYPE						= 31000503;
	public static final int ERROR_ADD_EVIDENCE_HASH_NULL_CONTENT				= 31000504;		//Evidence_HASH null content						
															
	//生成签名错误					
	public static final int ERROR_GENREQUEST_WRONG_CONFIG						= 31000601;
	public static final int ERROR_GENREQUEST_NULL_SIGN							= 31000602;
	/**
	 * Groups 07 and 08 hold one code each, for the cachet and the photo attachment.
	 */
	public static final int ERROR_ILLEGAL_CACHET                                = 31000701;
	public static final int ERROR_ADDPHOTO_WRONG_INDEX                          = 31000801;
	
	
	//缓存记录
	public static final int ERROR_BUFFERRECORD_NULL_PARAMETER                   = 31000901;
	/**
	 * Group 09 covers the session cache methods: 01 for a null parameter, 02 for a buffer record
	 * failure, then read, delete and save failures.
	 */
	public static final int ERROR_BUFFERRECORD_FAILURE                          = 31000902;
	public static final int ERROR_READ_CACHEDATA_FAILURE                        = 31000903;
	public static final int ERROR_DELETE_CACHEDATA_FAILURE                      = 31000904;
	public static final int ERROR_SAVE_CACHEDATA_FAILURE                        = 31000905;
	
}
