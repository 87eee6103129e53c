/*
 * Robolectric tests for the teacher's micro shop. The shop is reached from the main hub and has a
 * ViewPager with a listings tab, a ListView with header views and a footer, and a profile tab. The
 * profile tab shows education, visits, certificates, photos and teaching slots read from the test
 * server's db. open() follows the start path and waits for both tabs to fill, and storeProfile()
 * seeds what other screens would have saved. The tests cover the stored profile, leaving before
 * the profile reply, recycled rows, paging after a failed load-more, taking a course off sale,
 * sharing through the WeChat SDK and choosing a new address.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.MyApplication;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.OpeningInfo;
import com.bralevo.shop.mobile.teacher.ui.dialog.ShareDialog;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import standin.Server;

public class MyMicroShopActivityTest extends AppTest {

	/**
	 * Kept so a test can pause, stop and resume the shop around another screen, as
	 * setsTheShopAddress does.
	 */
	ActivityController<MyMicroShopActivity> shop;

	/** From the app's start: log in, open my micro shop from the hub, wait for both tabs' answers. */
	MyMicroShopActivity open() {
		// The shop is built from the intent the hub actually started, not from a bare one.
		MainActivity main = login();
		click(main, R.id.main_btn_micro_shop);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyMicroShopActivity.class.getName(), intent.getComponent().getClassName());
		shop = Robolectric.buildActivity(MyMicroShopActivity.class, intent).setup();
		MyMicroShopActivity a = shop.get();
		// Waits for both replies: the scroll view shows once the profile loads, and listings() is
		// non-empty once the course list loads.
		idleUntil(() -> shown(a.findViewById(R.id.micro_shop_scrollview)) && listings(a).size() > 0);
		return a;
	}

	@SuppressWarnings("unchecked")
	static List<OpeningInfo> listings(Activity a) {
		// The list has header views, so getAdapter() returns a HeaderViewListAdapter; unwrapping
		// it reaches the ListItemAdapter and its row objects.
		ListAdapter adapter = ((ListView) a.findViewById(R.id.openingInfo_listView)).getAdapter();
		List<OpeningInfo> rows = ((ListItemAdapter<OpeningInfo>) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).getList();
		// A null list before the first load is returned as empty, so size checks inside idleUntil
		// do not throw.
		return rows == null ? new ArrayList<OpeningInfo>() : rows;
	}

	/** The text of view id in row i of a list, as its adapter draws it. */
	static String row(Activity a, int listId, int i, int id) {
		ListView list = (ListView) a.findViewById(listId);
		// Asks the adapter for a fresh view (null convertView), so the text is what getView writes
		// for row i whether or not that row is on screen.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** Profile state that other screens store (experience, honours, album, slots, certification). */
	void storeProfile() throws Exception {
		teacher().put("education", "本科").put("teachingYear", "6").put("teachingConcept", "因材施教")
				.put("teachingCharacter", "启发式").put("introduction", "十年初高中数学教学")
				.put("experience", new JSONArray("[{\"id\":\"e1\",\"startTime\":\"2010年9月\",\"endTime\":\"2016年7月\",\"experience\":\"某中学数学教师\"}]"))
				.put("honor", new JSONArray("[{\"id\":\"h1\",\"date\":\"2014年6月\",\"endTime\":\"\",\"experience\":\"优秀教师\"}]"))
				.put("photos", new JSONArray("[{\"id\":\"p1\",\"photoUrl\":\"upload/a.png\"},{\"id\":\"p2\",\"photoUrl\":\"upload/b.png\"}]"))
				.put("classTime", new JSONObject("{\"morn\":[\"1\",\"0\",\"0\",\"0\",\"0\",\"0\",\"1\"],\"noon\":[\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\"],\"night\":[\"0\",\"0\",\"1\",\"0\",\"0\",\"0\",\"0\"]}"))
				.put("idcard_state", "2").put("certificate_state", "1").put("teacher_state", "2");
		// Two visits for teacher "1", one on an old date and one today, give the total of 2 and
		// today's count of 1 checked later.
		server.db.put("visits", new JSONArray().put(new JSONObject().put("teacherId", "1").put("date", "2016-01-01"))
				.put(new JSONObject().put("teacherId", "1").put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))));
	}

	@Test
	public void shopShowsNewListingsAndTheStoredProfile() throws Exception {
		storeProfile();
		MyMicroShopActivity a = open();
		assertEquals("张老师", text(a, R.id.micro_shop_name));
		assertEquals("13800000001", text(a, R.id.micro_shop_myTel));
		assertEquals("北京市北京市海淀区中关村大街1号", text(a, R.id.micro_shop_address));
		// 上新：在售的课程
		assertEquals(9, listings(a).size());
		assertEquals("初二数学同步提高", listings(a).get(0).getName());
		// 微店资料
		click(a, R.id.micro_linear_right);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.micro_viewpager)).getCurrentItem());
		View info = a.findViewById(R.id.micro_shop_scrollview);
		// The profile page has its own micro_shop_name view; looking it up inside the scroll view
		// finds the prefixed one, not the header view that holds the bare name.
		assertEquals("店铺名称：张老师", ((TextView) info.findViewById(R.id.micro_shop_name)).getText().toString());
		assertEquals("学历：本科", text(a, R.id.mimcro_shop_info_text_xueli));
		assertEquals("教学地点：北京市海淀区中关村大街1号", text(a, R.id.micro_shop_text_teachaddress));
		assertEquals("联系电话：13800000001", text(a, R.id.micro_shop_text_tel));
		assertEquals("教学理念：因材施教", text(a, R.id.micro_shop_text_linian));
		assertEquals("教学特点：启发式", text(a, R.id.micro_shop_text_tedian));
		assertEquals("十年初高中数学教学", text(a, R.id.info_introduction));
		assertEquals("6", text(a, R.id.micro_shop_jiaoxueshichang));
		// Both seeded visits count toward the total, but only today's counts toward today's
		// figure.
		assertEquals("2", text(a, R.id.micro_shop_fangwenzongliang));
		assertEquals("1", text(a, R.id.micro_shop_jinrifangwen));
		// An experience row joins the start and end time with 至.
		assertEquals("2010年9月至2016年7月", row(a, R.id.info_ex_listview, 0, R.id.info_exper_time));
		assertEquals("某中学数学教师", row(a, R.id.info_ex_listview, 0, R.id.info_exper_info));
		assertEquals("2014年6月", row(a, R.id.info_honor_listview, 0, R.id.info_honor_time));
		assertEquals("优秀教师", row(a, R.id.info_honor_listview, 0, R.id.info_honor_info));
		assertTrue(shown(a.findViewById(R.id.micro_linear_teacher)));
		// The two seeded photos give two grid cells.
		assertEquals(2, ((GridView) a.findViewById(R.id.micro_teacher_grid)).getAdapter().getCount());
		// 认证：身份证、教师证已认证（state 2），学历审核中
		assertEquals(R.drawable.micro_shenfen, shadowOf(a.findViewById(R.id.micro_shop_text_shenfenzheng).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.no_xueli, shadowOf(a.findViewById(R.id.micro_shop_text_xueli).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.micro_teacher, shadowOf(a.findViewById(R.id.micro_shop_text_jiaoshi).getBackground()).getCreatedFromResId());
		// 可授课时间：上午第1、7格
		GridView morn = (GridView) a.findViewById(R.id.micro_gridview1);
		// morn holds "1" at index 0 and index 6, so cell 0 is marked and cell 1 is not.
		assertTrue(shown(morn.getAdapter().getView(0, null, morn).findViewById(R.id.time_item_one_image)));
		assertFalse(shown(morn.getAdapter().getView(1, null, morn).findViewById(R.id.time_item_one_image)));
		// 格子复用：空闲的时段不沿用上一格的标记
		assertFalse(shown(morn.getAdapter().getView(1, morn.getAdapter().getView(0, null, morn), morn).findViewById(R.id.time_item_one_image)));
		GridView night = (GridView) a.findViewById(R.id.micro_gridview3);
		// Night has "1" only at index 2; reusing cell 2's marked view for cell 0 must clear the
		// mark.
		assertFalse(shown(night.getAdapter().getView(0, night.getAdapter().getView(2, null, night), night).findViewById(R.id.time_item_three_image)));
		// Loading the shop also sets the application's teacher record, whose id is "1".
		assertEquals("1", MyApplication.getInstance().getId().getId());
	}

	@Test
	public void leavingBeforeTheProfileArrives() throws Exception {
		// The latch holds the mystore reply on the server side until the screen has been
		// destroyed, so the answer lands after leaving.
		CountDownLatch left = new CountDownLatch(1);
		server.auth("/app/teacher/mystore", r -> {
			left.await(10, TimeUnit.SECONDS);
			return Server.ok(new JSONObject().put("tearcherImgs", new JSONArray().put("upload/a.png")).put("teacher", new JSONObject().put("id", "1")));
		});
		MainActivity main = login();
		click(main, R.id.main_btn_micro_shop);
		shop = Robolectric.buildActivity(MyMicroShopActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Takes the screen through its whole teardown before the reply is released.
		shop.pause().stop().destroy();
		left.countDown();
		// 资料在离开后才到：照常读完，不崩溃
		idleUntil(() -> MyApplication.getInstance().getId() != null);
	}

	@Test
	public void aRecycledRowShowsNoTimeOfTheRowBefore() throws Exception {
		storeProfile();
		// Adds a second experience with an empty end time and a second honour with an empty date;
		// org.json accepts these unquoted keys and single quotes.
		teacher().put("experience", new JSONArray("[{id:'e1',startTime:'2010年9月',endTime:'2016年7月',experience:'某中学数学教师'},"
				+ "{id:'e2',startTime:'2016年9月',endTime:'',experience:'某机构数学教师'}]"))
				.put("honor", new JSONArray("[{id:'h1',date:'2014年6月',endTime:'',experience:'优秀教师'},{id:'h2',date:'',endTime:'',experience:'教学能手'}]"));
		MyMicroShopActivity a = open();
		click(a, R.id.micro_linear_right);
		for (int[] ids : new int[][] { { R.id.info_ex_listview, R.id.info_exper_time, R.id.info_exper_info },
				{ R.id.info_honor_listview, R.id.info_honor_time, R.id.info_honor_info } }) {
			ListView list = (ListView) a.findViewById(ids[0]);
			idleUntil(() -> list.getAdapter().getCount() == 2);
			// 第1行的视图滚出后给第2行用
			View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
			assertEquals("", text(recycled, ids[1]));
			assertEquals(ids[0] == R.id.info_ex_listview ? "某机构数学教师" : "教学能手", text(recycled, ids[2]));
		}
	}

	@Test
	public void listingsLoadThePageAFailedLoadMoreMissedAndPageOneAfterAnOffSale() throws Exception {
		// rows() hands back the stored course objects; setting each one's state to "1" puts every
		// course on sale, so there is more than one page.
		for (JSONObject c : server.rows("courses")) {
			c.put("state", "1");
		}
		MyMicroShopActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.openingInfo_listView);
		// The footer is the last item of the list, and its first child is the "more" text view.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		// The first tap goes through tapOffline, and the wait lasts until the footer reads 查看更多
		// again. The real tap after it must then bring the list to 13 rows, so the page that tap
		// missed is not skipped.
		tapOffline(more, () -> "查看更多".equals(more.getText().toString()));
		more.performClick();
		idleUntil(() -> listings(a).size() == 13);
		assertEquals("小学英语自然拼读", listings(a).get(12).getName());
		// 加载更多之后下架一门：重新列出第1页
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.opening_choose).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.micro_poview_listview)).performItemClick(null, 0, 0);
		waitToast("下架成功");
		// After the off-sale the listing is loaded again from page one: the size falls back to 10
		// and the first row is no longer the course taken off sale.
		idleUntil(() -> listings(a).size() == 10 && !listings(a).get(0).getName().equals("初二数学同步提高"));
		assertEquals("0", server.find("courses", "101").getString("state"));
	}

	@Test
	public void sharesTheShop() {
		MyMicroShopActivity a = open();
		// The share button opens a ShareDialog, and its friends option sends a WXSceneSession
		// request.
		click(a, R.id.micro_shape_button);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ShareDialog && d.isShowing());
		d.findViewById(R.id.share_dialog_linear_haoyou).performClick();
		// WXAPIFactory.sent records each request handed to the SDK; the last one is this share.
		SendMessageToWX.Req req = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("Hi~我是张老师老师，这是我的个人简介", req.message.title);
		// The shared link points at the teacher's detail page, ending in id 1.
		assertTrue(req.message.mediaObject.webpageUrl.endsWith("/app/teacher/detailHTML5/1"));
	}

	@Test
	public void setsTheShopAddress() {
		MyMicroShopActivity a = open();
		click(a, R.id.micro_ll_chooseaddress);
		// The chooser is started for a result with request code 18. The shop is then paused and
		// stopped, as it would be behind the chooser.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(18, r.requestCode);
		shop.pause().stop();
		InfoChooseAddressActivity c = Robolectric.buildActivity(InfoChooseAddressActivity.class, r.intent).setup().get();
		ListView pro = (ListView) c.findViewById(R.id.listview_pro);
		ListView area = (ListView) c.findViewById(R.id.listview_area);
		// The province list fills in asynchronously.
		idleUntil(() -> pro.getAdapter() != null && pro.getAdapter().getCount() > 0);
		click(c, R.id.address_linear_pro);
		pick(pro, R.id.province_text, "上海市");
		click(c, R.id.address_linear_qu);
		// The area list shows only after the district tab is tapped and its data has arrived.
		idleUntil(() -> shown(area) && area.getAdapter().getCount() > 0);
		pick(area, R.id.area_text, "黄浦区");
		type(c, R.id.add_course_address_edit, "南京东路8号");
		click(c, R.id.title_right_btn);
		idleUntil(c::isFinishing);
		idleUntil(() -> "黄浦区".equals(teacher().optString("districtStr")));
		// The server stores region codes, not names: 310000 for both province and city, 310101 for
		// the district, followed by the typed street.
		assertEquals("310000/310000/310101/南京东路8号", teacher().optString("province") + "/" + teacher().optString("city") + "/"
				+ teacher().optString("district") + "/" + teacher().optString("teachingAddress"));
		// 回到微店：地址从 /app/teacher/main 重新读取
		shop.restart().start().resume();
		// Bringing the shop back reads the address again, and the header joins province, city,
		// district and street text.
		idleUntil(() -> text(a, R.id.micro_shop_address).equals("上海市上海市黄浦区南京东路8号"));
	}

	/** Clicks the row of a region list that shows this name. */
	static void pick(ListView list, int textId, String name) {
		// Builds each row fresh and compares its text. It performs an item click on the first
		// match, and throws AssertionError with the missing name if no row matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(textId)).getText().toString().equals(name)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}
}
