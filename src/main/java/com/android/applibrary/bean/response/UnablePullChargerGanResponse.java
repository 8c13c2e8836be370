/*
 * Response type whose only added payload is an UnablePullChargerGanInfo. It is reachable both as
 * the public data field and through its getter and setter.
 */
package com.android.applibrary.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.UnablePullChargerGanInfo;

public class UnablePullChargerGanResponse extends BaseResponse {

  public UnablePullChargerGanInfo data;

  public UnablePullChargerGanInfo getData() {
    return data;
  }

  public void setData(UnablePullChargerGanInfo data) {
    this.data = data;
  }
}
