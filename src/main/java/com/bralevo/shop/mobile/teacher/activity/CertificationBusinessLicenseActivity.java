/*
 * Collects an organisation name, an organisation code and a picture of a business licence, then
 * uploads them to the addIdentify endpoint. Tapping the licence image opens a bottom dialog to
 * pick album or camera, which shows a RenZhengPictureFragment whose listener stores the picked Uri
 * in imageUri. onStart decodes that Uri into the preview and clears noImageChosen. The submit row
 * checks the network, both fields and that flag, and only then does submit turn the Uri into a
 * File and post it.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.bralevo.shop.mobile.teacher.utils.BitmapLinUtils;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class CertificationBusinessLicenseActivity extends UIFragmentActivity
		implements View.OnClickListener {
	private TextView title_textView;
	private Button left_button;
	private LinearLayout certification_linear_submit;
	private EditText certifi_edit_name;
	private EditText certifi_edit_number;
	private ImageView license_image;
	private ImageView license_Myimage;
	/**
	 * Cleared only in onStart once the chosen image decodes; while true, the submit row refuses to
	 * send.
	 */
	private boolean noImageChosen = true;// 为 true 表示尚未选择图片
	private android.app.AlertDialog dialog;
	private RenZhengPictureFragment getPicture;// 获取图片选择Fragment
	private boolean isUpdateIcon = false;// 用于图库回调使用
	/**
	 * Set by the picture listener and read by onStart and submit; null until a picture is picked.
	 */
	private Uri imageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_certification_business_license);
		initView();
	}

	public void initView() {

		String state = this.getIntent().getStringExtra("type");

		if ("2".equals(state)) {// 营业执照认证

		}

		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("营业执照认证");

		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);

		license_image = (ImageView) findViewById(R.id.license_image);
		license_image.setOnClickListener(this);

		certification_linear_submit = (LinearLayout) findViewById(R.id.certification_linear_submit);
		license_Myimage = (ImageView) findViewById(R.id.license_Myimage);
		certification_linear_submit.setOnClickListener(this);

		certifi_edit_name = (EditText) findViewById(R.id.certifi_edit_name);
		certifi_edit_number = (EditText) findViewById(R.id.certifi_edit_number);
	}

	// 点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button: // 返回
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.license_image: // 上传照片
			// Type 1 opens the album and any other type the camera; the boolean passed to
			// newInstance is false for album and true for camera, and both share one listener.
			ChangeImageHeadDialog.OnChangeImageHeadClickListener listener = new ChangeImageHeadDialog.OnChangeImageHeadClickListener() {
				@Override
				public void getText(int type, int id) {
					if (type == 1) { // 相册
						getPicture = RenZhengPictureFragment
								.newInstance(  !isUpdateIcon?
										2
										:
										22
										, false,
										mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					} else { // 照相
						getPicture = RenZhengPictureFragment
								.newInstance(  
										!isUpdateIcon ? 2
												:	22
										, true,
										mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					}
				}
			};
			ChangeImageHeadDialog changeHead = new ChangeImageHeadDialog(this,
					listener, R.style.auth_dialog);
			// The dialog is anchored to the bottom edge and uses the mystyle window animation.
			Window window = changeHead.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			changeHead.show();
			// The width is set after show() and re-applied through setAttributes, so the dialog
			// spans the full display width.
			WindowManager windowManager = getWindowManager();
			@SuppressWarnings("deprecation")
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = changeHead.getWindow()
					.getAttributes();
			lp.width = display.getWidth(); // 设置宽度

			changeHead.getWindow().setAttributes(lp);
			break;
		case R.id.certification_linear_submit: // 提交
			// Checks run in order and the first failure shows its toast and stops, e.g. an empty
			// name with no picture only reports the missing name.
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}

			String name = certifi_edit_name.getText().toString().trim();
			String number = certifi_edit_number.getText().toString().trim();

			if (StringUtils.isEmpty(name)) {
				showToast("请输入机构名称");
				break;
			}
			if (StringUtils.isEmpty(number)) {
				showToast("请输入组织机构代码");
				break;
			}
			if (noImageChosen) {
				showToast("请上传图片");
				break;
			}
			submit(name, number);
			break;
		default:
			break;
		}
	}

	/**
	 * 图片回调监听
	 */
	private RenZhengPictureFragment.OnGetPictureListener mOnGetPictureListener = new RenZhengPictureFragment.OnGetPictureListener() {
		@Override
		public void onComplete(Uri result) {
			// Only the Uri is kept here; decoding and the preview wait for onStart.
			getPicture.dismiss();
			imageUri = result;
		}

		@Override
		public void onCancel() {
			// Cancelling leaves imageUri untouched, so a picture picked earlier stays selected.
			getPicture.dismiss();
		}
	};

	// 重新加载
	@Override
	protected void onStart() {
		// The Uri is decoded again each time the activity starts, so the preview follows the
		// latest pick; on success the placeholder is hidden and the picture shown in its place.
		super.onStart();
		// A decode failure leaves noImageChosen true, so submission stays blocked until a
		// readable image is chosen.
		if (imageUri != null) {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), imageUri);
				license_image.setVisibility(View.GONE);
				license_Myimage.setVisibility(View.VISIBLE);
				license_Myimage.setImageBitmap(bitmap);
				noImageChosen = false;
			} catch (Exception e) {
				showToast("修改头像失败");
			}
		}
	}
	// 转换文件
	private File uriToFile(Uri uri) {
		// Resolves the Uri to a file path through BitmapLinUtils; the file itself is only opened
		// when it is added to the request.
		return new File(BitmapLinUtils.getPathUri(this, uri));
	}
	
	/**
	 * 提交营业执照认证
	 */
	private void submit(String name, String number) {
		// imageUri is non-null here because noImageChosen becomes false only after a non-null
		// Uri was decoded.
		File picFile = uriToFile(imageUri);
		DialogUtil.showProgressDialog(this);
		// The name goes as "name", the code as "no", a fixed "type" of "1" and the picture as
		// "image".
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("no", number);
		params.put("type", "1");
		// If the file can't be opened the exception is only logged and the request is still sent.
		try {
			params.put("image", picFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.startHttp(app, "https://v.school.example/app/teacher/addIdentify",
				params, new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// On code 0 the server message is toasted and the screen closes; -999
						// opens LoginActivity; any other code only toasts.
						if (code.equals("0")) {
							showToast(msg);
							AppManager.getAppManager().finishActivity();
						} else if (code.equals("-999")) {
							Intent login = new Intent(getApplicationContext(),
									LoginActivity.class);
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
}
