/*
 * Shows an organization's comments one at a time, with a previous arrow and a next arrow for
 * paging. initView reads the "id" and "commentList" arguments, renders the first entry of the JSON
 * array and sets which arrows are shown. An arrow tap moves pageNo and calls submit, which fetches
 * that page and renders the single comment returned. onActivityResult calls getData, which reloads
 * page 1 and switches between the comment layout and the no-comment layout. Every method writes
 * into the view fields that initView assigns, so initView must run before the others.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Intent;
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

/**
 * 课程详情中的第四个fragment
 *
 */
public class FragmentClassDetailFour extends Fragment implements View.OnClickListener{

	private ImageView four_one;
	private ImageView four_two;
	private LinearLayout linear_no_comment;
	private LinearLayout linear_comment_fail;

	private CircleImageView teacher_imagehead7;
	private LinearLayout teacher_seven_linear;
	private LinearLayout teacher_seven_linear2;
	private TextView detail_seven_text_name;
	private TextView detail_seven_text_time;
	private TextView detail_seven_text_content;
	private ImageView detail_seven_image;

	/**
	 * Starts at 1. An arrow tap moves it by one, and onFail moves it back. It is sent as the
	 * pageNo parameter of submit.
	 */
	private int pageNo = 1;//请求的页数
	/**
	 * Organization id taken from the arguments and sent as objectID by both submit and getData.
	 */
	private String id;
	/**
	 * Text of a JSON array of comments from the arguments. Only initView reads it.
	 */
	private String commentList;

	/**
	 * 获取四个fragment布局文件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_four,container,false);
		initView(view);
		return view;
	}

	/**
	 * 初始化组件
	 * @param view
	 */
	public void initView(View view){
		Bundle bundle = getArguments();
		id = bundle.getString("id");
		commentList = bundle.getString("commentList");
		linear_comment_fail = (LinearLayout)view.findViewById(R.id.class_linear_comment_fail);
		four_one = (ImageView)view.findViewById(R.id.class_four_one);
		four_two = (ImageView)view.findViewById(R.id.class_four_two);
		linear_no_comment = (LinearLayout)view.findViewById(R.id.class_linear_no_comment);
		// The alpha value is out of 255, so 100 makes the background partly transparent.
		// getBackground() must not return null, so the layout must give this view a background.
		linear_no_comment.getBackground().setAlpha(100);
		four_one.setOnClickListener(this);
		four_two.setOnClickListener(this);
		teacher_imagehead7 = (CircleImageView)view.findViewById(R.id.class_imagehead7);
		teacher_seven_linear = (LinearLayout)view.findViewById(R.id.class_seven_linear);
		teacher_seven_linear.getBackground().setAlpha(100);
		teacher_seven_linear2 = (LinearLayout)view.findViewById(R.id.class_seven_linear2);
		teacher_seven_linear2.getBackground().setAlpha(100);
		teacher_seven_linear2.setOnClickListener(this);
		detail_seven_text_name = (TextView)view.findViewById(R.id.class_detail_seven_text_name);
		detail_seven_text_time = (TextView)view.findViewById(R.id.class_detail_seven_text_time);
		detail_seven_text_content = (TextView)view.findViewById(R.id.class_detail_seven_text_content);
		detail_seven_image = (ImageView)view.findViewById(R.id.detail_seven_image);
		// A null or empty string, or the exact text "[]", skips parsing. In those cases the fail
		// layout is shown and the comment layout is hidden.
		if (!StringUtils.isEmpty(commentList) && !commentList.equals("[]")){
				try {
					JSONArray array = new JSONArray(commentList);//数组
					if (array.length() != 0){
						// With more than one entry the next arrow is shown, and the previous arrow
						// keeps its layout visibility. With exactly one entry both arrows are
						// hidden. An array that parses to length 0 changes nothing.
						if (array.length() > 1){
							four_two.setVisibility(View.VISIBLE);
						}
						if (array.length() == 1){
							four_two.setVisibility(View.GONE);
							four_one.setVisibility(View.GONE);
						}
						// The loop runs once, so only index 0 is rendered. Later pages come from
						// the server through submit.
						for (int i = 0; i < 1; i++) {
							JSONObject json = array.optJSONObject(i);
							String avatar = json.optString("image");
							String name = json.optString("name");
							String content = json.optString("content");
							String level = json.optString("scoreAll");
							String time = json.optString("createTime");
							// Each field is set only when it is non-empty; otherwise the view
							// keeps its layout text or image.
							if (!StringUtils.isEmpty(avatar)){
								// The relative image path is appended to the image base URL.
								ImageTools.getImageLoader().displayImage("https://images.example/"+avatar, teacher_imagehead7);
							}
							if (!StringUtils.isEmpty(name)){
								detail_seven_text_name.setText(name);
							}
							if (!StringUtils.isEmpty(content)){
								detail_seven_text_content.setText(content);
							}
							if (!StringUtils.isEmpty(time)){
								detail_seven_text_time.setText(time);
							}
							// scoreAll picks a drawable: "3" gives eight_3. Only "0" to "5" match,
							// so a value such as "3.0" or "6" leaves the rating image unchanged.
							if (!StringUtils.isEmpty(level) && level.equals("0")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_0);
							}
							if (!StringUtils.isEmpty(level) && level.equals("1")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_1);
							}
							if (!StringUtils.isEmpty(level) && level.equals("2")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_2);
							}
							if (!StringUtils.isEmpty(level) && level.equals("3")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_3);
							}
							if (!StringUtils.isEmpty(level) && level.equals("4")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_4);
							}
							if (!StringUtils.isEmpty(level) && level.equals("5")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_5);
							}
						}
					}
				} catch (JSONException e) {
					// On a parse error, any views already set before the failure keep their new
					// values.
					e.printStackTrace();
				}
		}else {
				linear_comment_fail.setVisibility(View.VISIBLE);
				teacher_seven_linear.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击上一页或者下一页的点击监听
	 */
	@Override
	public void onClick(View v) {
		// teacher_seven_linear2 also uses this listener but matches no case, so its taps do
		// nothing.
		switch (v.getId()) {
		case R.id.class_four_one:
			// The clicked arrow stays disabled until the reply re-enables it, so a second tap
			// cannot move pageNo again while a request is pending.
			four_one.setEnabled(false);
			pageNo --;
			submit();
			break;
		case R.id.class_four_two:
			four_two.setEnabled(false);
			pageNo++;
			submit();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 请求后台，解析数据
	 */
	private void submit() {
        // Same endpoint and parameters as getData, except that pageNo is the field's current
        // value.
        RequestParams params = new RequestParams();//声明请求参数
		params.put("objectID",id);
		params.put("objectType","organization");
		params.put("pageNo", pageNo);
        HttpUtil.startHttp(getActivity(), "https://api.example/app/public/commentList", params, new HttpUtil.HttpCallBack() {
            @Override
            public void onOk(JSONObject obj) {
                String code = obj.optString("code");
                String msg = obj.optString("msg");
                // A code of "0" means success. Any other code shows msg as a short toast and
                // leaves the views as they were.
                if (code.equals("0")) {
                    String data = obj.optString("data");
                    try {
                        JSONObject json = new JSONObject(data);
                        String comment = json.optString("comment");
                        // This local string shadows the field. The server's page number is used
                        // only to choose which arrows are visible; the field is never updated from
                        // it.
                        String pageNo = json.optString("pageNo");
                        String allCount = json.optString("allCount");
						// Both checks compare strings. A page between the first and the last shows
						// both arrows. With allCount "1", both match and the second one wins: prev
						// is shown and next is hidden.
						if (pageNo.equals("1")){
							four_one.setVisibility(View.GONE);
							four_two.setVisibility(View.VISIBLE);
						}else {
							four_one.setVisibility(View.VISIBLE);
							four_two.setVisibility(View.VISIBLE);
						}
						if (pageNo.equals(allCount)){
							four_one.setVisibility(View.VISIBLE);
							four_two.setVisibility(View.GONE);
						}
						// Here "comment" is one object, not the array read in initView. It is
						// rendered the same way and uses the same scoreAll-to-drawable mapping.
						JSONObject commentObj = new JSONObject(comment);
						String avatar = commentObj.optString("image");
						String name = commentObj.optString("name");
						String content = commentObj.optString("content");
						String level = commentObj.optString("scoreAll");
						String time = commentObj.optString("createTime");
						// Empty values leave the previous page's text or image in place.
						if (!StringUtils.isEmpty(avatar)){
							ImageTools.getImageLoader().displayImage("https://images.example/"+avatar, teacher_imagehead7);
						}
						if (!StringUtils.isEmpty(name)){
							detail_seven_text_name.setText(name);
						}
						if (!StringUtils.isEmpty(content)){
							detail_seven_text_content.setText(content);
						}
						if (!StringUtils.isEmpty(time)){
							detail_seven_text_time.setText(time);
						}
						if (!StringUtils.isEmpty(level) && level.equals("0")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_0);
						}
						if (!StringUtils.isEmpty(level) && level.equals("1")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_1);
						}
						if (!StringUtils.isEmpty(level) && level.equals("2")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_2);
						}
						if (!StringUtils.isEmpty(level) && level.equals("3")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_3);
						}
						if (!StringUtils.isEmpty(level) && level.equals("4")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_4);
						}
						if (!StringUtils.isEmpty(level) && level.equals("5")){
							detail_seven_image.setBackgroundResource(R.drawable.eight_5);
						}
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
				// Reached after success, after an error code and after a parse error, so the
				// arrows are always usable again once a reply arrives.
				four_one.setEnabled(true);
				four_two.setEnabled(true);
            }

            @Override
            public void onFail() {
				// The page is not shown, so the step of the tapped (still disabled) arrow is
				// undone and both arrows become clickable again.
				if (!four_one.isEnabled()){
					pageNo++;
				}
				if (!four_two.isEnabled()){
					pageNo--;
				}
				four_one.setEnabled(true);
				four_two.setEnabled(true);
            }
        });
	}

	/**
	 * Any result, whatever its requestCode and resultCode, triggers a reload of the first page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}

	/**
	 * Requests page "1" and fully redraws the comment area, including the empty state.
	 */
	private void getData() {
		RequestParams params = new RequestParams();//声明请求参数
		params.put("objectID",id);
		params.put("objectType","organization");
		params.put("pageNo", "1");
		HttpUtil.startHttp(getActivity(), "https://api.example/app/public/commentList", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					String data = obj.optString("data");
					try {
						JSONObject json = new JSONObject(data);
						String comment = json.optString("comment");
						// An empty comment hides the comment layout and shows the fail layout.
						if (StringUtils.isEmpty(comment)){
							teacher_seven_linear.setVisibility(View.GONE);
							linear_comment_fail.setVisibility(View.VISIBLE);
						}else {
							String allCount = json.optString("allCount");
							// allCount must be a decimal integer string. Otherwise parseInt throws
							// NumberFormatException, which the JSONException catch below does not
							// handle.
							if (Integer.parseInt(allCount)>1){
								// This is the first page, so the previous arrow is always hidden.
								// Example: allCount "3" shows the next arrow, and "1" hides both
								// arrows.
								four_one.setVisibility(View.GONE);
								four_two.setVisibility(View.VISIBLE);
							}else {
								four_one.setVisibility(View.GONE);
								four_two.setVisibility(View.GONE);
							}
							JSONObject commentObj = new JSONObject(comment);
							String avatar = commentObj.optString("image");
							String name = commentObj.optString("name");
							String content = commentObj.optString("content");
							String level = commentObj.optString("scoreAll");
							String time = commentObj.optString("createTime");
							if (!StringUtils.isEmpty(avatar)){
								ImageTools.getImageLoader().displayImage("https://images.example/"+avatar, teacher_imagehead7);
							}
							if (!StringUtils.isEmpty(name)){
								detail_seven_text_name.setText(name);
							}
							if (!StringUtils.isEmpty(content)){
								detail_seven_text_content.setText(content);
							}
							if (!StringUtils.isEmpty(time)){
								detail_seven_text_time.setText(time);
							}
							if (!StringUtils.isEmpty(level) && level.equals("0")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_0);
							}
							if (!StringUtils.isEmpty(level) && level.equals("1")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_1);
							}
							if (!StringUtils.isEmpty(level) && level.equals("2")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_2);
							}
							if (!StringUtils.isEmpty(level) && level.equals("3")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_3);
							}
							if (!StringUtils.isEmpty(level) && level.equals("4")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_4);
							}
							if (!StringUtils.isEmpty(level) && level.equals("5")){
								detail_seven_image.setBackgroundResource(R.drawable.eight_5);
							}
							// Reverses the empty case, because an earlier load may have left the
							// fail layout showing.
							teacher_seven_linear.setVisibility(View.VISIBLE);
							linear_comment_fail.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}

			// On failure the views and arrows stay as they were.
			@Override
			public void onFail() {

			}
		});
	}
}
