/*
 * Request parameters adding one string, userParams, to those inherited from BaseRequestParams; it
 * has a setter but no getter here.
 */
package com.android.applibrary.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class NetworkErrorMesageRequest extends BaseRequestParams {

  public void setUserParams(String userParams) {
    this.userParams = userParams;
  }

  private String userParams;
}
