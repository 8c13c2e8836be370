/*
 * Handwriting script evidence with its capture Device and location.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class Script {

    @Expose
    public String Format;

    @Expose
    public String Width;

    @Expose
    public String Color;

    @Expose
    public String Data;

    @Expose
    public Device Device;

    @Expose
    public Geoloca Geoloca;

    @Expose
    public String Count;

    @Expose
    public int RefHeight;

    @Expose
    public int RefWidth;

    /**
     * Sets the defaults: Format is "zip", Width is the string "180", and both reference sizes are
     * 99999. Color, Data and Count stay null until a caller sets them.
     */
    public Script() {
        this.Format = "zip";
        this.Width = "180";
        this.RefHeight = 99999;
        this.RefWidth = 99999;
    }
}
