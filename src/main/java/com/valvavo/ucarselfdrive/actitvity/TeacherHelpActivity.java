/*
 * Walks the user through a sequence of guide steps passed in the "guide_info" intent extra,
 * showing one step at a time. Each step names a layout by string; the layout is inflated, drawn
 * into a bitmap and shown in an ImageView with the step's layout params and scale animation.
 * Either acknowledgement control advances to the next step, and after the last one the screen
 * closes, stores a true preference under the last step's type and notifies the guide-completed
 * listener. A guide listener registered with ListenerManager can also close the screen from
 * outside.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.manager.ListenerManager;
import com.valvavo.ucarselfdrive.manager.TeacherGuideListener;

import java.util.ArrayList;

public class TeacherHelpActivity extends BaseActivity
{
    private ImageView ivTeacherLayoutBackground, teacherContent, ivYesIKnow;
    private Button yesIKnowBtn;
    private ArrayList<TeacherResouseInfo> resouseInfos = new ArrayList<TeacherResouseInfo>();
    private int currentPosition = 0;

    @Override
    public int setTitleLayout()
    {
        return 0;
    }

    @Override
    public int setContentView()
    {
        return R.layout.teacher_help_layout;
    }

    @Override
    public void initView()
    {
        ivTeacherLayoutBackground = (ImageView)findViewById(R.id.iv_teacher_layout_background);
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.teacher_guide_background);
        ImageUtils.setBestBitmap(temp, ivTeacherLayoutBackground, ScreenUtils.getScreenWidth(this),
            ScreenUtils.getScreenHeight(this));
        teacherContent = (ImageView)findViewById(R.id.iv_teacher_image);
        yesIKnowBtn = (Button)findViewById(R.id.btn_yes_know);
        ivYesIKnow = (ImageView)findViewById(R.id.iv_yes_image);
        // The extra must be a non-empty list, since the first step is read immediately; a missing
        // or empty list throws here.
        resouseInfos = (ArrayList<TeacherResouseInfo>)getIntent().getSerializableExtra("guide_info");
        setTeacherContent(resouseInfos.get(0));
    }

    /**
     * Each call first resets to the text button, then, for steps without text, hides it and shows
     * an image button rendered from a second named layout.
     */
    private void setTeacherContent(TeacherResouseInfo info)
    {
        yesIKnowBtn.setVisibility(View.VISIBLE);
        ivYesIKnow.setVisibility(View.GONE);
        // The layout is looked up by name at runtime, so the string from the step must match a
        // layout resource in this package.
        int resId = getResources().getIdentifier(info.getResIdStr(), "layout", getPackageName());
        View view = View.inflate(this, resId, null);
        Bitmap bitmap = ImageUtils.getViewBitmap(view);
        teacherContent.setLayoutParams(info.getLayoutParams());
        teacherContent.setImageBitmap(bitmap);
        teacherContent.startAnimation(info.getScaleAnimation());
        if (!info.hasText)
        {
            yesIKnowBtn.setVisibility(View.GONE);
            ivYesIKnow.setVisibility(View.VISIBLE);
            int resBtnId = getResources().getIdentifier(info.getResButtonBtnIdStr(), "layout",
                getPackageName());
            View buttonView = View.inflate(this, resBtnId, null);
            Bitmap bitmapBut = ImageUtils.getViewBitmap(buttonView);
            ivYesIKnow.setLayoutParams(info.getButtonLayoutParams());
            ivYesIKnow.setImageBitmap(bitmapBut);
        }
    }

    @Override
    public void initListener()
    {
        yesIKnowBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // currentPosition moves forward first and is then compared with the last index;
                // for three steps, the third tap makes it 3, which exceeds index 2 and ends the
                // guide.
                currentPosition++;
                if (currentPosition <= resouseInfos.size() - 1)
                {
                    setTeacherContent(resouseInfos.get(currentPosition));
                } else
                {
                    finish();
                    // At this point currentPosition equals the list size, so currentPosition - 1
                    // is the index of the last step, whose type becomes the preference key.
                    if ((currentPosition - 1) < resouseInfos.size())
                    {
                        // Storing true under the step type records the guide as seen, so callers
                        // reading this key can skip it next time.
                        PreferencesUtils.putBoolean(getApplicationContext(), resouseInfos.get(
                            currentPosition - 1).getType(), true);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        if (ListenerManager.instance().getOnTeacherGuideCompeletedListener() != null)
                        {
                            ListenerManager.instance().getOnTeacherGuideCompeletedListener()
                                .onTeacherGuideCompeleted(
                                    resouseInfos.get(currentPosition - 1).getType());
                        }
                    }
                }
            }
        });
        ivYesIKnow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Like the text button, finishing from the image button marks the guide as done
                // and notifies the completion listener.
                currentPosition++;
                if (currentPosition <= resouseInfos.size() - 1)
                {
                    setTeacherContent(resouseInfos.get(currentPosition));
                } else
                {
                    finish();
                    PreferencesUtils.putBoolean(getApplicationContext(),
                        resouseInfos.get(currentPosition - 1).getType(), true);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    if (ListenerManager.instance().getOnTeacherGuideCompeletedListener() != null)
                    {
                        ListenerManager.instance().getOnTeacherGuideCompeletedListener()
                            .onTeacherGuideCompeleted(
                                resouseInfos.get(currentPosition - 1).getType());
                    }
                }
            }
        });
        // Registered globally so other code can close this guide without going through its
        // buttons; it only finishes and does not store the completion preference.
        ListenerManager.instance().setTeacherGuideListener(new TeacherGuideListener()
        {

            @Override
            public void onFinsh()
            {
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A back press is consumed so the guide can't be dismissed except through its own
        // controls; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
