/*
 * Downloads the file of the chat file message passed as the "msgbody" extra to that message's
 * local path, showing progress, then opens it and closes. All three download callbacks switch to
 * the UI thread through runOnUiThread before touching views or finishing.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends UIFragmentActivity {
	private File file;
	private ProgressBar progressBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		Map<String, String> headers = new HashMap<String, String>();
		// The share-secret header is added only when the message carries a non-empty secret.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			headers.put("share-secret", messageBody.getSecret());
		}

		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), headers, new EMCallBack() {
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The screen finishes right after openFile is called with the downloaded
						// file.
						FileUtils.openFile(file, ShowNormalFileActivity.this);
						finish();
					}
				});

			}

			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}

			public void onError(int error, String msg) {
				runOnUiThread(new Runnable() {
					public void run() {
						// On error, any file left at the local path is deleted, the failure text
						// is shown and the screen closes.
						if(file!=null && file.exists()&&file.isFile()){
							file.delete();
						}
						String failedText = getResources().getString(R.string.Failed_to_download_file);
						// The text is the resource message followed by the error msg.
						Toast.makeText(ShowNormalFileActivity.this, failedText + msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}
}
