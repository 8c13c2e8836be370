/*
 * Holds user and session fields in a public DataEntity payload on a BaseResponse. DataEntity is
 * Serializable, and its request and sql_data members use nested classes that declare no fields.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

public class UserInfoRespone extends BaseResponse {

    public DataEntity data;

    public static class DataEntity implements Serializable {
        public String PHPSESSID;
        public String phone;
        public String phoneLogin;
        public String imei;
        public String request_MD5;
        public String sql_MD5;
        public RequestEntity request;
        public SqlDataEntity sql_data;

        public static class RequestEntity {

        }

        public static class SqlDataEntity {

        }
    }
}
