/*
 * Stand-in for Easemob's chat SDK (com.easemob.chat.EMChatManager), which can't be had here: a plain
 * chat service in memory. It keeps the chat accounts (user name -> password) and the logged-in user,
 * and answers at once on the caller's thread.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

import com.easemob.EMCallBack;

public class EMChatManager {

	private static EMChatManager instance;

	private final Map<String, String> accounts = new HashMap<String, String>();
	private String currentUser;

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
}
