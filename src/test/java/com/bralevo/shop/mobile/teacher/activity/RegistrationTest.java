package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;

public class RegistrationTest extends AppTest {

	@Test
	public void detailChangesState() {
		login();
		BaoMingDetailActivity d = Robolectric.buildActivity(BaoMingDetailActivity.class,
				new Intent().putExtra("id", "101")).setup().get();
		final TextView name = (TextView) d.findViewById(R.id.bm_text_name);
		idleUntil(() -> name.getText().toString().equals("名称：李明"));
		assertEquals("年级科目：初二数学", ((TextView) d.findViewById(R.id.bm_text_subject)).getText().toString());
		click(d, R.id.bmdetail_linear3);
		waitToast("处理成功");
		assertEquals("1", server.find("students", "101").optString("state"));
		click(d, R.id.title_bar_btn_finish);
		waitToast("删除成功");
	}
}
