package com.bralevo.shop.mobile.teacher.fragment;

/**
 * 认证证件照片的取图，与GetPictureFragment相同
 */
public class RenZhengPictureFragment extends GetPictureFragment {

	public static RenZhengPictureFragment newInstance(int requestCode, boolean useCamera, OnGetPictureListener listener) {
		return init(new RenZhengPictureFragment(), requestCode, useCamera, listener);
	}
}
