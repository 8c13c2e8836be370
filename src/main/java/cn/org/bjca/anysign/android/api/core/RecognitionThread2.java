/*
 * On its own thread, runs the OCR singleton's recognition on the given track points and expected
 * character, and stores the result string on the owner. It then sends resultHandler code 1 for "0"
 * or code 3 otherwise, and code 3 reads that stored result.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class RecognitionThread2 extends Thread {


	 final InputMessageHandler handler;
	 final StringBuilder params;
	 final String digits;

	RecognitionThread2(InputMessageHandler handler, StringBuilder params, String digits) {
		this.handler = handler;
		this.params = params;
		this.digits = digits;

	}

	@Override
	public void run() {
		handler.owner.recognitionResult = BJCAAnySignOCRObj.getSingleton().recognition(
				params, digits);

		if (handler.owner.recognitionResult.equals("0")) {
			handler.owner.resultHandler.sendEmptyMessage(1);
		} else {
			handler.owner.resultHandler.sendEmptyMessage(3);
		}

	}

}
