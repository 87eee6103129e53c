/*
 * Shows a teacher's name and image for a course and lets the user share a link to the course page
 * to WeChat chat, WeChat timeline, QQ or QZone. onCreateView inflates the layout and calls
 * initView. initView makes sure a share image file exists on external storage and registers the
 * WeChat API. It then copies the course data from the fragment arguments into fields, binds the
 * header views and makes this fragment the click listener for the four share rows. onClick builds
 * each share message from those fields, so initView must have run first.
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;

public class FragmentCourseDetailTwo extends Fragment implements View.OnClickListener{

	private LinearLayout teacher_nine_linear;
	private TextView nine_name;
	private CircleImageView nine_imageHead;
	
	/**
	 * One clickable row per share target; onClick tells them apart only by view id.
	 */
	private RelativeLayout share_to_weixin,share_to_friend,share_to_qq,share_to_qqzone;
	/**
	 * Created and registered once in initView; both WeChat cases send through this instance.
	 */
	private IWXAPI api;
	
	private String phone;
	/**
	 * money comes from the "price" argument and is inserted into every share text; courseId is
	 * appended to the course page link.
	 */
	private String money;
	private String courseId;
	private String courseName;
	private String classUrl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_detail_two, container, false);
		initView(view);
		return view;
	}
	
	public void initView(View view){
		// The QQ and QZone cases share from this fixed path rather than from a bitmap, so the
		// bundled icon is written here once when the file is missing; an existing file is left
		// unchanged.
		File head_image = new File(Environment.getExternalStorageDirectory()+"/IDTeacher.png");
		if(!head_image.exists()){
			Bitmap bitmapResource = BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon);
			ImageUtils.saveBitmapToFile(bitmapResource,Environment.getExternalStorageDirectory()+"/IDTeacher.png");
		}		
		// The app id must be registered before sendReq is called in onClick.
		api = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID",true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		// The arguments are expected to carry the keys phone, price, id, courseName, url and name;
		// they are kept in fields because onClick builds its messages later.
		Bundle bundle = this.getArguments();
		phone = bundle.getString("phone");
		money = bundle.getString("price");
		courseId = bundle.getString("id");
		
		
		courseName = bundle.getString("courseName");
		classUrl = bundle.getString("url");
		
		teacher_nine_linear = (LinearLayout) view.findViewById(R.id.teacher_nine_linear);
		// Drawable alpha runs from 0 to 255, so 100 makes the background about 39% opaque.
		teacher_nine_linear.getBackground().setAlpha(100);
		nine_name = (TextView) view.findViewById(R.id.nine_name);
		nine_imageHead = (CircleImageView) view.findViewById(R.id.nine_imageHead);
		
		// classUrl is treated as a path appended to a fixed image host.
		ImageTools.getImageLoader().displayImage("https://images.course-app.example/"+classUrl, nine_imageHead);
		
		nine_name.setText(bundle.getString("name"));
		
		
		share_to_weixin = (RelativeLayout) view.findViewById(R.id.share_to_weixin);
		share_to_weixin.setOnClickListener(this);
		share_to_friend = (RelativeLayout) view.findViewById(R.id.share_to_friend);
		share_to_friend.setOnClickListener(this);
		share_to_qq = (RelativeLayout) view.findViewById(R.id.share_to_qq);
		share_to_qq.setOnClickListener(this);
		share_to_qqzone = (RelativeLayout) view.findViewById(R.id.share_to_qqzone);
		share_to_qqzone.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.share_to_weixin:
			// The webpage object points at the course page for courseId, and the thumbnail comes
			// from the same bundled icon used for the share file.
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "https://v.course-app.example/app/course/detailHTML5/"+courseId;
			
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "我的精品课程推荐：----"+courseName;
			msg.description = "Hi~想看看我开设的精品课程吗？课酬仅需"+money+"元，一点就通，包学包会哦~嘻嘻~超划算有木有？客户端下载链接地址：http://wd.course-app.example/";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon);
			msg.thumbData = Util.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Tags the request with "webpage" followed by the current millisecond count.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// WXSceneSession sends to a single chat; the next case differs only in using
			// WXSceneTimeline.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
			
			break;
		case R.id.share_to_friend:
			WXWebpageObject webpages = new WXWebpageObject();
			webpages.webpageUrl = "https://v.course-app.example/app/course/detailHTML5/"+courseId;
			
			WXMediaMessage msgs = new WXMediaMessage(webpages);
			msgs.title = "我的精品课程推荐：----"+courseName;
			msgs.description = "Hi~想看看我开设的精品课程吗？课酬仅需"+money+"元，一点就通，包学包会哦~嘻嘻~超划算有木有？客户端下载链接地址：http://wd.course-app.example/";
			Bitmap thumbs = BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon);
			msgs.thumbData = Util.bmpToByteArray(thumbs, true);
			
			SendMessageToWX.Req reqs = new SendMessageToWX.Req();
			reqs.transaction = buildTransaction("webpage");
			reqs.message = msgs;
			reqs.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(reqs);
			
			break;
		case R.id.share_to_qq:
			QQ.ShareParams qqsp = new QQ.ShareParams();
			qqsp.title = "我的精品课程推荐：----"+courseName;
			qqsp.text = "Hi~想看看我开设的精品课程吗？课酬仅需"+money+"元，一点就通，包学包会哦~嘻嘻~超划算有木有？客户端下载链接地址：http://wd.course-app.example/";
			qqsp.titleUrl = "https://v.course-app.example/app/course/detailHTML5/"+courseId;  //标题的超链接
			// QQ takes its image from the file written in initView, not from thumbnail bytes.
			qqsp.imagePath = Environment.getExternalStorageDirectory()+"/IDTeacher.png";
			Platform qqs = ShareSDK.getPlatform(getActivity(), QQ.NAME);
			qqs.share(qqsp);
			break;
		case R.id.share_to_qqzone:
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setTitle("我的精品课程推荐：----"+courseName);  //分享标题
			// Unlike QQ, QZone also sets a comment, a site name and a site URL, reusing the course
			// title and course link for the last two.
			sp.setTitleUrl("https://v.course-app.example/app/course/detailHTML5/"+courseId); // 标题的超链接
			sp.setText("Hi~想看看我开设的精品课程吗？课酬仅需"+money+"元，一点就通，包学包会哦~嘻嘻~超划算有木有？客户端下载链接地址：http://wd.course-app.example/");
			sp.imagePath = Environment.getExternalStorageDirectory()+"/IDTeacher.png";
			sp.setComment("我对此分享内容的评论");
			sp.setSite("我的精品课程推荐：----"+courseName);  //发表QQ空间分享消息者名称
			sp.setSiteUrl("https://v.course-app.example/app/course/detailHTML5/"+courseId);   //发表QQ空间分享消息者主页链接
			
			Platform qzone = ShareSDK.getPlatform(getActivity(), QZone.NAME);
			qzone.share(sp);
			break;
		}
		
	}


	/**
	 * Returns the type followed by System.currentTimeMillis(), or the time alone when type is
	 * null; two calls in the same millisecond return equal values.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
