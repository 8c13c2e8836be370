/*
 * On every touch, copies the host's focused view rectangle into host.focusRect, then returns false
 * so the touch still gets normal handling.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

class ScrollFocusListener implements View.OnTouchListener {
		
	 final InputScrollView host;
		
	 ScrollFocusListener(final InputScrollView h ){
		 host = h;
	 }

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			host.focusView.getFocusedRect(host.focusRect);
			return false;
	
		}
	}
