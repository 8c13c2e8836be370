/*
 * Plays a GIF resource named in XML attributes through android.graphics.Movie. On each axis where
 * the screen is larger than the GIF, it is stretched to the screen size. Frames keep redrawing
 * until during_time milliseconds have passed since the first draw, and then GifMoveLisener is
 * notified. With no gif_path resource, no movie is loaded and the view draws nothing.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.android.applibrary.R;
import com.android.applibrary.utils.LogUtils;

/**
 * 支持不足一屏的图片扩充到一屏。
 * 
 */
public class CustomGifView extends View {

	/**动画的执行时间(毫秒)，超过后停止刷新并回调*/
	private int duringTime = 0;
	private long startTime;
	/**
	 * Null when the gif_path attribute is missing, in which case onDraw neither draws nor
	 * notifies.
	 */
	private Movie mMovie;
	/**
	 * Uptime of the first draw, used to pick the frame. startTime holds the wall-clock time of the
	 * first draw and is used for the total duration.
	 */
	private long mMovieStart;
	/**屏幕宽高*/
	private int mHeight;
	private int mWidth;
	
	private WindowManager windowManager;
	private int mViewHeight , mViewWidht;

	@SuppressWarnings("deprecation")
	public CustomGifView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs,0);
	}

	public CustomGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context, attrs, defStyle);
	}

	public void init(Context context, AttributeSet attrs, int defStyle) {

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomGifView, defStyle, 0);

		int mMovieResourceId = a.getResourceId(
				R.styleable.CustomGifView_gif_path, 0);
	    duringTime = a.getInt(R.styleable.CustomGifView_during_time,0); 
		LogUtils.i("during_time", "duringTime = " + duringTime);   

		windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE); 
		// Screen size in raw pixels, read once. Later rotation does not update it.
		mWidth = windowManager.getDefaultDisplay().getWidth();   
		mHeight = windowManager.getDefaultDisplay().getHeight();
		
		if (mMovieResourceId != 0) {
			mMovie = getResources().getMovie(mMovieResourceId);
			mViewHeight = mMovie.height();
			mViewWidht = mMovie.width();
		}

		// Attributes are read before this, because the TypedArray must not be used after recycle.
		a.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
        

		long now = SystemClock.uptimeMillis();

		if (mMovieStart == 0) { // first time
			mMovieStart = now;
		}
		if(startTime==0){
			startTime=System.currentTimeMillis();
		}
		if (mMovie != null) {  

			int dur = mMovie.duration();
			if (dur == 0) {
				// A duration of 0 is replaced with 1000 ms, so the modulo below never divides by
				// zero.
				dur = 1000;
			}

			// The elapsed time is doubled, so the GIF plays at twice its speed. For example, 700
			// ms elapsed with dur 1000 gives 1400 % 1000 = 400.
			int relTime = (int) ((now - mMovieStart)*2 % dur);
			LogUtils.i("rel_time", "dur = " + dur+" now_to_start = "+(now - mMovieStart));
			
			mMovie.setTime(relTime);

			// 图片小于屏幕时按比例放大到整屏
			float saclex = 1 ,sacley = 1;
			// Each axis is scaled on its own, so the aspect ratio can change. For example, a 540
			// px wide GIF on a 1080 px screen gives saclex 2.0. A GIF larger than the screen is
			// never shrunk.
			if(mWidth > mViewWidht)saclex = mWidth / (float)mViewWidht;
			if(mHeight > mViewHeight)sacley = mHeight / (float)mViewHeight;
			canvas.scale(saclex, sacley);
			mMovie.draw(canvas, 0, 0); 

			// Schedules the next frame while the time is not yet over. After that, the listener is
			// called on every later draw, not just once.
			if (System.currentTimeMillis() - startTime <= duringTime) {
				this.invalidate();
			} else {
				if (gifMoveLisener != null) {
					gifMoveLisener.onGifMovedFinished();
				}
			}
		}
	}

	private GifMoveLisener gifMoveLisener;

	public interface GifMoveLisener {
		void onGifMovedFinished();
	}

	public void setGifMoveLisener(GifMoveLisener gifMoveLisener) {
		this.gifMoveLisener = gifMoveLisener;
	}

}
