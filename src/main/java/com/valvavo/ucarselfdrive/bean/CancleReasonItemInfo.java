/*
 * A read-only id and name. There are no setters, so both fields stay null unless something fills
 * them reflectively or by deserialization.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class CancleReasonItemInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
