/*
 * Shows a teacher's shop page: a header with avatar, name, phone and an address built from intent
 * extras, above a two-page ViewPager of fragments. The pages can be changed by swiping or by
 * tapping two tab layouts, and both paths apply the same highlight to the tabs. Tapping the
 * address area opens InfoChooseAddressActivity with the current address parts. On return,
 * onRestart asks the server for the teacher record and rewrites the address. The share helpers
 * build a web-page message for the IWXAPI created in initView.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.SharedUtils;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.fragment.FragmentMicroShopInfo;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTheOpeningInfo;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.ImageUtils;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMicroShopActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private Button micro_left_button;
	private Button micro_shape_button;
	private String id;
	private String name;
	private CircleImageView micro_shop_image_head;
	private TextView micro_shop_address;
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * Starts empty so that each non-empty extra is appended in a fixed order: province, city,
	 * district, then address.
	 */
	private String addressText = "";
	private TextView micro_shop_name;
	private TextView micro_shop_myTel;
	private Button micro_button_yulan;
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private TextView micro_text1;
	private TextView micro_text2;
	private LinearLayout micro_linear_left;
	private LinearLayout micro_linear_right;
	/**
	 * Created and registered in initView, so ShareFriend and ShareHaoYou work only after onCreate
	 * has run.
	 */
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets AppManager.finishActivity() in onClick and onKeyDown close this
		// screen.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.my_micro_shop);
		initView();
		// mViewPager is assigned only here, so the tab listeners set up in initView need this call
		// to have completed before any tap.
		setUpViewPage();
	}

	public void initView() {
		// Copies a bundled drawable to external storage under a fixed name; once the file exists,
		// later runs skip the decode and the save.
		File file = new File(Environment.getExternalStorageDirectory() + "/IDTeacher.png");
		if(!file.exists()){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.kolaicon);
			ImageUtils.saveBitmapToFile(bitmap,Environment
					.getExternalStorageDirectory() + "/IDTeacher.png");
		}
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		// Extras can be null when the activity is started without them, which is why every bundle
		// check below tests for null first.
		Bundle bundle = getIntent().getExtras();
		// Both values default to an empty string when missing and are passed to
		// SharedUtils.showClassShare.
		SharedPreferences sp = getSharedPreferences("TIME", Context.MODE_PRIVATE);
		id = sp.getString("id", "");
		name = sp.getString("name", "");
		micro_button_yulan = (Button) findViewById(R.id.micro_button_yulan);
		micro_button_yulan.setOnClickListener(this);
		micro_left_button = (Button) findViewById(R.id.micro_left_button);
		micro_shape_button = (Button) findViewById(R.id.micro_shape_button);
		micro_shop_image_head = (CircleImageView) findViewById(R.id.micro_shop_image_head);
		micro_text1 = (TextView) findViewById(R.id.micro_text1);
		micro_text2 = (TextView) findViewById(R.id.micro_text2);
		micro_shop_address = (TextView) findViewById(R.id.micro_shop_address);
		micro_shop_name = (TextView) findViewById(R.id.micro_shop_name);
		micro_shop_myTel = (TextView) findViewById(R.id.micro_shop_myTel);
		micro_linear_left = (LinearLayout) findViewById(R.id.micro_linear_left);
		micro_linear_right = (LinearLayout) findViewById(R.id.micro_linear_right);
		// Indices 0 and 1 match the adapter's page positions, so each tab both selects its page
		// and sets its highlight.
		micro_linear_left.setOnClickListener(new txListener(0));
		micro_linear_right.setOnClickListener(new txListener(1));
		micro_left_button.setOnClickListener(this);
		micro_shape_button.setOnClickListener(this);
		findViewById(R.id.micro_ll_chooseaddress).setOnClickListener(this);
		// A key that is present with an empty value is skipped, so it adds nothing to addressText.
		if (bundle != null && bundle.containsKey("province")
				&& !StringUtils.isEmpty(bundle.getString("province"))) {
			province = bundle.getString("province");
			addressText = addressText + province;
		}
		if (bundle != null && bundle.containsKey("city")
				&& !StringUtils.isEmpty(bundle.getString("city"))) {
			// municipalities skip the city part of the address
			if (!StringUtils.isZhixs(province)) {
				city = bundle.getString("city");
				addressText = addressText + city;
			}
		}
		if (bundle != null && bundle.containsKey("district")
				&& !StringUtils.isEmpty(bundle.getString("district"))) {
			district = bundle.getString("district");
			addressText = addressText + district;
		}
		if (bundle != null && bundle.containsKey("address")
				&& !StringUtils.isEmpty(bundle.getString("address"))) {
			address = bundle.getString("address");
			addressText = addressText + address;
		}
		// Shows an empty string when the activity has no extras.
		micro_shop_address.setText(addressText);

		// Only the key's presence is checked, so an empty url still produces a request to the bare
		// base path.
		if (bundle != null && bundle.containsKey("url")) {
			ImageTools.getImageLoader().displayImage("https://images.example/"+bundle.getString("url"),
					micro_shop_image_head,
					ImageTools.getFadeOptionsAvatar());
		}
		// Name and phone come from the logged-in user held by app, not from the extras.
		micro_shop_name.setText(app.getLoginUser().getName());
		micro_shop_myTel.setText(app.getLoginUser().getRegisterPhone());
	}

	private void setUpViewPage() {
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.micro_viewpager);
		mViewPager.setAdapter(mViewPagerAdapter);
		// Keeps the tab highlight in step with swipes, which do not go through txListener.
		mViewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.micro_left_button:
			// The on-screen back button and the hardware back key both close the screen through
			// AppManager.
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.micro_shape_button:
			 SharedUtils.showClassShare(app, id, name);
			break;
		case R.id.micro_ll_chooseaddress:
			Intent intent = new Intent(this, InfoChooseAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("province", province);
			bundle.putString("city", city);
			// The chooser receives district under the key "area", while this screen reads it from
			// its own extras as "district".
			bundle.putString("area", district);
			bundle.putString("address", address);
			intent.putExtras(bundle);
			// Request code 18 tags the chooser's result. Coming back here also triggers onRestart,
			// which refetches the address from the server.
			startActivityForResult(intent, 18);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.micro_button_yulan:
			Intent intent_preview = new Intent(this,
					TeacherDetailsActivity.class);
			startActivity(intent_preview);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		default:
			break;
		}
	}

	/**
	 * Creates each page by reflection from the class array, so the array order decides the page
	 * positions.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		private Class[] fragments = { FragmentTheOpeningInfo.class,
				FragmentMicroShopInfo.class };

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try {
				// newInstance needs a public no-argument constructor; if it fails, the stack trace
				// is printed and null is returned.
				fragment = (Fragment) fragments[position].newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	/**
	 * Each instance is fixed to one page index at construction and applies that page's tab styling
	 * when clicked.
	 */
	public class txListener implements View.OnClickListener {

		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// When the page actually changes, setCurrentItem also fires onPageSelected, which
			// applies the same styling again with the same values.
			mViewPager.setCurrentItem(index);
			if (index == 0) {
				micro_linear_left
						.setBackgroundResource(R.drawable.linear_micro_left_press);
				micro_linear_right
						.setBackgroundResource(R.drawable.linear_micro_right);
				micro_text1.setTextColor(getResources().getColor(R.color.white));
				micro_text2.setTextColor(getResources().getColor(
						R.color.text_3));
			} else {
				micro_linear_left
						.setBackgroundResource(R.drawable.linear_micro_left);
				micro_linear_right
						.setBackgroundResource(R.drawable.linear_micro_right_press);
				micro_text1.setTextColor(getResources()
						.getColor(R.color.text_3));
				micro_text2
						.setTextColor(getResources().getColor(R.color.white));
			}
		}

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Only positions 0 and 1 change the styling, which covers every page the two-entry
			// adapter can report.
			if (position == 0) {
				micro_linear_left
						.setBackgroundResource(R.drawable.linear_micro_left_press);
				micro_linear_right
						.setBackgroundResource(R.drawable.linear_micro_right);
				micro_text1.setTextColor(getResources().getColor(R.color.white));
				micro_text2.setTextColor(getResources().getColor(
						R.color.text_3));
			}
			if (position == 1) {
				micro_linear_left
						.setBackgroundResource(R.drawable.linear_micro_left);
				micro_linear_right
						.setBackgroundResource(R.drawable.linear_micro_right_press);
				micro_text1.setTextColor(getResources()
						.getColor(R.color.text_3));
				micro_text2
						.setTextColor(getResources().getColor(R.color.white));
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of back is handled; returning true consumes it, so the default back
		// handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getAppManager().finishActivity();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts to the timeline scene; ShareHaoYou builds the same message but sends it to a chat
	 * session. The title embeds the trimmed shop name currently shown on screen.
	 */
	private void ShareFriend() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "microshop.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "Hi~我是" + micro_shop_name.getText().toString().trim()
				+ "老师，这是我的个人简介";
		msg.description = "本人拥有丰富的教学经验，在@示例课堂开设了超值课程，快来了解我吧~";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private void ShareHaoYou() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "microshop.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "Hi~我是" + micro_shop_name.getText().toString().trim()
				+ "老师，这是我的个人简介";
		msg.description = "本人拥有丰富的教学经验，在@示例课堂开设了超值课程，快来了解我吧~";
		msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher), true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * Prefixes the current milliseconds with the type, so "webpage" at time 123456 gives
	 * "webpage123456", and a null type gives just "123456".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the address each time the activity comes back to the foreground, for example
		// after the address chooser closes.
		getData();
	}
	private void getData() {
		RequestParams params = new RequestParams();

		// Sends no parameters; the response is handled only through the onOk callback.
		HttpUtil.startHttp(app, "https://api.example/app/teacher/main", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {

				String code = obj.optString("code");
				// Code "0" means the "data" string holds a JSON object; if it fails to parse, the
				// trace is printed and the address is left unchanged.
				if (code.equals("0")) {
					String data = obj.optString("data");
					try {
						JSONObject j = new JSONObject(data);
						// optString gives "" for missing keys, so absent parts add nothing to the
						// text. Overwriting the fields means the next chooser launch gets the
						// server's values, and unlike initView, city is kept here whatever isZhixs
						// says.
						address = j.optString("address");
						province = j.optString("provinceStr");
						city = j.optString("cityStr");
						district = j.optString("districtStr");
						micro_shop_address.setText(province + city + district
								+ address);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else if(code.equals("-999")){
					// Code "-999" opens LoginActivity without finishing this screen.
					Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(intent);
				}
			}
			@Override
			public void onFail() {
			}
		});
	}

}
