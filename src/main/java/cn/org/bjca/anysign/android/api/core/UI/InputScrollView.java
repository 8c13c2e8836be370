/*
 * Wraps the input fields in a scroll area and installs a ScrollFocusListener that shares focusView
 * and focusRect with it.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

/**
 * 包着输入框的滚动区，触摸时记下获得焦点的输入框的位置
 */
public class InputScrollView extends ScrollView {

    View focusView;
    /**
     * Filled by the touch listener; this class only allocates it.
     */
    final Rect focusRect = new Rect();

    public InputScrollView(Context context, View focusView) {
        super(context);
        this.focusView = focusView;
        setOnTouchListener(new ScrollFocusListener(this));
    }
}
