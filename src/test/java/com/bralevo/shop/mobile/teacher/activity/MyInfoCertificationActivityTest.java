/*
 * Robolectric tests drive the certification list and the four forms it opens: ID card, business
 * licence, education and teacher certificates. list() builds the list and waits for its states to
 * load. open() clicks a row and builds the form from the started intent, returning its controller
 * so Pictures.pick can attach a photo. Submissions are checked in the stored teacher record, where
 * each accepted one sets its state to 1 and saves its details, and in the list's labels after the
 * list restarts.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.ui.dialog.FinishDialog2;

public class MyInfoCertificationActivityTest extends AppTest {

	/** The form that the list's row opens, with its controller. */
	private static <T extends Activity> ActivityController<T> open(Activity list, int row, Class<T> type) {
		// Forms are started with plain startActivity. The returned controller lets callers drive
		// the form's lifecycle and photo pick.
		click(list, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static ActivityController<MyInfoCertificationActivity> list() {
		ActivityController<MyInfoCertificationActivity> c = Robolectric.buildActivity(MyInfoCertificationActivity.class).setup();
		// The ID card label stays empty until the states arrive, so its text marks the list as
		// ready.
		idleUntil(() -> !text(c.get(), R.id.certification_idcard_type).isEmpty());
		return c;
	}

	/** Waits for the "submitted" dialog; the form closes 1.5 s later. */
	private static void submittedAndClosed(Activity form) {
		// The submitted dialog is a FinishDialog2. Advancing the looper clock by 1.5 s lets the
		// delayed close run, after which the form must be finishing.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FinishDialog2 && ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(form.isFinishing());
	}

	@Test
	public void statesShowAndIdCardSubmissionPutsItInReview() throws Exception {
		login();
		// certificate_state 2 shows 已认证, teacher_state 3 shows 未通过, and a missing idcard_state
		// shows 未认证.
		teacher().put("certificate_state", "2").put("teacher_state", "3");
		ActivityController<MyInfoCertificationActivity> c = list();
		MyInfoCertificationActivity a = c.get();
		assertEquals("未认证", text(a, R.id.certification_idcard_type));
		assertEquals("已认证", text(a, R.id.certification_educational_type));
		assertEquals("未通过", text(a, R.id.certification_teacher_type));

		ActivityController<CertificationIdCardActivity> f = open(a, R.id.certification_relative_idcard, CertificationIdCardActivity.class);
		CertificationIdCardActivity form = f.get();
		assertEquals("身份证认证", text(form, R.id.title_textView));
		type(form, R.id.idCard_edit_name, "李四");
		type(form, R.id.idCard_edit_number, "11010119900101123X");
		// Picking a photo must make the preview image visible before submitting.
		Pictures.pick(f, R.id.idcard_image);
		assertTrue(shown(form.findViewById(R.id.idcard_Myimage)));
		click(form, R.id.idCard_linear_submit);
		submittedAndClosed(form);
		assertEquals("1", teacher().getString("idcard_state"));
		assertEquals("李四", teacher().getString("real_name"));
		assertEquals("11010119900101123X", teacher().getString("id_card"));
		assertTrue(teacher().getString("idcard_photo").startsWith("upload/"));

		// Cycling the list through stop and restart makes it reload its states. An ID card in
		// review (state 1) shows 审核中, disables its row and hides its arrow.
		c.pause().stop().restart().resume();
		idleUntil(() -> "审核中".equals(text(a, R.id.certification_idcard_type)));
		assertFalse(a.findViewById(R.id.certification_relative_idcard).isEnabled());
		assertFalse(shown(a.findViewById(R.id.certification_idcard_next)));
	}

	@Test
	public void licenceEducationAndTeacherCertificatesAreSubmitted() throws Exception {
		login();
		MyInfoCertificationActivity a = list().get();

		ActivityController<CertificationBusinessLicenseActivity> l = open(a, R.id.certification_relative_business_license, CertificationBusinessLicenseActivity.class);
		type(l.get(), R.id.certifi_edit_name, "育才培训学校");
		type(l.get(), R.id.certifi_edit_number, "12345678-9");
		Pictures.pick(l, R.id.license_image);
		click(l.get(), R.id.certification_linear_submit);
		// The licence form confirms with a toast and closes at once, whereas the education and
		// teacher forms close through the delayed dialog.
		waitToast("提交成功，请等待审核");
		assertTrue(l.get().isFinishing());
		assertEquals("1", teacher().getString("license_state"));
		assertEquals("育才培训学校", teacher().getString("license_name"));
		assertEquals("12345678-9", teacher().getString("license_no"));

		ActivityController<CertificationEducationActivity> e = open(a, R.id.certification_relative_educational, CertificationEducationActivity.class);
		Pictures.pick(e, R.id.education_image);
		click(e.get(), R.id.education_linear_submit);
		submittedAndClosed(e.get());
		assertEquals("1", teacher().getString("certificate_state"));

		ActivityController<CertificationTeacherActivity> t = open(a, R.id.certification_relative_teacher, CertificationTeacherActivity.class);
		Pictures.pick(t, R.id.teacher_image);
		click(t.get(), R.id.teacher_linear_submit);
		submittedAndClosed(t.get());
		assertEquals("1", teacher().getString("teacher_state"));
		assertTrue(teacher().getString("toteach_photo").startsWith("upload/"));
	}

	@Test
	public void certifiedKindOpensReadOnly() throws Exception {
		login();
		// State 2 marks the ID card and the education certificate as certified.
		teacher().put("idcard_state", "2").put("real_name", "张三").put("id_card", "110101199001011234")
				.put("certificate_state", "2");
		MyInfoCertificationActivity a = list().get();
		assertEquals("已认证", text(a, R.id.certification_idcard_type));

		CertificationIdCardActivity id = open(a, R.id.certification_relative_idcard, CertificationIdCardActivity.class).get();
		// The certified form loads the stored name and number, disables both fields, and makes the
		// photo and submit views unclickable.
		idleUntil(() -> "张三".equals(text(id, R.id.idCard_edit_name)));
		assertEquals("110101199001011234", text(id, R.id.idCard_edit_number));
		assertFalse(id.findViewById(R.id.idCard_edit_name).isEnabled());
		assertFalse(id.findViewById(R.id.idCard_edit_number).isEnabled());
		assertFalse(id.findViewById(R.id.idcard_image).isClickable());
		assertFalse(id.findViewById(R.id.idCard_linear_submit).isClickable());

		CertificationEducationActivity ed = open(a, R.id.certification_relative_educational, CertificationEducationActivity.class).get();
		assertFalse(ed.findViewById(R.id.education_image).isClickable());
		assertFalse(ed.findViewById(R.id.education_linear_submit).isClickable());
	}

	@Test
	public void formsRefuseMissingPhotoBadIdNumberAndEmoji() throws Exception {
		login();
		MyInfoCertificationActivity a = list().get();
		ActivityController<CertificationIdCardActivity> f = open(a, R.id.certification_relative_idcard, CertificationIdCardActivity.class);
		CertificationIdCardActivity id = f.get();
		// Checks come in this order: name, ID number present, ID number format, photo, then
		// special characters in the name. A 10-digit number fails the format check while a
		// 15-digit one passes it.
		click(id, R.id.idCard_linear_submit);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(id, R.id.idCard_edit_name, "李四");
		click(id, R.id.idCard_linear_submit);
		assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
		type(id, R.id.idCard_edit_number, "1101011990");
		click(id, R.id.idCard_linear_submit);
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		type(id, R.id.idCard_edit_number, "110101900101123");
		click(id, R.id.idCard_linear_submit);
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		Pictures.pick(f, R.id.idcard_image);
		// With every other part valid, a name holding a surrogate-pair character is refused.
		type(id, R.id.idCard_edit_name, "李\uD83D\uDE00");
		click(id, R.id.idCard_linear_submit);
		assertEquals("请不要输入特殊字符", ShadowToast.getTextOfLatestToast());

		CertificationBusinessLicenseActivity l = open(a, R.id.certification_relative_business_license, CertificationBusinessLicenseActivity.class).get();
		type(l, R.id.certifi_edit_name, "育才培训学校");
		type(l, R.id.certifi_edit_number, "12345678-9");
		// The licence and teacher forms refuse submission without a photo, each with its own
		// wording.
		click(l, R.id.certification_linear_submit);
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

		CertificationTeacherActivity t = open(a, R.id.certification_relative_teacher, CertificationTeacherActivity.class).get();
		click(t, R.id.teacher_linear_submit);
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		// No refused form closes, and no state is stored; optString with a null fallback gives
		// null only when the key is absent.
		assertFalse(id.isFinishing() || l.isFinishing() || t.isFinishing());
		assertNull(teacher().optString("idcard_state", null));
		assertNull(teacher().optString("license_state", null));
		assertNull(teacher().optString("teacher_state", null));
	}
}
