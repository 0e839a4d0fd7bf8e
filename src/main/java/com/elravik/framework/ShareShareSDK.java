/*
 * Adapts the framework's share interface to the Umeng social SDK. The constructor records itself
 * as the static instance reported in results, sets SDK logging and registers for activity
 * callbacks. It also builds the post listener and the social service. share then runs on the main
 * thread: it validates the parameter table, configures the Weixin session, Weixin circle and
 * Facebook handlers and content, and opens the share panel. The outcome reaches
 * ShareWrapper.onShareResult directly for bad input, or later through the listener.
 * onActivityResult forwards single-sign-on results to the matching handler, and the other
 * lifecycle callbacks do nothing.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.UMFacebookHandler;
import com.umeng.socialize.facebook.media.FaceBookShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ShareShareSDK implements InterfaceShare, IActivityCallback {
	// ====================================================
	// constant
	// ====================================================
	private static final String SDK_VERSION = "4.2.4";
	/**
	 * Joins the plugin and SDK numbers, giving "2.0.2_4.2.4".
	 */
	private static final String PLUGIN_VERSION = "2.0.2" + "_" + SDK_VERSION;
	private static final String LOG_TAG = "ShareUmeng";

	// ====================================================
	// variables
	// ====================================================
	private Context context;

	private UMSocialService mController;
	private SocializeListeners.SnsPostListener mSnsListener; // 第三方平台分享的监听器
	/**
	 * Set by the constructor and passed as the source in every ShareWrapper.onShareResult call,
	 * including those from the listener and the posted Runnable.
	 */
	private static ShareShareSDK mshare;

	protected static void LogE(String msg, Exception e) {
		PluginHelper.LogE(LOG_TAG, msg, e);
	}

	protected static void LogD(String msg) {
		PluginHelper.LogD(LOG_TAG, msg);
	}

	public ShareShareSDK(Context context) {
		this.context = context;
		mshare = this;

		Log.LOG = PluginHelper.getDebugModeStatus();
		// Registering lets PluginWrapper deliver activity events to this object, including the
		// onActivityResult used for SSO.
		PluginWrapper.setActivityCallback(this);

		configDeveloperInfo(Wrapper.getDeveloperInfo());

	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// Only logs the table, and calling toString means a null table throws here; share reads
		// developer values again from Wrapper.
		LogD("configDeveloperInfo:" + cpInfo.toString());

		mSnsListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				LogD("share onStart");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				LogD(" onComplete:" + platform.toString() + ",code:" + String.valueOf(eCode) + ",entity:"
						+ entity.toString());
				int code = 0; // success
				// Maps SDK result codes to framework codes: 200 gives 0, 40000 gives 2, and any
				// other, e.g. 500, gives 1.
				switch (eCode) {
				case 200:
					code = 0;
					break;
				case 40000:
					code = 2;
					break;
				default:
					code = 1; // error
					break;
				}
				ShareWrapper.onShareResult(mshare, code, platform.toString());
			}
		};
		// share reuses this single controller, so platform removals and media set on one call stay
		// in its config for later calls.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	@Override
	public void share(final Hashtable<String, String> cpInfo) {
		LogD("share************************************");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogD("share:" + cpInfo);
				// A null table, or one missing any of title, url or text, reports code 1 with a
				// reason string and never opens the panel.
				if (cpInfo == null) {
					ShareWrapper.onShareResult(mshare, 1, "share param is null");
				} else if (cpInfo.containsKey("title") && cpInfo.containsKey("url") && cpInfo.containsKey("text")) {
					String title = cpInfo.get("title");
					String url = cpInfo.get("url");
					String text = cpInfo.get("text");
					
					// These three platforms are removed from the config on every call, before the
					// handlers are added.
					mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
					mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
					mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
					LogD("share remove platforms:" + mController.getConfig().getPlatforms().toString());

					// 微信
					String weixinAppId = Wrapper.getDeveloperInfo().get("WeixinAppId");
					// The Weixin credentials come from developer info, not cpInfo, and the same id
					// and secret back both the session handler and the circle handler.
					String weixinAppSecret = Wrapper.getDeveloperInfo().get("WeixinAppSecret");
					LogD("weixinAppId:" + weixinAppId);
					UMWXHandler wxHandler = new UMWXHandler(context, weixinAppId, weixinAppSecret);
					wxHandler.addToSocialSDK();
					UMWXHandler wxCircleHandler = new UMWXHandler(context, weixinAppId, weixinAppSecret);
					// setToCircle marks this second handler for circle posts, separate from the
					// session handler above.
					wxCircleHandler.setToCircle(true);
					wxCircleHandler.addToSocialSDK();

					// 设置微信好友分享内容
					WeiXinShareContent weixinContent = new WeiXinShareContent();
					// 设置分享文字
					weixinContent.setShareContent(text);
					// 设置title
					weixinContent.setTitle(title);
					// Per-platform url keys override url; e.g. with url A and wechatSession_url B,
					// the session link is B, while the circle link falls back to A unless
					// wechatTimeline_url is given.
					String wechatSession_url = url;
					if (cpInfo.containsKey("wechatSession_url")) {
						wechatSession_url = cpInfo.get("wechatSession_url");
					}
					// 设置分享内容跳转URL
					weixinContent.setTargetUrl(wechatSession_url);
					// 设置微信朋友圈分享内容
					CircleShareContent circleMedia = new CircleShareContent();
					circleMedia.setShareContent(text);
					circleMedia.setTitle(text);
					String wechatTimeline_url = url;
					if (cpInfo.containsKey("wechatTimeline_url")) {
						wechatTimeline_url = cpInfo.get("wechatTimeline_url");
					}
					circleMedia.setTargetUrl(wechatTimeline_url);

					// 设置图片，本地图片
					UMImage localImage = null;
					if (cpInfo.containsKey("imagePath")) {
						String imagePath = cpInfo.get("imagePath");
						LogD("imagePath:" + imagePath);
						try {
							// imagePath is opened from the app's assets; on an IOException the
							// error is printed and both Weixin contents are shared without an
							// image.
							InputStream is = context.getAssets().open(imagePath);
							localImage = new UMImage(context, BitmapFactory.decodeStream(is));
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (localImage != null) {
						weixinContent.setShareImage(localImage);
						circleMedia.setShareImage(localImage);
					}
					// 添加微信好友和朋友圈分享内容
					mController.setShareMedia(weixinContent);
					mController.setShareMedia(circleMedia);
					LogD("weixin end!!!!  url=" + wechatTimeline_url);

					// facebook
					String twitter_url = url;
					if (cpInfo.containsKey("twitter_url")) {
						twitter_url = cpInfo.get("twitter_url");
					}

					// twitter_url appears only inside the Facebook body as text, a space and the
					// link, e.g. text "Hi" with link L gives "Hi L".
					String twText = text + " " + twitter_url;
					String facebook_url = url;
					if (cpInfo.containsKey("facebook_url")) {
						facebook_url = cpInfo.get("facebook_url");
					}
					// This cast and the one at openShare require the stored context to be an
					// Activity, or a ClassCastException is thrown on the main thread.
					UMFacebookHandler facebookHandler = new UMFacebookHandler((Activity) context);
					facebookHandler.addToSocialSDK();
					FaceBookShareContent fbContent = new FaceBookShareContent();
					fbContent.setTitle(title);
					fbContent.setCaption("Caption - Fb");
					fbContent.setShareContent(twText);
					fbContent.setTargetUrl(facebook_url);
					mController.setShareMedia(fbContent);
					LogD("facebook end!!!!  url=" + facebook_url);

					// 分享内容
					mController.setShareContent(text);
					// share
					mController.openShare((Activity) context, mSnsListener);
					// Reaching this point means the panel was opened, not that sharing finished;
					// the result arrives later through mSnsListener.onComplete.
					LogD("openShare end!!!!");
				} else {
					ShareWrapper.onShareResult(mshare, 1, "share param is incomplete");
				}
			}
		});
	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogD("umeng share onActivityResult !!!");
		// The request code selects the SSO handler registered in the SDK config; codes with no
		// handler are ignored.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}
}
