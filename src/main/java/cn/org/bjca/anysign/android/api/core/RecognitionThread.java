/*
 * Background thread that sends stroke data and the expected character to the OCR singleton's
 * recognition. It stores the string result on the owner and reports to resultHandler: "0" sends
 * code 1, which accepts the writing; any other result sends code 3.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class RecognitionThread extends Thread {
	final RecognitionHandler handler;
	final StringBuilder builder;
	final String digits;

	RecognitionThread(RecognitionHandler paramRecognitionHandler,
			StringBuilder paramStringBuilder, String paramString) {
		this.handler = paramRecognitionHandler;
		this.builder = paramStringBuilder;
		this.digits = paramString;
	}

	@Override
	public void run() {
		// Assigned before any message is sent, because ResultHandler code 3 reads
		// recognitionResult to choose its toast.
		this.handler.owner.recognitionResult = BJCAAnySignOCRObj.getSingleton().recognition(
				this.builder, this.digits);
		if (this.handler.owner.recognitionResult.equals("0"))
			this.handler.owner.resultHandler.sendEmptyMessage(1);
		else
			this.handler.owner.resultHandler.sendEmptyMessage(3);
	}
}
