/*
 * Stand-in for Easemob's chat SDK (com.easemob.EMCallBack), which can't be had here: the callback
 * that the SDK's asynchronous calls (log out, ...) report to.
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
