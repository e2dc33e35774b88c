/*
 * Shows a diagnosis-report share screen: its background follows the report level, it shares the
 * report link through the Umeng social SDK, and it can open the report itself. onCreate reads the
 * html, did, level and fromTo extras. initView then picks the background and the share image, and
 * initSociaShare registers the platform handlers and the content for each platform. OnbtnClick,
 * keyed by view id, shows or hides the ll_bottom share panel, posts to a chosen platform through
 * the shared mController, or opens the matching report screen. onActivityResult passes SSO login
 * results back to the handler registered for that request code.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ZhenduanReportShareActivity extends BaseActivity{

	private String html;
	private String did;
	private String title;
	private String level;
	private String content;
	private TextView tv_pass;
	private RelativeLayout rl_share;	
	private LinearLayout ll_bottom;
	private String fromTo;				// 1 表示英语诊断，2表示数学诊断,4表示英语自测诊断
	private UMSocialService mController;
	/**
	 * Resource id set in initView and read by initSociaShare for every share image, so it must be
	 * assigned before the SDK setup runs.
	 */
	private int share_drawable;
	private int backgrounddrawable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseSetContentView(R.layout.activity_zhenduan_report_share);
		Intent intent = this.getIntent();
		if (intent != null) {
			html = intent.getStringExtra("html");
			 did = intent.getStringExtra("did");
			 level = intent.getStringExtra("level");
			 fromTo = intent.getStringExtra("fromTo");
			 Log.i("======", "诊断报告html：" + html);
		}
		// initView must come before initSociaShare; otherwise share_drawable is still 0 when the
		// share images are built.
		initView();
		initSociaShare();		
	}

	private void initView() {
		hideMrlTitle();	
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		// setFlags replaces every paint flag with the underline flag alone, rather than adding it
		// to the ones already set.
		tv_pass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		
		// Only the strings "1", "2" and "3" choose a background. Any other value, or a missing
		// extra, leaves backgrounddrawable at 0, and setBackgroundResource(0) removes the
		// background.
		if ("1".equals(level)) {
			backgrounddrawable = R.drawable.first;
		} else if ("2".equals(level)) {
			backgrounddrawable = R.drawable.second;
		} else if ("3".equals(level)) {
			backgrounddrawable = R.drawable.three;
		}
		rl_share.setBackgroundResource(backgrounddrawable);
		
		share_drawable = R.drawable.ic_launcher;
	}
	
	private void initSociaShare() {
		// This single controller is kept in a field because doShare and onActivityResult use it
		// again after setup.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// 移除腾讯微博平台
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

		content = this.getString(R.string.share_content);
		title = this.getString(R.string.share_title);
		// 设置微信
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
		wxHandler.addToSocialSDK();
		
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, 
		"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 添加QzoneSsohandler
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		
		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置默认分享内容
		mController.setShareContent(title+html);
		// 设置分享图片
		UMImage img = new UMImage(this, share_drawable);
		// The platform-specific content objects below each carry content as their text, title as
		// their title, the launcher icon as their image and html as their link target.
		mController.setShareMedia(img);
			
		// 根据不同的平台设置不同的分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(new UMImage(this, share_drawable));
		qqShareContent.setTargetUrl(html);
		mController.setShareMedia(qqShareContent);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(html);
		qzone.setTitle(title);
		qzone.setShareImage(new UMImage(this, share_drawable));
		mController.setShareMedia(qzone);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(html);
		weixinContent.setShareImage(new UMImage(this, share_drawable));
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(this, share_drawable));
		circleMedia.setTargetUrl(html);
		mController.setShareMedia(circleMedia);
	}
	
	/**
	 * Dispatches on the clicked view's id, and ids not listed do nothing. Each platform row posts
	 * the share first and then closes the panel.
	 */
	public void OnbtnClick(View v) {
		switch (v.getId()) {
		case R.id.rl_share:
			hideView();
			break;
			
		case R.id.tv_pass:
			// Only fromTo values "1", "2" and "4" choose a target screen. The report address and
			// did are forwarded, and finish removes this screen so Back does not return to it.
			Intent intent = null;
			if ("1".equals(fromTo)) { // 英语诊断报告
				intent = new Intent(this, ZhenduanReportEnglishActivity.class);
			} else if ("2".equals(fromTo)) { // 数学诊断报告
				intent = new Intent(this, ZhenduanReportActivity.class);
			} else if ("4".equals(fromTo)) {
				intent = new Intent(this, com.my.student_for_androidhd.content.activity.HuiYiGuan.EnZhenduanReport.class);
			}
			
			intent.putExtra("html", html);
			intent.putExtra("did", did);
			startActivity(intent);
			finish();
			hideView();
			break;
			
		// The share button only reveals the panel. A tap on rl_share hides it again, so touching
		// the background dismisses it.
		case R.id.btn_share:
			showView();
			break;
			
		case R.id.rl_qq:
			doShare(SHARE_MEDIA.QQ);
			hideView();
			break;
			
		case R.id.rl_qzone:
			doShare(SHARE_MEDIA.QZONE);
			hideView();
			break;
			
		case R.id.rl_wechat:
			doShare(SHARE_MEDIA.WEIXIN);
			hideView();
			break;
			
		case R.id.rl_wxcircle:
			doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			hideView();
			break;
			
		case R.id.rl_sina:
			doShare(SHARE_MEDIA.SINA);
			hideView();
			break;

		default:
			break;
		}
	}
	
	// 隐藏分享按钮
	private void hideView() {
		// The visibility checks make repeated calls harmless; a panel that is INVISIBLE rather
		// than VISIBLE or GONE is left as it is by both methods.
		if (ll_bottom.getVisibility() == View.VISIBLE) {
			ll_bottom.setVisibility(View.GONE);
		}
	}
	
	// 显示分享按钮
	private void showView() {
		if (ll_bottom.getVisibility() == View.GONE) {
			ll_bottom.setVisibility(View.VISIBLE);
		}
	}
	
    /**
     * share to specify platform
     * @param platform
     */	
	private void doShare(SHARE_MEDIA platform) {
		// Posts the content registered in initSociaShare for this platform and reports progress to
		// mShareListener.
		mController.postShare(this, platform, mShareListener);
	}
	
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			// Suppresses the SDK's own toast. onComplete ignores stCode, so no success or failure
			// message appears.
			mController.getConfig().closeToast();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
		}
	};
	
	/**
	 * 在调用SDK的Activity页面 添加如下代码, 用于分享内容的回调处理,
	 * 当用户从OAuth完成页面返回Content Activity 会执行这部分代码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
