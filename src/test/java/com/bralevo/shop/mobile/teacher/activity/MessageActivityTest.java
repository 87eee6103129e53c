/*
 * Follows a chat from first message to the conversation list and on to customer service. A
 * ChatActivity opened with a student's id creates a conversation, which MessageActivity then lists
 * newest first. Tapping the row reopens the chat, and a resume refreshes the last-message text.
 * The second tab leads to the customer-service chat. Message counts and texts are read back
 * through EMChatManager.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.fragment.FragmentMessageCustomService;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;

public class MessageActivityTest extends AppTest {

	/**
	 * Types the text and presses send, the same way a user sends a chat message.
	 */
	static void send(ChatActivity chat, String text) {
		type(chat, R.id.chat_edit, text);
		click(chat, R.id.chat_btn_send);
	}

	@Test
	public void conversationsOpenTheChatAndTheCustomService() {
		MainActivity main = login();
		// a chat started where the app opens ChatActivity (a teacher's page)
		send(Robolectric.buildActivity(ChatActivity.class, new Intent(main, ChatActivity.class)
				.putExtra("userId", "student_k").putExtra("TeacherName", "李同学")).setup().get(), "您好，想咨询课程");

		click(main, R.id.main_btn_message);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
		MessageActivity m = controller.get();
		ListView lv = (ListView) m.findViewById(R.id.my_message_listview);
		// Position 0 is the newest conversation, the one just started.
		View newest = lv.getAdapter().getView(0, null, lv);
		assertEquals("student_k", text(newest, R.id.message_item_name));
		assertEquals("您好，想咨询课程", text(newest, R.id.message_item_text));

		lv.performItemClick(newest, 0, 0);
		ChatActivity chat = next(m, ChatActivity.class);
		send(chat, "周六上午可以上课吗");
		// Two messages: the one sent before the list opened and the one just sent.
		assertEquals(2, EMChatManager.getInstance().getConversation("student_k").getAllMessages().size());
		// The pause and resume make the list reload, so row 0 shows the latest text.
		controller.pause().resume();
		assertEquals("周六上午可以上课吗", text(lv.getAdapter().getView(0, null, lv), R.id.message_item_text));

		click(m, R.id.text_tongxun);
		// Tapping the second tab moves the pager to page 1, where the customer-service entry sits.
		assertEquals(1, ((ViewPager) m.findViewById(R.id.viewpager)).getCurrentItem());
		click(m, R.id.custom_service_linear);
		ChatActivity service = next(m, ChatActivity.class);
		assertEquals("在线客服", text(service.getWindow().getDecorView(), R.id.title_textView));
		send(service, "怎样修改课程价格？");
		// The customer-service chat stores its messages under the conversation id
		// FragmentMessageCustomService.CUSTOM_SERVICE_ID.
		assertEquals("怎样修改课程价格？", ((TextMessageBody) EMChatManager.getInstance()
				.getConversation(FragmentMessageCustomService.CUSTOM_SERVICE_ID).getLastMessage().getBody()).getMessage());
	}
}
