/*
 * Shows a teacher's contact and share panel whose values all come from the fragment's arguments,
 * and turns each tap into a phone call, a chat, or a share of the teacher's web profile. initView
 * runs on each view creation: it saves the share image to external storage if that file is absent,
 * creates and registers the WeChat API, reads the arguments into fields and wires the clickable
 * views to onClick. onClick reads those fields, so it depends on initView having run first. The QQ
 * and QZone shares pass the saved image by file path, the two WeChat shares embed a thumbnail
 * decoded from the drawable, and the chat tap first asks the server whether the user is logged in.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.ChatActivity;
import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.ImageUtils;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTeacherDetailNine extends Fragment implements
		View.OnClickListener {
	private CircleImageView nine_imageHead;
	private LinearLayout teacher_nine_linear, detail_nine_phone, teacher_nine_liaotian;
	/**
	 * Number from the "phone" argument, dialed directly by the phone tap.
	 */
	private String phone;
	/**
	 * Argument "id", passed to the chat screen as its "userId" extra and not used in any share
	 * link.
	 */
	private String id;
	/**
	 * Argument "teacherId", appended to the profile link that all four share actions send.
	 */
	private String teacherId;
	/**
	 * Argument "name", shown in nine_name, built into every share title and passed to the chat
	 * screen as "TeacherName".
	 */
	private String name;
	private TextView nine_name;
	private RelativeLayout share_to_friend,share_to_weixin;
	/**
	 * Created and registered in initView; both WeChat share cases send through it, so it stays
	 * null until initView has run.
	 */
	private IWXAPI api;
	private RelativeLayout share_to_qq;
	private RelativeLayout share_to_qqzone;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_nine,
				container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		// 分享用的图片不存在时，先从资源中保存一份到外部存储
		File file = new File(Environment.getExternalStorageDirectory()
				+"/IDTeacher.png");
		// The existence check makes the copy a one-time write, so later views reuse the saved file
		// and a changed drawable is not picked up while that file remains.
		if (!file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon);
	        ImageUtils.saveBitmapToFile(bitmap, Environment.getExternalStorageDirectory() + "/IDTeacher.png");
		}
		// registerApp is called with the same app id right after creation so that the sendReq
		// calls in onClick go through a registered API.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		// Every key below is read with getString, so a missing key yields null; a null name, for
		// example, leaves nine_name empty.
		Bundle bundle = getArguments();
		phone = bundle.getString("phone");//获取手机号
		id=bundle.getString("id");//获取id，从而获取到userId，聊天的时候要用
		teacherId = bundle.getString("teacherId");//获取的是详细简介需要的id
		
		view.findViewById(R.id.detail_nine_friend).setOnClickListener(this);
		view.findViewById(R.id.detail_nine_weixin).setOnClickListener(this);
		
		teacher_nine_liaotian = (LinearLayout) view
				.findViewById(R.id.teacher_nine_liaotian);
		teacher_nine_linear = (LinearLayout) view
				.findViewById(R.id.teacher_nine_linear);
		// setAlpha works on a 0–255 scale, so 35 leaves the background about 14% opaque (35 / 255
		// ≈ 0.137).
		teacher_nine_linear.getBackground().setAlpha(35);
		nine_name = (TextView) view.findViewById(R.id.nine_name);
		name = bundle.getString("name");
		nine_name.setText(name);
		
		nine_imageHead = (CircleImageView) view.findViewById(R.id.nine_imageHead);
		// The avatar is loaded only for a non-empty "url", which is appended to the image host;
		// otherwise the layout's default image stays.
		if(!StringUtils.isEmpty(bundle.getString("url"))){
			ImageTools.getImageLoader().displayImage("https://img.teacher-app.example/"+bundle.getString("url"), nine_imageHead,ImageTools.getFadeOptionsAvatar());
		}
		detail_nine_phone = (LinearLayout) view
		.findViewById(R.id.detail_nine_phone);
		share_to_weixin = (RelativeLayout) view
				.findViewById(R.id.share_to_weixin);
		share_to_weixin.setOnClickListener(this);
		
		share_to_friend = (RelativeLayout) view.findViewById(R.id.share_to_friend);
		share_to_friend.setOnClickListener(this);
		detail_nine_phone.setOnClickListener(this);
		teacher_nine_liaotian.setOnClickListener(this);
		
		share_to_qq = (RelativeLayout) view.findViewById(R.id.share_to_qq);
		share_to_qq.setOnClickListener(this);
		share_to_qqzone=(RelativeLayout) view.findViewById(R.id.share_to_qqzone);
		share_to_qqzone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids without a case here fall through the switch with no action.
		switch (v.getId()) {
		case R.id.share_to_qqzone:
			// Title and site are given the same text, and title link and site link the same
			// profile URL; the image is read from the file initView saved.
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle("Hi~我是"+name+"老师，这是我的个人简介");
			sp.setTitleUrl("https://www.teacher-app.example/app/teacher/detailHTML5/"+teacherId);  // 标题的超链接
			sp.setText("想找家教老师吗？本人拥有丰富的教学经验，在@考拉微店   开设了超值课程，快来了解我吧~客户端下载链接地址：http://download.teacher-app.example/");
			sp.imagePath = Environment.getExternalStorageDirectory() +"/IDTeacher.png";
			sp.setSite("Hi~我是"+name+"老师，这是我的个人简介");
			sp.setSiteUrl("https://www.teacher-app.example/app/teacher/detailHTML5/"+teacherId);
			Platform qzone = ShareSDK.getPlatform (getActivity(), QZone.NAME);
			qzone.share(sp);
			break;
		// Despite the id, this case posts to the WeChat timeline scene, while share_to_weixin
		// below sends to a chat session; otherwise the two cases build the same message.
		case R.id.share_to_friend:
			WXWebpageObject webpages = new WXWebpageObject();
			webpages.webpageUrl ="https://www.teacher-app.example/app/teacher/detailHTML5/"+teacherId;
			WXMediaMessage msg = new WXMediaMessage(webpages);
			msg.title="Hi~我是"+name+"老师，这是我的个人简介";
			msg.description="想找家教老师吗？本人拥有丰富的教学经验，在@考拉微店   开设了超值课程，快来了解我吧~客户端下载链接地址：http://download.teacher-app.example/";
			Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// buildTransaction tags each request with "webpage" followed by the current
			// millisecond count.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);

			break;
		case R.id.share_to_weixin:
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl ="https://www.teacher-app.example/app/teacher/detailHTML5/"+teacherId;
			WXMediaMessage msgs = new WXMediaMessage(webpage);
			msgs.title="Hi~我是"+name+"老师，这是我的个人简介";
			msgs.description="想找家教老师吗？本人拥有丰富的教学经验，在@考拉微店   开设了超值课程，快来了解我吧~客户端下载链接地址：http://download.teacher-app.example/";
			Bitmap thumbBmps = BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon);
			msgs.thumbData = Util.bmpToByteArray(thumbBmps, true);

			SendMessageToWX.Req reqs = new SendMessageToWX.Req();
			reqs.transaction = buildTransaction("webpage");
			reqs.message = msgs;
			reqs.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(reqs);
			
			break;
		case R.id.share_to_qq:
			// Unlike the WeChat cases, the QQ share sends the image by its external-storage path
			// rather than as thumbnail bytes.
			QQ.ShareParams qqsp = new QQ.ShareParams();
			qqsp.title = "Hi~我是"+name+"老师，这是我的个人简介";
			qqsp.text = "想找家教老师吗？本人拥有丰富的教学经验，在@考拉微店   开设了超值课程，快来了解我吧~客户端下载链接地址：http://download.teacher-app.example/";
			qqsp.titleUrl = "https://www.teacher-app.example/app/teacher/detailHTML5/"+teacherId;
			qqsp.imagePath = Environment.getExternalStorageDirectory() +"/IDTeacher.png";
			
			Platform qqs = ShareSDK.getPlatform (getActivity(), QQ.NAME);
			qqs.share(qqsp);
			
			break;
		case R.id.detail_nine_phone:
			// ACTION_CALL places the call at once instead of opening the dialer, which Android
			// allows only when the call-phone permission is granted.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		case R.id.teacher_nine_liaotian:
			
			// The chat screen opens only after the server confirms a login, so this tap always
			// makes one network request first.
			openChatIfLoggedIn();
			
			break;
		}
	}
	
	/**
	 * Appends System.currentTimeMillis() to the type, so "webpage" at millisecond 12345 gives
	 * "webpage12345"; a null type yields the bare number, and two requests in the same millisecond
	 * get the same tag.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
/**
 * Asks the server with an empty parameter set whether the user is logged in and, depending on the
 * reply, shows a toast, opens the chat with this teacher, or opens the login screen.
 */
private void openChatIfLoggedIn() {
		
		RequestParams params = new RequestParams();
		
		HttpUtil.startHttp(getActivity(), "https://www.teacher-app.example/app/user/isLogin", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				// Only code "0" carries a login flag in "data"; "-999" sends the user to the login
				// screen, and any other code is ignored.
				if (code.equals("0")) {
					String data = obj.optString("data");
					
					try {
						// optString returns "" when "data" is absent, and new JSONObject("")
						// throws, landing in the catch below with nothing shown to the user.
						JSONObject json = new JSONObject(data);
						String isLogin = json.optString("isLogin");
						
						// isLogin "0" means not logged in; any other value, including a missing
						// flag read as "", opens the chat.
						if (isLogin.equals("0")) {
							
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
							
						}else {
							
							Intent intent = new Intent(getActivity(),ChatActivity.class);
							// The chat screen receives chatType 1 plus the id and name read from
							// the arguments.
							intent.putExtra("chatType",1);
							intent.putExtra("userId", id);
							intent.putExtra("TeacherName",name);
							startActivity(intent); 
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}else if (code.equals("-999")) {
					
					Intent intent= new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
					
				}
				
				
			}

			@Override
			public void onFail() {
				
			}
		});
		
	}
}
