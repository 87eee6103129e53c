/*
 * Robolectric tests drive the teacher profile screen and the child screens it starts: the
 * one-field text editors, the subject grid, the sex, education and birthday dialogs, the region
 * picker, the avatar picker and the QR code screen. Each test calls open(), which logs in and
 * waits for the stored profile. Child screens are reached through child() and their results
 * returned with back(); these two share the request field, so they must be called in that order.
 * Outcomes are checked on screen, in the stored teacher record from teacher(), and in the
 * application's login user and address. server.open swaps an endpoint for an error reply to test
 * failed saves.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.MyApplication;
import com.bralevo.shop.mobile.teacher.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import standin.Server;

public class MyInfoActivityTest extends AppTest {

	/**
	 * Request code of the last screen opened through child(), replayed by back() when the result
	 * is handed back. A second child() before back() overwrites it.
	 */
	private int request;

	/** Logs in, then opens my info by its own intent and waits for the stored profile. */
	private MyInfoActivity open() {
		// Waiting for the name to read 张老师 ensures the profile has loaded before any test reads or
		// edits fields.
		login();
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class,
				new Intent(MyApplication.getInstance(), MyInfoActivity.class)).setup().get();
		idleUntil(() -> text(a, R.id.my_info_text_name).equals("张老师"));
		return a;
	}

	/** The screen a started for a result, built and resumed. */
	private <T extends Activity> T child(Activity a, Class<T> type) {
		// Asserts that the next activity started for a result is of the given type, so a click
		// that opened the wrong screen fails here.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(type.getName(), r.intent.getComponent().getClassName());
		request = r.requestCode;
		return Robolectric.buildActivity(type, r.intent).setup().get();
	}

	/** The child closed (once its save is answered): its result goes back to a, as the system would hand it. */
	private void back(Activity a, Activity child) {
		// Waits because the child finishes only after its save is answered. The captured request
		// code, plus the child's result code and intent, are then fed to a's onActivityResult.
		idleUntil(child::isFinishing);
		shadowOf(a).callOnActivityResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Clicks the row of the region list that shows this name. */
	private static void clickText(ListView list, String name) {
		// Each region list shows its names in a different text view: the province list in
		// province_text, the city list in city_text and any other list in area_text. Rows are
		// built fresh from the adapter and clicked with their position as both position and id. A
		// name found in no row fails the test.
		int id = list.getId() == R.id.listview_pro ? R.id.province_text : list.getId() == R.id.listview_city ? R.id.city_text : R.id.area_text;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(id)).getText().toString().equals(name)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void storedProfileIsShown() throws Exception {
		// Sex "0" is expected to show as 女, teachingYear 8 as 8年, and the <br/> in the
		// introduction as a line break.
		teacher().put("sex", "0").put("education", "本科").put("teachingYear", "8").put("introduction", "第一行<br/>第二行");
		MyInfoActivity a = open();
		assertEquals("13800000001", text(a, R.id.my_info_text_userName));
		assertEquals("女", text(a, R.id.my_info_text_sex));
		assertEquals("本科", text(a, R.id.my_info_text_degrees));
		assertEquals("8年", text(a, R.id.my_info_text_seniority));
		assertEquals("第一行\n第二行", text(a, R.id.my_info_text_introduction));
		assertEquals("北京市海淀区中关村大街1号", text(a, R.id.my_info_text_address));
		// Education history and honors are opened with plain startActivity, not for a result, so
		// getNextStartedActivity sees them.
		click(a, R.id.my_info_relative_education_jingli);
		assertEquals(EducationJingLiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.my_info_relative_myhonor);
		assertEquals(MyHonorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void textScreensSaveTheirField() throws Exception {
		MyInfoActivity a = open();
		// Each row holds: the profile row to click, the child screen class, its input, the text
		// typed, the stored teacher key, the profile text view and the text it should then show.
		Object[][] screens = {
				{ R.id.my_info_relative_name, ChangeNameActivity.class, R.id.change_name_edit, "李老师", "name", R.id.my_info_text_name, "李老师" },
				{ R.id.my_info_relative_school, ChangeSchoolActivity.class, R.id.change_school_edit, "北京师范大学", "graduateSchool", R.id.my_info_text_school, "北京师范大学" },
				{ R.id.my_info_relative_specialty, ChangeSpecialtyActivity.class, R.id.change_specialty_edit, "数学", "major", R.id.my_info_text_specialty, "数学" },
				{ R.id.my_info_relative_seniority, ChangeTeachingYearActivity.class, R.id.changeInfo_edit, "12", "teachingYear", R.id.my_info_text_seniority, "12" },
				{ R.id.my_info_relative_teaching_philosophy, ChangePhilosophyActivity.class, R.id.change_philosophy_edit, "因材施教", "teachingConcept", R.id.my_info_text_philosophy, "因材施教" },
				{ R.id.my_info_relative_teaching_experience, ChangeExperienceActivity.class, R.id.change_experience_edit, "耐心细致", "teachingCharacter", R.id.my_info_text_experience, "耐心细致" },
				{ R.id.my_info_relative_introduction, ChangeIntroductionActivity.class, R.id.change_introduction_edit, "十年教龄\n擅长奥数", "introduction", R.id.my_info_text_introduction, "十年教龄\n擅长奥数" } };
		// Each edit completes its round trip before the next starts, since child() and back()
		// share one request code. The stored value is waited for rather than read once.
		for (Object[] s : screens) {
			click(a, (Integer) s[0]);
			@SuppressWarnings("unchecked")
			Activity c = child(a, (Class<Activity>) s[1]);
			type(c, (Integer) s[2], (String) s[3]);
			click(c, R.id.title_right_btn);
			back(a, c);
			assertEquals(s[6], text(a, (Integer) s[5]));
			idleUntil(() -> s[6].equals(teacher().optString((String) s[4])));
		}
		// Only the last success toast is awaited. The name edit must also update the login user
		// kept by MyApplication.
		waitToast("修改成功");
		assertEquals("李老师", MyApplication.getInstance().getLoginUser().getName());

		click(a, R.id.my_info_relative_subject);
		ChangeSubjectActivity sub = child(a, ChangeSubjectActivity.class);
		GridView grid = (GridView) sub.findViewById(R.id.ch_gv);
		// Grid items 0 and 3 are ticked, and the saved subject is the names 语文 and 物理 joined by a
		// comma.
		for (int i : new int[] { 0, 3 }) {// 语文, 物理
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.add_course_sb_linear).performClick();
		}
		click(sub, R.id.title_right_btn);
		back(a, sub);
		assertEquals("语文,物理", text(a, R.id.my_info_text_subject));
		idleUntil(() -> "语文,物理".equals(teacher().optString("subject")));
	}

	@Test
	public void textScreensStayOpenAndKeepTheOldTextWhenTheSaveFails() throws Exception {
		MyInfoActivity a = open();
		// From here on, every save to /app/teacher/update, including the subject grid's, gets an
		// error reply.
		server.open("/app/teacher/update", r -> Server.err("保存失败"));
		// Each row holds: the profile row, the child screen class, the input (a grid for subjects,
		// a text field otherwise) and the profile text view.
		Object[][] screens = {
				{ R.id.my_info_relative_name, ChangeNameActivity.class, R.id.change_name_edit, R.id.my_info_text_name },
				{ R.id.my_info_relative_school, ChangeSchoolActivity.class, R.id.change_school_edit, R.id.my_info_text_school },
				{ R.id.my_info_relative_specialty, ChangeSpecialtyActivity.class, R.id.change_specialty_edit, R.id.my_info_text_specialty },
				{ R.id.my_info_relative_subject, ChangeSubjectActivity.class, R.id.ch_gv, R.id.my_info_text_subject },
				{ R.id.my_info_relative_seniority, ChangeTeachingYearActivity.class, R.id.changeInfo_edit, R.id.my_info_text_seniority },
				{ R.id.my_info_relative_teaching_philosophy, ChangePhilosophyActivity.class, R.id.change_philosophy_edit, R.id.my_info_text_philosophy },
				{ R.id.my_info_relative_teaching_experience, ChangeExperienceActivity.class, R.id.change_experience_edit, R.id.my_info_text_experience },
				{ R.id.my_info_relative_introduction, ChangeIntroductionActivity.class, R.id.change_introduction_edit, R.id.my_info_text_introduction } };
		for (Object[] s : screens) {
			String old = text(a, (Integer) s[3]);
			click(a, (Integer) s[0]);
			@SuppressWarnings("unchecked")
			Activity c = child(a, (Class<Activity>) s[1]);
			View field = c.findViewById((Integer) s[2]);
			if (field instanceof GridView) {// 科目：勾选第一项
				((GridView) field).getAdapter().getView(0, null, (GridView) field).findViewById(R.id.add_course_sb_linear).performClick();
			} else {
				type(c, (Integer) s[2], "12");
			}
			// Clearing recorded toasts keeps an earlier 保存失败 from satisfying the wait for this
			// screen's own toast.
			ShadowToast.reset();
			click(c, R.id.title_right_btn);
			waitToast("保存失败");
			// A failed save leaves the child open. Closing it with the left button still passes a
			// result back, and the profile text must keep its old value.
			assertFalse(c.isFinishing());
			click(c, R.id.left_button);
			back(a, c);
			assertEquals(old, text(a, (Integer) s[3]));
		}
		// The failed name save must leave the login user unchanged as well.
		assertEquals("张老师", MyApplication.getInstance().getLoginUser().getName());
	}

	@Test
	public void dialogsSaveSexEducationAndBirthday() throws Exception {
		MyInfoActivity a = open();
		// Choosing the woman option stores sex as 0, the same code that storedProfileIsShown
		// expects to show as 女.
		click(a, R.id.my_info_relative_sex);
		click(ShadowDialog.getLatestDialog(), R.id.sex_woman);
		waitToast("修改成功");
		assertEquals("女", text(a, R.id.my_info_text_sex));
		assertEquals("0", teacher().optString("sex"));

		click(a, R.id.my_info_relative_degrees);
		click(ShadowDialog.getLatestDialog(), R.id.education_shuoshi);
		idleUntil(() -> text(a, R.id.my_info_text_degrees).equals("硕士"));
		assertEquals("硕士", teacher().optString("education"));

		click(a, R.id.my_info_relative_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Picker months count from 0, so month 4 is May: the screen shows 1990年5月6日 and stores
		// 1990-5-6 without zero padding.
		date.updateDate(1990, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> text(a, R.id.my_info_text_birthday).equals("1990年5月6日"));
		assertEquals("1990-5-6", teacher().optString("birthday"));
	}

	/**
	 * Dialog clicks are followed by idling the main looper, so work the click posts has run before
	 * the test continues.
	 */
	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void addressListsSetTheTeachingAddress() throws Exception {
		MyInfoActivity a = open();
		click(a, R.id.my_info_relative_address);
		InfoChooseAddressActivity c = child(a, InfoChooseAddressActivity.class);
		// The picker opens on the stored region, with 海淀区 as its district. Its province list fills
		// with four entries.
		assertEquals("海淀区", text(c, R.id.qu_text));
		ListView pro = (ListView) c.findViewById(R.id.listview_pro);
		ListView city = (ListView) c.findViewById(R.id.listview_city);
		ListView area = (ListView) c.findViewById(R.id.listview_area);
		idleUntil(() -> pro.getAdapter().getCount() == 4);

		// 直辖市：不选市，区列表来自cityList
		click(c, R.id.address_linear_pro);
		// A municipality fills the city label with its own name and refuses the city list with a
		// 请选择区 toast. Its districts come directly in the district list.
		clickText(pro, "上海市");
		assertEquals("上海市", text(c, R.id.city_text));
		click(c, R.id.address_linear_city);
		assertEquals("请选择区", ShadowToast.getTextOfLatestToast());
		click(c, R.id.address_linear_qu);
		idleUntil(() -> shown(area) && area.getAdapter().getCount() == 2);
		clickText(area, "浦东新区");

		click(c, R.id.address_linear_pro);
		// Picking a province resets the city label to 选择市. The city and district lists then each
		// load two entries.
		clickText(pro, "广东省");
		assertEquals("选择市", text(c, R.id.city_text));
		click(c, R.id.address_linear_city);
		idleUntil(() -> shown(city) && city.getAdapter().getCount() == 2);
		clickText(city, "深圳市");
		click(c, R.id.address_linear_qu);
		idleUntil(() -> shown(area) && area.getAdapter().getCount() == 2);
		clickText(area, "南山区");
		type(c, R.id.add_course_address_edit, "科技园1号");
		click(c, R.id.title_right_btn);
		back(a, c);
		assertEquals("广东省深圳市南山区科技园1号", text(a, R.id.my_info_text_address));
		waitToast("修改成功");
		JSONObject t = teacher();
		// Region codes and names are stored per level. The application's address joins province,
		// city, district and street into one string.
		assertEquals("440000/440300/440305", t.optString("province") + "/" + t.optString("city") + "/" + t.optString("district"));
		assertEquals("广东省深圳市南山区科技园1号", t.optString("provinceStr") + t.optString("cityStr") + t.optString("districtStr") + t.optString("teachingAddress"));
		assertEquals("广东省深圳市南山区科技园1号", MyApplication.getInstance().getAddress().getAddress());
	}

	@Test
	public void streetAloneIsSavedWithTheShownRegionAndAFailedSaveStaysOpen() throws Exception {
		MyInfoActivity a = open();
		click(a, R.id.my_info_relative_address);
		// Saving only a street keeps the region shown, so the municipality name appears twice, as
		// province and as city, in the joined address.
		InfoChooseAddressActivity c = child(a, InfoChooseAddressActivity.class);
		type(c, R.id.add_course_address_edit, "中关村大街2号");
		click(c, R.id.title_right_btn);
		back(a, c);
		waitToast("修改成功");
		assertEquals("中关村大街2号", teacher().optString("teachingAddress"));
		assertEquals("北京市北京市海淀区中关村大街2号", MyApplication.getInstance().getAddress().getAddress());

		// Address saves use a separate endpoint. When it fails, the screen stays open and the
		// application's address keeps the earlier value.
		server.open("/app/teacher/updateAddress", r -> Server.err("保存失败"));
		click(a, R.id.my_info_relative_address);
		InfoChooseAddressActivity d = child(a, InfoChooseAddressActivity.class);
		type(d, R.id.add_course_address_edit, "中关村大街3号");
		click(d, R.id.title_right_btn);
		waitToast("保存失败");
		assertFalse(d.isFinishing());
		assertEquals("北京市北京市海淀区中关村大街2号", MyApplication.getInstance().getAddress().getAddress());
	}

	@Test
	public void avatarIsUploadedFromGalleryOrCamera() throws Exception {
		MyInfoActivity a = open();
		File picture = new File(a.getCacheDir(), "me.png");
		// A 37 by 23 PNG in the cache directory. Its width later identifies the uploaded image in
		// the head view.
		ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", picture);

		// 相册：取消时不上传
		click(a, R.id.relative_head);
		// Cancelling the first gallery pick passes a null result intent. The second pick returns
		// the PNG's file Uri.
		click(ShadowDialog.getLatestDialog(), R.id.change_head_xiangce);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).callOnActivityResult(pick.requestCode, Activity.RESULT_CANCELED, null);
		click(a, R.id.relative_head);
		click(ShadowDialog.getLatestDialog(), R.id.change_head_xiangce);
		pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitToast("头像修改成功");
		String avatar = teacher().optString("avatar");
		assertTrue(avatar, avatar.startsWith("upload/"));
		File served = new File(a.getCacheDir(), "served.png");
		// The uploaded avatar is fetched back from the test server and must match the written PNG
		// byte for byte.
		Files.copy(new URL(server(avatar)).openStream(), served.toPath());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(served.toPath()));
		ImageView head = (ImageView) a.findViewById(R.id.my_info_image_head);
		// The head view must come to hold a bitmap 37 pixels wide, the PNG's width, and the login
		// user must carry the new avatar path.
		idleUntil(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 37);
		idleUntil(() -> avatar.equals(MyApplication.getInstance().getLoginUser().getAvatar()));

		// 拍照：相机把照片写到指定位置
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// The camera path needs MediaScanner registered under the "media" authority. The capture
		// intent's output must be MediaScanner.URI, and the photo is copied to the path the
		// provider received before RESULT_OK is returned with no data.
		click(a, R.id.relative_head);
		click(ShadowDialog.getLatestDialog(), R.id.change_head_paizhao);
		IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		assertEquals(MediaScanner.URI, shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Files.copy(picture.toPath(), new File(MediaScanner.scanned).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(a).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
		// Success means the stored avatar differs from the gallery one and matches the login
		// user's.
		idleUntil(() -> !avatar.equals(teacher().optString("avatar"))
				&& teacher().optString("avatar").equals(MyApplication.getInstance().getLoginUser().getAvatar()));
	}

	/** The host's media scanner: starting the camera has it turn the output file into a media Uri, which the camera writes. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Content Uri of image 1 in external media. call() returns it every time, and the camera
		 * test expects it as the capture output.
		 */
		static final Uri URI = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		/**
		 * Path passed as the argument of the last call(). It is static, so it persists across
		 * tests; the camera test reads it to place the photo.
		 */
		static String scanned;

		/**
		 * Records the argument as the scanned path and answers with a bundle whose EXTRA_STREAM is
		 * URI, whatever the method name.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, URI);
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * Query, type, insert, delete and update do nothing and return null or 0.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private String server(String path) {
		// Builds a URL on the loopback address at the test server's listening port. A relative
		// path such as a stored upload/ avatar lands directly under the server root.
		return "http://127.0.0.1:" + server.getListeningPort() + "/" + path;
	}

	@Test
	public void qrCodeScreenShowsTheTeacherPageLink() throws Exception {
		MyInfoActivity a = open();
		click(a, R.id.my_info_relative_erweima);
		MyErWeiMaActivity q = next(a, MyErWeiMaActivity.class);
		// The QR image's pixels are read into an int array and decoded with ZXing's QRCodeReader.
		// The text must be the teacher detail page address with id 1.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.erweima_image)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		assertEquals("http://v.shop.example/app/teacher/detailHTML5?id=1", new QRCodeReader().decode(image).getText());
	}

	@Test
	public void formsRefuseEmptyTextEmojiBadYearsAndFutureBirthday() throws Exception {
		MyInfoActivity a = open();
		click(a, R.id.my_info_relative_name);
		ChangeNameActivity name = child(a, ChangeNameActivity.class);
		// Whitespace-only names count as empty, and emoji are refused as special characters. The
		// screen stays open after both.
		for (String[] t : new String[][] { { "  ", "请输入名称" }, { "王老师😀", "请不要输入特殊字符" } }) {
			type(name, R.id.change_name_edit, t[0]);
			click(name, R.id.title_right_btn);
			assertEquals(t[1], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(name.isFinishing());

		click(a, R.id.my_info_relative_seniority);
		ChangeTeachingYearActivity year = child(a, ChangeTeachingYearActivity.class);
		// Teaching-year checks: an empty field, 100, a leading zero and an 11-digit number are
		// each refused with their own toast.
		for (String[] t : new String[][] { { "", "输入框不能为空" }, { "100", "请输入合适的教龄" }, { "05", "教龄不能以0开头" }, { "12345678901", "请输入合适的教龄" } }) {
			type(year, R.id.changeInfo_edit, t[0]);
			click(year, R.id.title_right_btn);
			assertEquals(t[1], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(year.isFinishing());
		EditText years = (EditText) year.findViewById(R.id.changeInfo_edit);
		years.setText("");
		// With the field cleared, the A key is ignored and 5 is accepted, so only digits reach the
		// field.
		for (int key : new int[] { KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_5 }) {// 只能输入数字
			years.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("5", years.getText().toString());

		click(a, R.id.my_info_relative_address);
		InfoChooseAddressActivity addr = child(a, InfoChooseAddressActivity.class);
		// Empty and emoji streets are refused. Then, with 广东省 picked but no city, the save asks
		// for a city even though the emoji street is still typed.
		for (String[] t : new String[][] { { "", "请输入详细地址" }, { "大街😀", "请不要输入特殊字符" } }) {
			type(addr, R.id.add_course_address_edit, t[0]);
			click(addr, R.id.title_right_btn);
			assertEquals(t[1], ShadowToast.getTextOfLatestToast());
		}
		ListView pro = (ListView) addr.findViewById(R.id.listview_pro);
		idleUntil(() -> pro.getAdapter().getCount() == 4);
		click(addr, R.id.address_linear_pro);
		clickText(pro, "广东省");
		click(addr, R.id.title_right_btn);
		assertEquals("请选择市", ShadowToast.getTextOfLatestToast());
		assertFalse(addr.isFinishing());

		click(a, R.id.my_info_relative_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// A birthday in next year is refused with a toast.
		date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("出生日期不能大于今天");
		// None of the refused forms reached storage: name and street keep their values, and
		// teachingYear and birthday stay absent.
		assertEquals("张老师", teacher().optString("name"));
		assertNull(teacher().opt("teachingYear"));
		assertEquals("中关村大街1号", teacher().optString("teachingAddress"));
		assertNull(teacher().opt("birthday"));
	}
}
