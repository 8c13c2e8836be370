/*
 * Shared configuration for the process: getInstance hands out one ConfigManager whose context
 * drives every size conversion through the display metrics, falling back to the system metrics
 * when there is no context. It also builds the button drawables in code, reads the server
 * certificate from a string resource, checks the permissions in PermissionList, and holds one
 * cached bitmap and hint string until clearBuffer or recycle. setContext must receive an Activity
 * for the status-bar offset to be measured; until that posted task runs, heights still include the
 * status bar.
 */
package cn.org.bjca.anysign.android.api.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Window;

import java.util.ArrayList;

/**
 * 签名组件的运行配置：屏幕尺寸换算、按钮图片、服务器加密证书，以及签名图片的缓存
 */
public class ConfigManager {

    /** getFlexablePxSize 的参考屏宽(dp) */
    private static final int REFERENCE_WIDTH_DP = 360;
    /** 服务器加密证书（Base64 DER）所在的字符串资源名 */
    private static final String SERVER_CERT_RES = "bjca_server_cert";

    /**
     * Single shared instance, created lazily by getInstance and cleared by recycle.
     */
    private static ConfigManager instance;

    protected Context context;
    private Bitmap bitmapBuffer;
    private String hintSerial;
    /** 窗口可见区域的上边界（状态栏高度），由 VisibleFrameTopTask 在布局后写入 */
    int visibleFrameTop;

    protected ConfigManager(Context context) {
        setContext(context);
    }

    /**
     * The first call creates the instance even with a null context; later calls only swap in a
     * non-null context and keep the cached bitmap and hint.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        } else if (context != null) {
            instance.setContext(context);
        }
        return instance;
    }

    public void setContext(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        // Only an Activity has a window here; for any other context visibleFrameTop keeps its
        // current value.
        Window window = context instanceof Activity ? ((Activity) context).getWindow() : null;
        // Posting to the decor view defers the measurement until the view hierarchy has been laid
        // out; without a decor view nothing is scheduled.
        if (window != null && window.peekDecorView() != null) {
            window.peekDecorView().post(new VisibleFrameTopTask(this, window));
        }
    }

    private DisplayMetrics metrics() {
        // Falling back to the system metrics keeps the size helpers working after recycle has
        // cleared the context.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public void clearBuffer() {
        bitmapBuffer = null;
        hintSerial = null;
    }

    public Bitmap getBitmapBuffer() {
        return bitmapBuffer;
    }

    public void setBitmapBuffer(Bitmap bitmap) {
        bitmapBuffer = bitmap;
    }

    public void setHintSerial(String hintSerial) {
        this.hintSerial = hintSerial;
    }

    /**
     * 释放缓存的图片；下次 getInstance 重新建立配置
     */
    public void recycle() {
        // Checks isRecycled first so a bitmap already recycled elsewhere is not recycled a second
        // time.
        if (bitmapBuffer != null && !bitmapBuffer.isRecycled()) {
            bitmapBuffer.recycle();
        }
        clearBuffer();
        context = null;
        // The singleton is cleared only when it is this object, so recycling another instance
        // leaves the shared one in place.
        if (instance == this) {
            instance = null;
        }
    }

    public float getDpToPixalRatio() {
        return metrics().density;
    }

    public int dipToPixel(float dip) {
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * getDpToPixalRatio() + 0.5f);
    }

    public int dipToPixel(int dip) {
        return dipToPixel((float) dip);
    }

    public float getFitPxSize(float size) {
        return size * getDpToPixalRatio();
    }

    public int getFitPxSize(int size) {
        return Math.round(getFitPxSize((float) size));
    }

    /**
     * 按屏幕宽度相对参考屏宽伸缩的像素尺寸
     */
    public int getFlexablePxSize(int base) {
        DisplayMetrics dm = metrics();
        // Uses the shorter screen side in dp so rotation does not change the result. Example:
        // 1080x1920 px at density 3 is 360 dp, so base 10 gives 30 px unchanged; 1200x1920 px at
        // density 2 is 600 dp, giving 20 * 600 / 360 = 33.3, rounded to 33.
        int widthDp = (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density);
        return Math.round(dipToPixel(base) * (float) widthDp / REFERENCE_WIDTH_DP);
    }

    public int pixelToDp(int px) {
        // Rounds to nearest: 45 px at density 2 gives 22.5, rounded to 23 dp.
        return Math.round(px / getDpToPixalRatio());
    }

    public int pixelToPt(int px) {
        // Uses 72 points per inch over the horizontal dpi: 320 px at xdpi 320 is one inch, so 72
        // pt.
        return Math.round(px * 72f / metrics().xdpi);
    }

    public int getScreenWidthPixals() {
        return metrics().widthPixels;
    }

    /**
     * 屏幕高度，除去状态栏
     */
    public int getScreenHeightPixals() {
        // visibleFrameTop stays 0 until the posted task has run, so early calls return the full
        // display height.
        return metrics().heightPixels - visibleFrameTop;
    }

    /**
     * PermissionList 中本应用尚未获得的权限
     */
    public ArrayList<String> getUnsupportedPermissions() {
        ArrayList<String> unsupported = new ArrayList<String>();
        // With no context nothing is checked and the list comes back empty, which does not mean
        // every permission is granted.
        if (context == null) {
            return unsupported;
        }
        for (String permission : PermissionList.permissions) {
            // checkCallingOrSelfPermission also counts permissions held by this app's own process.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                unsupported.add(permission);
            }
        }
        return unsupported;
    }

    /**
     * 服务器加密证书，Base64 编码的 X.509 DER；未配置时为 null
     */
    public String getServerCert() {
        if (context == null) {
            return null;
        }
        // getIdentifier returns 0 when the app has no string resource of that name, which maps to
        // null.
        int id = context.getResources().getIdentifier(SERVER_CERT_RES, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /**
     * 圆形笔头位图，AAROUND 模式按笔宽缩放后盖印
     */
    public Drawable getAARoundPenCap() {
        int size = 64;
        Bitmap cap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Fills the 64x64 bitmap with a circle centred at 32,32 with radius 32; the transparent
        // corners keep the stamped cap round.
        new Canvas(cap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return new BitmapDrawable(context != null ? context.getResources() : Resources.getSystem(), cap);
    }

    // 按钮图片：普通态与按下态（P）颜色不同，并写上按钮文字
    public Drawable getOK() { return new LabelDrawable("确定", 0xFF2E7D32); }

    public Drawable getOKP() { return new LabelDrawable("确定", 0xFF1B5E20); }

    public Drawable getCancel() { return new LabelDrawable("取消", 0xFF757575); }

    public Drawable getCancelP() { return new LabelDrawable("取消", 0xFF424242); }

    public Drawable getClear() { return new LabelDrawable("重写", 0xFFEF6C00); }

    public Drawable getClearP() { return new LabelDrawable("重写", 0xFFBF360C); }

    public Drawable getDelete() { return new LabelDrawable("删除", 0xFFC62828); }

    public Drawable getDeleteP() { return new LabelDrawable("删除", 0xFF8E0000); }

    public Drawable getPen() { return new LabelDrawable("画笔", 0xFF1565C0); }

    public Drawable getPenP() { return new LabelDrawable("画笔", 0xFF0D47A1); }

    public Drawable getEraser() { return new LabelDrawable("橡皮", 0xFF6A1B9A); }

    public Drawable getEraserP() { return new LabelDrawable("橡皮", 0xFF4A148C); }

    /** 纯色圆角底加白字的按钮图片 */
    private static final class LabelDrawable extends Drawable {
        private final String label;
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        LabelDrawable(String label, int color) {
            this.label = label;
            fill.setColor(color);
            text.setColor(Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Corner radius is one sixth of the shorter side: at the intrinsic 160x72 that is 12
            // px.
            float r = Math.min(b.width(), b.height()) / 6f;
            canvas.drawRoundRect(new RectF(b), r, r, fill);
            // Text size follows the bounds height at 40 percent, so 72 px high gives 28.8 px.
            text.setTextSize(b.height() * 0.4f);
            // ascent is negative and descent positive, so subtracting their mean moves the
            // baseline until the glyphs' vertical middle sits on the centre.
            canvas.drawText(label, b.exactCenterX(), b.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
        }

        /**
         * The intrinsic size is fixed in raw pixels and is not scaled by density.
         */
        @Override
        public int getIntrinsicWidth() { return 160; }

        @Override
        public int getIntrinsicHeight() { return 72; }

        /**
         * Alpha and colour filter act on the background paint only; the label keeps its white
         * paint.
         */
        @Override
        public void setAlpha(int alpha) { fill.setAlpha(alpha); }

        @Override
        public void setColorFilter(ColorFilter filter) { fill.setColorFilter(filter); }

        /**
         * Reported as translucent because the rounded corners leave transparent pixels.
         */
        @Override
        public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    }
}
