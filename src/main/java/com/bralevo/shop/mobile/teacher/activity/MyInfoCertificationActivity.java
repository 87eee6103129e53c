/*
 * Shows the teacher's verification items, loads each item's status from the server, and opens the
 * matching detail screen when a row is tapped. onCreate finds the views and then calls getData.
 * getData stores four status strings in fields, writes them to the labels through
 * StringUtils.Renzheng, and locks any row whose status is "1". onClick forwards the stored status
 * to the next screen as the "type" extra. onRestart repeats the request, so a status changed on a
 * detail screen shows up on return.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoCertificationActivity extends UIFragmentActivity implements View.OnClickListener {
	
	private TextView title_textView;
	private Button left_button;
	
	private TextView certification_idcard_type,certification_educational_type,certification_teacher_type;
	
	private RelativeLayout certification_relative_business_license,certification_relative_idcard,certification_relative_educational,certification_relative_teacher;
	private ImageView certification_idcard_next,certification_educational_next,certification_teacher_next;
	
	/**
	 * Status strings read from the identifyList response. state goes to the business-licence
	 * screen and the other three go to their matching screens. All four stay null until the first
	 * successful response.
	 */
	private String state,teacherState,idCardState,certificateState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the app-wide AppManager; the back button in onClick closes this screen
		// through the same manager rather than calling finish().
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_certification);
		initView();
		// Must run after initView, because its callback writes into the views that initView looks
		// up.
		getData();
	}
	
	public void initView(){
		title_textView=(TextView) findViewById(R.id.title_textView);
		title_textView.setText("申请认证");
		left_button=(Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		certification_idcard_next=(ImageView) findViewById(R.id.certification_idcard_next);
		certification_educational_next=(ImageView) findViewById(R.id.certification_educational_next);
		certification_teacher_next=(ImageView) findViewById(R.id.certification_teacher_next);
		certification_relative_business_license=(RelativeLayout) findViewById(R.id.certification_relative_business_license);
		certification_relative_idcard=(RelativeLayout) findViewById(R.id.certification_relative_idcard);
		certification_relative_educational=(RelativeLayout) findViewById(R.id.certification_relative_educational);
		certification_relative_teacher=(RelativeLayout) findViewById(R.id.certification_relative_teacher);
		certification_relative_business_license.setOnClickListener(this);
		certification_relative_idcard.setOnClickListener(this);
		certification_relative_educational.setOnClickListener(this);
		certification_relative_teacher.setOnClickListener(this);	
		certification_idcard_type = (TextView) findViewById(R.id.certification_idcard_type);
		certification_educational_type = (TextView) findViewById(R.id.certification_educational_type);
		certification_teacher_type = (TextView) findViewById(R.id.certification_teacher_type);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;	
		case R.id.certification_relative_business_license:
			Intent intent_license = new Intent(MyInfoCertificationActivity.this,CertificationBusinessLicenseActivity.class);
			// Passes the status that getData last stored; a tap that comes before the first
			// response sends a null extra.
			intent_license.putExtra("type", state);
			startActivity(intent_license);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.certification_relative_idcard:
			Intent intent_idcard = new Intent(MyInfoCertificationActivity.this,CertificationIdCardActivity.class);
			intent_idcard.putExtra("type", idCardState);
			startActivity(intent_idcard);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.certification_relative_educational:
			Intent intent_educational = new Intent(MyInfoCertificationActivity.this,CertificationEducationActivity.class);
			intent_educational.putExtra("type", certificateState);
			startActivity(intent_educational);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.certification_relative_teacher:
			Intent intent_teacher = new Intent(MyInfoCertificationActivity.this,CertificationTeacherActivity.class);
			intent_teacher.putExtra("type", teacherState);
			startActivity(intent_teacher);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		default:
			break;
		}
	}

	private void getData() {
		// The dialog is closed in both callbacks; in onOk that happens after whichever branch
		// runs.
		DialogUtil.showProgressDialog(MyInfoCertificationActivity.this);
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(app, "https://app.example/app/teacher/identifyList", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				// "0" means data is present; "-999" opens LoginActivity; any other code shows the
				// server's msg as a toast.
				if (code.equals("0")) {
					String data=obj.optString("data");
					try {
						// optString returns "" when data is missing, and new JSONObject("") throws
						// a JSONException. The catch below then leaves the fields and labels as
						// the previous load set them.
						JSONObject j=new JSONObject(data);
						state=j.optString("state");
						teacherState=j.optString("teacher_state");
						idCardState=j.optString("idcard_state");
						certificateState=j.optString("certificate_state");
						certification_idcard_type.setText(StringUtils.Renzheng(idCardState));
						certification_educational_type.setText(StringUtils.Renzheng(certificateState));
						certification_teacher_type.setText(StringUtils.Renzheng(teacherState));
						// A status of "1" locks the row: it is disabled, so its case in onClick no
						// longer fires, and its arrow is hidden. The business-licence row has no
						// such check and stays tappable.
						if (idCardState.equals("1")) {
							certification_relative_idcard.setEnabled(false);
							certification_idcard_next.setVisibility(View.INVISIBLE);
						}
						if (certificateState.equals("1")) {
							certification_relative_educational.setEnabled(false);
							certification_educational_next.setVisibility(View.INVISIBLE);
						}
						if (teacherState.equals("1")) {
							certification_relative_teacher.setEnabled(false);
							certification_teacher_next.setVisibility(View.INVISIBLE);
						}			
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if (code.equals("-999")) {
					Intent login=new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(login);
				}
				else {
					showToast(msg);
				}
				DialogUtil.dismissDialog();
			}
			
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * onRestart runs when a detail screen started from here is closed, so the statuses are fetched
	 * again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getData();
	}
}
