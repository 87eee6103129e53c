/*
 * Shares a link to a teacher's detail page to the WeChat timeline, a WeChat chat, QQ or Sina
 * Weibo. initView registers the WeChat API and reads the teacher's id and name from the "TIME"
 * shared preferences. onClick builds the title, description and page URL from those two values.
 * The WeChat cases send WXMediaMessage requests through the api field, while QQ and Weibo go
 * through ShareSDK platforms. No case dismisses the dialog.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.bralevo.shop.mobile.teacher.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

	public interface OnShareClickListener {

		public void getText(String classify, int code);

	}

	private String PENGYOUQUAN = "1";
	private String WEIXINHAOYOU = "2";

	private Context context;
	private OnShareClickListener mListener;
	
	/**
	 * id and name are loaded in initView and appended to the page URL and the title; they are
	 * empty strings when the preference keys are absent.
	 */
	private String id;
	private String name;
	/**
	 * Created and registered in initView and then used by both WeChat cases. It is null before
	 * onCreate runs.
	 */
	private IWXAPI api;

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ShareDialog(Context context, OnShareClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_dialog);
		initView();
	}

	public void initView() {
		// The app id is registered on the API object before any sendReq call uses it.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		findViewById(R.id.share_dialog_linear_friend).setOnClickListener(this);//微信朋友圈
		findViewById(R.id.share_dialog_linear_haoyou).setOnClickListener(this);//微信好友
		findViewById(R.id.share_dialog_linear_qq).setOnClickListener(this);//QQ
		findViewById(R.id.share_dialog_linear_weibo).setOnClickListener(this);//微博
		
		// id and name are read once, when the dialog is created, so later preference changes only
		// show up in a new dialog instance.
		SharedPreferences sp = context.getSharedPreferences("TIME", Context.MODE_PRIVATE);
		id = sp.getString("id", "");
		name = sp.getString("name", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_dialog_linear_friend://微信朋友圈
			// For the timeline share, a webpage object is wrapped in a media message with the
			// launcher icon as thumbnail; the scene WXSceneTimeline picks the timeline.
			WXWebpageObject webpages = new WXWebpageObject();
			webpages.webpageUrl = "http://v.shop.example/app/teacher/detailHTML5/" +id;
			WXMediaMessage msg = new WXMediaMessage(webpages);
			msg.title = "Hi~我是"+name+"老师，这是我的个人简介";
			msg.description = "想找家教老师吗？本人拥有丰富的教学经验，在@示例小店 开设了超值课程，快来了解我吧~(客户端下载链接地址：download.shop.example)";
			Bitmap thumbp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			msg.thumbData = Util.bmpToByteArray(thumbp, true);
			SendMessageToWX.Req reqf = new SendMessageToWX.Req();
			// The transaction is "webpage" plus the current milliseconds, for example
			// "webpage1467970000000".
			reqf.transaction = buildTransaction("webpage");
			reqf.message = msg;
			reqf.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(reqf);
			break;
		case R.id.share_dialog_linear_haoyou://微信好友
			// Builds the same message as the timeline case; only the scene WXSceneSession differs,
			// which sends it to a chat.
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://v.shop.example/app/teacher/detailHTML5/" +id;
			WXMediaMessage msgs = new WXMediaMessage(webpage);
			msgs.title = "Hi~我是"+name+"老师，这是我的个人简介";
			msgs.description = "想找家教老师吗？本人拥有丰富的教学经验，在@示例小店 开设了超值课程，快来了解我吧~(客户端下载链接地址：download.shop.example)";
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			msgs.thumbData = Util.bmpToByteArray(thumb, true);
			SendMessageToWX.Req reqs = new SendMessageToWX.Req();
			reqs.transaction = buildTransaction("webpage");
			reqs.message = msgs;
			reqs.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(reqs);
			break;
		case R.id.share_dialog_linear_qq://QQ
			 // QQ goes through ShareSDK: titleUrl carries the detail-page link, and the platform
			 // is fetched with the context.
			 QQ.ShareParams qqsp = new QQ.ShareParams();  
			 qqsp.title = "Hi~我是"+name+"老师，这是我的个人简介";  
			 qqsp.text = "想找家教老师吗？本人拥有丰富的教学经验，在@示例小店 开设了超值课程，快来了解我吧~(客户端下载链接地址：download.shop.example)";  
			 qqsp.titleUrl = "http://v.shop.example/app/teacher/detailHTML5/" +id;  
			 Platform qqs = ShareSDK.getPlatform(context, QQ.NAME);  
			 qqs.share(qqsp);  
			break;
		case R.id.share_dialog_linear_weibo://微博
			//设置微博  
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();  
			// Weibo takes the same title, text and link, but through setters. Its platform is
			// fetched here without a context.
			sp.setTitle("Hi~我是"+name+"老师，这是我的个人简介");  
			sp.text = "想找家教老师吗？本人拥有丰富的教学经验，在@示例小店 开设了超值课程，快来了解我吧~(客户端下载链接地址：download.shop.example)";    
			sp.setTitleUrl("http://v.shop.example/app/teacher/detailHTML5/" +id);  
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);  
			//执行分享  
			weibo.SSOSetting(true);
			weibo.share(sp);  
			break;
		}
	}
	
	/**
	 * Builds a WeChat transaction id from a type prefix and the current time in milliseconds; a
	 * null type gives only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) :type + System.currentTimeMillis();
	}

}
