/*
 * Shows a pick-up time seek bar over a striped scale of 48 segments in alternating colours, sized
 * to the screen width. While the thumb is dragged, a floating label follows it and shows the time
 * for the current step in half-hour units.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.applibrary.seekBar.IndicatorSeekBar;
import com.android.applibrary.utils.DisplayUtil;
import com.qingxiang.jmzc.R;

/**
 * 取车时间 SeekBar 页面
 */

public class SeekBarActivity extends AppCompatActivity {
    private TextView tvIndicator;
    private IndicatorSeekBar indicatorSeekBar;
    private LinearLayout lin_seek_background;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekbar);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        indicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.indicator_seek_bar);
        lin_seek_background = (LinearLayout) findViewById(R.id.lin_seek_background);
        inflater = LayoutInflater.from(this);
        initData();
    }

    // 按屏幕宽度生成48段交替颜色的刻度背景，并监听进度更新指示文字
    private void initData() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The screen width minus 60dp is split into 48 equal segments with integer division. For
        // example, a screen 1080 px wide at density 3 gives (1080 - 180) / 48 = 18 px per segment,
        // with any remainder dropped.
        int widthImage = (width - DisplayUtil.dip2px(SeekBarActivity.this, 60)) / 48;
        for (int i = 0; i < 48; i++) {
            LinearLayout lin = (LinearLayout) inflater.inflate(R.layout.item_seekbar, null);
            lin_seek_background.addView(lin);
            View v_seek = (View) lin.findViewById(R.id.v_seek);
            android.view.ViewGroup.LayoutParams vLayParams = v_seek.getLayoutParams();
            vLayParams.width = widthImage;
            // Even indices use the theme colour and odd ones the black-grey colour, so
            // neighbouring segments always differ.
            if (i % 2 == 0) {
                v_seek.setBackgroundColor(getResources().getColor(R.color.theme_color));
            } else {
                v_seek.setBackgroundColor(getResources().getColor(R.color.black_gray_color));
            }
        }
        // The same params object is reused on every move; only its left margin changes.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvIndicator.getLayoutParams();

        indicatorSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float indicatorOffset) {
                String indicatorText;
                // Even steps are whole hours, odd steps are half-hours. Example: progress 17 gives
                // (17 - 1) / 2 = 8, shown as "8:30", while progress 16 is shown as "8:00".
                if (progress % 2 == 0) {
                    indicatorText = progress / 2 + ":00";
                } else {
                    indicatorText = (progress - 1) / 2 + ":30";
                }
                tvIndicator.setText(indicatorText + "\n取车时间");
                // The label is placed 20 px left of the offset given by the seek bar; for example,
                // an offset of 300 gives a left margin of 280.
                params.leftMargin = (int) (indicatorOffset - 20);
                tvIndicator.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label is visible only while the user is dragging.
                tvIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvIndicator.setVisibility(View.INVISIBLE);
            }
        });
    }
}
