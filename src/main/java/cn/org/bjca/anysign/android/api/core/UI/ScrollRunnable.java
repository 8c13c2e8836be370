/*
 * When run, smoothly scrolls the given InputScrollView to the vertical position, without clamping
 * negative values.
 */
package cn.org.bjca.anysign.android.api.core.UI;

 class ScrollRunnable implements Runnable {
	 final InputScrollView view;
	 final int position;
	   ScrollRunnable(final InputScrollView v,final int p){
	    view = v;
	    position = p;
	   }

@Override
public void run() {
	view.smoothScrollTo(0, position);
}
	 }
