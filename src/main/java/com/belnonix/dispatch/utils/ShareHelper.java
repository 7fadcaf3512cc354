/*
 * Shares a web link (title, description, thumbnail image URL) through the Umeng social SDK. It can
 * share straight to one platform, or show a full-screen bottom popup that offers several. Both
 * paths build a UMWeb and send it with a ShareAction whose outcome goes to the single static
 * umShareListener, which reports start, success, error and cancel as short toasts. Each popup tile
 * shares to a fixed SHARE_MEDIA platform and then dismisses; the background and the close icon
 * dismiss without sharing. Both paths cast the Context to Activity, so an Activity must be passed.
 */
package com.belnonix.dispatch.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnonix.dispatch.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class ShareHelper {

    /**
     * Held weakly, so this static field does not keep an activity alive after it is destroyed.
     */
    private static WeakReference<Context> mContext;
    /**
     * Creating ShareDialog is enough: its constructor shows itself at the bottom of parent's
     * window, so no reference needs to be kept here.
     */
    public static void openShare(Context mContext, View parent, String shareTitle, String linkUrl, String shareDescription, String shareImgUrl) {
        new ShareDialog(mContext, parent, shareTitle, linkUrl, shareDescription, shareImgUrl);
    }

    /**
     * Shares directly to the given platform with no chooser popup; mContext must be an Activity
     * because of the cast in the ShareAction line.
     */
    public static void openShare(Context mContext, SHARE_MEDIA type, String shareTitle, String linkUrl, String shareDescription, String shareImgUrl) {
        ShareHelper.mContext = new WeakReference<>(mContext);
        UMWeb web = new UMWeb(linkUrl);
        web.setTitle(shareTitle);
        web.setThumb(new UMImage(mContext, shareImgUrl));
        web.setDescription(shareDescription);
        new ShareAction((Activity) mContext).setPlatform(type).withMedia(web).setCallback(umShareListener).share();
    }

    /**
     * One listener is shared by every share started from this class; it shows a toast per outcome
     * and keeps no per-share state.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtil.showShortToast("正在跳转分享...");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShortToast("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showShortToast("分享失败啦");
            // The Throwable may be null, so only non-null errors are logged, under tag "throw".
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShortToast("分享取消了");
        }
    };

    /**
     * Private popup built only by openShare. It lays out, shows and wires itself entirely in its
     * constructor, and each tile click starts one share and then closes the popup.
     */
    private static class ShareDialog extends PopupWindow {
        Context context;
        int layoutRes;

        public ShareDialog(Context context, View parent, String shareTitle, String linkUrl, String shareDescription, String shareImgUrl) {
            super(context);
            this.context = context;
            final View view = View.inflate(context, R.layout.layout_share_dialog, null);
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupWindow);
            // Only the inner panel is animated in; the full-screen background appears without
            // animation.
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popupwindow_image_camera));
            // Because the popup is MATCH_PARENT, the area outside the panel belongs to
            // layBackground, and a tap there is what closes the popup.
            final View v = view.findViewById(R.id.layBackground);
            final View mIvClose = view.findViewById(R.id.mIvClose);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // An empty background drawable is set so that, together with setFocusable and
            // setOutsideTouchable, outside touches and the back key can dismiss the popup.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            //显示窗口
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
            this.update();
            // One UMWeb is built up front and captured by every tile listener, so all platforms
            // receive identical content.
            final UMWeb web = new UMWeb(linkUrl);
            web.setTitle(shareTitle);//标题
            web.setThumb(new UMImage(context, shareImgUrl));  //缩略图
            web.setDescription(shareDescription);//描述

            LinearLayout layWxFriend = (LinearLayout) view.findViewById(R.id.layWxFriend);
            layWxFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tile differs only in its SHARE_MEDIA constant; the popup is dismissed
                    // right after the share is started.
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
                    dismiss();
                }
            });

            LinearLayout layWxFriendCircle = (LinearLayout) view.findViewById(R.id.layWxFriendCircle);
            layWxFriendCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(web).share();
                    dismiss();
                }
            });
            LinearLayout layTencentWB = (LinearLayout) view.findViewById(R.id.layTencentWB);
            layTencentWB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.TENCENT).setCallback(umShareListener).withMedia(web).share();
                    dismiss();
                }
            });
            // The view with id mLayCopy is the tile that starts a SHARE_MEDIA.SINA share.
            LinearLayout laySina = (LinearLayout) view.findViewById(R.id.mLayCopy);
            laySina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withMedia(web).share();
                    dismiss();
                }
            });

            LinearLayout layQQZone = (LinearLayout) view.findViewById(R.id.layQQZone);
            layQQZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(web).share();
                    dismiss();
                }
            });
            LinearLayout layQQ = (LinearLayout) view.findViewById(R.id.layQQ);
            layQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
                    dismiss();
                }
            });

        }
    }
}
