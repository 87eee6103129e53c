/*
 * Drives the teaching-experience list screen under Robolectric, covering four flows: adding an
 * entry with the time-picker dialog, editing one through AlterEductionJingLiActivity, deleting one
 * after a confirmation dialog, and the toasts that refuse incomplete input. Each test seeds or
 * reads the teacher's "experience" JSON array through the ListScreenTest helpers, then opens the
 * screen after login(). It then compares the list rows, each a time text and a content text joined
 * by one space, and the stored array with the expected values.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.wheel.EducationCreateTimePicker;
import com.bralevo.shop.mobile.teacher.wheel.EducationEndTimePicker;

public class EducationJingLiActivityTest extends ListScreenTest {

	/**
	 * Two seeded rows, ids 7 and 8. The list shows the id 7 row at position 0. The edit test
	 * expects that changed entry at index 1 of the stored array afterwards.
	 */
	static final String TWO = "[{id:'7',startTime:'2015年9月',endTime:'2016年6月',experience:'实验中学 初二数学'},"
			+ "{id:'8',startTime:'2017年3月',endTime:'2019年7月',experience:'育才中学 高一物理'}]";

	/**
	 * Tests call seed before this, so the rows already sit on the teacher when the screen is
	 * created and loads its list.
	 */
	EducationJingLiActivity open() {
		login();
		return Robolectric.buildActivity(EducationJingLiActivity.class).setup().get();
	}

	@Test
	public void addPicksTheRangeOnTheWheelsAndListsIt() throws Exception {
		EducationJingLiActivity a = open();
		click(a, R.id.education_linear_add);
		click(a, R.id.education_linear_time);
		// Three rows toward later items moves the start year back three years, so this wheel lists
		// years in falling order. The expected start is YEAR - 3 with the current month, and the
		// end stays at YEAR and the current month.
		drag(EducationCreateTimePicker.mWheelYear, 3);
		click(dialog(), R.id.timepicker_btn_finish);
		String start = (YEAR - 3) + "年" + MONTH + "月", end = YEAR + "年" + MONTH + "月";
		assertEquals("开始时间：" + start + "\n结束时间：" + end, ((TextView) a.findViewById(R.id.education_text_time)).getText().toString());
		type(a, R.id.education_edit_content, "实验中学 初二数学");
		click(a, R.id.title_right_btn);
		waitToast("添加成功");
		// The save answer arrives asynchronously, so the row count is polled rather than read
		// once.
		idleUntil(() -> rows(a, R.id.education_listview).size() == 1);
		assertEquals(Arrays.asList(start + " 至 " + end + " 实验中学 初二数学"), rows(a, R.id.education_listview));
		// After a save, the entry form is hidden again.
		assertFalse(shown(a.findViewById(R.id.education_linear_content)));
		JSONArray stored = teacher().getJSONArray("experience");
		assertEquals(1, stored.length());
		assertEquals(start, stored.getJSONObject(0).getString("startTime"));
	}

	@Test
	public void editShowsTheChangedEntryOnce() throws Exception {
		seed("experience", TWO);
		EducationJingLiActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.education_listview);
		idleUntil(() -> rows(a, R.id.education_listview).size() == 2);
		// row builds a fresh view from the adapter for position 0, so the click reaches the
		// adapter's listener for that position without needing the row on screen.
		row(lv, 0).findViewById(R.id.education_item_linear_alter).performClick();
		AlterEductionJingLiActivity edit = next(a, AlterEductionJingLiActivity.class);
		assertEquals("开始时间：2015年9月\n结束时间：2016年6月", ((TextView) edit.findViewById(R.id.alter_text_time)).getText().toString());
		assertEquals("实验中学 初二数学", ((TextView) edit.findViewById(R.id.alter_edit_content)).getText().toString());
		type(edit, R.id.alter_edit_content, "实验中学 初三数学");
		click(edit, R.id.title_right_btn);
		assertTrue(edit.isFinishing());
		// The edit screen's result is delivered by hand here. Without it the list screen would
		// never see the change.
		returnResult(a, edit);
		idleUntil(() -> ShadowToast.showedToast("修改成功"));
		idleUntil(() -> rows(a, R.id.education_listview).contains("2015年9月 至 2016年6月 实验中学 初三数学"));
		// The size wait lets any reload settle. The frequency check then shows that the changed
		// entry replaced the old one and was not added beside it.
		idleUntil(() -> rows(a, R.id.education_listview).size() == 2);
		assertEquals(1, Collections.frequency(rows(a, R.id.education_listview), "2015年9月 至 2016年6月 实验中学 初三数学"));
		assertTrue(rows(a, R.id.education_listview).contains("2017年3月 至 2019年7月 育才中学 高一物理"));
		JSONArray stored = teacher().getJSONArray("experience");
		assertEquals(2, stored.length());
		assertEquals("实验中学 初三数学", stored.getJSONObject(1).getString("experience"));
		assertEquals("2015年9月", stored.getJSONObject(1).getString("startTime"));
	}

	@Test
	public void deleteAsksThenRemovesTheEntry() throws Exception {
		seed("experience", TWO);
		EducationJingLiActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.education_listview);
		idleUntil(() -> rows(a, R.id.education_listview).size() == 2);
		// Deletes position 0, the id 7 row, so only the id 8 row should remain.
		row(lv, 0).findViewById(R.id.education_item_linear_delete).performClick();
		Dialog d = dialog();
		assertEquals("确定要删除此条经历吗？", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
		click(d, R.id.loginout_linear_sure);
		waitToast("删除成功");
		idleUntil(() -> rows(a, R.id.education_listview).size() == 1);
		assertEquals(Arrays.asList("2017年3月 至 2019年7月 育才中学 高一物理"), rows(a, R.id.education_listview));
		assertEquals(1, teacher().getJSONArray("experience").length());
		assertEquals("8", teacher().getJSONArray("experience").getJSONObject(0).getString("id"));
	}

	@Test
	public void formsAndDialogRefuseMissingPartsAndAnEndBeforeTheStart() throws Exception {
		seed("experience", TWO);
		EducationJingLiActivity a = open();
		click(a, R.id.education_linear_add);
		type(a, R.id.education_edit_content, "实验中学");
		click(a, R.id.title_right_btn);
		assertEquals("请选择教育时间", ShadowToast.getTextOfLatestToast());
		click(a, R.id.education_linear_time);
		Dialog d = dialog();
		// One row back leaves the start year unselected, which the finish button refuses with a
		// toast.
		drag(EducationCreateTimePicker.mWheelYear, -1);
		click(d, R.id.timepicker_btn_finish);
		assertEquals("开始时间未选择年", ShadowToast.getTextOfLatestToast());
		drag(EducationCreateTimePicker.mWheelYear, 1);
		// Two rows toward later items on the end wheel gives an end year before the start year.
		// The dialog must stay open after the refusal.
		drag(EducationEndTimePicker.mWheelYear, 2);
		click(d, R.id.timepicker_btn_finish);
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		drag(EducationEndTimePicker.mWheelYear, -2);
		click(d, R.id.timepicker_btn_finish);
		assertFalse(d.isShowing());
		// A single space counts as no content, just like empty text.
		type(a, R.id.education_edit_content, " ");
		click(a, R.id.title_right_btn);
		assertEquals("请输入教学经历", ShadowToast.getTextOfLatestToast());
		ListView lv = (ListView) a.findViewById(R.id.education_listview);
		idleUntil(() -> rows(a, R.id.education_listview).size() == 2);
		row(lv, 0).findViewById(R.id.education_item_linear_alter).performClick();
		AlterEductionJingLiActivity edit = next(a, AlterEductionJingLiActivity.class);
		// Empty content on the edit screen is refused as well. The screen stays open and the
		// stored array keeps both entries.
		type(edit, R.id.alter_edit_content, "");
		click(edit, R.id.title_right_btn);
		assertEquals("请输入教学经历", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals(2, teacher().getJSONArray("experience").length());
	}
}
