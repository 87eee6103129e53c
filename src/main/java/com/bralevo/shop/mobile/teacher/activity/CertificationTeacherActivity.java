/*
 * Shows the teacher-certificate photo and lets the teacher pick a new one from the camera or album
 * and upload it. onCreate builds the views, then getData asks the server for the current
 * certificate state and any existing photo, which sets canSubmit. Tapping the image opens a bottom
 * dialog whose choice shows RenZhengPictureFragment. That fragment's listener stores the picked
 * Uri in imageUri, and onStart decodes and previews it, clearing noImageChosen. Submit uploads
 * only when canSubmit is true and a picture has been decoded; on success a dialog shows and
 * mHandler closes the screen 1.5 seconds later.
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

/**
 * 
 * 功能描述：:教师证认证界面
 */
public class CertificationTeacherActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private TextView title_textView;
	private Button left_button;

	private ImageView teacher_image, teacher_Myimage;
	private LinearLayout teacher_linear_submit;
	private Dialog dialog2;
	/**
	 * Message code that submit posts after a successful upload; mHandler reacts only to this
	 * value.
	 */
	private static final int FINISH = 1500;
	private android.app.AlertDialog dialog;

	// 提交成功后关闭提示框并退出界面
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// dialog2 is assigned in submit's success branch before FINISH is posted, so it is set
			// by the time this case runs.
			switch (msg.what) {
			case FINISH:

				dialog2.dismiss();
				AppManager.getAppManager().finishActivity();

				break;

			}
			super.handleMessage(msg);
		}
	};

	private RenZhengPictureFragment getPicture;
	/**
	 * Stays true until onStart decodes a picked Uri; while true, a submit tap only shows a toast.
	 */
	private boolean noImageChosen = true;
	/**
	 * Starts true and is changed only by getData from the server state; while false, submit taps
	 * do nothing.
	 */
	private boolean canSubmit = true;
	private boolean isUpdateIcon = false;

	/**
	 * Set by the picture listener and read by both onStart for the preview and submit for the
	 * upload.
	 */
	private Uri imageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_certification_teacher);

		initView();
		// getData replies asynchronously, so canSubmit keeps its default true until the answer
		// arrives.
		getData();
	}

	// 获取相片接口,照相和本地图库都用这个
	private RenZhengPictureFragment.OnGetPictureListener mOnGetPictureListener = new RenZhengPictureFragment.OnGetPictureListener() {

		@Override
		public void onComplete(Uri result) {
			getPicture.dismiss();
			// Only stores the Uri; the preview is drawn in onStart once the activity comes back to
			// the foreground after the picker.
			imageUri = result;
		}

		@Override
		public void onCancel() {

			getPicture.dismiss();
		}
	};

	public void initView() {
		String state = getIntent().getStringExtra("type");
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("教师证认证");

		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		teacher_image = (ImageView) findViewById(R.id.teacher_image);
		teacher_Myimage = (ImageView) findViewById(R.id.teacher_Myimage);
		teacher_image.setOnClickListener(this);
		teacher_linear_submit = (LinearLayout) findViewById(R.id.teacher_linear_submit);
		teacher_linear_submit.setOnClickListener(this);

		// setOnClickListener above also makes a view clickable, so these setClickable calls must
		// come after it; with type "2" both views then ignore taps.
		if ("2".equals(state)) {
			teacher_image.setClickable(false);
			teacher_linear_submit.setClickable(false);
		} else {
			teacher_image.setClickable(true);
			teacher_linear_submit.setClickable(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.teacher_image:
			ChangeImageHeadDialog.OnChangeImageHeadClickListener listener = new ChangeImageHeadDialog.OnChangeImageHeadClickListener() {
				@Override
				public void getText(int type, int position) {
					// Type 1 opens the album, any other type the camera;
					// isUpdateIcon is never set true here, so mode 2 is passed.
					if (type == 1) {

						getPicture = RenZhengPictureFragment.newInstance(
								isUpdateIcon ? 22 : 2,
								false /* camera */, mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					} else {

						getPicture = RenZhengPictureFragment.newInstance(
								isUpdateIcon ? 22 : 2,
								true /* camera */, mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					}
				}

			};
			// 选择图片来源的对话框
			ChangeImageHeadDialog changeHead = new ChangeImageHeadDialog(this,
					listener, R.style.auth_dialog);
			Window window = changeHead.getWindow();
			window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			window.setWindowAnimations(R.style.mystyle); // 添加动画

			// The width is applied after show(), so the sheet spans the display, e.g. a
			// 1080-pixel-wide screen gives a 1080-pixel-wide dialog.
			changeHead.show();

			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高

			WindowManager.LayoutParams lp = changeHead.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			lp.width = display.getWidth(); // 宽度设置为屏幕
			changeHead.getWindow().setAttributes(lp); // 设置生效
			break;

		case R.id.teacher_linear_submit:
			// Both flags must pass: canSubmit from the server state, then a successfully previewed
			// picture.
			if (canSubmit) {
				if (noImageChosen) {
					showToast("请选择图片");
				} else {
					submit();
				}

			}

			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground and re-decodes the same Uri; a failed decode
		// leaves noImageChosen true.
		if (imageUri != null) {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), imageUri);
				teacher_image.setVisibility(View.GONE);
				teacher_Myimage.setVisibility(View.VISIBLE);
				teacher_Myimage.setImageBitmap(bitmap);
				noImageChosen = false;
			} catch (Exception e) {
				showToast("修改头像失败");
			}
		}
	}

	// 将图片Uri转换为文件
	private File uriToFile(Uri imageUri) {
		// The file path comes from BitmapLinUtils resolving the content Uri; the File is only as
		// valid as that path.
		return new File(BitmapLinUtils.getPathUri(this, imageUri));
	}

	private void submit() {
		File picFile = uriToFile(imageUri);
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("type", "4");
		try {
			// Adds the picture as a file part of the multipart request next to the "type" field.
			params.put("image", picFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.startHttp(app,
				"https://api.shop.example/app/teacher/addIdentify",
				params, new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							FinishDialog2.OnFinish2Listener lis = new FinishDialog2.OnFinish2Listener() {
								@Override
								public void getText(String content, int position) {

								}
							};
							dialog2 = new FinishDialog2(
									CertificationTeacherActivity.this, lis,
									R.style.auth_dialog);
							// Not cancelable, so the user cannot dismiss it before mHandler closes
							// it together with the screen.
							dialog2.setCancelable(false);
							dialog2.show();
							// After 1500 ms mHandler receives FINISH, dismisses dialog2 and
							// finishes this activity.
							mHandler.sendEmptyMessageDelayed(FINISH, 1500);

						} else if (code.equals("-999")) {
							Intent login = new Intent(getApplicationContext(),
									LoginActivity.class);
							startActivity(login);
						} else {
							showToast(msg);
						}
						// The progress dialog is dismissed for every reply code, after the branch
						// above has run.
						DialogUtil.dismissDialog();
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	// 获取数据
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("type", "3");
		HttpUtil.startHttp(this,
				"https://api.shop.example/app/teacher/identifyPhoto",
				params, new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							String data = obj.optString("data");
							try {
								JSONObject json = new JSONObject(data);
								String state = json
										.optString("teacher_state");
								String url = json.optString("toteach_photo");
								// An existing photo is loaded into teacher_image from the CDN base
								// path plus the returned relative url; an empty url leaves the
								// placeholder.
								if (!StringUtils.isEmpty(url)) {
									ImageTools.getImageLoader().displayImage(
											"https://cdn.shop.example/"
													+ url, teacher_image);
								}
								// State "0" only shows the add-picture background and leaves
								// canSubmit unchanged; "3" enables submit; any other state
								// disables it.
								if (state.equals("0")) {

									teacher_image
											.setBackgroundResource(R.drawable.me_add_picture);
								} else if (state.equals("3")) {
									canSubmit = true;
									teacher_linear_submit
											.setBackgroundResource(R.drawable.linear_green_corner);

								} else {
									canSubmit = false;
									teacher_linear_submit
											.setBackgroundResource(R.drawable.linear_gray_bg);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (code.equals("-999")) {
							Intent login = new Intent(getApplicationContext(),
									LoginActivity.class);
							startActivity(login);
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFail() {

					}
				});

	}
}
