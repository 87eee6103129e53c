/*
 * Holds the process-wide state. onCreate publishes the instance, sets up Universal Image Loader so
 * each network image URI goes through HttpUtil.toServer before download, and writes today's date
 * fields into the "TIME" preferences. The login user, address and id are plain in-memory fields
 * set by other screens, with LoginActivity setting the first two. They stay null until then.
 * logout passes straight to the Easemob chat manager.
 */
package com.bralevo.shop.mobile.teacher;

import java.util.Calendar;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.shop.mobile.teacher.model.Address;
import com.bralevo.shop.mobile.teacher.model.Id;
import com.bralevo.shop.mobile.teacher.model.LoginUser;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 全局应用：登录用户、地址、教师id，图片加载器
 */
public class MyApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static MyApplication instance;

	private LoginUser loginUser;
	private Address address;
	private Id id;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 图片与接口走同一个服务器地址，只保留路径
		ImageLoader loader = ImageLoader.getInstance();
		// Universal Image Loader ignores a second init, so an existing configuration is destroyed
		// first to make this one take effect.
		if (loader.isInited()) {
			loader.destroy();
		}
		loader.init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Only network downloads are rerouted; the URI is rewritten by
						// HttpUtil.toServer and other schemes use the default downloader paths.
						return super.getStreamFromNetwork(HttpUtil.toServer(imageUri), extra);
					}
				}).build());
		// 今天的日期，供时间选择器使用（月份补足两位：TimePickDialog、HonorDialog 把年月拼成 yyyyMM 数字比较）
		Calendar c = Calendar.getInstance();
		SharedPreferences.Editor editor = getSharedPreferences("TIME", Context.MODE_PRIVATE).edit();
		editor.putString("year", String.valueOf(c.get(Calendar.YEAR)));
		// Calendar.MONTH is zero-based, hence the +1. For September, 8 + 1 gives "09", so "2015" +
		// "09" reads as 201509 and sorts after 201412. Unpadded, it would be "20159".
		editor.putString("month", String.format("%02d", c.get(Calendar.MONTH) + 1));
		editor.putString("day", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		// Number of days in the current month, for example 29 for a leap-year February.
		editor.putString("maxDay", String.valueOf(c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// commit() writes synchronously, so other screens that read "TIME" later see these values.
		editor.commit();
	}

	public LoginUser getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(LoginUser loginUser) {
		this.loginUser = loginUser;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	/** 退出环信登录，结果（onSuccess/onError）交给 callback */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}
}
