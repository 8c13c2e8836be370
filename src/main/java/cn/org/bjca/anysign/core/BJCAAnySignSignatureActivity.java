/*
 * Full-screen, untitled activity that hosts the signature view from the shared
 * SignatureDialogController. onCreate gives the controller this activity before show and attaches
 * the view only after that. It then registers the activity with both static holders so confirm or
 * cancel can finish it. onDestroy releases the controller.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * 处理手写签章过程的全屏Activity
 * @see SignatureDialogController
 */
public class BJCAAnySignSignatureActivity extends Activity{
    private SignatureDialogController controller = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.controller = SignatureDialogController.getInstance();
		this.controller.setContext(this);
		this.controller.show();
		this.setContentView(controller.getSignatureView());
        BJCAAnySignBjcaSingleInputApiNew.setMyActivity(this);
        BJCAAnySignAbsSingleInputApi.setmActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		/** 释放内容并清理 */
		this.controller.release();
		super.onDestroy();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming Back keeps the screen from closing without confirm or cancel; other keys
			// return false without reaching super.
			return true;
		}
		return false;
	}
    
}
