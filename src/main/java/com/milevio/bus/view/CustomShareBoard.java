/*
 * Shows a bottom share panel as a PopupWindow, with WeChat friend, WeChat Moments and Weibo
 * buttons plus a cancel row. Construction inflates the view, registers the platform handlers with
 * one shared social-service controller, and then resolves the share image. When an image URL is
 * given, ImageCacheUtils fetches it and reports back through mHandler; without one, the bundled
 * logo is used. Both paths end in initContent, which writes the title, text, target URL and image
 * into the controller for each platform. A tap posts the share through the controller, and the
 * panel closes when the post completes.
 */
package com.milevio.bus.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.milevio.bus.R;
import com.milevio.bus.common.utils.ImageCacheUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener{
    /**
     * Static, so every board shares one controller and shares whatever media the latest
     * initContent call wrote into it.
     */
    public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Context mContext;
    private String mShareContent;
    private String mShareTitle;
    private String mTargetUrl;
    private Bitmap bitmap;
    private UMImage mUMImgBitmap;
    private String mImageUrl;
    private ImageCacheUtils imageCacheUtils;   // 图片加载工具

    /**
     * Receives image results. what 0 carries the loaded bitmap under the key "bitmap" in the
     * message data; what 1 means the load failed, so the bundled logo is used instead. Other codes
     * are ignored. It runs on the looper of the thread that built the board.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        private Bundle data;
        private Bitmap bm;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    System.out.println("自定义图片");
                    data = msg.getData();
                    bm = data.getParcelable("bitmap");
                    mUMImgBitmap = new UMImage(mContext, bm);
                    initContent();
                    break;
                case 1:
                    System.out.println("图片加载失败，使用默认图片");
                    bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_share);
                    mUMImgBitmap = new UMImage(mContext, bm);
                    initContent();
                    break;

            }
            return false;
        }
    });

    /**
     * mImageUrl and imageCacheUtils are both set before initShareImage, which needs them for the
     * fetch.
     */
    public CustomShareBoard(Context context, String shareTitle,String shareContent,String targetUrl,String imageUrl) {
        imageCacheUtils = new ImageCacheUtils(context, mHandler);
        this.mContext = context;
        this.mShareContent = shareContent;
        this.mShareTitle = shareTitle;
        this.mTargetUrl = targetUrl;
        this.mImageUrl = imageUrl;
        initView(context);
        initCionfig();
        initShareImage();
    }

    /**
     * Without an image URL, mImageUrl stays null and imageCacheUtils is never created.
     * initShareImage then takes the default-logo branch, which does not use it.
     */
    public CustomShareBoard(Context context, String shareTitle,String shareContent,String targetUrl) {
        this.mContext = context;
        this.mShareContent = shareContent;
        this.mShareTitle = shareTitle;
        this.mTargetUrl = targetUrl;
        initView(context);
        initCionfig();
        initShareImage();  //初始化分享图片
    }

    /**
     * 初始化分享图片
     */
    private void initShareImage() {
        // A non-empty URL starts a fetch, and share content is written only when mHandler gets the
        // result; until then the controller keeps the media it held before.
        if(mImageUrl !=null && !TextUtils.isEmpty(mImageUrl)) {
            imageCacheUtils.getBitmapFromNet(mImageUrl, mImageUrl); //获取图片
        }else{
            System.out.println("默认图片");
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_share);
            mUMImgBitmap = new UMImage(mContext, bitmap);
            initContent();
        }
    }

    /**
     * 初始化分享内容
     */
    private void initContent() {
        // 设置分享内容
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(mShareTitle);
        // Weibo gets the target URL appended straight onto the text with no separator, e.g.
        // content "abc" and URL "xyz" give "abcxyz".
        sinaShareContent.setShareContent(mShareContent + mTargetUrl);
        sinaShareContent.setShareImage(mUMImgBitmap);
        mController.setShareMedia(sinaShareContent);

        // 微信分享设置
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // The WeChat and Moments entries carry the URL separately through setTargetUrl instead of
        // inside the text.
        weixinContent.setShareContent(mShareContent);
        weixinContent.setTitle(mShareTitle);
        weixinContent.setTargetUrl(mTargetUrl);
        weixinContent.setShareImage(mUMImgBitmap);

        mController.setShareMedia(weixinContent);
        // 微信朋友圈分享设置
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(mShareTitle);
        circleMedia.setShareContent(mShareContent);
        circleMedia.setShareImage(mUMImgBitmap);
        circleMedia.setTargetUrl(mTargetUrl);
        mController.setShareMedia(circleMedia);
    }

    /**
     * Registers the Weibo SSO handler and two WeChat handlers; the second is marked for Moments
     * through setToCircle. Attaching a location to shares is turned off.
     */
    private void initCionfig() {
        SinaSsoHandler mSinaSsoHandler = new SinaSsoHandler(mContext);
        mController.getConfig().setDefaultShareLocation(false);
        mSinaSsoHandler.addToSocialSDK();
        UMWXHandler wxHandler = new UMWXHandler(mContext,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_board_layout, null);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.weibo).setOnClickListener(this);
        view.findViewById(R.id.rl_cancel).setOnClickListener(this);
        setContentView(view);
        // The panel fills the width and wraps its height; all four rows report to onClick.
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.wechat://微信好友
                performShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle://微信朋友圈
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.weibo://微博
                performShare(SHARE_MEDIA.SINA);
                break;

            case R.id.rl_cancel:
                dismiss();
                break;

        }

    }

    /**
     * The completion callback ignores eCode, so the board closes after any completed post, whether
     * it succeeded or failed.
     */
    private void performShare(SHARE_MEDIA platform) {

        mController.postShare(mContext, platform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                dismiss();
            }
        });


    }

    /**
     * The setters change only the fields. The content already in the controller keeps the old
     * values until initContent runs again, and that happens only during construction or in the
     * image callback.
     */
    public String getmShareTitle() {
        return mShareTitle;
    }

    public void setmShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
    }

    public String getmShareContent() {
        return mShareContent;
    }

    public void setmShareContent(String mShareContent) {
        this.mShareContent = mShareContent;
    }

    public String getmTargetUrl() {
        return mTargetUrl;
    }

    public void setmTargetUrl(String mTargetUrl) {
        this.mTargetUrl = mTargetUrl;
    }
}
