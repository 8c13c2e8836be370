/*
 * Scroll container for writing a comment cell by cell; it keeps the cell size given at
 * construction, a list of hint views and a current index.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 批注逐格书写的滚动区：每格高 itemHeight、宽 itemWidth，每格一个提示层
 */
class SignatureScrollView extends ScrollView {

    final ArrayList<View> hintViews = new ArrayList<View>();
    int currentIndex;
    int itemWidth;
    int itemHeight;

    SignatureScrollView(Context context, int itemWidth, int itemHeight) {
        super(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }
}
