/*
 * Smoothly scrolls the given InputScrollView vertically to the position, clamping negative values
 * to 0, so -20 scrolls to the top.
 */
package cn.org.bjca.anysign.android.api.core.UI;

 class ClampedScrollRunnable implements Runnable {
	 final InputScrollView view;
	 final int position;
	   ClampedScrollRunnable(final InputScrollView v,final int p){
	    view = v;
	    position = p;
	   }

@Override
public void run() {
	view.smoothScrollTo(0, position<0?0:position);
}
	 }
