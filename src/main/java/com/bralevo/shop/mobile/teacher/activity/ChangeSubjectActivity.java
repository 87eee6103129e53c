/*
 * Lets a teacher pick which school subjects they tutor from a fixed grid of ten and returns the
 * choice as one comma-separated string. initView reads the current choice from the "subject" extra
 * and creates the adapter. getSubject then builds the ten items, marks each one whose name appears
 * in that string, and hands them to the adapter. Tapping a cell toggles the item's chooseState
 * between "0" and "1". onClick joins the chosen names and submits them, returning them in
 * "subject" once saved. The back key, the back arrow and an empty selection all return "" without
 * a request.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil.HttpCallBack;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改所授课程科目
 */
public class ChangeSubjectActivity extends UIFragmentActivity implements
		OnClickListener {
	private GridView gridview;
	private Button left_button, rightButton;
	private TextView title_text;
	private SubjectAdapter adapter;
	/**
	 * Comma-separated names already chosen, taken from the "subject" extra. With no extra it stays
	 * "", so every item starts unchosen.
	 */
	private String subject = "";
	/**
	 * The ten grid items built by getSubject. onClick later reads them to collect the choice.
	 */
	private List<CourseSubject> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_subject);
		initView();
		// getSubject must run after initView, which sets subject from the extras and creates
		// adapter. Otherwise the marks would be computed against "" and setList would be called on
		// a null adapter.
		getSubject();
	}

	/**
	 * Each item gets a fixed name and an id from "0" to "9" in grid order. Its chooseState is "1"
	 * when subject contains its name as a substring, else "0". For example, subject "数学,化学" starts
	 * those two items chosen and the other eight unchosen.
	 */
	private void getSubject() {
		list = new ArrayList<CourseSubject>();
		CourseSubject sb = new CourseSubject();
		sb.setName("语文");
		sb.setId("0");
		if (subject.contains("语文")) {
			sb.setChooseState("1");
		} else {
			sb.setChooseState("0");
		}
		list.add(sb);
		CourseSubject sb1 = new CourseSubject();
		sb1.setName("数学");
		sb1.setId("1");
		if (subject.contains("数学")) {
			sb1.setChooseState("1");
		} else {
			sb1.setChooseState("0");
		}
		list.add(sb1);
		CourseSubject sb2 = new CourseSubject();
		sb2.setName("英语");
		sb2.setId("2");
		if (subject.contains("英语")) {
			sb2.setChooseState("1");
		} else {
			sb2.setChooseState("0");
		}
		list.add(sb2);
		CourseSubject sb3 = new CourseSubject();
		sb3.setName("物理");
		sb3.setId("3");
		if (subject.contains("物理")) {
			sb3.setChooseState("1");
		} else {
			sb3.setChooseState("0");
		}
		list.add(sb3);
		CourseSubject sb4 = new CourseSubject();
		sb4.setName("化学");
		sb4.setId("4");
		if (subject.contains("化学")) {
			sb4.setChooseState("1");
		} else {
			sb4.setChooseState("0");
		}
		list.add(sb4);
		CourseSubject sb5 = new CourseSubject();
		sb5.setName("生物");
		sb5.setId("5");
		if (subject.contains("生物")) {
			sb5.setChooseState("1");
		} else {
			sb5.setChooseState("0");
		}
		list.add(sb5);
		CourseSubject sb6 = new CourseSubject();
		sb6.setName("历史");
		sb6.setId("6");
		if (subject.contains("历史")) {
			sb6.setChooseState("1");
		} else {
			sb6.setChooseState("0");
		}
		list.add(sb6);
		CourseSubject sb7 = new CourseSubject();
		sb7.setName("政治");
		sb7.setId("7");
		if (subject.contains("政治")) {
			sb7.setChooseState("1");
		} else {
			sb7.setChooseState("0");
		}
		list.add(sb7);
		CourseSubject sb8 = new CourseSubject();
		sb8.setName("地理");
		sb8.setId("8");
		if (subject.contains("地理")) {
			sb8.setChooseState("1");
		} else {
			sb8.setChooseState("0");
		}
		list.add(sb8);
		CourseSubject sb9 = new CourseSubject();
		sb9.setName("其他");
		sb9.setId("9");
		if (subject.contains("其他")) {
			sb9.setChooseState("1");
		} else {
			sb9.setChooseState("0");
		}
		list.add(sb9);
		adapter.setList(list);

	}

	// 初始化控件
	private void initView() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("subject")) {
			subject = extras.getString("subject");
		}
		gridview = (GridView) findViewById(R.id.ch_gv);
		adapter = new SubjectAdapter(this);
		gridview.setAdapter(adapter);
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("辅导科目");
		rightButton = (Button) findViewById(R.id.title_right_btn);
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		left_button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.left_button:
			intent.putExtra("subject", "");
			setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_btn:
			// Each chosen name is appended with a comma, and the last comma is cut off below.
			// Choosing 语文 and 英语 builds "语文,英语," and then sends "语文,英语".
			String sb = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getChooseState().equals("1")) {
					sb = sb + list.get(i).getName() + ",";
				}
			}
			// Only a non-empty selection is sent to the server, and returned once the server has
			// saved it.
			if (!StringUtils.isEmpty(sb)) {
				sb = sb.substring(0, sb.length() - 1);
				submit(sb);
			}
			// This fires only when nothing was chosen: the screen closes with "" and sends no
			// request. After a submit, sb still holds at least one name, so both branches never
			// run together.
			if (StringUtils.isEmpty(sb)) {
				intent.putExtra("subject", "");
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key press is consumed and returns "" under "subject", the same result as the
		// back arrow.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("subject", "");
			setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class SubjectAdapter extends ListItemAdapter<CourseSubject> {
		private int clickTemp = -1;

		public SubjectAdapter(Context context) {
			super(context);
		}

		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// Rows are recycled. A row is inflated and its three views cached in a Holder tag only
			// when convertView is null; otherwise the cached Holder is reused.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.adapter_add_course_subject, null);
				holder.add_course_sb_linear = (LinearLayout) convertView
						.findViewById(R.id.add_course_sb_linear);
				holder.add_course_sb_image = (ImageView) convertView
						.findViewById(R.id.add_course_sb_image);
				holder.add_course_sb_text = (TextView) convertView
						.findViewById(R.id.add_course_sb_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final CourseSubject item = myList.get(position);
			if (!StringUtils.isEmpty(item.getName())) {
				holder.add_course_sb_text.setText(item.getName());
			}
			// Both states set the image explicitly, because a recycled row may still show the
			// previous item's image.
			if (!StringUtils.isEmpty(item.getChooseState())
					&& item.getChooseState().equals("0")) {
				holder.add_course_sb_image
						.setBackgroundResource(R.drawable.course_radio_button);
			}
			if (!StringUtils.isEmpty(item.getChooseState())
					&& item.getChooseState().equals("1")) {
				holder.add_course_sb_image
						.setBackgroundResource(R.drawable.course_radio_button_check);
			}
			final Holder holder1 = holder;
			// The listener is replaced on every bind so it acts on the item now at this position,
			// not the one the recycled row showed before.
			holder.add_course_sb_linear
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The toggle writes chooseState on the item and swaps the image
							// directly. A later rebind of this row therefore draws the same state
							// without a full redraw.
							if (item.getChooseState().equals("0")) {
								holder1.add_course_sb_image
										.setBackgroundResource(R.drawable.course_radio_button_check);
								item.setChooseState("1");
							} else {
								holder1.add_course_sb_image
										.setBackgroundResource(R.drawable.course_radio_button);
								item.setChooseState("0");
							}
						}
					});
			return convertView;
		}

		class Holder {
			ImageView add_course_sb_image;
			LinearLayout add_course_sb_linear;
			TextView add_course_sb_text;
		}
	}

	/**
	 * The chosen names go in a single update, with key "subject" and the joined string as "value".
	 * The progress dialog is open for the whole request.
	 */
	private void submit(final String sb) {
		DialogUtil.showProgressDialog(ChangeSubjectActivity.this);
		RequestParams params = new RequestParams();
		params.put("key", "subject");
		params.put("value", sb);
		HttpUtil.startHttp(app, "https://api.example/app/teacher/update", params,
				new HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// "0" and any other code except "-999" show the server's msg; "-999" opens
						// the login screen. Only "0" closes the screen.
						DialogUtil.dismissDialog();
						if (code.equals("0")) {
							showToast(msg);
							Intent intent = getIntent();
							// sb is the joined string built in onClick, returned unchanged under
							// "subject" so the caller gets the saved selection.
							intent.putExtra("subject", sb);
							setResult(RESULT_OK, intent);
							AppManager.getAppManager().finishActivity();
						} else if (code.equals("-999")) {
							Intent intent = new Intent(
									getApplicationContext(), LoginActivity.class);
							startActivity(intent);
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
						// On a network failure the grid keeps its current choices, so tapping done
						// again resends the same selection.
						showToast("网络连接失败");
					}
				});
	}

	/**
	 * One grid cell's data: the display name, an id giving its grid position, and chooseState,
	 * which is "1" when chosen and "0" when not.
	 */
	class CourseSubject {
		String name;
		String id;
		String chooseState;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getChooseState() {
			return chooseState;
		}

		public void setChooseState(String chooseState) {
			this.chooseState = chooseState;
		}
	}

}
