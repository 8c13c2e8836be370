// Stand-in for the Umeng share SDK's platform enum (no registry serves the SDK): the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QZONE
}
