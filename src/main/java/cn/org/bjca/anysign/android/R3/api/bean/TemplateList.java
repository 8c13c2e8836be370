/*
 * Holds templates in an internal list; getTemplateAt reads by position and throws
 * IndexOutOfBoundsException for an index outside the list.
 */
package cn.org.bjca.anysign.android.R3.api.bean;

import cn.org.bjca.anysign.android.api.core.DataObj;

import java.util.ArrayList;

/**
 * 批量签名的模板数据，按签名规则的顺序一一对应
 */
public class TemplateList {

    private final ArrayList<DataObj> templates = new ArrayList<DataObj>();

    public DataObj getTemplateAt(int index) {
        return templates.get(index);
    }
}
