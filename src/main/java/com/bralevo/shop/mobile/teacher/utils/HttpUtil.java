/*
 * Sends form POSTs through one shared AsyncHttpClient, whose cookies persist in a store tied to
 * the application context, after rewriting each url's scheme and host to server. startHttp turns
 * the body into a JSONObject. startHttpList builds on it and checks a code field before handing
 * the data array to the caller.
 */
package com.bralevo.shop.mobile.teacher.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求：每个请求都发往同一个服务器地址（server），只保留地址中的路径；
 * 登录会话保存在客户端的cookie中
 */
public class HttpUtil {

	/** 服务器地址，运行或测试可改为别的地址 */
	public static String server = System.getProperty("teacher.server", "http://127.0.0.1:8080");

	private static AsyncHttpClient client;
	private static Context owner;

	public interface HttpCallBack {
		void onOk(JSONObject obj);
		void onFail();
	}

	public interface HttpListCallBack {
		void onOk(JSONArray array);
		void onFail();
	}

	/** 把代码里的地址换成服务器地址，保留路径和参数 */
	public static String toServer(String url) {
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', schemeEnd + 3);
		return server + (pathStart < 0 ? "/" : url.substring(pathStart));
	}

	private static AsyncHttpClient client(Context context) {
		Context app = context.getApplicationContext();
		// A new client and cookie store are made only when none exists or the application context
		// differs.
		if (client == null || owner != app) {
			client = new AsyncHttpClient();
			client.setCookieStore(new PersistentCookieStore(app));
			owner = app;
		}
		return client;
	}

	public static void startHttp(Context context, String url, RequestParams params, final HttpCallBack callBack) {
		client(context).post(context, toServer(url), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				JSONObject obj;
				try {
					obj = new JSONObject(new String(body, "UTF-8"));
				} catch (Exception e) {
					// A body that is not a UTF-8 JSON object is reported as a failure.
					callBack.onFail();
					return;
				}
				// Called outside the try, so an exception from the callback is not turned into
				// onFail.
				callBack.onOk(obj);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				callBack.onFail();
			}
		});
	}

	/** 列表请求：data即本页的行；未登录时打开登录界面 */
	public static void startHttpList(final Context context, String url, RequestParams params, final HttpListCallBack callBack) {
		startHttp(context, url, params, new HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				// A missing code reads as empty and ends in onFail; data is read as text and
				// parsed as an array, and a parse error also ends in onFail.
				if (code.equals("0")) {
					try {
						callBack.onOk(new JSONArray(obj.optString("data")));
						return;
					} catch (JSONException e) {
					}
				} else if (code.equals("-999")) {
					// NEW_TASK is needed because context may not be an Activity; onFail still
					// follows.
					Intent login = new Intent(context, LoginActivity.class);
					login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(login);
				}
				callBack.onFail();
			}

			@Override
			public void onFail() {
				callBack.onFail();
			}
		});
	}

	public static boolean netState(Context context) {
		return CommonUtils.isNetWorkConnected(context);
	}
}
