/*
 * A TextView that draws its text with its own Paint, wrapping it into lines of width/textSize
 * characters and enlarging the one character covered by the first span, which is cast to a
 * RelativeSizeSpan. The size, spacing and color setters only change that Paint or field. onMeasure
 * reports the constructor's width and height. setTextContent stores a SpannableString, which
 * getText returns, and posts a redraw.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class WrappedTextView extends TextView {
	private static final float spacingDefault = 0F;
	private static final float offsetDefault = 0F;
	private float lineSpacing;
	private Paint paint = new Paint();
	private SpannableString text;

	private int width, height;

	public WrappedTextView(Context context, int w, int h) {
		super(context);
		this.width = w;
		this.height = h;
		paint.setAntiAlias(true);
		setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public void setTextContent(CharSequence charSequence) {
		if (charSequence instanceof String) {
			text = new SpannableString(charSequence);
		} else {
			text = (SpannableString) charSequence;
		}
		postInvalidate();
	}

	@Override
	public CharSequence getText() {
		return text;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = 0;

		Object s[] = text.getSpans(0, text.length(), Object.class);
		if (s.length == 0) {
			int i;
			// Wrapping treats each glyph as textSize wide. For example, width 300 at size 30 gives
			// 10 characters per line, so 23 characters draw as 2 full lines plus a 3-character
			// line.
			int charEachLine = (int) (width / paint.getTextSize());
			int lines = text.length() / charEachLine;
			int remain = text.length() - lines * charEachLine;
			int start = 0;
			for (i = 0; i < lines; i++) {

				// y is advanced before drawing because drawText uses y as the baseline.
				y += paint.getTextSize()+ lineSpacing;
				canvas.drawText(text, start, start + charEachLine, 0, y, paint);
				start += charEachLine;

			}
			if (remain > 0) {
				y += paint.getTextSize()+ lineSpacing;
				canvas.drawText(text, start, start + remain, 0, y, paint);
			}
		} else {
			// 先将未遇到的完全打印
			// 长度一致，以width/单个字符的大小进行划分的值进行换行，大小填写为当前的字体文本大小
			RelativeSizeSpan rss = (RelativeSizeSpan) s[0];
			int start = text.getSpanStart(rss);

			int i;
			int charEachLine = (int) (width / paint.getTextSize());
			// changeSize is the number of normal cells the enlarged character is counted as taking
			// from its row; a size change of 2.0 gives 3.
			int changeSize = (int) (rss.getSizeChange() + 1) ;
			int lines = start / charEachLine;
			// 先把顶格时候的文字画完
			for (i = 0; i < lines; i++) {
				y += paint.getTextSize()+ lineSpacing;
				canvas.drawText(text, i * charEachLine, i * charEachLine + charEachLine, 0, y, paint);
			}
			// 画顶格时候的文字
			int row_start = lines * charEachLine;
			// col_start is the enlarged character's column within its row, so its x is col_start
			// times the normal text size.
			int col_start = start - row_start;
			y += paint.getTextSize()+ lineSpacing;
				canvas.drawText(text, row_start, start, 0, y, paint);

			float oldTextSize = paint.getTextSize();//当前字体大小
			paint.setTextSize(rss.getSizeChange() *  oldTextSize);
			
			
			// 画变大倍数的文字
			canvas.drawText(text, start, start + 1, col_start * oldTextSize, y, paint);
			// The size is restored at once so later rows draw at normal size.
			paint.setTextSize(oldTextSize);
			// 画变大倍数后紧接着的第一行文字
			int row_rest = Math.min(text.length() - start - 1,charEachLine - changeSize - (start - row_start));
			if (row_rest > 0) {
				canvas.drawText(text, start + 1, start + 1 + row_rest, col_start * oldTextSize
						+ rss.getSizeChange() * paint.getTextSize(),
						y, paint);

			}

			// 剩下没画的盒子折行,
			int rest = text.length() - (lines + 1) * charEachLine + changeSize;

			if (rest > 0) {
				// 开始画了.
				start = (lines + 1) * charEachLine - changeSize + 1;

				// The remaining text is drawn in rows of charEachLine, with the last row ending at
				// the text length.
				for (i = 0; i < (rest / charEachLine) + 1; i++) {
					int end;
					if (start + charEachLine > text.length()) {
						end = text.length();
					} else {
						end = start + charEachLine;
					}
					y += paint.getTextSize()+ lineSpacing;
					canvas.drawText(text, start, end, 0, y, paint);
					start = end;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(width, height);
	}
    @Override
	public void setLineSpacing(float add,float mult) {
		lineSpacing = add;
		return;
	}
    @Override
	public void setTextColor(int color) {
		paint.setColor(color);
		return;
	}
    @Override
	public void setTextSize(float size) {
		paint.setTextSize(size);
		return;
	}

}
