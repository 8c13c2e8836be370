/*
 * Lets the user pick one coupon from a list handed over in the intent, or choose none, and reports
 * the choice through the default EventBus before closing. The "coupons" extra fills the adapter.
 * The optional "activityFrom" extra is copied onto the posted coupon through setComFrom. Picking a
 * coupon, declining, and the back key all close with the stay/top-to-bottom animation pair, while
 * the title's back button closes with no custom animation.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.adapter.ActivityCouponAdapter;
import com.valvavo.ucarselfdrive.bean.Coupon;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 可用并有效的优惠券列表。
 */
public class ActivityCouponActivity extends BaseActivity {

    private LinearLayout llValidCoupon;
    private TextView tvNoUseCoupon;
    private XListView mXlistView;
    private View title_under_line;
    private TextView mTitleTextView;
    private ActivityCouponAdapter couponAdapter;
    /**
     * Stays empty unless the intent carries "activityFrom", and only a value Utils.isEmpty rejects
     * is stamped onto posted coupons.
     */
    private String activityFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initListener because the listeners need tvNoUseCoupon and
        // mXlistView already found.
        initView();
        initListener();
    }

    @Override
    public int setTitleLayout() {

        return R.layout.base_title;
    }

    @Override
    public int setContentView() {

        return R.layout.activity_valid_coupon_layout;
    }

    @Override
    public void initView() {
        llValidCoupon = (LinearLayout) findViewById(R.id.ll_valid_coupon_layout);
        tvNoUseCoupon = (TextView) findViewById(R.id.tv_not_use_coupon);
        title_under_line = findViewById(R.id.title_under_line);
        title_under_line.setVisibility(View.GONE);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText(getString(R.string.coupon_str));
        couponAdapter = new ActivityCouponAdapter(this);
        // The list arrives as a serialized ArrayList under "coupons" and is handed straight to the
        // adapter.
        ArrayList<Coupon> coupons = (ArrayList<Coupon>) getIntent().getSerializableExtra("coupons");
        if (getIntent().hasExtra("activityFrom")) {
            activityFrom = getIntent().getStringExtra("activityFrom");
        }
        couponAdapter.addSonList(coupons);
        mXlistView = (XListView) findViewById(R.id.lv_valid_coupon);
        mXlistView.setAdapter(couponAdapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tvNoUseCoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

                // Declining posts a new Coupon rather than a chosen one. The only things set on it
                // are C1 as "-100" and the optional source.
                Coupon activityCouponsBean = new Coupon();
                activityCouponsBean.setC1("-100");
                if (!Utils.isEmpty(activityFrom)) {
                    activityCouponsBean.setComFrom(activityFrom);
                }
                EventBus.getDefault().post(activityCouponsBean);
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });
        mXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped coupon object itself is posted, after setComFrom when a source was
                // given.
                Coupon activityCouponsBean = (Coupon) parent.getItemAtPosition(position);
                if (!Utils.isEmpty(activityFrom)) {
                    activityCouponsBean.setComFrom(activityFrom);
                }
                EventBus.getDefault().post(activityCouponsBean);
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press finishes with the slide-down animation and then still passes the key to the
        // base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
