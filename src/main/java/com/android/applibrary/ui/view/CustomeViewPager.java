/*
 * Shows a paged carousel of drawable resource images with a row of indicator dots and optional
 * auto-advance. A caller passes a parent RelativeLayout and the image resource ids to setLayout.
 * setLayout builds the dots inside that parent, installs the adapter, starts the timer and hooks
 * page events. currentPosition is shared by the page listener, the timer runnable and the handler:
 * swipes update it, and each timer tick advances it and moves the pager there. Touches pause the
 * timer on press and restart it on release or cancel, and attaching to or detaching from the
 * window starts or stops it.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.applibrary.R;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomeViewPager extends ViewPager
{
	private Context context;
	private boolean isAutoScollor;
	private int dotSelectorBackground;
	private int dotUnselectorBackground;
	private int dotWidth;
	private int dotHeight;
	private int marginBottom;
	private int marginTop;
	private int marginLeft;
	private int marginRight;
	private OnItemClickListener listener;
	private OnCustomPageChangeListener onCustomPageChangeListener;
	private List<Integer> imageList;
	private RelativeLayout viewPageParentView;
	private int currentPosition;
	private List<View> dotList;
	/**
	 * The lists start empty before initParams runs, so the pager holds non-null lists until
	 * setLayout replaces them.
	 */
	public CustomeViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.imageList = new ArrayList<Integer>();
		this.dotList = new ArrayList<View>();
		this.context = context;
		initParams(attrs);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Reads the view_page_style attributes. Dimensions come back in pixels and the raw fallbacks
	 * are pixels too, so the defaults are 20 x 20 px dots with 20 px top and bottom margins and no
	 * side margins. A drawable id of 0 means that dot state sets no background.
	 */
	private void initParams(AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.view_page_style,0, 0);
		this.isAutoScollor = typedArray.getBoolean(R.styleable.view_page_style_auto_scollor,false);
		this.dotSelectorBackground = typedArray.getResourceId(R.styleable.view_page_style_select_background,0);
		this.dotUnselectorBackground = typedArray.getResourceId(R.styleable.view_page_style_un_select_background,0);
		this.dotWidth = (int) typedArray.getDimension(R.styleable.view_page_style_dot_width,20);
		this.dotHeight = (int) typedArray.getDimension(R.styleable.view_page_style_dot_height,20);
		this.marginBottom  = (int) typedArray.getDimension(R.styleable.view_page_style_margin_bottom,20);
		this.marginTop = (int) typedArray.getDimension(R.styleable.view_page_style_margin_top,20);
		this.marginLeft = (int) typedArray.getDimension(R.styleable.view_page_style_margin_left,0);
		this.marginRight = (int) typedArray.getDimension(R.styleable.view_page_style_margin_right,0);
		typedArray.recycle();
	}

	/**
	 * Order matters: the dots need viewPageParentView, which setLayout assigns first, and the page
	 * listener is attached last, once the adapter is in place.
	 */
	private void initData()
	{
		TiebaViewPagerAdapter pagerAdapter = new TiebaViewPagerAdapter();
		initDot();
		setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		startScroll();
		initListener();
	}
	
	/**
	 * imageList holds drawable resource ids, with one page and one dot per entry.
	 */
	public void setLayout(RelativeLayout viewGroup,List<Integer> imageList)
	{
		this.viewPageParentView = viewGroup;
		this.imageList  = imageList;
		initData();
	}
	
	protected void initListener()
	{
		setOnPageChangeListener(new OnPageChangeListener() 
		{
			
			@Override
			public void onPageSelected(int position) {
				if (onCustomPageChangeListener!=null)
				{
					// The count passed to every callback is the current number of images.
					onCustomPageChangeListener.onPageSelected(position, imageList.size());
				}
				// Storing the swiped-to page lets the timer continue from it rather than from the
				// last auto-advanced page.
				currentPosition = position;
				if (imageList!=null) 
				{
					// Only the dot at the selected index gets the selector drawable and the rest
					// get the unselected one; a 0 id leaves that dot's current background
					// untouched.
					for (int i = 0; i < imageList.size(); i++) 
					{
						View view = dotList.get(i);
						if (position==i&&dotSelectorBackground!=0) 
						{
							view.setBackgroundResource(dotSelectorBackground);
						}else {
							if (dotUnselectorBackground!=0)
							{
								view.setBackgroundResource(dotUnselectorBackground);
							}
						}
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) 
			{
				if(onCustomPageChangeListener!=null)
				{
					onCustomPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels, imageList.size());
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) 
			{
				if(onCustomPageChangeListener!=null)
				{
					onCustomPageChangeListener.onPageScrollStateChanged(state, imageList.size());
				}
			}
		});
	}
	
	private void initDot()
	{
		// The dot row is anchored to the top of the parent and centred horizontally.
		RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(context);
		llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		viewPageParentView.addView(linearLayout, llParams);
		dotList.clear();
		if (imageList!=null) 
		{
			for (int i = 0; i <imageList.size(); i++) 
			{
				View view = new View(context);
				// Dot 0 starts selected to match the pager's first page before any selection event
				// fires.
				if(i==0&&dotSelectorBackground!=0)
				{
					view.setBackgroundResource(dotSelectorBackground);
				}else
				{
					if (dotUnselectorBackground!=0) 
					{
						view.setBackgroundResource(dotUnselectorBackground);
					}
				}
				LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(dotWidth,dotHeight);
				layoutParams.setMargins(marginLeft, marginTop, marginRight,marginBottom);
				linearLayout.addView(view, layoutParams);
				dotList.add(view);
			}
		}
	}
	
	private void startScroll()
	{
		// Makes one delayed post per call. The handler calls back into this after each step, which
		// forms a loop that ticks every 2000 ms.
		if (isAutoScollor) 
		{
			handler.postDelayed(runnable, 2000);
		}
	}
	
	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that builds
	 * the view, and setCurrentItem runs there.
	 */
	private Handler handler= new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			setCurrentItem(currentPosition);
			startScroll();
		}
	};
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() 
		{
			// Advances and wraps around: with 3 images, position 2 becomes 3 % 3 = 0. An empty
			// list sends no message, so the loop stops.
			if (imageList.size()>0) 
			{
				currentPosition = currentPosition + 1;
				currentPosition = currentPosition % imageList.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	};
	
	public interface OnCustomPageChangeListener
	{
		void onPageSelected(int position,int count);
		void onPageScrolled(int position,float positionOffset,int positionOffsetPixels,int count);
		void onPageScrollStateChanged(int state,int count);
	}
	
	public interface OnItemClickListener
	{
		void onClick(int position);
	}
	
	public OnCustomPageChangeListener getOnCustomPageChangeListener() {
		return onCustomPageChangeListener;
	}

	public void setOnCustomPageChangeListener(OnCustomPageChangeListener onCustomPageChangeListener) {
		this.onCustomPageChangeListener = onCustomPageChangeListener;
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Clearing first keeps only one timer chain running when the view is reattached.
		handler.removeCallbacksAndMessages(null);
		startScroll();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		// Stops the auto-advance loop while the view is off screen.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		switch (ev.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			// A press pauses auto-advance; removeCallbacksAndMessages(null) also drops an advance
			// message that is already queued.
			handler.removeCallbacks(runnable);
			handler.removeCallbacksAndMessages(null);
			break;
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel resumes with a fresh 2000 ms delay.
			startScroll();
			break;
		case MotionEvent.ACTION_UP:
			startScroll();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public class TiebaViewPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount() 
		{
			return imageList!=null?imageList.size():0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Each page's key object is its ImageView itself, as returned by instantiateItem.
			return view==object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) 
		{
			ImageView imageView = new ImageView(context);
			if(imageList!=null)
			{
				// Each page decodes its resource into a new bitmap, which ImageUtils fits against
				// the screen width and height.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageList.get(position));
				ImageUtils.setBestBitmap(bitmap, imageView, ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenHeight(context));
				container.addView(imageView);
			}
			// The click callback reports the page index captured when the page was created.
			imageView.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v ) 
				{
					if(listener!=null)
					{
						listener.onClick(position);
					}
				}
			});
			return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,Object object) 
		{
			container.removeView((View) object);
		}
		
	}
}
