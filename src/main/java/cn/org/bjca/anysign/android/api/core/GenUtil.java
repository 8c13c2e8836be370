/*
 * Builds the JSON packets that a signing session uploads, plus a few helpers. Each upload builder
 * draws a random key from the security interface and RSA-encrypts it with the server certificate.
 * It then serializes the form data to JSON, encrypts that with the key, Base64-encodes it and adds
 * a CRC32 of the encoded text. The batch builder emits one packet per sign rule in the R3 cache,
 * the MSPS builder one packet from the signature cache, and the MSDS builder one seal packet. The
 * track helpers fill the handwriting script block of PlainData with colour, encoded points and a
 * fixed device description.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.bean.TemplateList;
import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.core.bean.Digest;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealAnySignRoot;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealDigest;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealFormInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.AnySignRoot;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Device;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.ExtInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.FormInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.P10Data;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Script;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.util.ScriptEncoder;
import cn.org.bjca.anysign.android.api.core.util.codec.DigestEncoder;
import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成签名数据通用逻辑
 */
public class GenUtil
{
	/**
	 * 
	 * 过滤掉没有签名图片的签章数据
	 */
	private static  ArrayList<Signature>  filterSignaturesWithImage(ArrayList<Signature> signatures){
		// Returns a new list in input order holding only the entries whose Image is set; the input
		// list is not changed. Example: three entries with images on the first and third give a
		// two-entry list.
		ArrayList<Signature> commentAnysignRemark = new ArrayList<Signature>();
		for (Signature  signatureObj  : signatures) {
			
			if(signatureObj.Image != null){
				commentAnysignRemark.add(signatureObj);
			}
			
		}
		return commentAnysignRemark;
	}
	
	
	//字节数组转16进制
	public static String bytes2HexString(byte[] b)
	  {
 	    // Produces two lowercase hex digits per byte, with a newline after every sixteenth byte.
 	    // Example: {0x0A, 0xFF} gives "0aff", and 32 bytes give two lines of 32 characters, each
 	    // ending in a newline.
 	    String ret = "";
	    for (int i = 0; i < b.length; i++) {
	      // Masking with 0xFF turns a negative byte such as -1 into 255 before conversion, so it
	      // becomes "ff" and not a sign-extended int.
	      String hex = Integer.toHexString(b[i] & 0xFF);
	      // Single-digit results are left-padded so that every byte takes exactly two characters;
	      // for example, 0x0A gives "0a".
	      if (hex.length() == 1) {
	        hex = '0' + hex;
	      }

	      ret = ret + hex;

	      int j = i + 1;
	      // j counts the bytes written so far, and the newline is added only when it reaches a
	      // multiple of 16.
	      if ((j % 16 != 0) || (i == 0)) continue;
	      ret = ret + "\n";
	    }

	    return ret;
	  }
	public static String format(String str) {
		//非字母数字汉字的字符
		String regex="[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].·<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
		// The pattern is one character class, so each listed character is removed on its own
		// wherever it occurs, and every character outside the class is kept.
		str=str.replaceAll(regex,"");
		return str;
	}

	/**
	 * 
	 * 获取批量业务上送的Json
	 * @param context
	 * @param anysignMemcacheR3
	 * @param manager
	 * @param memcache
	 * @return
	 */
	public final static List<String>  getBatchUploadDataGram(Context context, AnysignMemcacheR3 anysignMemcacheR3,ConfigManager manager,AnySignMemcache memcache){
		// Stays null if anything in the try block throws, so callers get either one entry per rule
		// or null, never a partial list.
		List<String> Jsonarray=null;

		try
		{
			WSecXInterfaceImpl impl = DigestEncoder.getSecurityInterface(context);
			// One key is drawn for the whole batch and reused for every packet; each packet
			// carries its own RSA-encrypted copy of it.
			byte[] aesKey 	= impl.Base64Decode(impl.genRandom(24));
			String serverCert = manager.getServerCert();
			int ruleSize=anysignMemcacheR3.getmSignRules().size();
			List<SignRule> rules=anysignMemcacheR3.getmSignRules();
			Jsonarray=new ArrayList<String>();
			// One packet per sign rule, indexed in step with the template list read below.
			for(int ruleIndex=0;ruleIndex<ruleSize;ruleIndex++){
				AnySignRoot anySignRoot = new AnySignRoot();
				FormInfo formInfo = new FormInfo();

				anySignRoot.Version 		= 	 "4.7" ;

				Digest digest = null;
				anySignRoot.EncKey			= 	 impl.RSAPubKeyEncrypt(aesKey, serverCert);
				anySignRoot.EncCertSN 		= 	 impl.getCertInfo(serverCert, (byte) 2);



				// The cache value and cache key are the same for every rule, so only the
				// rule-dependent parts differ between packets.
				formInfo.WONo 				=    memcache.getCacheValue();

				formInfo.WOHash 			= 	 DigestEncoder.hash((memcache.getCacheValue()).getBytes());

				formInfo.Channel 			=    memcache.getCacheKey();

				// The shared signatures list is rebuilt from scratch on every pass; without the
				// clear, signatures and comments from earlier rules would pile up.
				memcache.getSignatures().clear();
				List<SignatureObj> signatureObjs=memcache.getSignatureObjs();
				
				List<CommentObj> commentObjs=memcache.getCommentObjs();
				// The small clipboard signature is the one whose Cid is the R3 Cid plus 200, so 5
				// gives 205; only the first match receives the current rule.
				int smallClipboardCid = anysignMemcacheR3.getCid()+200;
				
				for(int i=0;i<signatureObjs.size();i++){
					if(signatureObjs.get(i).Cid==smallClipboardCid){
						signatureObjs.get(i).SignRule=rules.get(ruleIndex);
						break;
					}
				}
	
				// Signatures go in before comments, and USignArray keeps that order after
				// filtering.
				for(int i=0;i<signatureObjs.size();i++){
					memcache.getSignatures().add(signatureObjs.get(i));
				}
				for(int i=0;i<commentObjs.size();i++){
					memcache.getSignatures().add(commentObjs.get(i));
				}


				formInfo.USignArray	=	filterSignaturesWithImage(memcache.getSignatures());
				ArrayList<DataObj> datas=	memcache.getDatas();
				TemplateList list=anysignMemcacheR3.getTemplateLists();

				// Data entries with Cid 10, 11 or 12 are overwritten in place with this rule's
				// template data. The template list therefore needs at least as many entries as
				// there are rules, and the cache keeps the last rule's data afterwards.
				for(int i=0;i<datas.size();i++){
					if(datas.get(i).Cid==10 || datas.get(i).Cid==11
							|| datas.get(i).Cid==12){
						datas.get(i).Data=list.getTemplateAt(ruleIndex).getData();
					}
				}
				formInfo.DataArray = memcache.getDatas();
				formInfo.CachetArray = memcache.getCachets();
				formInfo.ExtInfo			=	new ExtInfo();
				// IsUnit is set true only when at least one cachet exists; otherwise FormInfo
				// keeps its own default.
				if (memcache.getCachets()!=null &&memcache.getCachets().size()>0) {
					formInfo.IsUnit = true;
				}
				// The form JSON is encoded as UTF-8, encrypted with the shared key and
				// Base64-encoded without line breaks.
				anySignRoot.EncData = Base64.encodeToString(EncryptEngine.encryptData(formInfo
								.getJsonStr().getBytes("UTF-8"), aesKey),
						Base64.NO_WRAP);
				digest = new Digest();
				digest.Alg = "CRC32";
				// The checksum covers the Base64 text in EncData, not the plaintext form JSON.
				digest.Value = DigestEncoder.crc32(anySignRoot.EncData.getBytes());
				anySignRoot.Digest = digest;
				Jsonarray.add(anySignRoot.getJsonStr());
			}

		}
		catch (Exception e)
		{
			Jsonarray=null;
			e.printStackTrace();
		}

		return Jsonarray;
	};

	/**
	 *
	 * 访问外部存储卡判断方法
	 * @param context
	 * @return 缓存目录路径
	 */
	public static String getCachePath(Context context) {
		String cachePath = "";
		// 获取缓存的文件的路径，如果有外部存储并且可写，就使用外部存储
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}

	/**
	 * 
	 * 获取MSDS上送Json字符串
	 * @param context
	 * @param manager
	 * @param memcache
	 * @return
	 */
	public final static String getMSDSUploadDataGram(Context context, ConfigManager manager,AnySignSealMemcache memcache)
	{
		// Created outside the try block, so a failure here is thrown to the caller instead of
		// turning into a null result.
		WSecXInterfaceImpl impl = DigestEncoder.getSecurityInterface(context);
		SealAnySignRoot sealRoot = new SealAnySignRoot();
		SealFormInfo sealFormInfo = new SealFormInfo();
		String Json=null;
		try
		{
			byte[] aesKey 	= impl.Base64Decode(impl.genRandom(24));
			String serverCert = manager.getServerCert();
			sealRoot.PROModel			=	 "MSDS";
			sealRoot.Version 			= 	 Constants.SealSign_Version;
			sealRoot.EncKey				= 	 impl.RSAPubKeyEncrypt(aesKey, serverCert);
			sealRoot.EncCertSN 			= 	 impl.getCertInfo(serverCert, (byte) 2);

			sealFormInfo.Channel 		=    memcache.getSealCacheKey();
			sealFormInfo.EncAlg 		=    AnySignBuild.SealSign_Default_Cert_EncAlg;
			sealFormInfo.RawHash 		=    memcache.getSealOriginal().hashBase64;
			sealFormInfo.Original 		=    memcache.getSealOriginal();

			// 去掉没有内容的签章，以及签章中没有内容的批注
			ArrayList<SealSignObj> sealSignObjs = memcache.getSealSignObjs();
			// Iterates over a clone so that removing from the real list mid-loop does not throw
			// ConcurrentModificationException. Seals with null or empty Content are dropped whole,
			// and kept seals lose remarks with null or empty Content. Example: seal A ("x", with
			// remarks "" and "y") and seal B ("") leave only A, holding remark "y".
			for (SealSignObj sealSignObj : (ArrayList<SealSignObj>) sealSignObjs.clone()) {
				if (sealSignObj.Content != null && !sealSignObj.Content.equals("")) {
					ArrayList<SealCommentObj> remarks = sealSignObj.RemarkArray;
					for (SealCommentObj remark : (ArrayList<SealCommentObj>) remarks.clone()) {
						if (remark.Content == null || remark.Content.equals("")) {
							remarks.remove(remark);
						}
					}
				} else {
					sealSignObjs.remove(sealSignObj);
				}
			}
			// Reads the list back from the cache after it was filtered in place above.
			sealFormInfo.USignArray	=	memcache.getSealSignObjs();

			sealRoot.EncData = Base64.encodeToString(EncryptEngine.encryptData(sealFormInfo
							.getJsonStr().getBytes("UTF-8"), aesKey),
					Base64.NO_WRAP);
			sealRoot.Digest = new SealDigest();
			sealRoot.Digest.Alg = "CRC32";
			// CRC32 is computed over the Base64 EncData text, as in the signature packets.
			sealRoot.Digest.Value = DigestEncoder.crc32(sealRoot.EncData.getBytes());
			Json=sealRoot.getJsonStr();
		}
		catch (Exception e)
		{
			Json=null;
			e.printStackTrace();
		}

		return Json;
	}
	
	/**
	 * 
	 * 获取MSPS上送Json字符串
	 * @param context
	 * @param manager
	 * @param memcache
	 * @return
	 */
	public final static String getMSPSUploadDataGram(Context context, ConfigManager manager,AnySignMemcache memcache)
	{
		// Created outside the try block, so a failure here is thrown to the caller rather than
		// returned as null.
		WSecXInterfaceImpl impl = DigestEncoder.getSecurityInterface(context);
		AnySignRoot anySignRoot = new AnySignRoot();
		FormInfo formInfo = new FormInfo();
		String Json=null;
		try
		{
			byte[] aesKey 	= impl.Base64Decode(impl.genRandom(24));
			String serverCert = manager.getServerCert();
			anySignRoot.Version 		= 	 "4.7";

			Digest digest = null;
			anySignRoot.EncKey			= 	 impl.RSAPubKeyEncrypt(aesKey, serverCert);
			anySignRoot.EncCertSN 		= 	 impl.getCertInfo(serverCert, (byte) 2);
			formInfo.WONo 				=    memcache.getCacheValue();

			formInfo.WOHash 			= 	 DigestEncoder.hash((memcache.getCacheValue()).getBytes());
			formInfo.Channel 			=    memcache.getCacheKey();
			// Works like one pass of the batch builder without the sign-rule and template
			// substitution: the signatures list is rebuilt as signatures followed by comments.
			memcache.getSignatures().clear();
			List<SignatureObj> signatureObjs=memcache.getSignatureObjs();

			for(int i=0;i<signatureObjs.size();i++){
				memcache.getSignatures().add(signatureObjs.get(i));
			}
			List<CommentObj> commentObjs=memcache.getCommentObjs();
			for(int i=0;i<commentObjs.size();i++){
				memcache.getSignatures().add(commentObjs.get(i));
				
			}

			formInfo.USignArray	=	filterSignaturesWithImage(memcache.getSignatures());

			formInfo.DataArray =  memcache.getDatas();

			formInfo.CachetArray = memcache.getCachets();

			formInfo.ExtInfo			=	new ExtInfo();
			if (memcache.getCachets()!=null &&memcache.getCachets().size()>0) {
				formInfo.IsUnit = true;
			}
			anySignRoot.EncData = Base64.encodeToString(EncryptEngine.encryptData(formInfo
							.getJsonStr().getBytes("UTF-8"), aesKey),
					Base64.NO_WRAP);
			digest = new Digest();
			digest.Alg = "CRC32";
			digest.Value = DigestEncoder.crc32(anySignRoot.EncData.getBytes());
			anySignRoot.Digest = digest;
			Json=anySignRoot.getJsonStr();

		}
		catch (Exception e)
		{
			Json=null;
			e.printStackTrace();
		}

		return Json;
	};
	/**
	 * 
	 * 把轨迹信息写入已有的明文数据
	 * @param signer
	 * @param plainData
	 * @param color
	 * @param data
	 * @param count
	 * @param screenWidth
	 * @param screenHeight
	 */
	public final static void setEncodedTrackInfo(Signer signer, PlainData plainData,
			int color, String data, int count, int screenWidth, int screenHeight)
	{

		// Reuses any nested objects already present and creates only the missing ones, but the
		// Device block below is replaced on every call.
		if (plainData.P10Data == null)
		{
			plainData.P10Data = new P10Data();
		}
		if (plainData.CertOID == null)
		{
			plainData.CertOID = new CertOID();
		}
		plainData.CertOID.IDNumber 			= signer.IDNumber;
		plainData.CertOID.IDType   			= signer.IDType;
		if (plainData.CertOID.BioFeature == null)
		{
			plainData.CertOID.BioFeature = new BioFeature();
		}
		if (plainData.CertOID.BioFeature.Script == null)
		{
			plainData.CertOID.BioFeature.Script = new Script();
		}
		Script script = plainData.CertOID.BioFeature.Script;
		// Masking keeps the RGB bits and drops alpha, and the result is written in decimal.
		// Example: opaque red 0xFFFF0000 becomes "16711680" and opaque black 0xFF000000 becomes
		// "0".
		script.Color = Integer.toString(0xFFFFFF & color);
		script.Data = ScriptEncoder.encode(data);
		script.Count = String.valueOf(count);
		script.Device = new Device();
		// Device width and height are fixed values; the real screen size is carried separately in
		// RefWidth and RefHeight.
		script.Device.Width 	 = 99999;
		script.Device.Height 	 = 99999;
		script.Device.DeviceID   = Build.ID;
		script.Device.DeviceName = "ANDROID_PAD_" + android.os.Build.MODEL;
		script.Device.DriverVer  = "Android_miniCoreV2.3.0";		
		script.Device.PressMax   = "1024";
		script.Device.SampleRate = "1024";
		script.RefHeight = screenHeight;
		script.RefWidth = screenWidth;
	}



	  /**
	   * 根据轨迹信息生成新的明文数据
	   */
	  public static final PlainData getEncodedTrackInfo(Signer signer, int color, String data, int count, int screenWidth, int screenHeight)
	  {
	    // Fills the same fields as setEncodedTrackInfo, but on a freshly built PlainData and with
	    // its own DriverVer string.
	    PlainData plainData = new PlainData();
	    plainData.P10Data = new P10Data();
	    plainData.CertOID = new CertOID();
	    plainData.CertOID.BioFeature = new BioFeature();
	    plainData.CertOID.IDNumber = signer.IDNumber;
	    plainData.CertOID.IDType = signer.IDType;
      if (plainData.CertOID.BioFeature.Script == null) {
        plainData.CertOID.BioFeature.Script = new Script();
      }
	     Script script = plainData.CertOID.BioFeature.Script;
	     script.Color = Integer.toString(0xFFFFFF & color);
	     script.Data = ScriptEncoder.encode(data);
	     script.Count = String.valueOf(count);
      script.Device = new Device();
      script.Device.Width = 99999;
      script.Device.Height = 99999;
      script.Device.DeviceID = Build.ID;
      script.Device.DeviceName = ("ANDROID_PAD_" + android.os.Build.MODEL);
      script.Device.DriverVer = "Android_miniCoreV2.3.2";
      script.Device.PressMax = "1024";
      script.Device.SampleRate = "1024";
      script.RefHeight = screenHeight;
      script.RefWidth = screenWidth;
      return plainData;
    }
	/**
	 * 获取签章对象轨迹数据
	 */
	public static PlainData getPointsFromSigObj(SignatureObj sigObj)
	{
		// Returns the object's own Points reference, so changes the caller makes to it show up in
		// sigObj.
		return sigObj.Points;

	}

}
