/*
 * Shows a teacher's comments one at a time in a translucent card, with a back arrow (four_one) and
 * a forward arrow (four_two) that page through them. The first comment comes from the
 * "commentList" JSON array in the fragment arguments. Later pages are fetched one comment per
 * request by loadCommentPage, keyed by the "id" argument and the pageNo field. onClick changes
 * pageNo and disables the tapped arrow before the request; the callbacks use that disabled state
 * to undo the step on failure, then re-enable both arrows. Any activity result reloads page 1
 * through getData, and tapping teacher_seven_linear2 asks the server whether the user is logged
 * in.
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
import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTeacherDetailSeven extends Fragment implements View.OnClickListener {
	private CircleImageView teacher_imagehead7;
	private LinearLayout teacher_seven_linear;
	private LinearLayout teacher_seven_linear2;
	private TextView detail_seven_text_name;
	private TextView detail_seven_text_time;
	private TextView detail_seven_text_content;
	private ImageView detail_seven_image;
	private String id;
	/**
	 * Page of the comment on screen, starting at 1 for the comment from the arguments; onClick
	 * moves it by one before each request, onFail moves it back, and the replies never write to
	 * it.
	 */
	private int pageNo = 1;
	/**
	 * Raw JSON array text from the arguments, parsed once in initView.
	 */
	private String commentList;
	private ImageView four_one;
	private ImageView four_two;
	private LinearLayout linear_teacher_no_comment;
	private LinearLayout linear_teacher_comment_fail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_seven, container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		// The fragment must be created with arguments carrying "id" and "commentList"; without
		// arguments this line throws a NullPointerException.
		Bundle arguments = getArguments();
		id = arguments.getString("id");
		commentList = arguments.getString("commentList");
		four_one = (ImageView) view.findViewById(R.id.four_one);
		four_two = (ImageView) view.findViewById(R.id.four_two);
		linear_teacher_no_comment = (LinearLayout) view.findViewById(R.id.linear_teacher_no_comment);
		linear_teacher_comment_fail = (LinearLayout) view.findViewById(R.id.linear_teacher_comment_fail);
		// Drawable alpha runs from 0 to 255, so 100 draws this background and the two card
		// backgrounds below at about 39% opacity.
		linear_teacher_no_comment.getBackground().setAlpha(100);
		four_one.setOnClickListener(this);
		four_two.setOnClickListener(this);
		teacher_imagehead7 = (CircleImageView) view.findViewById(R.id.teacher_imagehead7);
		teacher_seven_linear = (LinearLayout) view.findViewById(R.id.teacher_seven_linear);
		teacher_seven_linear.getBackground().setAlpha(100);
		teacher_seven_linear2 = (LinearLayout) view.findViewById(R.id.teacher_seven_linear2);
		teacher_seven_linear2.getBackground().setAlpha(100);
		teacher_seven_linear2.setOnClickListener(this);
		detail_seven_text_name = (TextView) view.findViewById(R.id.detail_seven_text_name);
		detail_seven_text_time = (TextView) view.findViewById(R.id.detail_seven_text_time);
		detail_seven_text_content = (TextView) view.findViewById(R.id.detail_seven_text_content);
		detail_seven_image = (ImageView) view.findViewById(R.id.detail_seven_image);

		// An absent, empty or "[]" list shows the failure panel and hides the card; the early
		// return leaves the text fields and arrow visibility as the layout sets them.
		if (StringUtils.isEmpty(commentList) || commentList.equals("[]")) {
			linear_teacher_comment_fail.setVisibility(View.VISIBLE);
			teacher_seven_linear.setVisibility(View.GONE);
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(commentList);
			if (jsonArray.length() != 0) {
				// With two or more comments the forward arrow is shown and the back arrow keeps
				// its layout visibility; with exactly one, both are hidden so no page request can
				// be started.
				if (jsonArray.length() > 1) {
					four_two.setVisibility(View.VISIBLE);
				}

				if (jsonArray.length() == 1) {
					four_two.setVisibility(View.GONE);
					four_one.setVisibility(View.GONE);
				}

				// only the first comment is shown; the rest are paged via the arrows
				for (int i = 0; i < 1; i++) {
					// Each element must be a JSON object; optString gives an empty string for a
					// missing key, and the checks below skip empty values so the layout's text
					// stays.
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					String image = jsonObject.optString("image");
					String name = jsonObject.optString("name");
					String content = jsonObject.optString("content");
					String scoreAll = jsonObject.optString("scoreAll");
					String createTime = jsonObject.optString("createTime");
					if (!StringUtils.isEmpty(image)) {
						ImageTools.getImageLoader().displayImage("https://img.tutorapp.example/" + image, teacher_imagehead7);
					}
					if (!StringUtils.isEmpty(name)) {
						detail_seven_text_name.setText(name);
					}
					if (!StringUtils.isEmpty(content)) {
						detail_seven_text_content.setText(content);
					}

					if (!StringUtils.isEmpty(createTime)) {
						detail_seven_text_time.setText(createTime);
					}
					// scoreAll picks the star image: "0" to "5" map to eight_0 to eight_5, so "4"
					// sets eight_4; any other value, such as "4.5" or an empty string, sets
					// nothing.
					if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("0")) {
						detail_seven_image.setBackgroundResource(R.drawable.eight_0);
					}
					if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("1")) {
						detail_seven_image.setBackgroundResource(R.drawable.eight_1);
					}
					if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("2")) {
						detail_seven_image.setBackgroundResource(R.drawable.eight_2);
					}
					if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("3")) {
						detail_seven_image.setBackgroundResource(R.drawable.eight_3);
					}
					if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("4")) {
						detail_seven_image.setBackgroundResource(R.drawable.eight_4);
					}
					if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("5")) {
						detail_seven_image.setBackgroundResource(R.drawable.eight_5);
					}
				}
			}
		} catch (JSONException e) {
			// Parse errors are only logged, so the card keeps whatever fields were set before the
			// error.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.four_one:
			// The tapped arrow stays disabled until the reply, which blocks a second tap on it and
			// tells onFail which step to undo. Example: on page 2 a back tap makes pageNo 1 and
			// disables four_one.
			four_one.setEnabled(false);
			pageNo--;
			loadCommentPage();
			break;

		case R.id.four_two:
			four_two.setEnabled(false);
			pageNo++;
			loadCommentPage();
			break;

		// This is the only tap that doesn't page; it runs the login check.
		case R.id.teacher_seven_linear2:
			checkLogin();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Asks the server, with no parameters, whether the user is logged in. Code "0" with
	 * data.isLogin "0" shows a short toast asking the user to log in, and code "-999" opens
	 * LoginActivity. Any other code, and a failed request, do nothing.
	 */
	private void checkLogin() {
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(getActivity(), "https://api.tutorapp.example/app/user/isLogin", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject jsonObject) {
				String code = jsonObject.optString("code");
				if (code.equals("0")) {
					String data = jsonObject.optString("data");
					try {
						// optString returns data as text whether the server sent an object or a
						// string, so it is parsed again as an object.
						JSONObject dataJson = new JSONObject(data);
						String isLogin = dataJson.optString("isLogin");
						if (isLogin.equals("0")) {
							Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (code.equals("-999")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}

			@Override
			public void onFail() {
			}
		});
	}

	/**
	 * Fetches the single comment at the current pageNo for this teacher and redraws the card with
	 * it. The reply's pageNo and allCount choose which arrows show.
	 */
	private void loadCommentPage() {
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "teacher");
		// Sent as the field's current value, already moved by onClick.
		params.put("pageNo", pageNo);
		HttpUtil.startHttp(getActivity(), "https://api.tutorapp.example/app/public/commentList", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject jsonObject) {
				String code = jsonObject.optString("code");
				String msg = jsonObject.optString("msg");
				if (code.equals("0")) {
					String data = jsonObject.optString("data");
					try {
						JSONObject dataJson = new JSONObject(data);
						String comment = dataJson.optString("comment");
						// This local string shadows the pageNo field, so the field keeps the value
						// onClick gave it.
						String pageNo = dataJson.optString("pageNo");
						String allCount = dataJson.optString("allCount");

						// String comparisons. Example with allCount "3": page "1" shows only
						// forward, "2" shows both arrows, and "3" shows only back.
						// With allCount "1" both blocks run and the second wins, so only back
						// shows.
						if (pageNo.equals("1")) {
							four_one.setVisibility(View.GONE);
							four_two.setVisibility(View.VISIBLE);
						} else {
							four_one.setVisibility(View.VISIBLE);
							four_two.setVisibility(View.VISIBLE);
						}

						if (pageNo.equals(allCount)) {
							four_one.setVisibility(View.VISIBLE);
							four_two.setVisibility(View.GONE);
						}

						// comment is read as one JSON object, not an array: each page carries one
						// comment.
						JSONObject commentJson = new JSONObject(comment);
						String image = commentJson.optString("image");
						String name = commentJson.optString("name");
						String content = commentJson.optString("content");
						String scoreAll = commentJson.optString("scoreAll");
						String createTime = commentJson.optString("createTime");
						// Empty fields are skipped, so they keep the previous comment's image or
						// text on screen.
						if (!StringUtils.isEmpty(image)) {
							ImageTools.getImageLoader().displayImage("https://img.tutorapp.example/" + image, teacher_imagehead7);
						}
						if (!StringUtils.isEmpty(name)) {
							detail_seven_text_name.setText(name);
						}
						if (!StringUtils.isEmpty(content)) {
							detail_seven_text_content.setText(content);
						}

						if (!StringUtils.isEmpty(createTime)) {
							detail_seven_text_time.setText(createTime);
						}
						// Same score mapping as in initView; a value outside "0" to "5" keeps the
						// previous comment's star image.
						if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("0")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_0);
						}
						if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("1")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_1);
						}
						if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("2")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_2);
						}
						if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("3")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_3);
						}
						if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("4")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_4);
						}
						if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("5")) {
							detail_seven_image.setBackgroundResource(R.drawable.eight_5);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (code.equals("-999")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					// Any other code shows the server's msg as a toast, and pageNo keeps the step
					// already taken.
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				// Both arrows are re-enabled after any reply, including the login redirect, so a
				// disabled arrow only marks a request that is still in flight.
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}

			@Override
			public void onFail() {
				// No reply: the step of the tapped (still disabled) arrow is undone and both
				// arrows are re-enabled.
				if (!four_one.isEnabled()) {
					// Example: a back tap from page 2 set pageNo to 1 and disabled four_one, so a
					// failure raises it back to 2.
					pageNo++;
				}
				if (!four_two.isEnabled()) {
					pageNo--;
				}
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Page 1 is reloaded after every activity result, whatever the request or result code.
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}

	/**
	 * Reloads page 1. Unlike loadCommentPage, an empty "comment" here switches to the failure panel, and
	 * allCount is read as an integer to decide whether the forward arrow shows.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("objectID", id);
		params.put("objectType", "teacher");
		// Page "1" is sent as a literal; the pageNo field is not reset here.
		params.put("pageNo", "1");
		HttpUtil.startHttp(getActivity(), "https://api.tutorapp.example/app/public/commentList", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject jsonObject) {
				String code = jsonObject.optString("code");
				String msg = jsonObject.optString("msg");
				if (code.equals("0")) {
					String data = jsonObject.optString("data");
					try {
						JSONObject dataJson = new JSONObject(data);
						String comment = dataJson.optString("comment");
						// No comment on page 1 hides the card and shows the failure panel, the
						// reverse of the last two steps in the other branch.
						if (StringUtils.isEmpty(comment)) {
							teacher_seven_linear.setVisibility(View.GONE);
							linear_teacher_comment_fail.setVisibility(View.VISIBLE);
						} else {
							String pageNo = dataJson.optString("pageNo");
							String allCount = dataJson.optString("allCount");
							// allCount must be an integer string, since only JSONException is
							// caught here. Example: "3" gives 3 and shows only the forward arrow,
							// while "1" hides both arrows.
							int totalCount = Integer.parseInt(allCount);
							if (totalCount > 1) {
								four_one.setVisibility(View.GONE);
								four_two.setVisibility(View.VISIBLE);
							} else {
								four_one.setVisibility(View.GONE);
								four_two.setVisibility(View.GONE);
							}

							JSONObject commentJson = new JSONObject(comment);
							String image = commentJson.optString("image");
							String name = commentJson.optString("name");
							String content = commentJson.optString("content");
							String scoreAll = commentJson.optString("scoreAll");
							String createTime = commentJson.optString("createTime");
							if (!StringUtils.isEmpty(image)) {
								ImageTools.getImageLoader().displayImage("https://img.tutorapp.example/" + image, teacher_imagehead7);
							}
							if (!StringUtils.isEmpty(name)) {
								detail_seven_text_name.setText(name);
							}
							if (!StringUtils.isEmpty(content)) {
								detail_seven_text_content.setText(content);
							}

							if (!StringUtils.isEmpty(createTime)) {
								detail_seven_text_time.setText(createTime);
							}
							if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("0")) {
								detail_seven_image.setBackgroundResource(R.drawable.eight_0);
							}
							if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("1")) {
								detail_seven_image.setBackgroundResource(R.drawable.eight_1);
							}
							if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("2")) {
								detail_seven_image.setBackgroundResource(R.drawable.eight_2);
							}
							if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("3")) {
								detail_seven_image.setBackgroundResource(R.drawable.eight_3);
							}
							if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("4")) {
								detail_seven_image.setBackgroundResource(R.drawable.eight_4);
							}
							if (!StringUtils.isEmpty(scoreAll) && scoreAll.equals("5")) {
								detail_seven_image.setBackgroundResource(R.drawable.eight_5);
							}
							// The card and failure panel are swapped back, so a reload that finds
							// comments undoes an earlier empty result.
							teacher_seven_linear.setVisibility(View.VISIBLE);
							linear_teacher_comment_fail.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (code.equals("-999")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				// Re-enabled here as well, in case a page request was still holding an arrow
				// disabled when this reload replied.
				four_one.setEnabled(true);
				four_two.setEnabled(true);
			}

			@Override
			public void onFail() {
			}
		});
	}
}
