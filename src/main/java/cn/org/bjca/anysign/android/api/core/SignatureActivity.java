/*
 * Full-screen activity that hosts the signing view. JumpActivity parks the memcache in a static
 * field and starts this activity with the item index and a type extra: "sps" for a signature or
 * "sds" for a seal sign. onCreate picks the matching controller, asks it to show its dialog, and
 * sets the controller's view as content only when that returns 0. The activity then registers
 * itself with the two single-input APIs, and onDestroy resets the controller.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignBjcaSingleInputApiNew;

public class SignatureActivity extends Activity {

	private SignatureDialogController signatureScreen = null;

	/*
	 * 静态临时共享，用来在JumpActivity中保存要传递的参数
	 */
	private static AnySignMemcache pendingMemcache = null;
	private static AnySignSealMemcache pendingSealMemcache = null;

	/**
	 * The memcache travels through the static field, not the Intent. A second call before onCreate
	 * runs replaces the first.
	 */
	public static void JumpActivity(Context context, int index,
			AnySignMemcache memcache) {
		pendingMemcache = memcache;
		Intent intent = new Intent(context, SignatureActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("type", "sps");
		context.startActivity(intent);
	}

	public static void JumpActivity(Context context, int index,
			AnySignSealMemcache memcache) {
		// This overload fills only the seal field; the signature field keeps whatever it held
		// before.
		pendingSealMemcache = memcache;
		Intent intent = new Intent(context, SignatureActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("type", "sds");
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int index = getIntent().getExtras().getInt("index");
		String type = getIntent().getExtras().getString("type");
		int result = 0;
		if ("sps".equals(type)) {

			signatureScreen = SignatureDialogController.getSignatureInstance(
					this, pendingMemcache);
			signatureScreen.setSignIndex(index);
			result = signatureScreen.showSignatureDialog();

		} else if ("sds".equals(type)) {
			signatureScreen = SignatureDialogController.getSealSignInstance(
					this, pendingSealMemcache);
			signatureScreen.setSignIndex(index);
			result = signatureScreen.showSealSignDialog();
		}

		// A non-zero result is only logged with its code, and the window is left without content.
		if (result != 0) {
			Log.e("info", result+"");

		} else {

			setContentView(signatureScreen.getSignView());

		}
		// Registration happens whether or not the dialog opened.
		BJCAAnySignBjcaSingleInputApiNew.setMyActivity(this);
		BJCAAnySignAbsSingleInputApi.setmActivity(this);
	}

	@Override
	protected void onDestroy() {
		signatureScreen.reset();
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the back key, so it does not close this screen. Other keys
		// return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}

		return false;
	}

}
