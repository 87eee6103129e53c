/*
 * Dialog that shares the current course to WeChat timeline, WeChat chat, QQ or Sina Weibo.
 * onCreate inflates the layout, and initView then registers with the WeChat SDK and wires the four
 * rows. Last, it reads the course id and name from the COURSE shared preferences. Each click
 * builds a share with the same title prefix plus the name, the same description, and a course
 * detail URL ending in the id. The WeChat shares also carry the launcher icon as a thumbnail. The
 * dialog stays open after sharing.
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

public class CourseShareDialog extends Dialog implements
android.view.View.OnClickListener {
	private IWXAPI api;
	private OnShareClickListener mListener;

	private Context context;
	private String id ;
	private String name ;

	public interface OnShareClickListener {
		public void getText(int choice, int code);
	}

	public CourseShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CourseShareDialog(Context context, OnShareClickListener listener,
			int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		initView();
		// These values are read once when the dialog is created, so changes made later to COURSE
		// are not seen by this instance.
		SharedPreferences sp = context.getSharedPreferences("COURSE",Context.MODE_PRIVATE);
		id = sp.getString("id", "");
		name = sp.getString("name", "");
		
		
	}

	public void initView() {
		// The same app id string goes to createWXAPI and registerApp, and registration must happen
		// before any sendReq.
		api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", true);
		api.registerApp("WECHAT_APP_ID");
		findViewById(R.id.share_dialog_linear_friend).setOnClickListener(this);
		findViewById(R.id.share_dialog_linear_haoyou).setOnClickListener(this);
		findViewById(R.id.share_dialog_linear_qq).setOnClickListener(this);
		findViewById(R.id.share_dialog_linear_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bitmap bmp;
		WXMediaMessage msg;
		switch (v.getId()) {
		case R.id.share_dialog_linear_friend:
			WXWebpageObject webpages = new WXWebpageObject();  
		       webpages.webpageUrl = "http://course.example/app/course/detailHTML5/"+id;  
		       msg = new WXMediaMessage(webpages);
		       msg.title = "精品课堂，超值推荐----"+name;
		       msg.description = "名师“一对一”&“拼课”双选，多快好省，还可以预约上门辅导哦~@课堂小铺 下载客户端：(链接地址：shop.example)";
		       bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		       // With true, bmpToByteArray recycles bmp after encoding it, so the bitmap must not
		       // be used afterward.
		       msg.thumbData = Util.bmpToByteArray(bmp, true);  

		       SendMessageToWX.Req req = new SendMessageToWX.Req();  
		       // Tagging the request with "webpage" plus the current milliseconds gives each send
		       // a distinct transaction string.
		       req.transaction = buildTransaction("webpage");  
		       req.message = msg;  
		       
		       // The timeline scene posts publicly. The next branch builds the same message but
		       // sends it with the session scene.
		       req.scene =SendMessageToWX.Req.WXSceneTimeline; 
		       api.sendReq(req);
			break;

		case R.id.share_dialog_linear_haoyou:
			System.out.println("要分享了");
		    WXWebpageObject webpage = new WXWebpageObject();  
		       webpage.webpageUrl = "http://course.example/app/course/detailHTML5/"+id;  
		       WXMediaMessage msgs = new WXMediaMessage(webpage);
		       msgs.title = "精品课堂，超值推荐----"+name;
		       msgs.description = "名师“一对一”&“拼课”双选，多快好省，还可以预约上门辅导哦~@课堂小铺 下载客户端：(链接地址：shop.example)";
		       bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		       msgs.thumbData = Util.bmpToByteArray(bmp, true);  

		       SendMessageToWX.Req reqs = new SendMessageToWX.Req();  
		       reqs.transaction = buildTransaction("webpage");  
		       reqs.message = msgs;  
		       // The session scene sends the page to a single chat instead of the timeline.
		       reqs.scene =SendMessageToWX.Req.WXSceneSession;;
		       api.sendReq(reqs);
		       System.out.println("分享成功了");
			break;

		case R.id.share_dialog_linear_qq:
			QQ.ShareParams qqsp = new QQ.ShareParams();
			qqsp.title = "精品课堂，超值推荐----"+name;
			qqsp.text = "名师“一对一”&“拼课”双选，多快好省，还可以预约上门辅导哦~@课堂小铺 下载客户端：(链接地址：shop.example)";
			// QQ shows the course URL as the link on the title, and no thumbnail is attached.
			qqsp.titleUrl = "http://course.example/app/course/detailHTML5/"+id;
			
			Platform qqs = ShareSDK.getPlatform(context, QQ.NAME);
			// 执行分享
			qqs.share(qqsp);
			break;

		case R.id.share_dialog_linear_weibo:
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle("精品课堂，超值推荐----"+name);
			sp.text = "名师“一对一”&“拼课”双选，多快好省，还可以预约上门辅导哦~@课堂小铺 下载客户端：(链接地址：shop.example)";
			sp.setTitleUrl("http://course.example/app/course/detailHTML5/"+id);
			
			// Unlike the QQ branch, this platform is looked up without a context.
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			
			weibo.SSOSetting(true);
			
			weibo.share(sp);
			break;

		default:
			break;
		}
	}
	
	private String buildTransaction(final String type) {  
		  // A null type yields only the millisecond count. Otherwise type comes first, so
		  // "webpage" becomes "webpage" directly followed by the current milliseconds.
		  return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
		 }  
	
	

}
