package com.bralevo.shop.mobile.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import java.io.File;

/**
 * 获取图片：打开系统相册（useCamera为false）或相机（useCamera为true），把得到的图片Uri交给监听者
 */
public class GetPictureFragment extends DialogFragment {

	public interface OnGetPictureListener {
		void onComplete(Uri uri);

		void onCancel();
	}

	private OnGetPictureListener mListener;
	private Uri cameraUri;// 相机照片的保存位置

	public static GetPictureFragment newInstance(int requestCode, boolean useCamera, OnGetPictureListener listener) {
		return init(new GetPictureFragment(), requestCode, useCamera, listener);
	}

	/** 同样取图的子类（GetPictureFragment1、RenZhengPictureFragment）也由此建立 */
	static <T extends GetPictureFragment> T init(T fragment, int requestCode, boolean useCamera, OnGetPictureListener listener) {
		Bundle args = new Bundle();
		args.putInt("mode", requestCode);
		args.putBoolean("flag", useCamera);
		fragment.setArguments(args);
		((GetPictureFragment) fragment).mListener = listener;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowsDialog(false);
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("cameraUri");
			return;
		}
		Intent intent;
		if (getArguments().getBoolean("flag")) {
			// 拍照
			cameraUri = Uri.fromFile(new File(getActivity().getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg"));
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		} else {
			// 相册
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		}
		startActivityForResult(intent, getArguments().getInt("mode"));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		if (resultCode == Activity.RESULT_OK) {
			uri = getArguments().getBoolean("flag") ? cameraUri : (data == null ? null : data.getData());
		}
		if (uri == null) {
			mListener.onCancel();
		} else {
			mListener.onComplete(uri);
		}
	}
}
