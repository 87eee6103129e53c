/*
 * Shows the teacher's photo album as a grid and lets the user upload or delete photos through the
 * server. getData fetches the photo list into the static list field and hands it to AlbumAdapter.
 * Upload runs from a bottom dialog, to a picture-picking fragment, to PostImageView. Delete runs
 * from a grid item's delete area, to a confirmation dialog, to delete(String). A successful upload
 * or delete clears the shared list and calls getData again, so the grid always reflects the
 * server's copy.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.fragment.GetPictureFragment1;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.MyAlbum;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.ui.dialog.ChangeImageHeadDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.ConfirmDialog;
import com.bralevo.shop.mobile.teacher.utils.BitmapLinUtils;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInfoMyAlbumActivity extends UIFragmentActivity implements
		OnClickListener {

	/**
	 * Static, so it outlives this activity instance. Each successful fetch replaces it with a new
	 * ArrayList, and the back button, upload and delete paths clear it.
	 */
	public static List<MyAlbum> list = null;

	private TextView title_textView;
	private Button left_button;

	private android.app.AlertDialog dialog;

	private Button rightButton;// 右边按钮
	private GridView noScrollgridview;
	private AlbumAdapter adapter;

	/**
	 * Set to true once the user chooses an option in the upload dialog. onComplete only uploads
	 * while it is true, and nothing here sets it back to false.
	 */
	private boolean isUpdateIcon = false;
	private String imageUrl;
	private GetPictureFragment1 getPicture;

	/**
	 * Last picture URI returned by the picker; PostImageView turns it into the file to upload.
	 */
	private Uri imageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_my_album);

		// initView must run first because getData's callback uses rightButton and adapter.
		initView();
		getData();
	}

	public void initView() {
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("我的相册");
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);

		rightButton = (Button) findViewById(R.id.title_bar_btn_finish);
		rightButton.setText("上传");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new AlbumAdapter(this);
		noScrollgridview.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_button:
			// Empties the shared static list before leaving so its items are not kept after the
			// screen closes.
			if (list != null) {
				list.clear();
			}
			System.gc();
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_bar_btn_finish:
			// Both branches build the picker with 22 as the first argument, because isUpdateIcon
			// has just been set to true. The second argument is false when type is 1 and true
			// otherwise.
			ChangeImageHeadDialog.OnChangeImageHeadClickListener click = new ChangeImageHeadDialog.OnChangeImageHeadClickListener() {

				@Override
				public void getText(int type, int resultCode) {
					isUpdateIcon = true;
					if (type == 1) {
						getPicture = GetPictureFragment1.newInstance(
								!isUpdateIcon ? 2 : 22, false,
								mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					} else {
						getPicture = GetPictureFragment1.newInstance(
								!isUpdateIcon ? 2 : 22, true,
								mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					}

				}

			};
			ChangeImageHeadDialog changeHead = new ChangeImageHeadDialog(this,
					click, R.style.auth_dialog);
			// The dialog is anchored to the bottom with a custom animation; after showing, its
			// width is stretched to the full display width.
			Window window = changeHead.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle); // 添加动画
			changeHead.show();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = changeHead.getWindow()
					.getAttributes();

			lp.width = display.getWidth(); // 设置宽度
			changeHead.getWindow().setAttributes(lp);
			break;

		default:
			break;
		}
	}

	private void getData() {
		// Shows a progress dialog that both callbacks dismiss, then requests the photo list.
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		HttpUtil.startHttpList(app, "https://api.example/app/teacher/photoList", params,
				new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray obj) {
						list = new ArrayList<MyAlbum>();
						DialogUtil.dismissDialog();

						// The upload button is hidden once the server holds 12 or more photos. For
						// example, 12 items gives GONE and 11 gives VISIBLE.
						if (obj.length()>11) {
							rightButton.setVisibility(View.GONE);
						}else {
							rightButton.setVisibility(View.VISIBLE);
						}
						
						for (int i = 0; i < obj.length(); i++) {
							MyAlbum album = new MyAlbum();
							JSONObject json = obj.optJSONObject(i);
							// optString returns an empty string for a missing key, so an album can
							// carry an empty URL, which the adapter skips when loading images.
							imageUrl = json.optString("photoUrl");
							album.setId(json.optString("id"));
							album.setUrl(imageUrl);
							list.add(album);
						}
						adapter.setList(list);

					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	/**
	 * The picker is dismissed on both outcomes; only a completed pick stores the URI and, while
	 * isUpdateIcon is true, starts the upload.
	 */
	private GetPictureFragment1.OnGetPictureListener mOnGetPictureListener = new GetPictureFragment1.OnGetPictureListener() {

		@Override
		public void onComplete(Uri url) {
			getPicture.dismiss();

			imageUri = url;
			if (isUpdateIcon) {
				PostImageView();
			}
		}

		@Override
		public void onCancel() {
			getPicture.dismiss();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		if (imageUri != null) {
		}
	}

	private void PostImageView() {
		// Resolves the content URI to a filesystem path through BitmapLinUtils and sends the file
		// as the "photoURL" part.
		File picFile = urlToFilePath(imageUri);
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		try {
			params.put("photoURL", picFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtil.startHttp(app, "https://api.example/app/teacher/addPhoto", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// Code "0" means success: show the message and reload the grid. Code
						// "-999" opens LoginActivity. Any other code just shows the server
						// message.
						if (code.equals("0")) {
							showToast(msg);
							if (list != null) {
								list.clear();
							}
							getData();
						} else if (code.equals("-999")) {
							Intent intent = new Intent(
									getApplicationContext(),
									LoginActivity.class);
							startActivity(intent);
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

	private File urlToFilePath(Uri url) {
		return new File(BitmapLinUtils.getPathUri(this, url));
	}

	/**
	 * Grid adapter over MyAlbum items; myList and context come from ListItemAdapter, and setList
	 * supplies the data.
	 */
	class AlbumAdapter extends ListItemAdapter<MyAlbum> {

		public AlbumAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Standard holder pattern: inflate and cache child views only for new cells, and reuse
			// the cached holder for recycled ones.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.item_published_grida, null);
				holder.xiaoqu_linear_delete = (LinearLayout) convertView
						.findViewById(R.id.xiaoqu_linear_delete);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final MyAlbum album = myList.get(position);

			if (!StringUtils.isEmpty(album.getUrl())) {
				// Stored URLs are relative, so the image host prefix is prepended before loading
				// with the default fade options.
				ImageTools.getImageLoader().displayImage(
						"https://img.example/" + album.getUrl(), holder.image,
						ImageTools.getFadeOptionsDefault());
			}

			// The listener is re-bound on every call so a recycled cell deletes the album at its
			// current position, not the one it first showed.
			holder.xiaoqu_linear_delete
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							getSure(album.getId());
						}
					});

			return convertView;
		}

		class Holder {
			ImageView image;
			LinearLayout xiaoqu_linear_delete;
		}
	}

	/**
	 * Checks connectivity first and only toasts when offline. On success this variant shows the
	 * message but neither clears nor reloads the list.
	 */
	private void delete(String id, int position) {
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(this);
			RequestParams params = new RequestParams();
			params.put("id", id);
			HttpUtil.startHttp(app, "https://api.example/app/teacher/deletePhoto", params,
					new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject obj) {
							String code = obj.optString("code");
							String msg = obj.optString("msg");

							if (code.equals("0")) {
								showToast(msg);
							} else if (code.equals("-999")) {
								Intent intent = new Intent(
										getApplicationContext(),
										LoginActivity.class);
								startActivity(intent);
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

	// when back button is clicked
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Handles only the key-down of Back: finishes through AppManager and consumes the event.
		// Unlike the left button, it leaves the static list as is.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			AppManager.getAppManager().finishActivity();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * The confirmation dialog cannot be dismissed by Back or an outside tap. Only a result of "1"
	 * proceeds to delete(id).
	 */
	private void getSure(final String id) {
		
		ConfirmDialog.OnSureClickListener lis = new ConfirmDialog.OnSureClickListener() {

			@Override
			public void getText(String result, int resultCode) {
				if (result.equals("1")) {
					delete(id);
				}
			}

		};
		Dialog dialog = new ConfirmDialog(this, lis, R.style.auth_dialog);
		dialog.setCancelable(false);
		dialog.show();

	}
	
	/**
	 * Unlike the two-argument variant, this one skips the connectivity check, and on success
	 * clears the list and reloads the grid.
	 */
	private void delete(String id) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(this, "https://api.example/app/teacher/deletePhoto", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// The progress dialog is dismissed before branching, so getData can show
						// its own while it reloads.
						DialogUtil.dismissDialog();
						if (code.equals("0")) {
							showToast(msg);
							list.clear();
							getData();
						} else if (code.equals("-999")) {
							Intent intent = new Intent(
									getApplicationContext(),
									LoginActivity.class);
							startActivity(intent);
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

}
