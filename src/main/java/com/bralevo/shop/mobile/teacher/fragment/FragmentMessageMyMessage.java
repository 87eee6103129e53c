/*
 * Lists the Easemob conversations that have at least one message, newest last message first, and
 * shows an empty-text view when there are none. refresh() rebuilds the list from the chat manager
 * and does nothing before onCreateView has built the adapter. Tapping a row opens ChatActivity
 * with the conversation's user name as both chat partner and title.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.ChatActivity;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息页的"消息"标签：环信会话列表（最新的在前），点击进入聊天
 */
public class FragmentMessageMyMessage extends Fragment {

	private ListView listView;
	private TextView emptyText;
	private ConversationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_my_message, container, false);
		listView = (ListView) view.findViewById(R.id.my_message_listview);
		emptyText = (TextView) view.findViewById(R.id.my_message_empty);
		adapter = new ConversationAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes the adapter's list, which is in the same sorted order as the
				// rows shown.
				String username = adapter.getList().get(position).getUserName();
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userId", username);
				// No display name is available here, so the user name is also used as the chat
				// title.
				intent.putExtra("TeacherName", username);
				startActivity(intent);
			}
		});
		// Initial load; the host can call refresh() again later.
		refresh();
		return view;
	}

	/** 重新读取会话列表 */
	public void refresh() {
		// The adapter is created in onCreateView, so an earlier refresh() returns without doing
		// anything.
		if (adapter == null) {
			return;
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations without messages are dropped. This also guarantees a non-null last
			// message for the comparator and for getView.
			if (c.getLastMessage() != null) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				// b is compared before a, so the order is descending: times 100 and 200 list the
				// 200 conversation first. Long.compare avoids the overflow a subtraction could
				// cause.
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		adapter.setList(list);
		emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 会话行：对方、最后一条消息和时间 */
	class ConversationAdapter extends ListItemAdapter<EMConversation> {

		/**
		 * Shows month, day and time with no year, for example "09-03 14:05".
		 */
		private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		public ConversationAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.message_item, null);
			}
			EMConversation conversation = myList.get(position);
			// Non-null because refresh() keeps only conversations that have a last message. Bodies
			// that are not text are shown as "[文件]".
			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.message_item_name)).setText(conversation.getUserName());
			((TextView) convertView.findViewById(R.id.message_item_text)).setText(last.getBody() instanceof TextMessageBody
					? ((TextMessageBody) last.getBody()).getMessage() : "[文件]");
			((TextView) convertView.findViewById(R.id.message_item_time)).setText(format.format(new Date(last.getMsgTime())));
			return convertView;
		}
	}
}
