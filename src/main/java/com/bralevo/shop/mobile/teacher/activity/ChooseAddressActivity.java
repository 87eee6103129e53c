/*
 * Lets the user pick a teaching location on a Baidu map and returns it to the caller. Three
 * sources feed the same marker: the first location fix, a tap on the map, and a pick from the
 * keyword-search popup. Each goes through markPoint, which records the point in mLatLng and
 * replaces the previous marker. Taps are reverse-geocoded and search picks carry their own
 * address; both write the address field and the search box. Confirm returns mLatLng and address as
 * extras, and the location client set up in onCreate only runs between onResume and onPause.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.ListViewLin;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;

import java.util.List;

/**
 * 选择地址界面
 */
public class ChooseAddressActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private TextView title_text;

	private Button  left_button ,right_button; //左右按钮

	private EditText et_serchText;
	private ImageView iv_serch ;
	private LinearLayout ll_serch ;

	static MapView mMapView = null;

	private BaiduMap mBaiduMap;

	private MyLocationConfiguration.LocationMode mCurrentMode;

	private BaiduSDKReceiver mBaiduReceiver;

	/**
	 * Set in onCreate; the SDK broadcast receiver uses it as the Context for its toasts.
	 */
	public static ChooseAddressActivity instance = null;

	FrameLayout mMapViewContainer = null;

	LocationClient mLocClient;

	/**
	 * Static record of the last accepted fix, compared with each new fix to skip repeats; cleared
	 * in onPause.
	 */
	static BDLocation lastLocation = null;

	public MyLocationListenner myListener = new MyLocationListenner();

	public NotifyLister mNotifyer = null;

	EditText indexText = null;

	int index = 0;

	/**
	 * Stays true until the first usable fix has centred the map. It is never reset, so later
	 * fixes, including those after a pause and resume, leave the map and marker alone.
	 */
	private boolean is_first_dingwei = true;

	/**
	 * Text returned on confirm. It is written by the first fix, by reverse geocoding of a tap, and
	 * by a chosen search result, whichever came last.
	 */
	private String address = "" ;

	private GeoCoder mGeoCoder; // 编码地址

	private PoiSearch mPoiSearch; // poi查询

	/**定位编码回调*/
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast("未搜索到结果");

				return;
			}
		}

		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast("未搜索到结果");

				return;
			}
			// Reverse geocoding answers asynchronously, so after a tap the marker moves at once
			// and address catches up only when this arrives. Until then, confirm would return the
			// new point with the previous address.
			address = result.getAddress();
				et_serchText.setText(address) ;
		}
	};

	/** 地图点击回调 */
	private BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
		public boolean onMapPoiClick(MapPoi poi) {
			// Returning true reports the POI click as handled.
			markPoint(poi.getPosition());
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(poi.getPosition()));

			return true;
		}

		public void onMapClick(LatLng point) {
			markPoint(point);
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		}
	};

	private List<PoiInfo> allPoi   = null;

	/**搜索结果listener*/
	private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult result) {
			// allPoi holds the current page of results; both the popup adapter and its row click
			// handler read it.
			allPoi = result.getAllPoi() ;

			if(allPoi==null || allPoi.size()<=0){
				showToast("未搜索到结果");
				return ;
			}
			// A new popup is built here, after allPoi is set, so its adapter gets this search's
			// list; it drops down below the search bar.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getPopupWindow().showAsDropDown(ll_serch);
				}
			});
			for(int i=0 ; i<allPoi.size();i++){
			}
		}
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};

	private LatLng mLatLng = null ; //定位到的坐标点

	private Marker mMarker = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		instance = this;
		// 初始化引擎
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_choose_address);
		initView(); // 初始化控件
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		title_text = (TextView) findViewById(R.id.title_textView);
		left_button= (Button) findViewById(R.id.left_button);
		right_button = (Button) findViewById(R.id.title_bar_btn_finish);

		title_text.setText("选择教学地点");
		right_button.setText("确定");
		right_button.setVisibility(View.VISIBLE);
		right_button.setOnClickListener(this);
		left_button.setOnClickListener(this) ;//回退按钮

		iv_serch = (ImageView) findViewById(R.id.iv_serch) ;
		iv_serch.setOnClickListener(this);
		et_serchText = (EditText) findViewById(R.id.et_serchText) ;
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch) ;

		// 1、初始化地图
		initMapView();
		// 3、初始化BaiduMap，地图的各种功能的操作接口。
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, null));
		// 4、调用百度的client
		showMapWithLocationClient();
		/**
		 * 监听百度地图SDK发出的权限校验失败和网络出错广播
		 */
		IntentFilter iFilter = new IntentFilter();
		// The receiver compares against these same two action strings.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mBaiduReceiver = new BaiduSDKReceiver();
		registerReceiver(mBaiduReceiver, iFilter);
		// Built once at startup while allPoi is still null; each successful search replaces this
		// popup with a new one.
		getPopupWindow() ;
	}

	/** 控件点击事件 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_serch :
			hideSoftInput();
			// Searches within city, which stays "北京" until the first fix replaces it with the
			// device's city. pageCapacity 10 limits a page to ten results.
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(city)
					.keyword(et_serchText.getText().toString().trim()).pageCapacity(10));

			break;
		case R.id.left_button: // 退回
			Intent intent =getIntent() ;
			// Cancel sends empty strings, while confirm sends the coordinates as doubles, so the
			// caller sees a different extra type for each outcome.
			intent.putExtra("latitude", "");
			intent.putExtra("longitude", "");
			intent.putExtra("address", "");
			this.setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_bar_btn_finish: // 确定
			// mLatLng stays null until markPoint has run, for example when no fix has arrived yet
			// and nothing was tapped or chosen.
			if (mLatLng == null) {
				showToast("请选择教学地点");
				break;
			}
			Intent intent2 = getIntent() ;
			// mLatLng is the last point passed to markPoint: a map tap, a chosen search result or the
			// first location fix.
			intent2.putExtra("latitude", mLatLng.latitude);
			intent2.putExtra("longitude", mLatLng.longitude);
			intent2.putExtra("address", address);
			setResult(RESULT_OK, intent2);
			AppManager.getAppManager().finishActivity();

			break ;
		}
	}

	/** 初始化地图 */
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.choose_address_map);
		mMapView.showZoomControls(false);
		mMapView.setLongClickable(true);

		// 移除地图上的默认子控件
		mMapView.removeViewAt(1);
		mMapView.removeViewAt(1);
		mMapView.removeViewAt(1);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();
		// Starting zoom is 15; the first fix zooms in to 17 and a chosen search result to 16.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);

		mBaiduMap.setOnMapClickListener(onMapClickListener) ;

		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(listener);

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
	}

	/**
	 * Treats the given coordinates as COMMON type and converts them before marking the point and
	 * centring on it at zoom 15, the same conversion the location callback applies.
	 */
	private void showMap(double latitude, double longtitude, String address) {
		LatLng llA = new LatLng(latitude,longtitude);
		CoordinateConverter converter= new  CoordinateConverter();
		converter.coord(llA);
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng convertLatLng = converter.convert();
		markPoint(convertLatLng); // 标记该点
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLngZoom(convertLatLng, 15);
		mBaiduMap.animateMapStatus(u);
	}

	private void showMapWithLocationClient() {
		DialogUtil.showProgressDialog(this);
			// Only configures the client; onResume starts it. The first fix therefore arrives
			// after the activity is resumed, and that fix closes the progress dialog shown here.
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("gcj02"); // 设置坐标类型，定位回调再转换为百度坐标
			// Scan span is in milliseconds, so while running, the client reports a fix about every
			// 100 seconds.
			option.setScanSpan(100000);
			option.setAddrType("all"); // 返回地址信息
			mLocClient.setLocOption(option);
	}

	@Override
	protected void onPause() {
		// Stopping the client here and starting it in onResume limits location updates to the time
		// the screen is visible.
		mMapView.onPause();
		if (mLocClient != null)
			mLocClient.stop();
		// 离开地图，停止获取地址定位信息，把上次地址信息置空
		super.onPause();
		// Clearing lastLocation means the first fix after resuming is not dropped as a repeat,
		// although is_first_dingwei still keeps it from moving the map.
		lastLocation = null ;
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		if (mLocClient != null)
			mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.onDestroy();
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(mBaiduReceiver);
		super.onDestroy();
	}

	public class BaiduSDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals("permission check error")) {
				Toast.makeText(ChooseAddressActivity.instance, "获取失败,请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
			} else if (action
					.equals("network error")) {
				Toast.makeText(ChooseAddressActivity.instance, "网络出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix returns before dismissDialog, so the progress dialog stays up until a
			// real fix arrives.
			if (location == null)
				return;
			DialogUtil.dismissDialog();
			// Uses exact double comparison, so only an identical latitude and longitude counts as
			// the same place.
			if (lastLocation != null) {
				if (lastLocation.getLatitude() == location.getLatitude()
						&& lastLocation.getLongitude() == location
								.getLongitude()) {
					Log.d("map", "same location, skip refresh");
					return;
				}
			}

			// 定位一次之后，不再改变地图中心
			if (!is_first_dingwei)
				return;
			// Fills the hint, not the text, so the search box stays empty for typing while address
			// already holds a value to return.
			ChooseAddressActivity.this.address = location.getAddrStr() ;
			et_serchText.setHint(address);

			// Later searches use this city instead of the default.
			city = location.getCity();
			lastLocation = location;

			// Clears all overlays; markPoint then adds the single position marker again.
			mBaiduMap.clear();
			LatLng llA = new LatLng(lastLocation.getLatitude(), lastLocation
					.getLongitude());
			CoordinateConverter converter = new CoordinateConverter();
			converter.coord(llA);
			converter.from(CoordinateConverter.CoordType.COMMON);
			// The fix is requested as gcj02 and converted here from COMMON before it is marked, so
			// mLatLng holds converted coordinates.
			LatLng convertLatLng = converter.convert();
			markPoint(convertLatLng); // 标记该点

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17);
			mBaiduMap.animateMapStatus(u); // 地图中心到我的位置
			is_first_dingwei = false;
		}
	}

	/**
	 * 位置提醒监听
	 */
	public class NotifyLister extends BDNotifyListener {
		public void onNotify(BDLocation mlocation, float distance) {
		};
	}

	/**
	 *  点击地址标记坐标
	 */
	public void markPoint(LatLng point) {
		// Every marker placement goes through here, so mLatLng tracks the marker placed last.
		mLatLng = point ;
		// Removing the old marker first keeps a single position marker on the map.
		if(mMarker!=null)
			mMarker.remove();
		// 构建maker的图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location5);

		// 构建MarkerOption，设置marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		mMarker = (Marker) (mBaiduMap.addOverlay(option));
	}

	private PopupWindow mPopupWindow = null;
	private ListViewLin popupList = null;
	private PopupListAddressAdapter mPopupListAddressAdapter = null;

	/**选取地址列表的PopupWindow */
	private PopupWindow getPopupWindow() {
		// Each call creates a new window and adapter. The field then points at the newest window,
		// which is the one a row click dismisses.
		mPopupWindow = new PopupWindow(getApplicationContext());
		// 加载popupWindow的布局文件
		View mMenuView = View.inflate(this, R.layout.popupwindow_address, null);
		// popupWindow的内容，listView
		popupList = (ListViewLin) mMenuView.findViewById(R.id.clv_address);
		// 为listView加适配器
		mPopupListAddressAdapter = new PopupListAddressAdapter(this);
		popupList.setAdapter(mPopupListAddressAdapter);
		mPopupListAddressAdapter.setList(allPoi);
		mPopupWindow.setContentView(mMenuView);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true); // 获得焦点
		mPopupWindow.setBackgroundDrawable(null); // 不设置背景
		mPopupWindow.setAnimationStyle(R.style.AnimBottomPopup); // 动画效果
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes every touch, and closes the popup on ACTION_UP only when the touch's y
				// is greater than the top of ll_popupMenu.
				int height = mMenuView.findViewById(R.id.ll_popupMenu).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						mPopupWindow.dismiss();
					}
				}
				return true;
			}
		});

		return mPopupWindow;
	}

	/**
	 * Default search city, replaced by the city of the first location fix.
	 */
	private String  city = "北京" ;

	/**地址搜索适配器*/
	private class PopupListAddressAdapter extends ListItemAdapter<PoiInfo> {
		public PopupListAddressAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.view_address_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows show myList entries, but a row click reads allPoi at the same position.
			holder.tv_address.setText(myList.get(position).address);
			holder.tv_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					serchMapResultShow(allPoi.get(position)) ;
					mPopupWindow.dismiss(); //销毁窗口
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_address;

			public ViewHolder(View view) {
				tv_address = (TextView) view.findViewById(R.id.address_item_address);
			}
		}
	}

	/**
	 * 选择地址回调函数
	 * @param mPoiInfo
	 */
	private void serchMapResultShow(PoiInfo mPoiInfo){
		// The chosen POI's address replaces both the returned address and the search box text,
		// without reverse geocoding.
		address = mPoiInfo.address ;
		et_serchText.setText(address);

		// Centres the map first, then marks the POI's location, which also sets mLatLng for
		// confirm.
		mapCenterPoint(mPoiInfo.location.latitude, mPoiInfo.location.longitude);
		markPoint(mPoiInfo.location) ;
	}

	/**让地图中心移动指定的经纬度*/
	private void mapCenterPoint(double latitude , double longitude) {
		LatLng latlng = new LatLng(latitude, longitude);
		// Jumps to zoom 16 without animation; markPoint then marks the same point.
		MapStatus mapStatus = new MapStatus.Builder().target(latlng)
				.zoom(16).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(mapStatus));
	}
}
