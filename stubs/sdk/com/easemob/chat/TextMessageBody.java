/*
 * Stand-in for Easemob's chat SDK (com.easemob.chat.TextMessageBody), which can't be had here: the text
 * of a chat message.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
