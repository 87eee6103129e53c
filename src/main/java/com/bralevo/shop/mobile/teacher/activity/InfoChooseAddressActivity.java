/*
 * Lets the user pick a province, city and district from three server-filled drop-down lists, type
 * a street address, and save them through an update request before returning them to the caller.
 * Provinces load once at start; cities and districts load on demand when their header row is
 * tapped, keyed by the id picked one level up. Picks live in shared fields, names in
 * proStr/cityStr/areaStr and ids in proId/cityId/areaId, and show in three labels that the finish
 * button checks against their placeholders. The back key and left button return RESULT_OK with
 * every extra empty.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.Address;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：选择地址
 */
public class InfoChooseAddressActivity extends UIFragmentActivity
        implements View.OnClickListener {

    /**
     * Labels for the current province, city and district picks; their text, not the id fields, is
     * what the finish button validates and returns as names.
     */
    private TextView pro_text, city_text, area_text;
    private EditText add_course_address_edit;
    private LinearLayout address_linear_pro, address_linear_city, address_linear_qu;

    /**
     * Drop-down lists; each is hidden by picking an item, tapping the background row, or tapping
     * its header row again.
     */
    private ListView listview_pro, listview_city, listview_area;

    private ProAdapter adapter;
    private CityAdapter adapter_city;
    private AreaAdapter adapter_area;

    /**
     * Backing data for the lists; each successful request replaces its list with a new ArrayList
     * and hands it to the matching adapter.
     */
    private List<Province> list = null;
    private List<City> listCity = null;
    private List<Area> listArea = null;

    /**
     * Shared enter and exit animations, started on whichever list opens or closes.
     */
    private Animation animation_enter, animation_exit;
    private TextView title_text;
    private Button left_button;
    private Button rightbutton;

    private boolean showpro = true;
    private boolean showcity = false;
    private boolean showqu = false;

    /**
     * Names and ids of the current picks, filled by list clicks or the starting intent extras and
     * read by submit and its success callback.
     */
    private String proStr, cityStr, areaStr;
    private String proId, cityId, areaId;

    /**
     * Registers the activity with AppManager before building the views; the screen later closes
     * through AppManager's finishActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(InfoChooseAddressActivity.this);
        setContentView(R.layout.activity_info_chooseaddress);

        initView();
    }

    /**
     * Binds views and adapters, wires the click listeners, starts the province request and then
     * applies any starting values from the intent extras.
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.title_textView);
        left_button = (Button) findViewById(R.id.left_button);
        title_text.setText("选择教学地点");
        rightbutton = (Button) findViewById(R.id.title_right_btn);
        rightbutton.setText("完成");
        rightbutton.setVisibility(View.VISIBLE);

        listview_pro = (ListView) findViewById(R.id.listview_pro);
        listview_city = (ListView) findViewById(R.id.listview_city);
        listview_area = (ListView) findViewById(R.id.listview_area);

        adapter = new ProAdapter(this);
        listview_pro.setAdapter(adapter);
        adapter_city = new CityAdapter(this);
        listview_city.setAdapter(adapter_city);
        adapter_area = new AreaAdapter(this);
        listview_area.setAdapter(adapter_area);

        pro_text = (TextView) findViewById(R.id.pro_text);
        city_text = (TextView) findViewById(R.id.city_text);
        area_text = (TextView) findViewById(R.id.qu_text);
        add_course_address_edit = (EditText) findViewById(R.id.add_course_address_edit);

        address_linear_pro = (LinearLayout) findViewById(R.id.address_linear_pro);
        address_linear_city = (LinearLayout) findViewById(R.id.address_linear_city);
        address_linear_qu = (LinearLayout) findViewById(R.id.address_linear_qu);

        findViewById(R.id.address_linear_pro).setOnClickListener(this);
        findViewById(R.id.address_linear_city).setOnClickListener(this);
        findViewById(R.id.address_linear_qu).setOnClickListener(this);
        findViewById(R.id.choose_address_linear).setOnClickListener(this);
        left_button.setOnClickListener(this);
        rightbutton.setOnClickListener(this);

        animation_enter = AnimationUtils.loadAnimation(this,
                R.anim.middle_in);
        animation_exit = AnimationUtils.loadAnimation(this,
                R.anim.middle_out);

        // Picking a province resets only the city and district labels to their placeholders;
        // cityId, areaId, cityStr and areaStr keep earlier values until a new pick replaces them.
        listview_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                city_text.setText("选择市");
                area_text.setText("选择区");

                Province pro = (Province) adapter.getAdapter().getItem(position);
                pro_text.setText(pro.getName());

                // When StringUtils.isZhixs accepts the province name, the province also counts as
                // the city: its name and id fill the city fields and label, and a later tap on the
                // city header shows a prompt instead of a list.
                if (StringUtils.isZhixs(pro.getName())) {
                    cityStr = pro.getName();
                    cityId = pro.getId();
                    city_text.setText(pro.getName());
                }

                proId = pro.getId();
                proStr = pro.getName();
                listview_pro.setVisibility(View.GONE);
            }
        });

        // A city pick resets only the district label, so areaId and areaStr keep their earlier
        // values until a district is chosen.
        listview_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                area_text.setText("选择区");

                City city = (City) adapter.getAdapter().getItem(position);
                city_text.setText(city.getName());

                cityId = city.getId();
                cityStr = city.getName();
                listview_city.setVisibility(View.GONE);
            }
        });

        // A district pick completes the chain; the finish button reads the district from
        // area_text.
        listview_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Area area = (Area) adapter.getAdapter().getItem(position);
                area_text.setText(area.getName());

                areaId = area.getId();
                areaStr = area.getName();
                listview_area.setVisibility(View.GONE);
            }
        });

        // The province request is asynchronous, so the extras below are applied before the list
        // arrives, and the list fills whenever the response comes.
        getProvince();

        // Each extra is applied only when present and non-empty, so a caller may pass any subset;
        // names set both label and name field, ids set only the id fields. For example, passing
        // province and proId but no city leaves the city label unchanged.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("address") && !StringUtils.isEmpty(bundle.getString("address"))) {
            add_course_address_edit.setText(bundle.getString("address"));
            StringUtils.setSelectionEnd(bundle.getString("address"), add_course_address_edit);
        }
        if (bundle != null && bundle.containsKey("province") && !StringUtils.isEmpty(bundle.getString("province"))) {
            pro_text.setText(bundle.getString("province"));
            proStr = bundle.getString("province");
        }
        if (bundle != null && bundle.containsKey("city") && !StringUtils.isEmpty(bundle.getString("city"))) {
            city_text.setText(bundle.getString("city"));
            cityStr = bundle.getString("city");
        }
        if (bundle != null && bundle.containsKey("area") && !StringUtils.isEmpty(bundle.getString("area"))) {
            area_text.setText(bundle.getString("area"));
            areaStr = bundle.getString("area");
        }
        if (bundle != null && bundle.containsKey("proId") && !StringUtils.isEmpty(bundle.getString("proId"))) {
            proId = bundle.getString("proId");
        }
        if (bundle != null && bundle.containsKey("cityId") && !StringUtils.isEmpty(bundle.getString("cityId"))) {
            cityId = bundle.getString("cityId");
        }
        if (bundle != null && bundle.containsKey("areaId") && !StringUtils.isEmpty(bundle.getString("areaId"))) {
            areaId = bundle.getString("areaId");
        }
    }

    /**
     * Back key returns RESULT_OK with every address extra set to an empty string, the same result
     * as the left title button, and consumes the event; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = getIntent();
            intent.putExtra("province", "");
            intent.putExtra("city", "");
            intent.putExtra("area", "");
            intent.putExtra("address", "");
            intent.putExtra("proId", "");
            intent.putExtra("cityId", "");
            intent.putExtra("areaId", "");
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Dispatches taps on the background row, the three header rows and the two title buttons;
     * intent is the starting intent, so extras put into it here are what setResult later hands
     * back.
     */
    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        String province, city, area, address;
        switch (v.getId()) {
            // Tapping the background closes all three lists.
            case R.id.choose_address_linear:
                listview_pro.setVisibility(View.GONE);
                listview_city.setVisibility(View.GONE);
                listview_area.setVisibility(View.GONE);
                break;
            case R.id.address_linear_pro:
                // The province header toggles its list and closes the other two when opening; no
                // request is needed because provinces load once in initView.
                if (listview_pro.getVisibility() == View.GONE) {
                    listview_pro.setVisibility(View.VISIBLE);
                    listview_pro.startAnimation(animation_enter);
                    listview_city.setVisibility(View.GONE);
                    listview_area.setVisibility(View.GONE);
                } else {
                    listview_pro.setVisibility(View.GONE);
                    listview_pro.startAnimation(animation_exit);
                }
                break;
            case R.id.address_linear_city:
                // The city list opens only after a province is picked; while the province label
                // still shows its placeholder, or the city list is already open, the tap closes
                // the list and returns.
                if (pro_text.getText().equals("选择省") || listview_city.getVisibility() != View.GONE) {
                    listview_city.setVisibility(View.GONE);
                    listview_city.startAnimation(animation_exit);
                    return;
                }
                listview_pro.setVisibility(View.GONE);
                listview_area.setVisibility(View.GONE);
                // For a province accepted by StringUtils.isZhixs the city was already set from the
                // province, so a prompt is shown and no city list is fetched.
                if (StringUtils.isZhixs(pro_text.getText().toString())) {
                    showToast("请选择区");
                    return;
                }
                // getCity makes the list visible itself once its response arrives.
                getCity();
                break;
            case R.id.address_linear_qu:
                // Same gate for districts, keyed on the city label instead of the province label.
                if (city_text.getText().equals("选择市") || listview_area.getVisibility() != View.GONE) {
                    listview_area.setVisibility(View.GONE);
                    listview_area.startAnimation(animation_exit);
                    return;
                }
                listview_pro.setVisibility(View.GONE);
                listview_city.setVisibility(View.GONE);
                // When the city label is accepted by StringUtils.isZhixs, districts come from
                // getZhixsQu keyed by proId; otherwise getQu keys them by cityId.
                if (StringUtils.isZhixs(city_text.getText().toString())) {
                    getZhixsQu();
                    return;
                }
                getQu();
                break;
            // Same empty result as the back key, so the caller cannot tell the two apart.
            case R.id.left_button:
                intent.putExtra("province", "");
                intent.putExtra("city", "");
                intent.putExtra("area", "");
                intent.putExtra("address", "");
                intent.putExtra("proId", "");
                intent.putExtra("cityId", "");
                intent.putExtra("areaId", "");
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.title_right_btn:
                // Checks run in order and stop at the first failure: the three labels must differ
                // from their placeholders, then the trimmed address must be non-empty and pass
                // StringUtils.containsEmoji. For example, with province and city picked but the
                // district label unchanged, only the district prompt appears.
                hideSoftInput();
                province = pro_text.getText().toString().trim();
                city = city_text.getText().toString().trim();
                area = area_text.getText().toString().trim();
                address = add_course_address_edit.getText().toString().trim();

                if (province.equals("选择省")) {
                    showToast("请选择省");
                    return;
                }
                if (city.equals("选择市")) {
                    showToast("请选择市");
                    return;
                }
                if (area.equals("选择区")) {
                    showToast("请选择区");
                    return;
                }
                if (StringUtils.isEmpty(address)) {
                    showToast("请输入详细地址");
                    return;
                }
                if (StringUtils.containsEmoji(address)) {
                    showToast("请不要输入特殊字符");
                    return;
                }

                // submit is asynchronous, so the extras below are already in the intent when its
                // success callback returns getIntent(); submit sends the id fields while the
                // extras carry the label texts plus the ids.
                submit(proId, cityId, areaId, address);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                intent.putExtra("address", address);
                intent.putExtra("proId", proId);
                intent.putExtra("cityId", cityId);
                intent.putExtra("areaId", areaId);
                break;
        }
    }

    /**
     * 查询省/直辖市
     */
    private void getProvince() {
        RequestParams params = new RequestParams();
        // Failure is ignored, leaving the province list empty; on success each array item becomes
        // a Province read with optString, so a missing key yields an empty string.
        HttpUtil.startHttpList(app, "https://api.tutor.example/app/public/provinceList", params, new HttpUtil.HttpListCallBack() {

            @Override
            public void onFail() {

            }

            @Override
            public void onOk(JSONArray list) {
                // The callback parameter list shadows the field, hence the qualified
                // InfoChooseAddressActivity.this.list.
                InfoChooseAddressActivity.this.list = new ArrayList<InfoChooseAddressActivity.Province>();
                for (int i = 0; i < list.length(); i++) {
                    Province province = new Province();
                    JSONObject json = list.optJSONObject(i);
                    province.setName(json.optString("name"));
                    province.setId(json.optString("id"));

                    InfoChooseAddressActivity.this.list.add(province);
                }

                adapter.setList(InfoChooseAddressActivity.this.list);
            }
        });

    }

    /**
     * 查询市
     */
    private void getCity() {
        // Shows a progress dialog that both callbacks dismiss; the request is keyed by proId, set
        // by a province click or the starting extras.
        DialogUtil.showProgressDialog(InfoChooseAddressActivity.this);
        RequestParams params = new RequestParams();
        params.put("provinceID", proId);
        HttpUtil.startHttpList(app, "https://api.tutor.example/app/public/cityList", params, new HttpUtil.HttpListCallBack() {

            @Override
            public void onFail() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onOk(JSONArray list) {
                listCity = new ArrayList<InfoChooseAddressActivity.City>();
                for (int i = 0; i < list.length(); i++) {
                    City city = new City();
                    JSONObject json = list.optJSONObject(i);
                    city.setName(json.optString("name"));
                    city.setId(json.optString("id"));

                    listCity.add(city);
                }

                adapter_city.setList(listCity);
                DialogUtil.dismissDialog();
                // The city list becomes visible only after data arrives, so a failed request
                // leaves it closed.
                listview_city.startAnimation(animation_enter);
                listview_city.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 查询直辖市的区
     */
    private void getZhixsQu() {
        // Sends the same request as getCity, keyed by proId, but loads the results as Area items
        // into the district list.
        DialogUtil.showProgressDialog(InfoChooseAddressActivity.this);
        RequestParams params = new RequestParams();
        params.put("provinceID", proId);
        HttpUtil.startHttpList(app, "https://api.tutor.example/app/public/cityList", params, new HttpUtil.HttpListCallBack() {

            @Override
            public void onFail() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onOk(JSONArray list) {
                listArea = new ArrayList<InfoChooseAddressActivity.Area>();
                for (int i = 0; i < list.length(); i++) {
                    Area area = new Area();
                    JSONObject json = list.optJSONObject(i);
                    area.setName(json.optString("name"));
                    area.setId(json.optString("id"));

                    listArea.add(area);
                }

                adapter_area.setList(listArea);
                DialogUtil.dismissDialog();
                listview_area.setVisibility(View.VISIBLE);
                listview_area.startAnimation(animation_enter);
            }
        });
    }

    /**
     * 查询区
     */
    private void getQu() {
        // Keyed by cityId, which a city click, an isZhixs province click or the starting extras
        // set.
        DialogUtil.showProgressDialog(InfoChooseAddressActivity.this);
        RequestParams params = new RequestParams();
        params.put("cityID", cityId);  //根据市ID位置
        HttpUtil.startHttpList(app, "https://api.tutor.example/app/public/areaList", params, new HttpUtil.HttpListCallBack() {

            @Override
            public void onFail() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onOk(JSONArray list) {
                listArea = new ArrayList<InfoChooseAddressActivity.Area>();
                for (int i = 0; i < list.length(); i++) {
                    Area area = new Area();
                    JSONObject json = list.optJSONObject(i);
                    area.setName(json.optString("name"));
                    area.setId(json.optString("id"));

                    listArea.add(area);
                }

                // Replaces whatever districts getZhixsQu or an earlier getQu loaded.
                adapter_area.setList(listArea);
                DialogUtil.dismissDialog();
                listview_area.startAnimation(animation_enter);
                listview_area.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posts the update; the parameters named province, city and district receive the id fields
     * passed from onClick, not the shown names.
     */
    private void submit(String province, String city, String district, String address) {
        DialogUtil.showProgressDialog(InfoChooseAddressActivity.this);
        RequestParams params = new RequestParams();
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);

        HttpUtil.startHttp(InfoChooseAddressActivity.this, "https://api.tutor.example/app/teacher/updateAddress", params, new HttpUtil.HttpCallBack() {
            @Override
            public void onOk(JSONObject obj) {
                // Code "0" means success, "-999" opens the login screen without finishing this
                // one, and any other code shows the server message and leaves the screen open for
                // another try.
                String code = obj.optString("code");
                String msg = obj.optString("msg");
                DialogUtil.dismissDialog();
                if (code.equals("0")) {
                    showToast(msg);
                    // The saved Address joins the names with no separator, so names A, B and C
                    // with address 12 Road give ABC12 Road.
                    app.setAddress(new Address(proStr + cityStr + areaStr + address));
                    // 保存成功后才把所选地址（onClick已放入intent）返回
                    setResult(RESULT_OK, getIntent());
                    AppManager.getAppManager().finishActivity();
                } else if (code.equals("-999")) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFail() {
                DialogUtil.dismissDialog();
                // A network failure keeps the screen open and sets no result.
                showToast("网络连接失败");
            }
        });
    }

    /**
     * Renders province names with the view-holder pattern: a new row inflates the layout and
     * stores its Holder as the tag, a recycled row reads it back. An empty name skips setText, so
     * a recycled row keeps the text it showed before.
     */
    class ProAdapter extends ListItemAdapter<Province> {

        public ProAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.adapter_province, null);

                holder.province_text = (TextView) convertView.findViewById(R.id.province_text);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Province province = myList.get(position);
            if (!StringUtils.isEmpty(province.getName())) {
                holder.province_text.setText(province.getName());
            }
            return convertView;
        }

        class Holder {
            TextView province_text;
        }
    }

    /**
     * Same view-holder pattern as ProAdapter, for city rows.
     */
    class CityAdapter extends ListItemAdapter<City> {

        public CityAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.adapter_city, null);

                holder.city_text = (TextView) convertView.findViewById(R.id.city_text);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            City city = myList.get(position);
            if (!StringUtils.isEmpty(city.getName())) {
                holder.city_text.setText(city.getName());
            }
            return convertView;
        }

        class Holder {
            TextView city_text;
        }
    }

    /**
     * Same pattern for district rows, filled by both getQu and getZhixsQu.
     */
    class AreaAdapter extends ListItemAdapter<Area> {

        public AreaAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.adapter_area, null);

                holder.area_text = (TextView) convertView.findViewById(R.id.area_text);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Area area = myList.get(position);
            if (!StringUtils.isEmpty(area.getName())) {
                holder.area_text.setText(area.getName());
            }
            return convertView;
        }

        class Holder {
            TextView area_text;
        }
    }

    /**
     * Plain holder for the id and name strings read from one array item; City and Area below have
     * the same shape.
     */
    class Province {
        String id;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    class City {
        String id;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Holds both true districts and the items getZhixsQu loads from the city request.
     */
    class Area {
        String id;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
