/*
 * Holds the settings for an image crop request and optional compression, filled with defaults by
 * the main constructor. The three-argument constructor applies the same defaults and then
 * overrides only the enable and compress flags. Each instance gets a fresh output Uri from
 * CropHelper.generateUri at construction, and refreshUri replaces it on demand.
 */
package com.bralevo.shop.mobile.teacher.photopick;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 裁剪相关参数配置实体类
 */
public class CropParams {
	/**
	 * The default compression box is 640 wide by 854 high at quality 90, and these seed
	 * compressWidth, compressHeight and compressQuality.
	 */
	public static final int DEFAULT_COMPRESS_HEIGHT = 854;
	public static final int DEFAULT_COMPRESS_WIDTH = 640;
	public static final int DEFAULT_COMPRESS_QUALITY = 90;
	/**
	 * An aspect of 1 on both axes gives a square crop, and the output defaults to 300 by 300.
	 */
	public static final int DEFAULT_ASPECT = 1;
	public static final int DEFAULT_OUTPUT = 300;
	public static final String CROP_TYPE = "image/*";
	/**
	 * Holds the name of the JPEG enum constant and is the default for outputFormat.
	 */
	public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
	public Context context;
	/**
	  * 应用图片裁剪api的数据类型
	  */
	public String type; 
	/**
	 * 随机生成的Uri，存放裁剪后的图片
	 */
	public Uri uri;  
	/**
	 * 图片输出格式
	 */
	public String outputFormat;
	/**
	 * 是否启用裁剪
	 */
	public String crop; 
	/**
	 * 宽比例
	 */
	public int aspectX;
	/**
	 * 高比例
	 */
	public int aspectY;
	/**
	 * 目标宽度
	 */
	public int outputX;
	/**
	 * 目标高度
	 */
	public int outputY;
	
	public boolean scale;
	
	public boolean returnData;
	/**
	 * 压缩宽度
	 */
	public int compressWidth;
	/**
	 * 压缩高度
	 */
	public int compressHeight;
	/**
	 * 压缩质量
	 */
	public int compressQuality;
	/**
	 * 是否关闭人脸检测
	 */
	public boolean noFaceDetection;
	/**
	 * 是否按比例放大
	 */
	public boolean scaleUpIfNeeded;
	/**
	 * 是否允许裁剪
	 */
	public boolean enable; 
	/**
	 * 是否旋转图片到理想的方向
	 */
	public boolean rotateToCorrectDirection;
	
	/**
	 * 是否压缩图片
	 */
	public boolean compress;
	
	public CropParams(Context context){
		this.context = context;
		this.type = CROP_TYPE;
		this.outputFormat = OUTPUT_FORMAT;
		this.crop = "true";
		this.scale = true;
		this.returnData = false;
		this.noFaceDetection = true;//关闭人脸检测
		this.scaleUpIfNeeded = true;//按比例放大裁减区域
		this.enable = true;
		this.rotateToCorrectDirection = false;
		this.compress = false;
		this.compressQuality = DEFAULT_COMPRESS_QUALITY;
		this.compressWidth = DEFAULT_COMPRESS_WIDTH;
		this.compressHeight = DEFAULT_COMPRESS_HEIGHT;
		this.aspectX = DEFAULT_ASPECT;
		this.aspectY = DEFAULT_ASPECT;
		this.outputX = DEFAULT_OUTPUT;
		this.outputY = DEFAULT_OUTPUT;
		// This runs last, so every new instance gets its own Uri, including one built through the
		// three-argument constructor.
		refreshUri();
	}
	public CropParams(Context context,boolean isEnable,boolean isCompress){
		// Chaining sets every default first, so only enable and compress differ from the base
		// constructor.
		this(context);
		this.enable = isEnable;
		this.compress = isCompress;
		
	}
	/**
	 * 生成新的Uri，在拍照前或选择照片前需要更新；
	 */
	public void refreshUri(){
		uri = CropHelper.generateUri();
	}

}
