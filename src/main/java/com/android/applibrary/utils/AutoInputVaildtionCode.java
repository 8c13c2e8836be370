/*
 * Listens for incoming SMS broadcasts and pulls a standalone four-digit code out of each message
 * body, passing it to a caller's listener. instance creates the object, and
 * registAutoInputVaildtionCode then builds a Handler and a receiver and registers it. The receiver
 * parses each PDU and posts any code to the Handler, which calls the listener on the registering
 * thread. The same object must later call unRegistAutoInputVaildtionCode to remove the receiver.
 */
package com.android.applibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一定要在主线程调用
 *
 * 获取短信内容并自动填入验证码中
 */
public class AutoInputVaildtionCode {

	/**
	 * Context used for registering; unregistering uses the context passed to the unregister
	 * method.
	 */
	private  Context context;
	/***监听短信的广播接收者*/
	private  BroadcastReceiver smsReceiver;
	/*** IntentFilter 过滤器**/
	private  IntentFilter filter;
	/**
	 * Created without a Looper, so it is tied to the thread that calls
	 * registAutoInputVaildtionCode.
	 */
	private  Handler handler;
	/**
	 * Look-around guards require exactly four digits with no digit on either side: "code 1234, ref
	 * 567890" gives "1234", while "123456" alone gives no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	private   static AutoInputVaildtionCode autoInputVaildtionCode;

	public interface OnSmsCodeReceivedListener{
		void onSmsCodeReceived(String smsCode);
	}

	private AutoInputVaildtionCode(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new object and overwrites the static field, so earlier instances are not
	 * reused.
	 */
	public synchronized static AutoInputVaildtionCode instance(Context context) {
		autoInputVaildtionCode = new AutoInputVaildtionCode(context);
		return autoInputVaildtionCode;
	}

	/** 注册短信监听，从短信中提取4位数字验证码
	 *
	 * @param onSmsCodeReceivedListener 收到验证码后的回调
	 */
	public void registAutoInputVaildtionCode(final OnSmsCodeReceivedListener onSmsCodeReceivedListener) {
		handler = new Handler(){
			@Override public void handleMessage(Message msg) {
				switch (msg.what){
					case 1:
						String smsCode = (String) msg.obj;
						if(onSmsCodeReceivedListener != null){
							onSmsCodeReceivedListener.onSmsCodeReceived(smsCode);
						}
						break;
				}
			}
		};
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		//设置优先级
		filter.setPriority(Integer.MAX_VALUE);
		LogUtils.i("sms_message", "registAutoInputVaildtionCode");
		/*** 创建短信的广播接收者**/
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtils.i("sms_message", "onReceive");

				// The "pdus" extra holds one raw PDU per message part, and each part is checked on
				// its own.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					String message = sms.getMessageBody();
					String from = sms.getOriginatingAddress();
					LogUtils.i("sms_message", "from     " + from);
					//忽略没有发送号码的短信
					if (TextUtils.isEmpty(from)) {
						continue;
					} else {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							// The code goes to the Handler with what = 1, so the listener runs on
							// the Handler's thread, not inside onReceive.
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = code;
							handler.sendMessage(msg);
						}
					}
				}
			}
		};
		// 注册广播
		try {
			context.registerReceiver(smsReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用后，一定要反注册
	 * @param context
	 */
	public void unRegistAutoInputVaildtionCode(Context context) {
		if(smsReceiver != null){
			context.unregisterReceiver(smsReceiver);
			// Clearing the field makes a second unregister call a no-op, and avoids the exception
			// a repeated unregisterReceiver would throw.
			smsReceiver = null;
		}
	}

	private String patternCode(String patternContent) {
		// Returns null for empty text or when no standalone four-digit group exists; only the
		// first match is used.
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern pattern = Pattern.compile(patternCoder);
			Matcher matcher = pattern.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}
}
