/*
 * Records device details from android.os.Build at construction: Name holds the release, Edition
 * the brand, Version the SDK level as text, and DeviceID the build ID.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import android.os.Build;

import com.google.gson.annotations.Expose;

public class ClientOS {

    @Expose
    public String Name = android.os.Build.VERSION.RELEASE;

    @Expose
    public String Edition = android.os.Build.BRAND;

    @Expose
    public String ServicePack = "None";

    @Expose
    public String Version = android.os.Build.VERSION.SDK_INT + "";

    @Expose
    public String OSArch = android.os.Build.CPU_ABI;

    @Expose
    public String DeviceID = android.os.Build.ID;

}
