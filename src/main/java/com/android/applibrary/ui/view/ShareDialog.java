/*
 * Builds a bottom share sheet whose four share options map to the SHARE_MEDIA values SINA, WEIXIN,
 * WEIXIN_CIRCLE and QZONE, plus a cancel entry. The constructor inflates the layout, shows or
 * hides each option according to its BaseConstants switch, and then wires the click handlers. Each
 * share click closes the dialog first and then reports the chosen platform to the listener set
 * through setShareTypeChoosedListener. With no listener set, a click only closes the dialog.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.R;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.umengshare.UmengShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享弹出框（微博，微信，QQ空间，朋友圈）
 * 
 */
public class ShareDialog extends BaseDialog {
    private TextView tvShareWeibo;
    private TextView tvShareWeixin;
    private TextView tvShareFriendCircle;
    private TextView tvShareQqZoom;
    private TextView tvShareCancle;

    /**
     * Read at click time, so it may be set any time before the user taps; null means taps only
     * dismiss.
     */
    private UmengShareManager.OnShareTypeChoosedListener onShareTypeChoosedListener;

    public ShareDialog(Context context) {
        // The custom_dialog style and NavigatePopupBottomAnimation are passed to BaseDialog;
        // initView must run after super because it uses the inherited context.
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        initView();
    }

    private void initView() {
        // The content view is set before the findViewById calls, since a dialog's findViewById
        // finds nothing until content is set.
        View view = View.inflate(context, R.layout.share_dialog, null);
        this.setContentView(view);
        tvShareWeibo = (TextView) this.findViewById(R.id.tv_share_weibo);
        tvShareWeixin = (TextView) this.findViewById(R.id.tv_share_weixin);
        tvShareFriendCircle = (TextView) this.findViewById(R.id.tv_share_weixin_friend_circle);
        tvShareQqZoom = (TextView) this.findViewById(R.id.tv_share_qq_zoom);
        tvShareCancle = (TextView) this.findViewById(R.id.tv_share_cancle);
        
        // Each option's visibility comes from its BaseConstants switch, read once here, so a
        // switch that changes later does not affect a dialog already built; a hidden option keeps
        // its listener but cannot be tapped.
        if (BaseConstants.shareWeixinFriendOpen()) {
            tvShareWeixin.setVisibility(View.VISIBLE);
        } else {
            tvShareWeixin.setVisibility(View.GONE);
        }
        
        if (BaseConstants.shareWeixinCircleOpen()) {
            tvShareFriendCircle.setVisibility(View.VISIBLE);
        } else {
            tvShareFriendCircle.setVisibility(View.GONE);
        }
        
        if (BaseConstants.shareSinaWeboOpen()) {
            tvShareWeibo.setVisibility(View.VISIBLE);
        } else {
            tvShareWeibo.setVisibility(View.GONE);
        }
        
        if (BaseConstants.shareQQZoomOpen()) {
            tvShareQqZoom.setVisibility(View.VISIBLE);
        } else {
            tvShareQqZoom.setVisibility(View.GONE);
        }
        initViewListener();
    }

    private void initViewListener() {
        tvShareWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before the callback closes the sheet before the listener runs, even
                // if the listener throws or opens another screen.
                dismiss();
                if (onShareTypeChoosedListener != null) {
                    onShareTypeChoosedListener.onShareTypeChoosed(SHARE_MEDIA.SINA);
                }
            }
        });

        tvShareWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onShareTypeChoosedListener != null) {
                    onShareTypeChoosedListener.onShareTypeChoosed(SHARE_MEDIA.WEIXIN);
                }
            }
        });

        tvShareFriendCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onShareTypeChoosedListener != null) {
                    onShareTypeChoosedListener.onShareTypeChoosed(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });

        tvShareQqZoom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onShareTypeChoosedListener != null) {
                    onShareTypeChoosedListener.onShareTypeChoosed(SHARE_MEDIA.QZONE);
                }
            }
        });

        // Cancel only closes the dialog and never reaches the listener.
        tvShareCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setShareTypeChoosedListener(UmengShareManager.OnShareTypeChoosedListener onShareTypeChoosedListener) {
        this.onShareTypeChoosedListener = onShareTypeChoosedListener;
    }

}
