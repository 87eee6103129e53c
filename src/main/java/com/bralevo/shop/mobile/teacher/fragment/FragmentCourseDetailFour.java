/*
 * Shows one course comment at a time with previous and next arrows. initView reads the "comment"
 * JSON array and the "id" from the fragment arguments, fills the comment widgets from the first
 * element and picks which panel and arrows are visible. Each arrow tap moves the shared pageNo
 * field by one and calls submit, which asks the comment-list service for that page and redraws the
 * same widgets from the single comment in the reply. The tapped arrow stays disabled until onOk or
 * onFail re-enables it, and onFail checks which arrow is disabled to undo its step.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCourseDetailFour extends Fragment implements View.OnClickListener {
	/**
	 * four_one steps to the previous page and four_two to the next; each is disabled while its own
	 * request is pending.
	 */
	private ImageView four_one,four_two;
	private CircleImageView comment_image;
	private TextView comment_content,comment_time,comment_name;
	private LinearLayout teacher_seven_linear,comment_linear_fail,comment_linear_success;
	private ImageView comment_level_image;
	/**
	 * Course id taken from the arguments and sent as objectID in every page request.
	 */
	private String id;
	/**
	 * 1-based page of the comment being shown; the arrows change it before sending, so while a
	 * call is pending it holds the requested page.
	 */
	private int  pageNo = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_detail_four, container, false);
		initView(view);
		return view;
	}
	public void initView(View view){
		teacher_seven_linear = (LinearLayout) view.findViewById(R.id.teacher_seven_linear);
		comment_linear_fail = (LinearLayout) view.findViewById(R.id.comment_linear_fail);
		comment_linear_success = (LinearLayout) view.findViewById(R.id.comment_linear_success);
		four_one = (ImageView) view.findViewById(R.id.four_one);
		four_two = (ImageView) view.findViewById(R.id.four_two);
		four_one.setOnClickListener(this);
		four_two.setOnClickListener(this);
		// An alpha of 100 out of 255 makes the panel background partly transparent.
		teacher_seven_linear.getBackground().setAlpha(100);
		Bundle bundle = getArguments();
		String comments = bundle.getString("comment");
		id = bundle.getString("id");
		// A missing, empty or literal "[]" list shows the failure panel and never looks up the
		// comment widgets below.
		if(StringUtils.isEmpty(comments)||comments.equals("[]")) {
			comment_linear_fail.setVisibility(View.VISIBLE);
			comment_linear_success.setVisibility(View.GONE);
		}else{
			
			comment_level_image = (ImageView) view.findViewById(R.id.comment_level_image);
			comment_image = (CircleImageView) view.findViewById(R.id.comment_image);
			comment_name = (TextView) view.findViewById(R.id.comment_name);
			comment_time = (TextView) view.findViewById(R.id.comment_time);
			comment_content = (TextView) view.findViewById(R.id.comment_content);
			try {
				JSONArray jsonArray = new JSONArray(comments);
				if(jsonArray.length()==0) {
					comment_linear_fail.setVisibility(View.GONE);
					comment_linear_success.setVisibility(View.VISIBLE);
				}else{
					// More than one comment means a next page exists, so the next arrow is shown;
					// with exactly one, both arrows are hidden because there is nothing to page
					// to.
					if(jsonArray.length()>1) {
						four_two.setVisibility(View.VISIBLE);
					}
					if(jsonArray.length()==1){
						four_two.setVisibility(View.GONE);
						four_one.setVisibility(View.GONE);
					}
					// The loop runs only for index 0, so just the first comment is drawn here;
					// later ones come one per page through submit.
					for (int i = 0; i < 1; i++) {
						JSONObject jObject = jsonArray.optJSONObject(i);
						String name = jObject.optString("name");
						String content = jObject.optString("content");
						String time = jObject.optString("createTime");
						String scoreall = jObject.optString("scoreAll");
						String image = jObject.optString("image");
						// Each field overwrites the layout's text only when the comment supplies a
						// nonempty value.
						if(!StringUtils.isEmpty(name)) {
							comment_name.setText(name);
						}
						if(!StringUtils.isEmpty(content)) {
							comment_content.setText(content);
						}
						if(!StringUtils.isEmpty(time)) {
							comment_time.setText(time);
						}
						if(!StringUtils.isEmpty(image)) {
							// The image field is a relative path that is appended to the image
							// host.
							ImageTools.getImageLoader().displayImage("https://images.example/"+image, comment_image);
						}
						// scoreAll values "0" to "5" pick drawables eight_0 to eight_5; any other
						// value leaves the level image's background as it was.
						if(!StringUtils.isEmpty(scoreall)&&scoreall.equals("0")){
							comment_level_image.setBackgroundResource(R.drawable.eight_0) ;
						}
						if(!StringUtils.isEmpty(scoreall)&&scoreall.equals("1")){
							comment_level_image.setBackgroundResource(R.drawable.eight_1) ;
						}
						if(!StringUtils.isEmpty(scoreall)&&scoreall.equals("2")){
							comment_level_image.setBackgroundResource(R.drawable.eight_2) ;
						}
						if(!StringUtils.isEmpty(scoreall)&&scoreall.equals("3")){
							comment_level_image.setBackgroundResource(R.drawable.eight_3) ;
						}
						if(!StringUtils.isEmpty(scoreall)&&scoreall.equals("4")){
							comment_level_image.setBackgroundResource(R.drawable.eight_4) ;
						}
						if(!StringUtils.isEmpty(scoreall)&&scoreall.equals("5")){
							comment_level_image.setBackgroundResource(R.drawable.eight_5) ;
						}
						comment_linear_fail.setVisibility(View.GONE);
						comment_linear_success.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				// A malformed list is only logged, so the panels keep the visibility the layout
				// gave them.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Requests page pageNo of this course's comments; a reply with code "0" carries a data object
	 * holding one comment together with pageNo and allCount.
	 */
	private void submit() {
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "course");
		params.put("pageNo", pageNo);
		HttpUtil.startHttp(getActivity(), "https://api.example/app/public/commentList", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// Any other code shows the server's msg as a toast and leaves the current comment
				// on screen.
				if (code.equals("0")) {
					String data = obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String comment = json.optString("comment");
						// This local string from the reply shadows the pageNo field, which is not
						// changed here.
						String pageNo = json.optString("pageNo");
						String allCount = json.optString("allCount");
						// Page 1 offers only the next arrow. Pages between the first and last
						// offer both.
						if(pageNo.equals("1")) {
							four_one.setVisibility(View.GONE);
							four_two.setVisibility(View.VISIBLE);
						}else{
							four_one.setVisibility(View.VISIBLE);
							four_two.setVisibility(View.VISIBLE);
						}
						// This check runs after the first one and overrides it: with allCount "3",
						// page "3" ends with only the previous arrow, and page "1" with allCount
						// "1" likewise ends with the previous arrow shown and the next one hidden.
						if(pageNo.equals(allCount)) {
							four_one.setVisibility(View.VISIBLE);
							four_two.setVisibility(View.GONE);
						}
						// The comment value is parsed as a single object, so each page holds
						// exactly one comment.
						JSONObject commentObj = new JSONObject(comment);
						String avatar = commentObj.optString("image");
						String name = commentObj.optString("name");
						String content = commentObj.optString("content");
						String level = commentObj.optString("scoreAll");
						String time = commentObj.optString("createTime");
						if(!StringUtils.isEmpty(avatar)) {
							ImageTools.getImageLoader().displayImage("https://images.example/"+avatar, comment_image);
						}
						if(!StringUtils.isEmpty(name)) {
							comment_name.setText(name);
						}
						if(!StringUtils.isEmpty(content)) {
							comment_content.setText(content);
						}
						if(!StringUtils.isEmpty(time)) {
							comment_time.setText(time);
						}
						// Same score-to-drawable mapping as in initView, applied to the fetched
						// comment.
						if(!StringUtils.isEmpty(level)&&level.equals("0")){
							comment_level_image.setBackgroundResource(R.drawable.eight_0) ;
						}
						if(!StringUtils.isEmpty(level)&&level.equals("1")){
							comment_level_image.setBackgroundResource(R.drawable.eight_1) ;
						}
						if(!StringUtils.isEmpty(level)&&level.equals("2")){
							comment_level_image.setBackgroundResource(R.drawable.eight_2) ;
						}
						if(!StringUtils.isEmpty(level)&&level.equals("3")){
							comment_level_image.setBackgroundResource(R.drawable.eight_3) ;
						}
						if(!StringUtils.isEmpty(level)&&level.equals("4")){
							comment_level_image.setBackgroundResource(R.drawable.eight_4) ;
						}
						if(!StringUtils.isEmpty(level)&&level.equals("5")){
							comment_level_image.setBackgroundResource(R.drawable.eight_5) ;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity().getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				}
				// Both arrows are re-enabled after any onOk reply.
				four_one.setEnabled(true);
				four_two.setEnabled(true);

			}

			@Override
			public void onFail() {
				// No comment arrived, so the step of the tapped (still disabled) arrow is undone
				// and both arrows are re-enabled.
				if(!four_one.isEnabled()) {
					pageNo++;
				}
				if(!four_two.isEnabled()) {
					pageNo--;
				}
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Disabling the tapped arrow before changing pageNo both blocks repeat taps and tells
		// onFail which step to undo; for example, on page 2 a tap on four_one requests page 1, and
		// if that fails pageNo returns to 2.
		switch (v.getId()) {
		case R.id.four_one:
			four_one.setEnabled(false);
			pageNo--;
			submit();
			break;
		case R.id.four_two:
			four_two.setEnabled(false);
			pageNo++;
			submit();
			break;
		default:
			break;
		}
	}
	

}
