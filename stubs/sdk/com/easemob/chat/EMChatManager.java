/*
 * Stand-in for Easemob's chat SDK (com.easemob.chat.EMChatManager), which can't be had here: a plain
 * chat service in memory. It keeps the chat accounts (user name -> password), the logged-in user and
 * the conversations (user name -> messages; a sent message stays in its conversation), and answers at
 * once on the caller's thread; file downloads are real HTTP downloads on a thread of their own.
 */
package com.easemob.chat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import com.easemob.EMCallBack;

public class EMChatManager {

	private static EMChatManager instance;

	private final Map<String, String> accounts = new HashMap<String, String>();
	private String currentUser;
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/** Creates a chat account; fails when the user name is taken. */
	public synchronized void createAccountOnServer(String username, String pwd) {
		if (accounts.containsKey(username)) {
			throw new IllegalStateException("user already exists: " + username);
		}
		accounts.put(username, pwd);
	}

	/** Ends the chat session of the logged-in user (if any) and reports success. */
	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		callback.onSuccess();
	}

	/** The conversation with this user, made empty the first time. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			c = new EMConversation(username);
			conversations.put(username, c);
		}
		return c;
	}

	/** Every conversation, by the other user's name. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversations);
	}

	/** Sends a message: it is stamped and kept in the conversation with its receiver. */
	public void sendMessage(EMMessage msg, EMCallBack callback) {
		synchronized (this) {
			msg.from = currentUser;
			msg.msgTime = System.currentTimeMillis();
			getConversation(msg.getTo()).addMessage(msg);
		}
		callback.onSuccess();
	}

	/**
	 * Downloads a chat file over HTTP to localPath on a thread of its own, sending the given headers;
	 * reports progress (percent of the length the server announces), then success, or the error.
	 */
	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers, final EMCallBack callback) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
					for (Map.Entry<String, String> h : headers.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						callback.onError(code, "服务器返回 " + code);
						return;
					}
					long total = conn.getContentLength();
					File file = new File(localPath);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					int n, last = -1;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						int progress = total > 0 ? (int) (done * 100 / total) : 0;
						if (progress != last) {
							callback.onProgress(progress, "");
							last = progress;
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					callback.onSuccess();
				} catch (IOException e) {
					callback.onError(-1, String.valueOf(e.getMessage()));
				}
			}
		}.start();
	}
}
