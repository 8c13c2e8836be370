/*
 * Describes the capture device referenced by Script and FingerPrint. Sample rate and pressure
 * maximum are kept as strings, and width and height as ints.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class Device {

    @Expose
    public String DeviceID;

    @Expose
    public String DeviceName;

    @Expose
    public String DriverVer;

    @Expose
    public CertInfo CertInfo;

    @Expose
    public String SampleRate;

    @Expose
    public String PressMax;

    @Expose
    public int Width;

    @Expose
    public int Height;

}
