/*
 * Share panel for an organization: it shows the avatar and name taken from the fragment arguments
 * and offers four share targets. WeChat chat and WeChat moments send a webpage message through an
 * IWXAPI created in initView, while QQ and QZone go through ShareSDK platforms. Every target links
 * to the organization page built from classId. The QQ and QZone targets attach a PNG of the app
 * icon that initView writes to external storage if it is not already there. initView must run
 * before any click, since it sets api, name and classId.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.ImageUtils;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;

/**
 * 机构分享
 * 
 */
public class FragmentClassDetailFive extends Fragment implements View.OnClickListener{

	private CircleImageView image;
	private TextView nine_name;
	private String name;
	private String classId;
	private RelativeLayout share_to_weixin,share_to_friend,share_to_qq,share_to_qqzone;
	private IWXAPI api;
	private LinearLayout teacher_nine_linear;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_five, container, false);
		initView(view);
		return view;
	}

	public  void initView(View view){
		// The icon is written only when the file is missing, and the existing file is reused on
		// later runs. The QQ and QZone branches read it back by the same path.
		File file = new File(Environment.getExternalStorageDirectory()
		        + "/IDTeacher.png");
		if (!file.exists()) {
		    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
		            R.drawable.kolaicon);
		    ImageUtils.saveBitmapToFile(
		            bitmap,
		            Environment.getExternalStorageDirectory()
		                    + "/IDTeacher.png");
		}
		// The same app id goes to createWXAPI and registerApp, and true asks the SDK to check the
		// app signature.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The arguments bundle must exist; it is read for "url", "classId" and "name".
		Bundle bundle = getArguments();
		image = (CircleImageView)view.findViewById(R.id.nine_imageHead);
		if(!(StringUtils.isEmpty(bundle.getString("url")))){
			// The "url" argument is a relative path appended to the image host before loading into
			// the circular view.
			ImageTools.getImageLoader().displayImage(
					"https://images.example/"	+bundle.getString("url"), image);
		}
		// If the argument is empty, classId stays null, and string concatenation then makes the
		// share links end in the text null.
		if(!(StringUtils.isEmpty(bundle.getString("classId")))){
			classId = bundle.getString("classId");
		}
		teacher_nine_linear = (LinearLayout)view.findViewById(R.id.teacher_nine_linear);
		// Alpha 100 out of 255 leaves the background roughly 39% opaque.
		teacher_nine_linear.getBackground().setAlpha(100);
		nine_name = (TextView)view.findViewById(R.id.nine_name);
		name = bundle.getString("name");
		nine_name.setText(name);
		share_to_weixin = (RelativeLayout)view.findViewById(R.id.share_to_weixin);
		share_to_weixin.setOnClickListener(this);
		share_to_friend = (RelativeLayout)view.findViewById(R.id.share_to_friend);
		share_to_friend.setOnClickListener(this);
		share_to_qq = (RelativeLayout)view.findViewById(R.id.share_to_qq);
		share_to_qq.setOnClickListener(this);
		share_to_qqzone = (RelativeLayout)view.findViewById(R.id.share_to_qqzone);
		share_to_qqzone.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// This branch and the next build the same message and differ only in scene: WXSceneSession
		// sends to a chat, WXSceneTimeline posts to moments.
		case R.id.share_to_weixin:
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "https://share.example/app/organization/detailHTML5/" +classId;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = name + "----名师机构，强烈推荐！";
			msg.description = "嗨，我在@考拉微店找到了一个灰常不错的补习机构，快来看看吧~@考拉微店  下载客户端：http://download.example/";
			// The thumbnail is the app icon, decoded afresh on each click and converted to bytes.
			msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon),true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction tag is "webpage" followed by the current milliseconds.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
			break;
		case R.id.share_to_friend:
			WXWebpageObject webpages = new WXWebpageObject();
			webpages.webpageUrl = "https://share.example/app/organization/detailHTML5/" +classId;
			WXMediaMessage msgs = new WXMediaMessage(webpages);
			msgs.title = name + "----名师机构，强烈推荐！";
			msgs.description = "嗨，我在@考拉微店找到了一个灰常不错的补习机构，快来看看吧~@考拉微店  下载客户端：http://download.example/";
			msgs.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon),true);
			SendMessageToWX.Req reqs = new SendMessageToWX.Req();
			reqs.transaction = buildTransaction("webpage");
			reqs.message = msgs;
			reqs.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(reqs);
			break;
		case R.id.share_to_qq:
			QQ.ShareParams qqsp = new QQ.ShareParams();
			qqsp.title = name + "----名师机构，强烈推荐！";
			qqsp.text = "嗨，我在@考拉微店找到了一个灰常不错的补习机构，快来看看吧~@考拉微店  下载客户端：http://download.example/";
			qqsp.titleUrl = "https://share.example/app/organization/detailHTML5/" +classId; 
			// QQ takes a local file path rather than thumbnail bytes, so it depends on the PNG
			// written in initView.
			qqsp.imagePath = Environment.getExternalStorageDirectory() + "/IDTeacher.png";
			Platform qqs = ShareSDK.getPlatform(getActivity(), QQ.NAME);
			qqs.share(qqsp);
			break;
		case R.id.share_to_qqzone:
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle(name + "----名师机构，强烈推荐！");
			sp.setTitleUrl("https://share.example/app/organization/detailHTML5/"+ classId); // 标题的超链接
			sp.setText("嗨，我在@考拉微店找到了一个灰常不错的补习机构，快来看看吧~@考拉微店  下载客户端：http://download.example/");
			sp.imagePath = Environment.getExternalStorageDirectory() + "/IDTeacher.png";
			// The site name and site link repeat the title and the organization link.
			sp.setSite(name + "----名师机构，强烈推荐！");
			sp.setSiteUrl("https://share.example/app/organization/detailHTML5/"+ classId);
			Platform qzone = ShareSDK.getPlatform(getActivity(),QZone.NAME);
			qzone.share(sp);
			break;
		default:
			break;
		}
	}
	/**
	 * A null type yields only the millisecond count, otherwise the type is prefixed. Two calls in
	 * the same millisecond produce the same tag.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
