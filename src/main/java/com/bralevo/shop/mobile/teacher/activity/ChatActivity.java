/*
 * Opens the Easemob conversation named by the "userId" extra, shows its messages through
 * MessageAdapter, and sends typed text to that user as TXT messages. The list is loaded in
 * initView and reloaded only after a send succeeds. The send callbacks are not assumed to run on
 * the UI thread, so each one posts its view work through runOnUiThread.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 聊天界面（环信单聊）：显示与"userId"的会话消息，输入文字发送；标题为"TeacherName"
 */
public class ChatActivity extends UIFragmentActivity implements View.OnClickListener {

	private ListView chat_listview;
	private EditText chat_edit;
	private MessageAdapter adapter;
	/**
	 * Fetched once in initView; getAllMessages is read again from it on every reload.
	 */
	private EMConversation conversation;
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_chat);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textView)).setText(getIntent().getStringExtra("TeacherName"));
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.chat_btn_send).setOnClickListener(this);
		chat_edit = (EditText) findViewById(R.id.chat_edit);
		chat_listview = (ListView) findViewById(R.id.chat_listview);
		adapter = new MessageAdapter(this);
		chat_listview.setAdapter(adapter);
		toChatUsername = getIntent().getStringExtra("userId");
		// The "userId" extra names both the conversation and, in sendText, the recipient.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Messages appear in the order the conversation returns them.
		adapter.setList(conversation.getAllMessages());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.chat_btn_send:
			String content = chat_edit.getText().toString().trim();
			// Empty or whitespace-only input shows a toast and sends nothing.
			if (StringUtils.isEmpty(content)) {
				showToast("请输入消息内容");
				break;
			}
			sendText(content);
			break;
		default:
			break;
		}
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		// setReceipt sets the recipient to the same user whose conversation is shown.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// Input is cleared only on success, so a failed send keeps the text for
						// another try.
						chat_edit.setText("");
						adapter.setList(conversation.getAllMessages());
						// Scrolls to the newest row: with 5 messages, count − 1 selects index 4.
						chat_listview.setSelection(adapter.getCount() - 1);
					}
				});
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						showToast("发送失败");
					}
				});
			}

			// Progress is not shown for text messages.
			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 消息行：自己发的靠右，对方的靠左 */
	class MessageAdapter extends ListItemAdapter<EMMessage> {

		public MessageAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field below must be set on each call.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.chat_item, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
			EMMessage message = myList.get(position);
			// The cast expects every message in the conversation to have a TextMessageBody; any
			// other body type throws ClassCastException here.
			text.setText(((TextMessageBody) message.getBody()).getMessage());
			// Gravity is set on every call because a recycled row may carry the other side's
			// alignment.
			text.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
			return convertView;
		}
	}
}
