/*
 * Save, undo and clear operations for a surface whose content is read back as a Bitmap, plus
 * shared size and count constants.
 */
package cn.org.bjca.anysign.core.UI.Interface;

import android.graphics.Bitmap;

public interface SignatureOperations {
    /**
     * Interface fields are implicitly static and final, so implementers share these values.
     */
    public static final int DEFAULT_WIDTH = 40;
    public static final int DEFAULT_HEIGHT = 25;
    public static final int MAX_COUNT = 99;

    public void save();
    public void undo();
    public void clear();
    public Bitmap getBitmap();
    public boolean isEmpty();

}
