/*
 * An abstract drawing View that adds the DipAwareView resize and destroy duties to a set of
 * abstract operations. These cover pen and eraser switching, undo, refresh and clearing, paint
 * access, several bitmap getters, and saving and loading a bitmap.
 */
package cn.org.bjca.anysign.core.UI.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class DoodleView extends View implements DipAwareView{

    /**
     * All three constructors are private, so only a class nested inside DoodleView can call them
     * as its superclass constructor.
     */
    private DoodleView(Context context) {
        super(context);
    }

    private DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DoodleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The two tools getMode can report; switchToPen and switchToEraser select between them.
     */
    public static enum DoodleMode {
        MODE_PEN,
        MODE_ERASER
    }

    public abstract DoodleMode getMode();

    public abstract void undo();

    public abstract void switchToPen();

    public abstract void switchToEraser();

    public abstract void refresh();

    public abstract void clearCanvas();

    public abstract Paint getPenPaint();

    public abstract Paint getEraserPaint();

    public abstract Bitmap getCanvasBitmap();

    public abstract Bitmap getSnapshotBitmap();

    public abstract Bitmap getOriginalBitmap();

    public abstract void saveBitmap();

    public abstract void loadBitmap();

}
