/*
 * Response wrapper on BaseResponse whose public data holds a list of DataEntity records.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class Money extends BaseResponse{

    public List<DataEntity> data;

    /**
     * Each record keeps every field, price and ids included, as a raw String, so callers parse
     * values themselves.
     */
    public static class DataEntity  implements Serializable{

        public String id;
        public String user_id;
        public String order_id;
        public String type;
        public String price;
        public String is_delete;
        public String is_show;
        public String sort_time;
        public String admin_id;
    }
}
