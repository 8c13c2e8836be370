/*
 * Row of buttons in a LinearLayout, horizontal by default, that share its width equally; each
 * click runs the button's own listener and then the panel callback, if one was given.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 一排按钮；任一按钮点击后先执行自己的动作，再通知回调刷新
 */
public class ButtonPanel extends LinearLayout {

    public interface ButtonCallback {
        void onAction();
    }

    private final ButtonCallback callback;

    public ButtonPanel(Context context, ButtonCallback callback) {
        super(context);
        this.callback = callback;
    }

    public Button addButton(String text, final View.OnClickListener action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to addButton must be non-null, because it is called on every
                // click.
                action.onClick(v);
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        // Zero width with weight 1 gives every button an equal share of the row.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
