package com.bralevo.shop.mobile.teacher.fragment;

/**
 * 相册上传照片的取图，与GetPictureFragment相同
 */
public class GetPictureFragment1 extends GetPictureFragment {

	public static GetPictureFragment1 newInstance(int requestCode, boolean useCamera, OnGetPictureListener listener) {
		return init(new GetPictureFragment1(), requestCode, useCamera, listener);
	}
}
