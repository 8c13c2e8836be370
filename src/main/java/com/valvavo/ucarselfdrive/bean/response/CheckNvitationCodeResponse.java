package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * 验证优惠信息返回
 */

public class CheckNvitationCodeResponse extends BaseResponse {

    /**
     * 有效  当前邀请码可用
     * 无效  无效的优惠码或推荐码
     * 9  用户已经有正式的优惠码或推荐码，未消费不能绑定；您已经使用过优惠码或推荐码，不能再绑定；
     * 用户已经输入了邀请码，不能重复输入
     * 10  当前用车城市不允许使用该推荐码和优惠码 当前城市不允许使用该邀请码
     */

    public String data;

    /**
     * Returns the raw string. Callers compare it against the values above, and it may be null.
     */
    public String getData() {
        return data;
    }

}
