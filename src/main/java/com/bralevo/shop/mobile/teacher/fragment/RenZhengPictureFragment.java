package com.bralevo.shop.mobile.teacher.fragment;

/**
 * 认证证件照片的取图，与GetPictureFragment相同
 */
public class RenZhengPictureFragment extends GetPictureFragment {

	public static RenZhengPictureFragment newInstance(int mode, boolean flag, OnGetPictureListener listener) {
		return init(new RenZhengPictureFragment(), mode, flag, listener);
	}
}
