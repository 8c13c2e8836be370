/*
 * Receives the Alipay Zhima authorization redirect and forwards it. onCreate reads app_id,
 * auth_code, state and scope from the launch URI into an AliPayZhimaInfo, then picks the next
 * screen from state alone: identity authentication, login or user info, each started with the
 * whole URI as its data before this activity finishes.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.applibrary.utils.LogUtils;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.utils.Constants;

/**
 * 接收阿里巴巴授权回调返回的数据
 */
public class ReceiveAlipayZhimaDataActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Must be launched with a data URI, as it is dereferenced right away.
        Uri uri = intent.getData();
        // 不记录查询参数，避免授权码写入日志
        LogUtils.i("alipay_zhima", "uri = " + uri.buildUpon().clearQuery().build().toString());
        String app_id = uri.getQueryParameter("app_id");
        String auth_code = uri.getQueryParameter("auth_code");
        String state = uri.getQueryParameter("state");
        String scope = uri.getQueryParameter("scope");
        AliPayZhimaInfo aliPayZhimaInfo = new AliPayZhimaInfo(app_id, auth_code, state, scope);
        // Each constant is turned into a string and equals is called on that string, so a missing
        // state matches no branch; a state matching none of the three starts nothing and leaves
        // this activity open.
        if (String.valueOf(Constants.ALIPAY_ZHIMA_CERIT_FREE_DESPOSIT).equals(aliPayZhimaInfo.getState())) {
            Intent intent1 = new Intent(ReceiveAlipayZhimaDataActivity.this, AuthenticationActivity.class);
            intent1.setData(uri);
            startActivity(intent1);//用户身份信息认证
            finish();
        } else if (String.valueOf(Constants.ALIPAY_ZHIMA_LOGIN).equals(aliPayZhimaInfo.getState())) {
            Intent intent2 = new Intent(ReceiveAlipayZhimaDataActivity.this, LoginActivity.class);
            intent2.setData(uri);
            startActivity(intent2);//用户登录
            finish();
        } else if (String.valueOf(Constants.ALIPAY_ZHIMA_RECERIT_FREE_DESPOSIT).equals(aliPayZhimaInfo.getState())) {
            Intent intent3 = new Intent(ReceiveAlipayZhimaDataActivity.this, UserInfoActivity.class);
            intent3.setData(uri);
            startActivity(intent3);
            finish();
        }
    }

}
