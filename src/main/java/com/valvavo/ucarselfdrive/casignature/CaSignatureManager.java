/*
 * Runs a handwritten-signature flow on top of the BJCA AnySign library and hands the results back
 * through OnSignOperationListener. init must be called once with an Activity before instance()
 * returns anything. After that, each showSignatureDialog call copies the given CaSignParams into
 * fields. It then builds a fresh SignatureAPI in initApi, registers result callbacks in
 * setListener and finally asks the library to show the chosen dialog. When a signature comes back,
 * its bitmap is saved as a PNG, genData writes the library's request JSON to a file, and the
 * listener receives that file's path.
 */
package com.valvavo.ucarselfdrive.casignature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.SystemUtils;
import com.valvavo.ucarselfdrive.utils.UrlConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Description: ca签名
 */
public class CaSignatureManager {
	/**
	 * These two values are the first constructor argument of the two SignatureObj built in
	 * initApi, and callers pass one of them as signType to showSignatureDialog.
	 */
	public static final int SIGN_TYPE_SINGLE = 0;
	public static final int SIGN_TYPE_CUSTOME = 1;
	private static final String TAG = "ca_singnature";

	/**
	 * These start empty and are overwritten from CaSignParams on every initApi call.
	 */
	private String channel = "";
	private String SIGN_KEY_WORD = "";// 要签名关键字
	private int SIGN_KEY_WORD_PAGE = 0;// 要签名页面
	private String SIGN_PERSON_NAME = "";
	private String SIGN_PERSON_IDENTITY_NUMBER = "";
	/**
	 * rootPath is resolved once in the constructor. The two paths under it name fixed files, which
	 * each signing overwrites.
	 */
	private String rootPath = "";
	private String pathAnySign = "";
	private String pathAnySignImage = "";
	private String copPath = Environment.getExternalStorageDirectory() + "/anysign_2.3.2.txt";
	private String copImage = Environment.getExternalStorageDirectory() + "/anysign_2.3.2.png";
	private SignatureAPI signatureAPI;
	private Activity context;
	private CaSignatureManager(Activity context) {
		this.context = context;
		rootPath = SystemUtils.getSavePath(context, "anysign").getAbsolutePath();
		pathAnySign = rootPath + "/anysign_minicore.txt";
		pathAnySignImage = rootPath + "/anysign_minicore.png";
	}

	/**
	 * The single shared instance stays null until init runs, and static calls keep the latest
	 * Activity in it.
	 */
	private static CaSignatureManager intance;

	/**
	 * Only the first call creates the instance; later calls switch it to the given Activity.
	 */
	public static void init(Activity context) {
		if (intance == null) {
			intance = new CaSignatureManager(context);
		} else {
			intance.context = context;
		}
	}

	/**
	 * Returns null if init has not been called yet.
	 */
	public static CaSignatureManager instance() {
		return intance;
	}

	private OnSignOperationListener onSignOperationListener;
	private CaSignParams caSignParams;

	/**
	 * With null params nothing happens and no listener callback fires. Otherwise the listener and
	 * params replace any earlier ones, and a new SignatureAPI is built, so no library state
	 * carries over between calls.
	 */
	public void showSignatureDialog(int signType, CaSignParams caSignParams, OnSignOperationListener onSignOperationListener) {
		if(caSignParams != null) {
			this.onSignOperationListener = onSignOperationListener;
			this.caSignParams = caSignParams;
			initApi();
			// initApi leaves signatureAPI null if any setup step threw.
			if (signatureAPI == null) {
				LogUtils.i(TAG, "初始化失败");
				return;
			}
			setListener();
			// The library signals success with a return code of 0; any other code is only logged.
			apiResult = signatureAPI.showSignatureDialog(signType);
			if (apiResult == 0) {
				LogUtils.i(TAG, "成功");
			} else {
				LogUtils.i(TAG, "错误码：" + apiResult);
			}
		}
	}

	/**
	 * Reused for each library call in turn, so it holds only the most recent return code.
	 */
	private int apiResult;

	/**
	 * Builds the whole library configuration from the current params. Steps run in order: folder,
	 * channel, content, OCR, rule, signer, then the two signature objects.
	 */
	private void initApi() {
		// 初始化参数
		if(caSignParams != null) {
			channel = caSignParams.getChannel();
			SIGN_KEY_WORD = caSignParams.getSignKeyWork();
			SIGN_KEY_WORD_PAGE = caSignParams.getSignKeyWorkPage();
			SIGN_PERSON_NAME = caSignParams.getSignPersonName();
			SIGN_PERSON_IDENTITY_NUMBER = caSignParams.getSignPersionIdentityiNumber();
		}
		// Any exception stops the remaining setup and clears signatureAPI, so no dialog is
		// requested afterwards.
		try {
			// The folder is created up front so the later writes to pathAnySign and
			// pathAnySignImage have a directory.
			File foder = new File(rootPath);
			if(!foder.exists()){
				foder.mkdirs();
			}
			// This is a static library setting, so it applies to every SignatureAPI and is set
			// before the instance is created.
			AnySignBuild.Default_Cert_EncAlg = "RSA";
			signatureAPI = new SignatureAPI(context);
			// A failed setChannel is only logged; setup continues with the same API.
			apiResult = signatureAPI.setChannel(channel);
			LogUtils.i(TAG, "apiResult -- setChannel：" + apiResult);
			if (apiResult == 0) {
				LogUtils.i(TAG, "apiResult -- setChannel：成功");
			} else {
				LogUtils.i(TAG, "apiResult -- setChannel：失败");
			}
			signatureAPI.setOrigialContent(new OriginalContent(12, "123".getBytes(), "111", "1990AC7450E51A74"));
			//BJCAAnySignOCRCapture指令本身没有返回
			BJCAAnySignOCRCapture ocrCapture = new BJCAAnySignOCRCapture();
			ocrCapture.text = "a";
			// 识别服务走应用后台地址（设置 base_url），不直连固定 IP
			ocrCapture.IPAddress = UrlConstants.getBaseUrl() + "HWR/RecvServlet";
			ocrCapture.appID = "123";
			ocrCapture.count = 5;
			ocrCapture.resolution = 0;
			ocrCapture.serviceID = "999999";
			signatureAPI.startOCR(ocrCapture);
			LogUtils.i(TAG, "SIGN_KEY_WORD = " + SIGN_KEY_WORD);
			LogUtils.i(TAG, "SIGN_KEY_WORD_PAGE = " + SIGN_KEY_WORD_PAGE);
			LogUtils.i(TAG, "SIGN_PERSON_NAME = " + SIGN_PERSON_NAME);
			LogUtils.i(TAG, "SIGN_PERSON_IDENTITY_NUMBER = " + SIGN_PERSON_IDENTITY_NUMBER);
			// The signature is placed to the right of SIGN_KEY_WORD, on page SIGN_KEY_WORD_PAGE of
			// the content.
			SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);// 关键字定位的方式
			signRule.setKWRule(new SignRule.KWRule(SIGN_KEY_WORD, SignRule.KWRule.SigAlignMethod.to_right_of_keyword, 1, SIGN_KEY_WORD_PAGE, 1));
			SignRule signRule002 = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
			signRule002.setKWRule(new SignRule.KWRule(SIGN_KEY_WORD, 200, -90, 0, 0));
			// 关键字签名
			Signer signer = new Signer(SIGN_PERSON_NAME, SIGN_PERSON_IDENTITY_NUMBER, Signer.SignerCardType.TYPE_IDENTITY_CARD);
			// Object 0 uses the library's own dialog, 600 wide by 500 high, for a 100 by 100
			// signature, with recognition optimisation off.
			SignatureObj obj = new SignatureObj(SIGN_TYPE_SINGLE, signRule, signer);
			obj.single_height = 100;
			obj.single_width = 100;
			obj.single_dialog_height = 500;
			obj.single_dialog_width = 600;
			obj.enableSignatureRecording = true;// 签名录音
			obj.isdistinguish = false;// 是否签名优化
			obj.nessesary = false;
			obj.penColor = Color.BLACK;// 签名颜色
			obj.titleSpanFromOffset = 1;
			obj.titleSpanToOffset = 3;
			apiResult = signatureAPI.addSignatureObj(obj);
			LogUtils.i(TAG, "apiResult -- addSignatureObj：" + apiResult);

			// 单签重写配置
			SignatureObj objCustom = new SignatureObj(SIGN_TYPE_CUSTOME, signRule, signer);
			objCustom.Signer = signer;
			objCustom.SignRule = signRule;
			objCustom.single_height = 100;
			objCustom.single_width = 100;
			objCustom.single_dialog_height = 500;
			objCustom.single_dialog_width = 600;
			objCustom.enableSignatureRecording = true;// 签名录音
			objCustom.nessesary = false;// 当前签批项是否必须查看签批
			objCustom.isdistinguish = true;// 签名优化
			objCustom.penColor = Color.BLACK;
			objCustom.titleSpanFromOffset = 1;
			objCustom.titleSpanToOffset = 2;
			// If the custom view cannot be built, the error is caught here; customSignature stays
			// unset and the object is still added.
			try {
				XSSCustomView customView = new XSSCustomView(context, objCustom.getWriteObj(objCustom));
				objCustom.customSignature = customView;
			}catch (Throwable e){
				e.printStackTrace();
			}
			apiResult = signatureAPI.addSignatureObj(objCustom);

			/**************** 骑缝章 *******************/
			CachetObj chacheObj = new CachetObj("123456789", signer);
			chacheObj.IsTSS = false;
			LogUtils.i(TAG, "apiResult -- addChachetObj：" + apiResult);
		} catch (Exception e) {
			e.printStackTrace();
			signatureAPI = null;
		}
	}

	/**
	 * Called from onSignResult after the image is saved. isReadyToGen must return 0 before the
	 * request is generated. The listener receives the file path, not the JSON; a null or empty
	 * request is only logged, so no onConfirm follows.
	 */
	private void genData() {
		// 调用API，组装数据
		if (signatureAPI.isReadyToGen() == 0) {
			String anySignJson = (String) signatureAPI.genSignRequest();
			if (anySignJson != null && !"".equals(anySignJson)) {
				FileUtils.writeByteArrayToPath(pathAnySign, anySignJson.getBytes());
				if(onSignOperationListener != null) {
					onSignOperationListener.onConfirm(pathAnySign);
				}
				LogUtils.i(TAG, "anysign.txt is write" + pathAnySign);
				LogUtils.i(TAG, "打包成功");
			} else {
				LogUtils.i(TAG, "打包失败");
			}
		} else {
			LogUtils.i(TAG, "错误码："+signatureAPI.isReadyToGen());
		}
	}

	/**
	 * Must run on each new SignatureAPI, after initApi and before the dialog is shown; otherwise
	 * results from that instance reach no callback.
	 */
	private void setListener() {
	    // 业务办理签名框（印章等）监听
	    signatureAPI.setOnSignatureResultListener(new OnSignatureResultListener() {

	        @Override
	        public void onSignResult(SignResult signResult) {
	            LogUtils.i(TAG, "signIndex: " + signResult.signIndex + "-->resultCode: "
	                    + signResult.resultCode + "-->signType: " + signResult.signType);
	            Bitmap signBitMap = signResult.signature;
	            ByteArrayOutputStream signBitmapBaos = new ByteArrayOutputStream();
	            // PNG is lossless, so the quality value 100 has no effect on the output.
	            signBitMap.compress(Bitmap.CompressFormat.PNG, 100, signBitmapBaos);
	            byte[] signBitmapBytes = signBitmapBaos.toByteArray();
				FileUtils.writeByteArrayToPath(pathAnySignImage, signBitmapBytes);
				// Runs after the image write, so the PNG file already exists when onConfirm fires.
				genData();
			}

			@Override
			public void onDismiss(int index, SignatureType signType) {
				// The index and signature type are not passed on; the listener only learns that
				// the dialog closed.
				if (onSignOperationListener != null) {
					onSignOperationListener.onDismiss();
				}
			}

			@Override
			public void onCancel(int index, SignatureType signType) {
				if (onSignOperationListener != null) {
					onSignOperationListener.onCancle();
				}
			}
		});
	}

	/**
	 * Guarded because signatureAPI is null before the first dialog and after a failed setup.
	 */
	private void resetApi() {
	    if (signatureAPI != null) {
	        signatureAPI.resetAPI();
			LogUtils.i(TAG, "RESET 成功，请重新配置签名等信息");
	    }
	}

	public OnSignConfirmListener getOnSignConfirmListener() {
		return onSignConfirmListener;
	}

	public void setOnSignConfirmListener(OnSignConfirmListener onSignConfirmListener) {
		this.onSignConfirmListener = onSignConfirmListener;
	}

	private OnSignConfirmListener onSignConfirmListener;

	public interface OnSignConfirmListener {
		void onConfirm();
	}

	/**
	 * Receives the outcome of showSignatureDialog. onConfirm gets the path of the written request
	 * file.
	 */
	public interface OnSignOperationListener {
		/**
		 * 确认回调
		 */
		void onConfirm(String path);

		/**
		 * 取消
		 */
		void onCancle();

		/**
		 * 关闭
		 */
		void onDismiss();
	}
}
