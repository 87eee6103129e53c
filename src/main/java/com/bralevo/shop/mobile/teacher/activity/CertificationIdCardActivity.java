/*
 * Lets a teacher enter a real name and ID number and upload an ID card photo for review. onCreate
 * registers with AppManager, wires the views and applies the intent's "type" extra. getData then
 * prefills the name, number and photo, and unlocks or locks the form from the server state. Photo
 * picking goes through a chooser dialog and RenZhengPictureFragment, which stores the Uri in
 * imageUri for onStart to preview. A submit tap validates input in a fixed order and posts name,
 * number, type "2" and the file; on code "0" a non-cancelable dialog shows and mHandler closes the
 * screen 1.5 seconds later.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.fragment.RenZhengPictureFragment;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.ui.dialog.ChangeImageHeadDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.FinishDialog2;
import com.bralevo.shop.mobile.teacher.utils.BitmapLinUtils;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationIdCardActivity extends UIFragmentActivity implements View.OnClickListener{
	/**
	 * 关闭该界面的消息
	 */
	private static final int FINISH = 1500;
	

	private TextView title_textView;
	private Button left_button;
	private LinearLayout idCard_linear_submit;
	private ImageView idcard_image;
	
	private EditText idCard_edit_name;
	private EditText idCard_edit_number;
	/**
	 * The success dialog, created in submit before FINISH is posted, so mHandler always finds it
	 * set.
	 */
	private Dialog dialog2;
	private android.app.AlertDialog dialog;
	
	private RenZhengPictureFragment getPicture;
	/**
	 * On FINISH it dismisses dialog2 before AppManager closes the activity, so the dialog is
	 * closed first.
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
	 * Cleared only in onStart after a picked image decodes; while true, the submit checks stop
	 * with a toast.
	 */
	private boolean noImageChosen=true;
	private ImageView idcard_Myimage;
	/**
	 * Chooses the first argument given to RenZhengPictureFragment.newInstance: 2 while false, 22
	 * while true.
	 */
	private boolean isUpdateIcon = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_certification__id_card);
		initView();
		getData();
	}

	/**
	 * A "type" extra of "2" disables the submit button, both text fields and the picture; getData
	 * can later change this from the server state.
	 */
	public void initView() {
		String state =getIntent().getStringExtra("type");
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("身份证认证");
		
		 left_button=(Button) findViewById(R.id.left_button);
		 left_button.setOnClickListener(this);
		
		 idcard_image=(ImageView) findViewById(R.id.idcard_image);
		 idcard_image.setOnClickListener(this);
		 
		//点击提交
		 idCard_linear_submit=(LinearLayout) findViewById(R.id.idCard_linear_submit);
		 idcard_Myimage=(ImageView) findViewById(R.id.idcard_Myimage);
		 idCard_linear_submit.setOnClickListener(this);
		 
		 
		 idCard_edit_name=(EditText) findViewById(R.id.idCard_edit_name);
		 idCard_edit_number=(EditText) findViewById(R.id.idCard_edit_number);
		 
		//2:认证成功, 
		 if("2".equals(state)){
			 idCard_linear_submit.setClickable(false);
			 idCard_edit_name.setEnabled(false);
			 idCard_edit_number.setEnabled(false);
			 idcard_image.setClickable(false);
		 }else{
			 idCard_linear_submit.setClickable(true);
			 idCard_edit_name.setEnabled(true);
			 idCard_edit_number.setEnabled(true);
			 idcard_image.setClickable(true);
		 }
		 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
			//修改身份证照片
		case R.id.idcard_image:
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
			
			//提交
		case R.id.idCard_linear_submit:
			// Checks run in order: network, empty name, empty number, ID format, image chosen,
			// emoji in the name. The first failure shows its toast and returns; for example, a
			// filled name with a blank number stops at the second check.
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			String name =idCard_edit_name.getText().toString().trim();
			String number =idCard_edit_number.getText().toString().trim();
			
			if(StringUtils.isEmpty(name)){
				showToast("请输入姓名");
				return;
			}
			
			if(StringUtils.isEmpty(number)){
				showToast("请输入身份证号码");
				return;
			}
			
			// Rejected only when the number passes neither the 18-character nor the 15-character
			// check.
			if(!StringUtils.matchesIDCard18(number) && !StringUtils.matchesIDCard15(number)){
				showToast("请输入正确的身份证号码");
				return;
			}
			
			
			if(noImageChosen){
				showToast("请上传图片");
				return;
			}
			
			// Only the name is checked for emoji; the number is already constrained by the format
			// check above.
			if(StringUtils.containsEmoji(name)){
				showToast("请不要输入特殊字符");
				return;
			}
						
			 submit( name,number);
			break;
		default:
			break;
		}
	}
	
	// 底部显示的两个窗 的监听事件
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
		// Decodes the stored Uri on every start. A decode failure shows a toast and leaves
		// noImageChosen unchanged, so submit stays blocked unless an earlier image succeeded.
		super.onStart();
		if (imageUri != null) {
			Bitmap bitmap;
			try {
				bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
				idcard_image.setVisibility(View.GONE);
				idcard_Myimage.setVisibility(View.VISIBLE);
				idcard_Myimage.setImageBitmap(bitmap);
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
		return new File(BitmapLinUtils.getPathUri(CertificationIdCardActivity.this, uri));
	}

	// 身份证认证
	private void submit(String name,String number){
		File picFile = uriToFile(imageUri);
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		// Sends name, no, type "2" and the image file; note that getData queries with type "1"
		// instead.
		params.put("name", name);
		params.put("no", number);
		params.put("type", "2");
		
		try {
			// If the file cannot be opened, the exception is only printed and the request is still
			// sent.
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
							
							dialog2 =new FinishDialog2( CertificationIdCardActivity.this,lis, R.style.auth_dialog);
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
		// Requests the stored ID record; the response's data field is itself a JSON string, which
		// is parsed again below.
		params.put("type", "1");
		HttpUtil.startHttp(this, "https://api.example/app/teacher/identifyPhoto", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					String data = obj.optString("data");
					JSONObject json;

		                 try {
							json =new JSONObject(data);
							String state =json.optString("idcard_state");
							String name = json.optString("real_name");
							String idCard = json.optString("id_card");
							String url = json.optString("idcard_photo");
							
							// Server values fill the fields only when non-empty, so blank values
							// leave the fields as they were.
							if (!StringUtils.isEmpty(name)) {
								idCard_edit_name.setText(name);
							}
							if (!StringUtils.isEmpty(idCard)) {
								idCard_edit_number.setText(idCard);
							}
							
							if (!StringUtils.isEmpty(url)) {
								ImageTools.getImageLoader().displayImage("https://cdn.example/" + url,idcard_image);
							}
							//0：未认证（上传照片界面）
							//3：未通过（可重新提交）
							//其他：不可提交
							if (state.equals("0")) {
								// State "0" only swaps the picture background and keeps the
								// clickability that initView set.
								idcard_image.setBackgroundResource(R.drawable.me_add_picture);
							}else if(state.equals("3")){
								// State "3" unlocks the button, both fields and the picture, even
								// when the intent's "type" was "2".
								idCard_linear_submit.setBackgroundResource(R.drawable.linear_green_corner);
								idCard_linear_submit.setClickable(true);
								idCard_edit_name.setEnabled(true);
								idCard_edit_number.setEnabled(true);
								idcard_image.setClickable(true);
							}else {
								// Any state other than "0" and "3" locks the button, both fields
								// and the picture.
								idCard_linear_submit.setBackgroundResource(R.drawable.linear_gray_bg);
								idCard_linear_submit.setClickable(false);
								idCard_edit_name.setEnabled(false);
								idCard_edit_number.setEnabled(false);
								idcard_image.setClickable(false);
							}
							
			    		} catch (JSONException e) {
						// A malformed data string is only logged, leaving the form as initView set
						// it.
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
