/*
 * Holds the violation-record id for a detail query. getId replaces a value that Utils.isEmpty
 * flags with the empty string and writes it back to the public field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

/**
 * 查询违章详情
 */
public class IllegalDriveDetailRequest extends BaseRequestParams
{
    /**违章记录id*/
    public String id;

    public String getId()
    {
        id = Utils.isEmpty(id) ? "" : id;
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
}
