/*
 * A handwriting pad that keeps DoodleView's stroke recording and drawing and adds a flag for new
 * input since the last recognition. onStrokeFinished raises inputChanged. clear lowers it after
 * wiping the pad, and reset does the same by calling clear. Callers can check the flag to decide
 * whether another recognition is needed.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;

import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;

/**
 * 插件包的手写板，笔迹记录与绘制同 DoodleView；reset 在这里即清空画板
 */
public class SignatureInput extends DoodleView {

    public interface InputListener {
        void onRecognizeRequested();
    }

    /** 上次识别后又写了新笔画 */
    public boolean inputChanged;

    public SignatureInput(Context context, BJCAAnySignConfigManager configManager, int width, int height,
                          boolean recordTrack, int lines, boolean antialias) {
        super(context, configManager, width, height, recordTrack, lines, antialias, false);
    }

    public void setInputListener(final InputListener listener) {
        // A null listener removes the auto-check callback. Otherwise each auto check is forwarded
        // as onRecognizeRequested.
        setAutoCheckCallback(listener == null ? null : new AutoCheckCallback() {
            @Override
            public void onAutoCheck() {
                listener.onRecognizeRequested();
            }
        });
    }

    @Override
    protected void onStrokeFinished() {
        inputChanged = true;
    }

    public String getPointStrackString() {
        return getTrackInfo();
    }

    public StringBuilder getDigits() {
        return getStrokeData();
    }

    @Override
    public void reset() {
        // Delegates to clear so the inputChanged flag is lowered as well as the drawing wiped.
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        inputChanged = false;
    }
}
