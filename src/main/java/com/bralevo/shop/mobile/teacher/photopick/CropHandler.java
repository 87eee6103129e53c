package com.bralevo.shop.mobile.teacher.photopick;

import android.content.Intent;
import android.net.Uri;

/**
 * 处理外部裁剪回调的interface
 *
 */
public interface CropHandler {
		
	/**
	 * 图片成功裁剪后的回调
	 * @param uri 裁剪后的图片Uri
	 */
	public void onPhotoCropped(Uri uri);
	
	/**
	 * 用户取消裁剪后的回调
	 */
	public void onCancel();
	/**
	 * 压缩成功后的回调
	 * @param uri 压缩后的图片uri
	 */
	public void onCompressed(Uri uri);
	/**
	 * 裁剪失败的回调
	 * @param message 错误消息
	 */
	public void onFailed(String message);
	
	/**
	 * 返回应用裁剪的参数
	 * @return 应用的裁剪参数
	 */
	public CropParams getCropParams();
	/**
	 * 处理裁剪返回结果
	 * @param intent
	 * @param requestCode
	 */
	public void handleIntent(Intent intent,int requestCode);
}
