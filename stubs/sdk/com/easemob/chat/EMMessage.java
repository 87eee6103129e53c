/*
 * Stand-in for Easemob's chat SDK (com.easemob.chat.EMMessage), which can't be had here: one chat
 * message (sender, receiver, time, body), kept in its conversation by EMChatManager.
 */
package com.easemob.chat;

public class EMMessage {

	public enum Type {
		TXT
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	final Type type;
	String from;
	String to;
	long msgTime;
	MessageBody body;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	/** A message to send; its receiver is set with setReceipt. */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public void setReceipt(String username) {
		to = username;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
