/*
 * Robolectric tests drive the personal-honor list screen through adding, editing, deleting and
 * input checks, using helpers inherited from ListScreenTest. Each test logs in through open()
 * before building the screen, sometimes after seeding the stored teacher's "honor" array with the
 * two records in TWO. It then clicks views, turns the year wheel of HonorTimePicker and idles
 * until list rows or toasts appear. Results are checked on screen, as "date description" row
 * texts, and in the stored teacher record returned by teacher(), so every change must reach
 * storage as well as the list.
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
import com.bralevo.shop.mobile.teacher.wheel.HonorTimePicker;

public class MyHonorActivityTest extends ListScreenTest {

	/**
	 * Two honor records in the stored format, ids 5 and 6. Row 0 lists the 2018 entry and row 1
	 * the 2020 one, and with an empty endTime a row reads as date, a space and the experience
	 * text.
	 */
	static final String TWO = "[{id:'5',date:'2018年5月',endTime:'',experience:'区优秀教师'},"
			+ "{id:'6',date:'2020年11月',endTime:'',experience:'市教学能手'}]";

	MyHonorActivity open() {
		// Logs in first, so the screen is built for the teacher whose stored record teacher()
		// returns.
		login();
		return Robolectric.buildActivity(MyHonorActivity.class).setup().get();
	}

	@Test
	public void addPicksTheMonthOnTheWheelsAndListsIt() throws Exception {
		MyHonorActivity a = open();
		click(a, R.id.honor_linear_add);
		click(a, R.id.honor_linear_time);
		// Turning the year wheel by 2 is expected to land two years before YEAR while the month
		// stays at MONTH. The label then reads (YEAR - 2) followed by 年, MONTH and 月.
		drag(HonorTimePicker.mWheelYear, 2);
		click(dialog(), R.id.honor_btn_finish);
		String date = (YEAR - 2) + "年" + MONTH + "月";
		assertEquals("开始时间：" + date, ((TextView) a.findViewById(R.id.honor_text_time)).getText().toString());
		type(a, R.id.honor_edit_content, "区优秀教师");
		click(a, R.id.title_right_btn);
		waitToast("添加成功");
		// The list fills only after the save is answered, so the test idles until one row exists
		// before comparing its text.
		idleUntil(() -> rows(a, R.id.honor_listview).size() == 1);
		assertEquals(Arrays.asList(date + " 区优秀教师"), rows(a, R.id.honor_listview));
		// The stored record must hold the new entry too, with its date in the same 年/月 text as the
		// row.
		JSONArray stored = teacher().getJSONArray("honor");
		assertEquals(1, stored.length());
		assertEquals(date, stored.getJSONObject(0).getString("date"));
	}

	@Test
	public void editShowsTheChangedEntryOnce() throws Exception {
		seed("honor", TWO);
		MyHonorActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.honor_listview);
		idleUntil(() -> rows(a, R.id.honor_listview).size() == 2);
		// Row 1 is the 2020 entry. Its edit button starts AlterMyHonorActivity, which next()
		// builds from the started intent.
		row(lv, 1).findViewById(R.id.education_item_linear_alter).performClick();
		AlterMyHonorActivity edit = next(a, AlterMyHonorActivity.class);
		// The edit form opens showing the row's current date.
		assertEquals("开始时间：2020年11月", ((TextView) edit.findViewById(R.id.alter_text_time)).getText().toString());
		click(edit, R.id.alter_linear_time);
		drag(HonorTimePicker.mWheelYear, 1);
		click(dialog(), R.id.honor_btn_finish);
		String date = (YEAR - 1) + "年" + MONTH + "月";
		assertEquals("开始时间：" + date, ((TextView) edit.findViewById(R.id.alter_text_time)).getText().toString());
		type(edit, R.id.alter_edit_content, "市优秀教学能手");
		click(edit, R.id.title_right_btn);
		assertTrue(edit.isFinishing());
		// The edit form finishes on save. returnResult hands its result to the list, which must
		// then show the success toast and reload.
		returnResult(a, edit);
		idleUntil(() -> ShadowToast.showedToast("修改成功"));
		idleUntil(() -> rows(a, R.id.honor_listview).contains(date + " 市优秀教学能手"));
		idleUntil(() -> rows(a, R.id.honor_listview).size() == 2);
		// The edited row must replace the old one rather than be added beside it: the new text
		// appears once, the old text not at all, and two rows remain.
		assertEquals(1, Collections.frequency(rows(a, R.id.honor_listview), date + " 市优秀教学能手"));
		assertFalse(rows(a, R.id.honor_listview).contains("2020年11月 市教学能手"));
		JSONArray stored = teacher().getJSONArray("honor");
		assertEquals(2, stored.length());
		// Index 1 of the stored array holds the edited record, so an edit updates in place and
		// keeps the order.
		assertEquals(date, stored.getJSONObject(1).getString("date"));
	}

	@Test
	public void deleteAsksThenRemovesTheEntry() throws Exception {
		seed("honor", TWO);
		MyHonorActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.honor_listview);
		idleUntil(() -> rows(a, R.id.honor_listview).size() == 2);
		// Deleting row 0 goes through a confirmation dialog before id 5 is removed, leaving only
		// id 6 both on screen and in storage.
		row(lv, 0).findViewById(R.id.education_item_linear_delete).performClick();
		Dialog d = dialog();
		assertEquals("确定要删除此条荣誉吗？", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
		click(d, R.id.loginout_linear_sure);
		waitToast("删除成功");
		idleUntil(() -> rows(a, R.id.honor_listview).size() == 1);
		assertEquals(Arrays.asList("2020年11月 市教学能手"), rows(a, R.id.honor_listview));
		assertEquals("6", teacher().getJSONArray("honor").getJSONObject(0).getString("id"));
		assertEquals(1, teacher().getJSONArray("honor").length());
	}

	@Test
	public void formsRefuseMissingPartsAndSpecialCharacters() throws Exception {
		seed("honor", TWO);
		MyHonorActivity a = open();
		click(a, R.id.honor_linear_add);
		type(a, R.id.honor_edit_content, "区优秀教师");
		click(a, R.id.title_right_btn);
		// Saving with a description but no time is refused with the time toast.
		assertEquals("请输入个人荣誉时间", ShadowToast.getTextOfLatestToast());
		click(a, R.id.honor_linear_time);
		Dialog d = dialog();
		// Turning the year wheel by -1 selects a position the picker refuses: finishing shows the
		// year toast and leaves the dialog open. Turning back by 1 then lets it finish.
		drag(HonorTimePicker.mWheelYear, -1);
		click(d, R.id.honor_btn_finish);
		assertEquals("请选择年", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		drag(HonorTimePicker.mWheelYear, 1);
		click(d, R.id.honor_btn_finish);
		type(a, R.id.honor_edit_content, "");
		click(a, R.id.title_right_btn);
		assertEquals("请输入个人荣誉描述", ShadowToast.getTextOfLatestToast());
		// Once time and text are present, a description holding a symbol character is refused as a
		// special character.
		type(a, R.id.honor_edit_content, "优秀\u2605教师");
		click(a, R.id.title_right_btn);
		assertEquals("请不要输入特殊字符", ShadowToast.getTextOfLatestToast());
		ListView lv = (ListView) a.findViewById(R.id.honor_listview);
		idleUntil(() -> rows(a, R.id.honor_listview).size() == 2);
		// The edit form applies the same empty-description check and stays open when it fails.
		// Nothing reaches storage, which still holds two records.
		row(lv, 0).findViewById(R.id.education_item_linear_alter).performClick();
		AlterMyHonorActivity edit = next(a, AlterMyHonorActivity.class);
		type(edit, R.id.alter_edit_content, "");
		click(edit, R.id.title_right_btn);
		assertEquals("请输入个人荣誉描述", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals(2, teacher().getJSONArray("honor").length());
	}
}
