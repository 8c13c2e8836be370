package com.android.applibrary.umengshare;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.applibrary.R;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.Utils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Description: the manager for umeng share to others
 */

public class UmengShareManager {

    // umeng share manager instance
    private static UmengShareManager umengShareManager;
    // the listener desurb if the share to others has been success
    private OnSharedSucessListener onSharedSucessListener;
    // manager config
    private ShareConfig shareConfig;
    // wx share
    private String wxAppSecret = "";
    private String wxAppId = "";
    private Context context;

    // share listener
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The config passed to the most recent share() call is reported, so concurrent shares
            // would report the later one.
            if (onSharedSucessListener != null) {
                onSharedSucessListener.onSharedSucessed(shareConfig);
            }
            // The stored context shows these toasts, so share callbacks after init need no
            // activity.
            ToastUtils.show(context, context.getString(R.string.share_sucess_str), Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(context, context.getString(R.string.share_faild_str), Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(context, context.getString(R.string.share_cancle_str), Toast.LENGTH_SHORT);
        }
    };

    /**
     * The WeChat id and secret are read here and handed to PlatformConfig only in this
     * constructor; setWxAppId and setWxAppSecret after init do not re-register them.
     */
    private UmengShareManager(Context context) {
        //config debug able or not
        Config.DEBUG = context.getResources().getBoolean(R.bool.umeng_debug_able);
        wxAppSecret = context.getResources().getString(R.string.WINXIN_SECERT);
        wxAppId = context.getResources().getString(R.string.WINXIN_ID);
        this.context = context;
        // With sharing turned off, the SDK is neither initialized nor configured, but share() can
        // still be called.
        if (context.getResources().getBoolean(R.bool.is_share_open)) {
            // init umeng share sdk
            UMShareAPI.get(context);
            registerConfiger();
        }
    }

    /**
     * Only the first call builds the manager; getInstance() returns null before it.
     */
    public synchronized static void init(Context context) {
        if (umengShareManager == null) {
            umengShareManager = new UmengShareManager(context);
        }
    }

    public static UmengShareManager getInstance() {
        return umengShareManager;
    }

    /**
     * register for the core platform
     */
    private void registerConfiger() {
        PlatformConfig.setWeixin(wxAppId, wxAppSecret);
        PlatformConfig.setSinaWeibo(context.getResources().getString(R.string.SINA_KEY),
                context.getResources().getString(R.string.SINA_SECERT),
                context.getResources().getString(R.string.SINA_REDIRECT_URL));
        PlatformConfig.setQQZone(context.getResources().getString(R.string.QQ_ZOOM_ID),
                context.getResources().getString(R.string.QQ_ZOOM_SECERT));
    }

    /**
     * share the content to others
     *
     * @param activity    the acitivity to share
     * @param shareConfig the config to share
     * @param share_media which platform for share
     */
    public void share(Activity activity, ShareConfig shareConfig, SHARE_MEDIA share_media) {
        // Remembered so the success listener can receive the config of this share.
        this.shareConfig = shareConfig;
        UMWeb umWeb = createUmengWeb(shareConfig);
        // platform
        ShareAction shareAction = new ShareAction(activity);
        shareAction.withText(shareConfig.getTitle());
        shareAction.withMedia(umWeb);
        shareAction.setPlatform(share_media);
        shareAction.setCallback(shareListener);
        shareAction.share();
    }

    /**
     * create the url to share others
     *
     * @param shareConfig here to create the share url
     * @return umeng web share url
     */
    private UMWeb createUmengWeb(ShareConfig shareConfig) {
        String params = "";
        // Extra parameters are added only when present and the config asks for them.
        if (!Utils.isEmpty(shareConfig.getShareParams()) && shareConfig.isNeedTakeParams()) {
            params = "&" + shareConfig.getShareParams();
        }
        UMWeb umWeb = new UMWeb(shareConfig.getSharerUrl() + "?" + "shareNo=" + shareConfig.getSharerId() + params + shareConfig.getParmsString());
        // When the url already has a query, "&" is used instead, and the shareParams part is left
        // out in this case.
        if (shareConfig.getSharerUrl().contains("?")) {
            umWeb = new UMWeb(shareConfig.getSharerUrl() + "&" + "shareNo=" + shareConfig.getSharerId() + shareConfig.getParmsString());
        }
        umWeb.setTitle(shareConfig.getTitle());
        // The thumbnail is built from getIcon() using the stored context.
        umWeb.setThumb(new UMImage(context, shareConfig.getIcon()));
        umWeb.setDescription(shareConfig.getDescStr());
        return umWeb;
    }

    /**
     * after to share success make the listener to receive the msg
     *
     * @param onSharedSucessListener the listener to call back to deal with when the share has been
     *                               successed
     */
    public void setOnSharedSucessListener(OnSharedSucessListener onSharedSucessListener) {
        this.onSharedSucessListener = onSharedSucessListener;
    }

    /**
     * config the wx app secret
     *
     * @param wxAppSecret the app secret value
     */
    public void setWxAppSecret(String wxAppSecret) {
        // Stored only; this does not re-register the platform.
        this.wxAppSecret = wxAppSecret;
    }

    /**
     * config the wx app id
     *
     * @param wxAppId the appid  spealing value,
     */
    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * if the the shareManager has been to share successful for sharing then call the listener to deal with the
     * success event
     */
    public interface OnSharedSucessListener {
        void onSharedSucessed(ShareConfig shareConfig);
    }

    /**
     * for activity choose share type
     */
    public interface OnShareTypeChoosedListener {
        void onShareTypeChoosed(SHARE_MEDIA share_media);
    }

}
