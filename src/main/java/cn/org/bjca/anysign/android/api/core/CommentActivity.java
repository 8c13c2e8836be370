/*
 * Full-screen activity with no title bar that hosts the comment input screen. JumpActivity stores
 * the cache in a static field and the index in the intent, and onCreate reads both, so the
 * activity must be started through JumpActivity. The presenter is built from that cache, given the
 * index and this activity, and its content view is shown only when init returns 0.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 评论提示框的activity
 * 
 */

public class CommentActivity extends Activity {

	private static AnySignMemcache memcache;

	private CommentPresenter presenter = null;

	/**
	 * 从页面进入的评论提示框
	 * 
	 * @param index
	 * @param commentMemcache
	 */
	public static void JumpActivity(Context context, int index,
			AnySignMemcache commentMemcache) {
		CommentActivity.memcache = commentMemcache;
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("MassIndex", index);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getExtras() is non-null only when the starting intent carried extras, as the one built
		// by JumpActivity does.
		int mIndex = this.getIntent().getExtras().getInt("MassIndex");

		// 初始化presenter
		presenter = CommentPresenter.newInstance(memcache);
		presenter.setIndex(mIndex);
		// 传入context
		presenter.attach(this);
		int result = presenter.init();
		if (result != 0) {
			// A nonzero init result is only logged; the activity stays open without a content
			// view.
			Log.e("info", result + "");
		} else {
			View contentView = presenter.getContentView();
			setContentView(contentView);
		}
		SignView.attachActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 做释放
		presenter.release();
	}
}
