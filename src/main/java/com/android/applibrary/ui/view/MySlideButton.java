/*
 * A two-label toggle in which a thumb image slides across a track to mark the left or the right
 * choice. Attributes read in the constructor set the labels, colours, text size, track size and
 * drawables. onFinishInflate finds the children of slide_chose_layout, sizes them and wires the
 * tap handlers. isLeft is the shared state: taps and setChecked flip it and slide the thumb by
 * movewidth, half the track width, which is measured on focus change or computed lazily.
 * textcolor_left goes to the label under the thumb, and hiding either label turns the view into a
 * single button that ignores taps.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.R;
import com.android.applibrary.utils.DisplayUtil;

/**
 * 侧滑按钮
 */
public class MySlideButton extends LinearLayout
{
	private TextView tx_left;
	private TextView tx_right;
	private TextView tx_move_background;
	private FrameLayout frLayout;
	private ImageView img_move_tink;
	private int movewidth;
	private boolean isLeft = true;
	private String text_left;
	private String text_right;
	private int textcolor_left;
	private int textcolor_right;
	private int text_size;
	private final int view_backgound;
	private final int course_background;
	private final int view_width;
	private final int view_height;
	private final int text_padding;
	private SlideChangedListener mySlideChangedListener;
	private Context context;
	/**
	 * Views created in code are not inflated from XML, so onFinishInflate is called here by hand
	 * after the two-argument constructor has inflated the children.
	 */
	public MySlideButton(Context context)
	{
		this(context, null);
		onFinishInflate();
	}

	/**
	 * The three-argument constructor reads the attributes first, then the child layout is inflated
	 * into this view.
	 */
	public MySlideButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		initializeViews(context);
	}

	/**
	 * Reads attributes only and inflates no children, so the child views come from the other
	 * constructors.
	 */
	public MySlideButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.mySlideButton, defStyle, 0);
		text_left = a.getString(R.styleable.mySlideButton_text_left);
		text_right = a.getString(R.styleable.mySlideButton_text_right);
		// A fallback of -1 is opaque white as an ARGB colour int.
		textcolor_left = a.getColor(R.styleable.mySlideButton_textcolor_left, -1);
		textcolor_right = a.getColor(R.styleable.mySlideButton_textcolor_right, -1);
		// Raw fallbacks are in pixels: 14 px text here, then a 136 x 26 px track and 4 px padding.
		text_size = a.getDimensionPixelSize(R.styleable.mySlideButton_text_size, 14);
		view_backgound = a.getResourceId(R.styleable.mySlideButton_view_backgound, R.drawable.default_slide_button_slide_background);
		course_background = a.getResourceId(R.styleable.mySlideButton_course_background, R.drawable.default_slide_button_curse_backround);
		view_width = (int) a.getDimension(R.styleable.mySlideButton_view_width, 136);
		view_height = (int) a.getDimension(R.styleable.mySlideButton_view_height, 26);
		text_padding = (int) a.getDimension(R.styleable.mySlideButton_text_padding, 4);
		a.recycle();
	}

	private void initializeViews(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.slide_chose_layout, this);

	}

	;

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		//在这注意获得这个值一定不能再oncreate，或者onresume中获取，因为这是在是在视图绘制过程中的
		//只有在绘制完成后才有具体的尺寸值
		movewidth = tx_move_background.getMeasuredWidth() / 2;
		// Offsets the thumb's image by half the track; for example, a track measured at 272 px
		// gives movewidth 136.
		Matrix matrix = new Matrix();
		matrix.postTranslate(movewidth, 0);
		img_move_tink.setImageMatrix(matrix);
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * true means the thumb sits on the left label.
	 */
	public boolean getChecked()
	{
		return isLeft;
	}
 
	public void setChecked(final Boolean isChecked )
	{
		// Posted so it runs after pending layout. Asking for the state already shown returns
		// without animating, and unlike a tap this path never calls the SlideChangedListener.
		post(new Runnable()
		{

			@Override
			public void run()
			{
				// 尚未测量出宽度时使用默认宽度
				if(movewidth==0){
					// Fallback of half of view_width, used before any focus change has measured the
					// track.
					movewidth = view_width / 2;
				}
				Animation animation;
				if (isLeft)
				{
					if (isChecked)
					{
						return;
					}
					// Moving from 0 to movewidth slides the thumb right, and fill-after keeps it
					// at the end position.
					animation = new TranslateAnimation(0, movewidth, 0, 0);
				} else
				{
					if (!isChecked)
					{
						return;
					}
					animation = new TranslateAnimation(movewidth, 0, 0, 0);
				}
				animation.setFillAfter(true);
				animation.setDuration(300);
				img_move_tink.startAnimation(animation);
				// isLeft changes at once, while the label colours swap only when the 300 ms
				// animation ends.
				isLeft = isChecked;
				animation.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						if (isLeft)
						{
							tx_left.setTextColor(textcolor_left);
							tx_right.setTextColor(textcolor_right);
						} else
						{
							tx_left.setTextColor(textcolor_right);
							tx_right.setTextColor(textcolor_left);
						}

					}
				});
			}
		});
		
		
	}

	;

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// These ids must exist in the inflated slide_chose_layout, because all later setup and
		// both tap handlers use these views.
		tx_left = (TextView) findViewById(R.id.tx_left);
		tx_right = (TextView) findViewById(R.id.tx_right);
		frLayout = (FrameLayout) findViewById(R.id.fr_layout);
		tx_move_background = (TextView) findViewById(R.id.tx_move_background);
		img_move_tink = (ImageView) findViewById(R.id.img_move_tink);

		//tx_left
		tx_left.setText(text_left);
		tx_left.setTextColor(textcolor_left);
		//单位为dip
		tx_left.setTextSize(TypedValue.COMPLEX_UNIT_DIP,DisplayUtil.px2dip(context,text_size));

		//tx_right
		tx_right.setText(text_right);
		tx_right.setTextColor(textcolor_right);
		// text_size is in pixels, so it is converted to dip before being applied with the dip
		// unit; both labels use the same size.
		tx_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.px2dip(context, text_size));

		//framlayout
		ViewGroup.LayoutParams layoutParams = frLayout.getLayoutParams();
		// The container and the track take the attribute width and height.
		layoutParams.width = view_width;
		layoutParams.height = view_height;
		frLayout.setLayoutParams(layoutParams);
		//背景
		ViewGroup.LayoutParams tvMoveBackgroundLayoutParams = tx_move_background.getLayoutParams();
		tvMoveBackgroundLayoutParams.width = view_width;
		tvMoveBackgroundLayoutParams.height = view_height;
		tx_move_background.setLayoutParams(tvMoveBackgroundLayoutParams);
		//设置默认背景
		tx_move_background.setBackgroundResource(view_backgound);

		//滑动块设置
		ViewGroup.LayoutParams imageMoveTinkLayoutParams = img_move_tink.getLayoutParams();
		// The thumb covers half the track, so with a 136 px track it is 68 px wide, the same
		// distance it later slides.
		imageMoveTinkLayoutParams.width = view_width / 2;
		imageMoveTinkLayoutParams.height = view_height;
		img_move_tink.setLayoutParams(imageMoveTinkLayoutParams);
		//照片
		img_move_tink.setBackgroundResource(course_background);

		// Both labels get the same padding on all four sides.
		tx_left.setPadding(
				text_padding,
				text_padding,
				text_padding,
				text_padding
				);
		tx_right.setPadding(
				text_padding,
				text_padding,
				text_padding,
				text_padding
				);

		tx_left.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//当侧滑按钮中只有单个按钮时不需要响应手势切换，所以当只有单个按钮
				if(isShowSingleButton()){
					return;
				}
				// If no focus change has measured the track yet, movewidth is computed here from
				// the track's current measured width.
				if(movewidth==0){
					movewidth =  tx_move_background.getMeasuredWidth() / 2;
				}
				// Only a switch from right to left animates, recolours and notifies; tapping the
				// label already selected does nothing.
				if (!isLeft)
				{
					Animation animation = new TranslateAnimation(movewidth, 0, 0, 0);
					isLeft = true;
					animation.setFillAfter(true);
					// 251 ms with deceleration, a little shorter than the 300 ms slide used by
					// setChecked.
					animation.setDuration(251);
					animation.setInterpolator(new DecelerateInterpolator());
					img_move_tink.startAnimation(animation);
					// Colours change immediately here, unlike setChecked, which waits for the
					// animation to end.
					tx_left.setTextColor(textcolor_left);
					tx_right.setTextColor(textcolor_right);
					if(mySlideChangedListener!=null){
						mySlideChangedListener.onChanged();
					}
				}
			}
		});
		tx_right.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//当侧滑按钮中只有单个按钮时不需要响应手势切换，所以当只有单个按钮
				if(isShowSingleButton()){
					return;
				}
				if(movewidth==0){
					movewidth =  tx_move_background.getMeasuredWidth() / 2;
				}
				// Mirrors the left tap: only a switch from left to right takes effect.
				if (isLeft)
				{
					Animation animation = new TranslateAnimation(0, movewidth, 0, 0);
					isLeft = false;
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setFillAfter(true);
					animation.setDuration(251);
					img_move_tink.startAnimation(animation);
					tx_left.setTextColor(textcolor_right);
					tx_right.setTextColor(textcolor_left);
					if(mySlideChangedListener!=null){
						mySlideChangedListener.onChanged();
					}
				}
			}
		});

	}

	public SlideChangedListener getSlideChangedListener()
	{
		return mySlideChangedListener;
	}

	public void setSlideChangedListener(SlideChangedListener mySlideChangedListener)
	{
		this.mySlideChangedListener = mySlideChangedListener;
	}

	public interface SlideChangedListener
	{
		void onChanged();

	}

	/**
	 * 隐藏左侧按钮，右侧按钮自适应宽度
	 */
	public void setLeftGone(){
		// Leaves only the right label, which takes the thumb drawable as its background and the
		// selected colour. The container shrinks to half the track width, for example from 136 px
		// to 68 px.
		tx_move_background.setVisibility(View.GONE);
		tx_left.setVisibility(View.GONE);
		tx_right.setTextColor(textcolor_left);
		tx_right.setBackgroundResource(course_background);
		ViewGroup.LayoutParams layoutParams = frLayout.getLayoutParams();
		int width = view_width/2;
		layoutParams.width= width;
		frLayout.setLayoutParams(layoutParams);
	}


	/**
	 * Mirrors setLeftGone and keeps only the left label.
	 */
	public void setRightGone(){
		tx_move_background.setVisibility(View.GONE);
		tx_right.setVisibility(View.GONE);
		tx_left.setTextColor(textcolor_left);
		tx_left.setBackgroundResource(course_background);
		tx_move_background.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams = frLayout.getLayoutParams();
		int width = view_width/2;
		layoutParams.width= width;
		frLayout.setLayoutParams(layoutParams);

	}

	public boolean isShowSingleButton(){
		// 8 is View.GONE, so either label being gone counts as single-button mode, while INVISIBLE
		// does not.
		return 8==tx_right.getVisibility() ||8 == tx_left.getVisibility();
	}


}
