/*
 * Shows and edits a teacher profile. onCreate binds the views, then getData fetches the profile
 * from the server, fills each row, caches the avatar and address in the shared app object and
 * draws a QR code for the profile page. Tapping a row does one of two things. It opens an editor
 * activity whose result is applied in onActivityResult, or it opens a bottom dialog (sex,
 * education, birthday) whose choice is posted to the update endpoint as a key/value pair and shown
 * only after the server answers. For the avatar, ChangeImageHeadDialog leads to
 * GetPictureFragment, whose listener stores imageUri, uploads the file and refetches the profile,
 * while onStart draws the local image. Every server callback treats code "0" as success, "-999" as
 * a jump to LoginActivity, and any other code as a toast of msg.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.fragment.GetPictureFragment;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.Address;
import com.bralevo.shop.mobile.teacher.model.LoginUser;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.ui.dialog.ChangeImageHeadDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.EducationDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.SexDialog;
import com.bralevo.shop.mobile.teacher.utils.BitmapLinUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener of every tappable row and of the back button, so
 * onClick dispatches on the tapped view's id.
 */
public class MyInfoActivity extends UIFragmentActivity implements View.OnClickListener{


	/**
	 * Display names of the teaching address: the street part, province, city and district. getData
	 * fills them and the address picker result replaces them, and the address row joins them in
	 * that order.
	 */
	private String address;
	private String province;
	private String city;
	private String district;
	private TextView title_textView;
	private Button left_button;
	private TextView my_info_text_userName;
	private TextView my_info_text_name;
	private TextView my_info_text_birthday;
	private TextView my_info_text_address;
	private TextView my_info_text_sex;
	private TextView my_info_text_degrees;
	private TextView my_info_text_school;
	private TextView my_info_text_specialty;
	private TextView my_info_text_seniority;
	private TextView my_info_text_subject;
	private TextView my_info_text_philosophy;
	private TextView my_info_text_experience;
	private TextView my_info_text_introduction;
	private android.app.AlertDialog dialog;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult. Each
	 * must stay distinct, and a new editor needs its own code plus a matching branch there.
	 */
	private static final int REQUESTCODE_CHANGENAME = 0;
	private static final int REQUESTCODE_CHANGESUBJECT = 1;
	private static final int REQUESTCODE_CHANGELINIAN = 4;
	private static final int REQUESTCODE_CHANGEYOUSHI = 5;
	private static final int REQUESTCODE_CHANGEJIANJIE = 6;
	private static final int REQUESTCODE_CHANGESCHOOL = 7;
	private static final int REQUESTCODE_CHANGESPECIALTY = 8;
	private static final int REQUESTCODE_CHANGESENIORITY = 9;
	private static final int REQUESTCODE_CHANGEEXPERIENCE = 10;
	private static final int REQUESTCODE_CHANGEADDRESS = 11;

	/**
	 * Pixel size of the generated QR bitmap. The pixel array in createQRImage holds QR_WIDTH *
	 * QR_HEIGHT entries, which is 10000 at 100 by 100.
	 */
	private int QR_WIDTH = 100;
	private int QR_HEIGHT = 100;
	private ImageView my_info_text_erweima;
	private CircleImageView my_info_image_head;
	/**
	 * Set when the avatar row is tapped. It picks the first argument passed to
	 * GetPictureFragment.newInstance and decides whether mOnGetPictureListener uploads a picked
	 * image.
	 */
	private boolean isUpdateIcon = false;
	private GetPictureFragment getPicture;
	/**
	 * Makes getData show the progress dialog only on its first call. Later refreshes, such as the
	 * one after an avatar upload, run without it.
	 */
	private boolean isFirst = true;
	/**
	 * Today's year, zero-based month and day, read just before showDataDialog so the picker opens
	 * on today.
	 */
	private int year;
	private int month;
	private int day;
	private String birthday;
	/**
	 * Last date chosen in the picker. birthMonth keeps the DatePicker's zero-based month, so 0
	 * means the first month.
	 */
	private int birthYear;
	private int birthMonth;
	private int birthDay;
	/**
	 * Today as a yyyyMMdd integer built in initView. changeBirthday compares picked dates against
	 * it.
	 */
	private int now;
	/**
	 * Two-digit month and day strings that changeBirthday builds for its comparison with now.
	 */
	private String paddedMonth;
	private String paddedDay;
	
	/**
	 * onDateSet only stores the chosen values in the birth fields. The upload is started by the
	 * positive button handler set in showDataDialog.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			birthYear = myyear;
			birthMonth = monthOfYear;
			birthDay = dayOfMonth;
		}

		private void updateDate() {
			birthday = new StringBuilder().append(birthYear)
					.append("-").append((birthMonth + 1)).append("-")
					.append(birthDay).toString();
			changeBirthday(birthday, birthYear, birthMonth, birthDay);
		}

	}; 

	/**
	 * Uri of the last picked avatar image. It stays null until a picture is chosen, and onStart
	 * draws it whenever it is set.
	 */
	private Uri imageUri = null;
	/**
	 * Profile id stored by getData. It is appended to the QR code link and handed to
	 * MyErWeiMaActivity.
	 */
	private String id;
	/**
	 * Server ids that go with province, city and district. They are passed to
	 * InfoChooseAddressActivity together with the names and overwritten by its result.
	 */
	private String areaId;
	private String cityId;
	private String proId;
	private String areaid;
	private String cityid;
	private String provinceid;
	/**
	 * Holds the teaching-specialty text captured before its editor opens, and also the seniority
	 * editor's result.
	 */
	private String experience;
	/**
	 * Teaching years as returned by the server. The seniority row shows this value with 年
	 * appended.
	 */
	private String teachingYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen with AppManager, whose finishActivity is what the back button
		// calls.
		AppManager.getAppManager().addActivity(MyInfoActivity.this);
		setContentView(R.layout.my_info);
		// initView must run before getData, because the fetch callback writes into the views bound
		// there and changeBirthday relies on now being set.
		initView();
		getData();
	}
	public void initView() {
		// Builds today's date as a yyyyMMdd number from the TIME preferences. Month and day are
		// padded to two digits, so month "3" and day "7" give the year followed by "0307". The
		// stored values must be numeric, because an empty or non-digit string makes
		// Integer.parseInt throw here.
		SharedPreferences shared = getSharedPreferences("TIME", Context.MODE_PRIVATE);
		String year1 = shared.getString("year", "");
		String month1 = shared.getString("month", "");
		String day1 = shared.getString("day", "");
		if (month1.length()==1){
			month1 = "0"+month1;
		}
		if (day1.length()==1){
			day1 = "0"+day1;
		}
		String nowDate = year1+month1+day1;
		now = Integer.parseInt(nowDate);	
		// Binds each row and registers this activity as its click listener. Every row registered
		// here has a matching case in onClick.
		title_textView = (TextView)this.findViewById(R.id.title_textView);
		title_textView.setText("基本信息");
		left_button = (Button)this.findViewById(R.id.left_button);
		left_button.setOnClickListener(MyInfoActivity.this);
		my_info_text_address = (TextView)this.findViewById(R.id.my_info_text_address);
		my_info_image_head = (CircleImageView) this.findViewById(R.id.my_info_image_head);
		this.findViewById(R.id.my_info_relative_address).setOnClickListener(MyInfoActivity.this);
		my_info_text_userName = (TextView)this.findViewById(R.id.my_info_text_userName);
		my_info_text_name = (TextView)this.findViewById(R.id.my_info_text_name);	
		my_info_text_birthday = (TextView)this.findViewById(R.id.my_info_text_birthday);
		my_info_text_sex = (TextView)this.findViewById(R.id.my_info_text_sex);
		my_info_text_degrees = (TextView)this.findViewById(R.id.my_info_text_degrees);
		my_info_text_school = (TextView)this.findViewById(R.id.my_info_text_school);
		my_info_text_specialty = (TextView)this.findViewById(R.id.my_info_text_specialty);
		my_info_text_seniority = (TextView)this.findViewById(R.id.my_info_text_seniority);
		my_info_text_subject = (TextView)this.findViewById(R.id.my_info_text_subject);
		my_info_text_philosophy = (TextView)this.findViewById(R.id.my_info_text_philosophy);	
		my_info_text_experience = (TextView)this.findViewById(R.id.my_info_text_experience);
		my_info_text_introduction = (TextView)this.findViewById(R.id.my_info_text_introduction);
		my_info_text_erweima = (ImageView)this.findViewById(R.id.my_info_text_erweima);
		findViewById(R.id.my_info_relative_name).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_birthday).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_sex).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.relative_head).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_school).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_specialty).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_subject).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_teaching_philosophy).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_teaching_experience).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_introduction).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_seniority).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_degrees).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_education_jingli).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_myhonor).setOnClickListener(MyInfoActivity.this);
		findViewById(R.id.my_info_relative_erweima).setOnClickListener(MyInfoActivity.this);

	}
	@Override
	public void onClick(View v) {
		// Editor rows start an activity for result and pass along the current text. Choice rows
		// open a bottom dialog, and link rows start a plain activity.
		switch(v.getId()){
		//头像
		case R.id.relative_head:
			// Set before the dialog opens, so the picker listener uploads the chosen image and the
			// ternaries below pass 22.
			isUpdateIcon = true;
			ChangeImageHeadDialog.OnChangeImageHeadClickListener click = new ChangeImageHeadDialog.OnChangeImageHeadClickListener() {
				
				@Override
				public void getText(int text, int text2) {
					// Choice 1 creates GetPictureFragment with false as the second argument, and
					// any other choice passes true. Both cases share the same listener and
					// fragment tag.
					if (text == 1) {
						getPicture = GetPictureFragment.newInstance(isUpdateIcon ? 22 : 2, false,
								mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					} else {
						getPicture = GetPictureFragment.newInstance(isUpdateIcon ? 22 : 2, true,
								mOnGetPictureListener);
						getPicture.show(getSupportFragmentManager(), "tag");
					}
				}	
			};
			// Shown as a bottom sheet with the mystyle animation, then stretched to the display
			// width. The sex and education dialogs use the same pattern.
			ChangeImageHeadDialog head = new ChangeImageHeadDialog(MyInfoActivity.this, click,R.style.auth_dialog);
			Window window_head = head.getWindow();
			window_head.setGravity(Gravity.BOTTOM);
			window_head.setWindowAnimations(R.style.mystyle);
			head.show();
			//设置Dialog的宽度为全屏
			Display display2 = getWindowManager().getDefaultDisplay();
            // The window attributes are read and written after show(), which widens the dialog to
            // the full display width.
            WindowManager.LayoutParams lp2 = head.getWindow().getAttributes();
            lp2.width = display2.getWidth();
            head.getWindow().setAttributes(lp2);
			break;
		
		//姓名
		case R.id.my_info_relative_name://姓名
			String name = my_info_text_name.getText().toString().trim();
			Intent intent_name = new Intent(MyInfoActivity.this,ChangeNameActivity.class);
			Bundle bundle_name = new Bundle();
			bundle_name.putString("content", name);
			intent_name.putExtras(bundle_name);
			startActivityForResult(intent_name, REQUESTCODE_CHANGENAME);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//二维码
		case R.id.my_info_relative_erweima:
			// Opens the QR screen with the id stored by getData. Until the first fetch succeeds,
			// id is still null.
			Intent intent = new Intent(MyInfoActivity.this,MyErWeiMaActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			break;
		
		//性别
		case R.id.my_info_relative_sex://性别
		    	SexDialog.OnChangeSexClickListener sex = new SexDialog.OnChangeSexClickListener(){
		    	  @Override
					public void getText(int text, int text2) {
						// Option 0 sends "1" and any other option sends "0". After the server
						// accepts it, StringUtils.Sex turns the same code into the row text.
						if(text==0){
		  					updataSex("1");
		  				}else{
		  					updataSex("0");
		  				}
					}
		    	};
		    	SexDialog change_sex = new SexDialog(MyInfoActivity.this,sex,R.style.auth_dialog);
				Window window_sex = change_sex.getWindow();
				window_sex.setGravity(Gravity.BOTTOM);
				window_sex.setWindowAnimations(R.style.mystyle);
				change_sex.show();
				//设置宽度为全屏
				Display display = getWindowManager().getDefaultDisplay();
	            WindowManager.LayoutParams lp = change_sex.getWindow().getAttributes();
	            lp.width = display.getWidth();
	            change_sex.getWindow().setAttributes(lp);
			break;
			
		// Seeds the picker with today's date from a CHINA-locale calendar. year, month and day are
		// fields because showDataDialog reads them when it builds the dialog.
		case R.id.my_info_relative_birthday://出生年月
			//生日
			Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
			Date mydate = new Date(); 
			mycalendar.setTime(mydate);
			year = mycalendar.get(Calendar.YEAR); 
			month = mycalendar.get(Calendar.MONTH); 
			day = mycalendar.get(Calendar.DAY_OF_MONTH);
			showDataDialog();
			break;
		
		case R.id.my_info_relative_address:
			// Sends the current names and ids to the address picker. The result comes back under
			// REQUESTCODE_CHANGEADDRESS with the same keys, with "area" holding the district.
			Intent intent_address = new Intent(MyInfoActivity.this,InfoChooseAddressActivity.class);
			Bundle bundle1 = new Bundle(); 
			bundle1.putString("address", address);
			bundle1.putString("province", province);
			bundle1.putString("city", city);
			bundle1.putString("area", district);
			bundle1.putString("proId", proId);
			bundle1.putString("cityId", cityId);
			bundle1.putString("areaId", areaId);
			intent_address.putExtras(bundle1);
			
			startActivityForResult(intent_address, REQUESTCODE_CHANGEADDRESS);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);		
			break;
		
		//学历
		case R.id.my_info_relative_degrees://学历
		   	 // The education dialog returns a text label, which changeEducation posts unchanged
		   	 // and then shows in the degrees row.
		   	 EducationDialog.OnChangeEducationClickListener edu = new EducationDialog.OnChangeEducationClickListener() {
			   
			   @Override
			   public void getText(String text, int text2) {
				   changeEducation(text);
			   }
		   };
		   EducationDialog education = new EducationDialog(MyInfoActivity.this,edu,R.style.auth_dialog);
			Window window_education = education.getWindow();
			window_education.setGravity(Gravity.BOTTOM);
			window_education.setWindowAnimations(R.style.mystyle);
			education.show();
			//设置宽度为全屏
			Display displayEducation = getWindowManager().getDefaultDisplay();
			 WindowManager.LayoutParams lpEducation = education.getWindow().getAttributes();
			 lpEducation.width = displayEducation.getWidth();
			 education.getWindow().setAttributes(lpEducation);
			break;
			//所学专业
		case R.id.my_info_relative_specialty:
			// Passes the current specialty text under "content", and onActivityResult reads the
			// reply under the same key. The school row below works the same way.
			String specialty = my_info_text_specialty.getText().toString().trim();
			Intent intent_specialty = new Intent(MyInfoActivity.this,ChangeSpecialtyActivity.class);
			Bundle bundle_specialty = new Bundle();
			bundle_specialty.putString("content", specialty);
			intent_specialty.putExtras(bundle_specialty);
			startActivityForResult(intent_specialty,REQUESTCODE_CHANGESPECIALTY);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);		
			break;
			//毕业学校
		case R.id.my_info_relative_school:
			String school = my_info_text_school.getText().toString().trim();
			Intent intent_school = new Intent(MyInfoActivity.this,ChangeSchoolActivity.class);
			Bundle bundle_school = new Bundle();
			bundle_school.putString("content", school);
			intent_school.putExtras(bundle_school);
			startActivityForResult(intent_school,REQUESTCODE_CHANGESCHOOL);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//工作年限
		case R.id.my_info_relative_seniority:
			// Drops the last character when the text contains 年, undoing the suffix that getData
			// adds. For "5年" the editor gets "5".
			String time = my_info_text_seniority.getText().toString().trim();
			if(time.contains("年")){
				time = time.substring(0, time.length()-1);
			}
			Intent intent_seniority = new Intent(MyInfoActivity.this,ChangeTeachingYearActivity.class);
			Bundle bundle_time = new Bundle();
			bundle_time.putString("time", time);
			intent_seniority.putExtras(bundle_time);
			startActivityForResult(intent_seniority,REQUESTCODE_CHANGESENIORITY);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//任教科目
		case R.id.my_info_relative_subject:
			// The subject editor gets its text under "subject", and its result is read under that
			// same key rather than "content".
			Intent intent_subject = new Intent(MyInfoActivity.this,ChangeSubjectActivity.class);
			Bundle bundle_subject = new Bundle();
			bundle_subject.putString("subject", my_info_text_subject.getText().toString().trim());
			intent_subject.putExtras(bundle_subject);
			startActivityForResult(intent_subject,REQUESTCODE_CHANGESUBJECT);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//教育理念
		case R.id.my_info_relative_teaching_philosophy:

			String content = my_info_text_philosophy.getText().toString().trim();
			Intent intent_philosophy = new Intent(MyInfoActivity.this,ChangePhilosophyActivity.class);
			Bundle bundle_philosophy = new Bundle();
			bundle_philosophy.putString("content", content);
			intent_philosophy.putExtras(bundle_philosophy);
			startActivityForResult(intent_philosophy, REQUESTCODE_CHANGELINIAN);
			overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
		
			break;
			//教学特长
		case R.id.my_info_relative_teaching_experience:
	
	        // The teaching-specialty text is also kept in the experience field before the editor
	        // opens.
	        experience = my_info_text_experience.getText().toString().trim();
			Intent intent_experience = new Intent(MyInfoActivity.this,ChangeExperienceActivity.class);
			Bundle bundle_experience = new Bundle();
			bundle_experience.putString("content",experience);
			intent_experience.putExtras(bundle_experience);
			startActivityForResult(intent_experience, REQUESTCODE_CHANGEEXPERIENCE);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	
			break;
			//简介
		case R.id.my_info_relative_introduction:
			String introduction = my_info_text_introduction.getText().toString().trim();
			Intent intent_introduction = new Intent(MyInfoActivity.this,ChangeIntroductionActivity.class);
			Bundle bundle_introduction = new Bundle();
			bundle_introduction.putString("content", introduction);
			intent_introduction.putExtras(bundle_introduction);
			startActivityForResult(intent_introduction, REQUESTCODE_CHANGEJIANJIE);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//教育履历，荣誉奖励
		case R.id.my_info_relative_education_jingli:
			Intent intent_jingli = new Intent(MyInfoActivity.this,EducationJingLiActivity.class);
			startActivity(intent_jingli);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		// Education history and honors open as plain activities, so nothing on this screen is
		// refreshed when they return.
		case R.id.my_info_relative_myhonor:
			Intent intent_honor = new Intent(MyInfoActivity.this,MyHonorActivity.class);
			startActivity(intent_honor);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		
		case R.id.left_button://返回
			// Back finishes through AppManager instead of calling finish directly.
			AppManager.getAppManager().finishActivity();	
			break;
		}
	}
	
	private void showDataDialog() {
		// Built with the holo light theme from the year, month and day fields. Both default
		// buttons are replaced, so the positive button reads the picker itself.
		final DatePickerDialog dpd1 = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT, Datelistener, year, month, day);
		dpd1.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Builds a "y-M-d" string with the month made one-based and no padding. A
						// pick of month index 2 and day 5 gives the year followed by "-3-5", and
						// changeBirthday pads separately for its date check.
						DatePicker datePicker = dpd1.getDatePicker();
						birthYear = datePicker.getYear();
						birthMonth = datePicker.getMonth();
						birthDay = datePicker.getDayOfMonth();
						birthday = new StringBuilder().append(birthYear)
								.append("-").append((birthMonth + 1)).append("-")
								.append(birthDay).toString();	
						changeBirthday(birthday,birthYear,birthMonth,birthDay);		
						}
			});

		// Cancel does nothing, so the birth fields keep their last values.
		dpd1.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dpd1.show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the return from the image picker, so a chosen avatar
		// appears at once from the local Uri. If the image cannot be read, a toast is shown
		// instead.
		if (imageUri != null) {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				my_info_image_head.setImageBitmap(bitmap);
			} catch (Exception e) {
				showToast("修改头像失败");
			}
		}
	}

	/**
	 * Callback handed to GetPictureFragment. Both outcomes dismiss the fragment stored in
	 * getPicture, so getPicture must be assigned before the fragment reports back.
	 */
	private GetPictureFragment.OnGetPictureListener mOnGetPictureListener = new GetPictureFragment.OnGetPictureListener() {

		@Override
		public void onComplete(Uri uri) {
			Log.d(">>>>>>>>>>", uri.toString());
			System.out.println(">>>>>>>>>>" + uri.toString());
			getPicture.dismiss();
			// The Uri is stored first so onStart can draw it. The upload only runs when the avatar
			// row started the pick.
			imageUri = uri;
			if (isUpdateIcon) {// 修改头像
				PostImageView();
			}
		}

		@Override
		public void onCancel() {
			getPicture.dismiss();
		}
	};

	/**
	 * 保存头像
	 * 
	 */
	private void PostImageView() {
		// Resolves the content Uri to a file and sends it as the "image" part. If the file cannot
		// be opened, the exception is printed and the request is still sent.
		File picFile = urlToFilePath(imageUri);
		RequestParams params = new RequestParams();
		try {
			params.put("image", picFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.startHttp(app, "https://v.shop.example/app/teacher/uploadPic", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// On success getData reloads the profile, which reloads the avatar from the server
				// and rebuilds the cached login user.
				if (code.equals("0")) {
					  getData();
					 showToast(msg);
				} else if (code.equals("-999")) {
					Intent login = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(login);
				} else {
					showToast(msg);
				}

			}

			@Override
			public void onFail() {
			}
		});
	}

	/**
	 * Turns a content Uri into a File from the path that BitmapLinUtils.getPathUri resolves for
	 * it.
	 */
	private File urlToFilePath(Uri uri) {
		return new File(BitmapLinUtils.getPathUri(this, uri));
	}
	
	private void getData(){
		// Only the first load shows the progress dialog. dismissDialog is called on every outcome
		// below.
		if (isFirst) {
			DialogUtil.showProgressDialog(MyInfoActivity.this);
			isFirst = false;
		}
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(app, "https://v.shop.example/app/teacher/mydetail", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");			
				if (code.equals("0")) {
					// The payload arrives as a string under "data" and is parsed again as its own
					// JSON object. A parse failure skips every view update below but still reaches
					// dismissDialog.
					String data = obj.optString("data");
					 JSONObject j;
					try {
						j = new JSONObject(data);
						 String avatar = j.optString("avatar");					
		                 // This local birthday shadows the field of the same name, so the field
		                 // keeps the last picked value.
		                 String birthday = j.optString("birthday");											 						
		                 String education = j.optString("education");	
						 String graduateSchool  = j.optString("graduateSchool");															
		                 String introduction =j.optString("introduction");																												
		                 String major=j.optString("major");							//所学专业
		                 String name=j.optString("name");	
		                 j.optString("phone");							
		                 String sex=j.optString("sex");								//性别				 
		                 String subject=j.optString("subject");						//教授学科
		                 String teachingCharacter=j.optString("teachingCharacter");	//教学特长
		                 String teachingConcept=j.optString("teachingConcept");		//教育理念
		                 teachingYear=j.optString("teachingYear");					//教龄
		                 // The plain keys province, city and district carry ids. The Str variants
		                 // carry the display names kept in the fields.
		                 proId=j.optString("province");
		                 cityId=j.optString("city");
		                 areaId=j.optString("district");
		                 province=j.optString("provinceStr");
		 				 city=j.optString("cityStr");
		 				 district=j.optString("districtStr");
		                 address=j.optString("teachingAddress");

		                 // When StringUtils.isZhixs accepts the province name, the city is left
		                 // out of the address row. Otherwise all four parts are joined with no
		                 // separator.
		                 if(!StringUtils.isEmpty(address)){
		                	 if(StringUtils.isZhixs(province)){
		                    	 my_info_text_address.setText(province+district+address); 
		                 	}else{
		                    	 my_info_text_address.setText(province+city+district+address);
		                 	}	   
		                 }
		                 if (!StringUtils.isEmpty(avatar)) {
		             		// Relative avatar paths get the CDN base prepended before the image
		             		// loader fetches them with the avatar fade options.
		             		ImageTools.getImageLoader().displayImage("https://cdn.shop.example/"+avatar, my_info_image_head, ImageTools.getFadeOptionsAvatar());
		             	 }
		                // Each row is overwritten only when the server value is non-empty, so an
		                // empty value leaves the current text in place. The user name row always
		                // shows the registered phone of the login user.
		                if (!StringUtils.isEmpty(name))
		                 my_info_text_name.setText(name);	
		                
		                my_info_text_userName.setText(app.getLoginUser().getRegisterPhone());	
		                if (!StringUtils.isEmpty(sex))
		                 my_info_text_sex.setText(StringUtils.Sex(sex));	                 
		                 if (!StringUtils.isEmpty(birthday))
		                 my_info_text_birthday.setText(birthday);					                 
		                 if (!StringUtils.isEmpty(education))
		                 my_info_text_degrees.setText(education);		
		                 if (!StringUtils.isEmpty(graduateSchool))
		                 my_info_text_school.setText(graduateSchool);
		                 if (!StringUtils.isEmpty(major))
		                 my_info_text_specialty.setText(major);
		                 if (!StringUtils.isEmpty(teachingYear))
		                 my_info_text_seniority.setText(teachingYear+"年");
		                 if (!StringUtils.isEmpty(subject))
		                 my_info_text_subject.setText(subject);
		                 if (!StringUtils.isEmpty(teachingConcept))
		                 my_info_text_philosophy.setText(teachingConcept);		   
		                 if (!StringUtils.isEmpty(teachingCharacter))
		                 my_info_text_experience.setText(teachingCharacter);		               
		                 if (!StringUtils.isEmpty(introduction)){
		                	// Line breaks arrive as <br/> tags and are turned into newlines for
		                	// display.
		                	my_info_text_introduction.setText(introduction.replaceAll("<br/>", "\n"));		
		                 }	            
		                 // Caches the joined address and a rebuilt login user carrying the fetched
		                 // avatar. Every other login field is copied from the current login user.
		                 app.setAddress(new Address(province+city+district+address));
		                 app.setLoginUser(new LoginUser(app.getLoginUser().getId(),avatar,app.getLoginUser().getName(),app.getLoginUser().getPhone(),app.getLoginUser().getRegisterPhone(),app.getLoginUser()
		                		    .getRuankoId()));
					    // The QR code encodes the profile page link with this id appended, so it
					    // is redrawn on every successful fetch.
					    id = j.optString("id");
				        createQRImage("http://v.shop.example/app/teacher/detailHTML5?id="+id);
				    } catch (JSONException e) {
					e.printStackTrace();
				}
				 } else if (code.equals("-999")) {
					 Intent login = new Intent(getApplicationContext(),LoginActivity.class);
					 startActivity(login);
				 } else {
					 showToast(msg);
				 }
				 // Runs after every branch of the code check, including a JSON failure, so the
				 // dialog from the first call is always closed once a reply arrives.
				 DialogUtil.dismissDialog();	
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
	}
	//更改性别
    private void updataSex(final String sex){
    	// Sends key "sex" and the chosen code to the shared update endpoint. The row changes only
    	// after a success reply, and a failed request leaves it as it was.
    	RequestParams params = new RequestParams();
		params.put("key", "sex");
		params.put("value", sex);
		HttpUtil.startHttp(app, "https://v.shop.example/app/teacher/update", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
					if (code.equals("0")) {
					showToast(msg);
					my_info_text_sex.setText(StringUtils.Sex(sex));
				} else if (code.equals("-999")) {
					Intent login = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(login);
				} else {
					showToast(msg);
				}
			}

			@Override
			public void onFail() {
			}
		});
    }
    //修改学历
	private void changeEducation(final String content) {
		// Same key/value update as updataSex, using key "education". The label is shown in the
		// degrees row only after success.
		RequestParams params = new RequestParams();
		params.put("key", "education");
		params.put("value", content);
		HttpUtil.startHttp(app, "https://v.shop.example/app/teacher/update", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
					if (code.equals("0")) {
					my_info_text_degrees.setText(content);
					showToast(msg);
				} else if (code.equals("-999")) {
					Intent login = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(login);
				} else {
					showToast(msg);
				}
			}

			@Override
			public void onFail() {
			}
		});
	}
	//修改生日
	private void changeBirthday(final String date, final int year, final int month, final int day) {		
		// Pads the one-based month and the day to two digits and joins them after the year into a
		// yyyyMMdd number, so month index 2 and day 5 give the year followed by "0305". This
		// number orders like the calendar, so any value above now is a future date and gets a
		// toast instead of a request.
		if(String.valueOf(month + 1).length()==1){
			paddedMonth = "0"+(month+1);
		}else{
			paddedMonth = ""+(month+1);
		}
		if(String.valueOf(day).length()==1){
			paddedDay = "0"+day;
		}else{
			paddedDay = ""+day;
		}
		String birthDate = String.valueOf(year)+paddedMonth+paddedDay;	
		int birthDateNumber = Integer.parseInt(birthDate);		
		if(birthDateNumber - now >0){
			Toast.makeText(this,"出生日期不能大于今天",Toast.LENGTH_SHORT).show();
		}else{
		RequestParams params = new RequestParams();
		params.put("key", "birthday");
		// The server receives the unpadded "y-M-d" string. After success the row shows the date as
		// year年month月day日.
		params.put("value", date);
		HttpUtil.startHttp(app, "https://v.shop.example/app/teacher/update", params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
					if (code.equals("0")) {
						my_info_text_birthday.setText(year+"年"+(month+1)+"月"+day+"日");
						showToast(msg);
				} else if (code.equals("-999")) {
					Intent login = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(login);
				} else {
					showToast(msg);
				}
			}

			@Override
			public void onFail() {
			}
		});
     }
	}

	@Override
	protected void onRestart() {
        super.onRestart();		
	}
	
	//生成二维码
	 public void createQRImage(String url)   
    {  
        // Returns without drawing anything when the URL is null or empty.
        try  
        {  
            //判断URL合法性  
            if (url == null || "".equals(url) || url.length() < 1)    
            {  
                return;  
            }                
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
            // Encodes the URL with UTF-8 into a BitMatrix of QR_WIDTH by QR_HEIGHT modules.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);  
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];  
            //下面这里按照二维码的算法，逐个生成二维码的图片，  
            //两个for循环是图片横列扫描的结果    
            for (int y = 0; y < QR_HEIGHT; y++)    
            {  
                // Copies the matrix row by row into a flat ARGB array at index y * QR_WIDTH + x,
                // so module (3, 2) lands at 203. Set modules become opaque black and the rest
                // opaque white.
                for (int x = 0; x < QR_WIDTH; x++)    
                {  
                    if (bitMatrix.get(x, y))    
                    {  
                        pixels[y * QR_WIDTH + x] = 0xff000000;  
                    }    
                    else    
                    {  
                        pixels[y * QR_WIDTH + x] = 0xffffffff;  
                    }  
                }    
            }    
            //生成二维码图片的格式，使用ARGB_8888  
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,Bitmap.Config.ARGB_8888);    
            // setPixels uses QR_WIDTH as the row stride, matching how the array was filled above.
            // The finished bitmap replaces the QR image view's content.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);    
            //显示到一个ImageView上面  
            my_info_text_erweima.setImageBitmap(bitmap);  
        } catch (WriterException e)  
        {  
            // An encoding failure is only printed, so the QR image keeps what it showed before.
            e.printStackTrace();  
        }  
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch requires RESULT_OK, so a cancelled editor changes nothing. An empty returned
		// value also leaves the row text as it was.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_CHANGENAME && resultCode == Activity.RESULT_OK) {
			// 姓名
			String name = data.getStringExtra("name");
			if (!StringUtils.isEmpty(name)) {
				my_info_text_name.setText(name);
			}
		}else if(requestCode == REQUESTCODE_CHANGESUBJECT && resultCode == Activity.RESULT_OK){
			//任教科目
			String subject = data.getStringExtra("subject");
			if (!StringUtils.isEmpty(subject)) {
				my_info_text_subject.setText(subject);
			}
		}else if(requestCode == REQUESTCODE_CHANGELINIAN && resultCode == Activity.RESULT_OK){
			//教育理念
			String content = data.getStringExtra("content");
			if (!StringUtils.isEmpty(content)) {
				my_info_text_philosophy.setText(content);
			}
		}else if(requestCode == REQUESTCODE_CHANGEYOUSHI && resultCode == Activity.RESULT_OK){
			//教育优势
			String content = data.getStringExtra("content");
			StringUtils.isEmpty(content);
		}else if(requestCode == REQUESTCODE_CHANGEJIANJIE && resultCode == Activity.RESULT_OK){
			//简介
			String content = data.getStringExtra("content");
			if (!StringUtils.isEmpty(content)) {
				my_info_text_introduction.setText(content);
			}
		}else if(requestCode == REQUESTCODE_CHANGESCHOOL && resultCode == Activity.RESULT_OK){
			//毕业学校
			String content = data.getStringExtra("content");
			if (!StringUtils.isEmpty(content)) {
				my_info_text_school.setText(content);
			}
		}else if(requestCode == REQUESTCODE_CHANGESPECIALTY && resultCode == Activity.RESULT_OK){
			//所学专业
			String content = data.getStringExtra("content");
			if (!StringUtils.isEmpty(content)) {
				my_info_text_specialty.setText(content);
			}
		}else if(requestCode == REQUESTCODE_CHANGESENIORITY && resultCode == Activity.RESULT_OK){
			//教龄
			String content = data.getStringExtra("content");
			if (!StringUtils.isEmpty(content)) {
				experience=content;
				my_info_text_seniority.setText(content);
			}
		}else if(requestCode == REQUESTCODE_CHANGEEXPERIENCE && resultCode == Activity.RESULT_OK){
			//教学特长
			String content = data.getStringExtra("content");
			if (!StringUtils.isEmpty(content)) {
				my_info_text_experience.setText(content);
			}
		}else if(requestCode == REQUESTCODE_CHANGEADDRESS && resultCode == Activity.RESULT_OK){
			//授课地址
			String areaId2 = data.getStringExtra("areaId");
			// All address fields are replaced together, but only when the result carries a
			// non-empty areaId. The row is then redrawn only when all four names are non-empty,
			// joined with the city always included.
			if(!StringUtils.isEmpty(areaId2)){
				province=data.getStringExtra("province");
				city=data.getStringExtra("city");
				district=data.getStringExtra("area");
				address=data.getStringExtra("address");
				proId=data.getStringExtra("proId");
				cityId=data.getStringExtra("cityId");
				areaId=data.getStringExtra("areaId");
			}		
			if(!StringUtils.isEmpty(province)&&!StringUtils.isEmpty(city)&&!StringUtils.isEmpty(district)&&!StringUtils.isEmpty(address)){
				my_info_text_address.setText(province+city+district+address);			
				}
			}
		}
}
