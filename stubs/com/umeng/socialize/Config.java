// Stand-in for the Umeng share SDK's Config (com.umeng.socialize; no registry serves the SDK): its debug switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
