/*
 * Lets a teacher view and upload an education certificate photo. onCreate registers the screen
 * with AppManager, sets up views from the intent's "type" extra, then fetches the stored photo and
 * review state, which sets canSubmit. Tapping the image opens a chooser dialog and then a
 * RenZhengPictureFragment; its listener stores the picked Uri in imageUri, and onStart later loads
 * that Uri into the preview and clears noImageChosen. Submitting posts the file with type "3". On
 * code "0" it shows a non-cancelable dialog and closes the screen 1.5 seconds later through
 * mHandler.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.fragment.RenZhengPictureFragment;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.ui.dialog.ChangeImageHeadDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.FinishDialog2;
import com.bralevo.shop.mobile.teacher.utils.BitmapLinUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationEducationActivity extends UIFragmentActivity implements View.OnClickListener {
	/**
	 * 关闭该界面的消息
	 */
	private static final int FINISH = 1500;
	

	private TextView title_textView;
	private Button left_button;
	private ImageView education_image;
	
	private LinearLayout education_linear_submit;

	private ImageView education_Myimage;

	/**
	 * The success dialog, created in submit before FINISH is posted, so it is non-null when
	 * mHandler dismisses it.
	 */
	private Dialog dialog2;
	private android.app.AlertDialog dialog;
	
	private RenZhengPictureFragment getPicture;
	/**
	 * On FINISH it dismisses dialog2 first and then closes the activity through AppManager, so the
	 * dialog is closed before its activity goes away.
	 */
	private Handler mHandler = new Handler() {
		 public void handleMessage(Message msg) {
		        switch (msg.what) {
		            case FINISH:
		            	dialog2.dismiss();
		            AppManager.getAppManager().finishActivity();
		                break;
		        }
		        super.handleMessage(msg);
		    }
	};
	/**
	 * Stays true until onStart decodes a picked image; while true, a submit tap only shows a
	 * toast.
	 */
	private boolean noImageChosen=true;
	/**
	 * Set by getData from the server state: true for "3", false for any state other than "0" and
	 * "3"; state "0" leaves the initial true.
	 */
	private boolean canSubmit=true;
	/**
	 * Chooses the first argument given to RenZhengPictureFragment.newInstance: 2 while false, 22
	 * while true.
	 */
	private boolean isUpdateIcon = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_certification_education);
		initView();
		getData();
	}

	/**
	 * Reads the "type" extra; "2" makes both the picture and the submit button unclickable, while
	 * any other value or a missing extra makes them clickable. getData never changes clickability
	 * here.
	 */
	public void initView() {
		String state =getIntent().getStringExtra("type");
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("学历认证");
		
		 left_button=(Button) findViewById(R.id.left_button);
		 left_button.setOnClickListener(this);
		
		 education_image=(ImageView) findViewById(R.id.education_image);
		 
		 education_Myimage=(ImageView) findViewById(R.id.education_Myimage);
		 
		 //点击提交
		 education_linear_submit=(LinearLayout) findViewById(R.id.education_linear_submit);
		 education_image.setOnClickListener(this);
		 education_linear_submit.setOnClickListener(this);
		 
		 //2:认证成功, 
		 if("2".equals(state)){
			 education_image.setClickable(false);
			 education_linear_submit.setClickable(false);
		 }else{
			 education_image.setClickable(true);
			 education_linear_submit.setClickable(true);
		 }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.education_image:// 点击选择证件照片
			ChangeImageHeadDialog.OnChangeImageHeadClickListener listener = new ChangeImageHeadDialog.OnChangeImageHeadClickListener() {
				
				@Override
				public void getText(int type, int size) {
					// The two branches differ only in the boolean passed to newInstance: false
					// when the dialog reports type 1, true for any other type.
					if (type == 1) {
						getPicture =RenZhengPictureFragment.newInstance(!isUpdateIcon ? 2 
								: 22, false, mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					} else {
						getPicture = RenZhengPictureFragment.newInstance(!isUpdateIcon ? 2 
								: 22, true, mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					}
				}
			};
			
			ChangeImageHeadDialog changeHead = new ChangeImageHeadDialog(this,listener, R.style.auth_dialog);
			Window window = changeHead.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			changeHead.show();
			// 设置Dialog的宽度
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = changeHead.getWindow().getAttributes();
			// Applied after show() so that the bottom-anchored dialog spans the full display
			// width.
			lp.width = display.getWidth(); // 设置宽度为屏幕的宽度
			changeHead.getWindow().setAttributes(lp);
			break;
			//  提交
		case R.id.education_linear_submit:
			// When canSubmit is false the server state blocks submission, so taps are ignored
			// without feedback.
			if(canSubmit){
				if(noImageChosen){
					showToast("请选择图片");
				}else{
					submit();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private RenZhengPictureFragment.OnGetPictureListener mOnGetPictureListener = new RenZhengPictureFragment.OnGetPictureListener() {

		@Override
		public void onComplete(Uri result) {
			getPicture.dismiss();
			imageUri = result;
		}

		@Override
		public void onCancel() {
			getPicture.dismiss();
		}
	};
	
	
	private Uri imageUri = null;
	@Override
	protected void onStart() {
		super.onStart();
		if (imageUri != null) {
			Bitmap bitmap;
			try {
				bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
				education_image.setVisibility(View.GONE);
				education_Myimage.setVisibility(View.VISIBLE);
				education_Myimage.setImageBitmap(bitmap);
				noImageChosen=false;
			} catch (Exception e) {
				showToast("修改头像失败");
			}
			
		}
	}
	
	
	/**
	 * Resolves the content Uri to a file path through BitmapLinUtils so the picture can be sent as
	 * a file parameter.
	 */
	private File uriToFile(Uri uri) {
		return new File(BitmapLinUtils.getPathUri(CertificationEducationActivity.this, uri));
	}

	// 学历认证
	private void submit(){
		File picFile = uriToFile(imageUri);
		// The progress dialog is dismissed in both onOk and onFail.
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("type", "3");
			try {
				// If the file cannot be opened, the exception is only printed and the request is
				// still sent.
				params.put("image", picFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		HttpUtil.startHttp(app, "https://api.example/app/teacher/addIdentify", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// Code "0" means success; "-999" opens LoginActivity without finishing this
				// screen; any other code shows the server message. The progress dialog closes in
				// every case.
				if (code.equals("0")) {
					
							FinishDialog2.OnFinish2Listener lis = new FinishDialog2.OnFinish2Listener() {
								@Override
								public void getText(String type, int level) {

								}	
							};
							
							dialog2 =new FinishDialog2( CertificationEducationActivity.this,lis, R.style.auth_dialog);
							dialog2.setCancelable(false);
							dialog2.show();
							// 1.5秒后关闭界面
							mHandler.sendEmptyMessageDelayed(FINISH, 1500);
				}else if (code.equals("-999")) {
					Intent login = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(login);

				} else {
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
	

	// 获取已上传的证件照片
	private void getData() {
		RequestParams params = new RequestParams();
		// Requests the certificate record; the response's data field is itself a JSON string,
		// which is parsed again below.
		params.put("type", "2");
		HttpUtil.startHttp(this, "https://api.example/app/teacher/identifyPhoto", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					String data = obj.optString("data");
					JSONObject json;

		                 try {
							// A malformed data string is only logged, leaving the views and
							// canSubmit as initView set them.
							json =new JSONObject(data);
							String state =json.optString("certificate_state");
							String url = json.optString("certificate_photo");
							// The relative photo path is appended to the CDN base and loaded into
							// the tappable image view.
							if (!StringUtils.isEmpty(url)) {
								ImageTools.getImageLoader().displayImage(
										"https://cdn.example/" + url,
										education_image);
							}
							//0：未认证（上传照片界面）3：未通过（可重新提交） 其他：不可提交
							if (state.equals("0")) {
								education_image.setBackgroundResource(R.drawable.me_add_picture);
							}else if(state.equals("3")){
								canSubmit=true;
								education_linear_submit.setBackgroundResource(R.drawable.linear_green_corner);
							}else {
								canSubmit=false;
								education_linear_submit.setBackgroundResource(R.drawable.linear_gray_bg);
							}
			    		} catch (JSONException e) {
						e.printStackTrace();
					}
				   
					} else if(code.equals("-999")){
						Intent login = new Intent(getApplicationContext(),LoginActivity.class);
						startActivity(login);
					}else {
						showToast(msg);
					}
			}

			@Override
			public void onFail() {
			}
		});
	}
}
