/*
 * Shows the logged-in teacher's profile screen and links to its sub-screens. onCreate registers
 * the activity with AppManager, binds the views and fills them from the app's cached login user
 * and address, then requests the mydetail endpoint under a progress dialog. onResume requests
 * teacher/main and overwrites name, avatar and address with the server's values, so the cached
 * values show only until that reply arrives. Both callbacks treat code "0" as success, "-999" as a
 * cue to open LoginActivity, and any other code as a message to toast.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends UIFragmentActivity implements View.OnClickListener {
    private Button left_button;

    private CircleImageView my_info_image_head;

    private TextView info_name;

    private TextView info_num;

    private TextView userinfo_text_userName;

    private TextView title_textView;

    /**
     * Set from the cached login user, and only when the mydetail reply has code "0" and a data
     * string that parses as a JSON object.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the shared AppManager, which is also what the back button calls to close
        // this screen.
        AppManager.getAppManager().addActivity(UserInfoActivity.this);
        setContentView(R.layout.activity_user_info);
        // initView must run before getData and onResume because both callbacks write into the
        // views it looks up.
        initView();
        getData();

    }

    private void getData() {
        DialogUtil.showProgressDialog(this);
        RequestParams params = new RequestParams();
        HttpUtil.startHttp(app, "https://api.example/app/teacher/mydetail", params, new HttpUtil.HttpCallBack() {
            @Override
            public void onOk(JSONObject obj) {
                // optString yields "" for a missing key, so a reply without a code falls through
                // to the toast branch.
                String code = obj.optString("code");
                String msg = obj.optString("msg");
                if (code.equals("0")) {
                    String data = obj.optString("data");
                    try {
                        // only checks that the payload is valid JSON
                        new JSONObject(data);
                        // The id comes from the cached login user, not from the response body.
                        id = app.getLoginUser().getId();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code.equals("-999")) {
                    Intent login = new Intent(UserInfoActivity.this.getApplicationContext(), LoginActivity.class);
                    startActivity(login);
                } else {
                    showToast(msg);
                }
                // Dismissed after every branch, including the login redirect, so the dialog never
                // outlives the reply.
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFail() {
                DialogUtil.dismissDialog();
            }
        });
    }


    public void initView() {
        title_textView = (TextView) findViewById(R.id.title_textView);
        title_textView.setText("个人中心");
        left_button = (Button) findViewById(R.id.left_button);
        left_button.setOnClickListener(this);
        my_info_image_head = (CircleImageView) findViewById(R.id.my_info_image_head);
        info_name = (TextView) findViewById(R.id.user_info_tv_name);

        info_num = (TextView) findViewById(R.id.user_info_tv_num);
        userinfo_text_userName = (TextView) findViewById(R.id.userinfo_text_userName);
        findViewById(R.id.userinfo_linear_apply_for_certification).setOnClickListener(this);
        findViewById(R.id.userinfo_linear_driving_time).setOnClickListener(this);
        findViewById(R.id.userinfo_linear_setting).setOnClickListener(this);
        findViewById(R.id.userinfo_linear_driving_time).setOnClickListener(this);
        findViewById(R.id.userinfo_linear_my_album).setOnClickListener(this);
        findViewById(R.id.userinfo_linear_bindcourse).setOnClickListener(this);
        findViewById(R.id.userinfo_linear_myinfo).setOnClickListener(this);


        // The avatar URL is the image host plus the stored avatar path, shown with fade options
        // until onResume possibly replaces it.
        ImageTools.getImageLoader().displayImage("https://images.example/" + app.getLoginUser().getAvatar(), my_info_image_head, ImageTools.getFadeOptionsAvatar());


        info_name.setText(app.getLoginUser().getName());
        info_num.setText("账号：" + app.getLoginUser().getPhone());

        // The two checks are exclusive: an empty stored address shows a placeholder after the
        // label, otherwise the stored address is appended.
        if (StringUtils.isEmpty(app.getAddress().getAddress())) {
            userinfo_text_userName.setText("地址：" + "暂无");
        }
        if (!StringUtils.isEmpty(app.getAddress().getAddress())) {
            userinfo_text_userName.setText("地址：" + app.getAddress().getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row opens its screen with the same slide-in-from-right animation while this screen
        // stays in place.
        switch (v.getId()) {
            case R.id.userinfo_linear_myinfo:
                intent = new Intent(this, MyInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.userinfo_linear_apply_for_certification:
                intent = new Intent(this, MyInfoCertificationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.userinfo_linear_my_album:
                intent = new Intent(this, MyInfoMyAlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.userinfo_linear_driving_time:
                intent = new Intent(this, MyInfoDrivingTimeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.userinfo_linear_bindcourse:
                intent = new Intent(this, MyBindCourseActivity.class);
                // The bound-course screen receives the login user's id as the extra "teacherId".
                intent.putExtra("teacherId", app.getLoginUser().getId());
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.userinfo_linear_setting:
                intent = new Intent(this, MeSettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.left_button:
                AppManager.getAppManager().finishActivity();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        RequestParams params = new RequestParams();
        // Runs on every return to the foreground, including right after onCreate, so the shown
        // profile is refreshed each time.
        HttpUtil.startHttp(app, "https://api.example/app/teacher/main", params, new HttpUtil.HttpCallBack() {
            @Override
            public void onOk(JSONObject obj) {
                String code = obj.optString("code");
                String msg = obj.optString("msg");
                // Dismissed before branching on the code, on any reply.
                DialogUtil.dismissDialog();
                if (code.equals("0")) {
                    String data = obj.optString("data");
                    JSONObject j = null;
                    try {
                        j = new JSONObject(data);
                        String address = j.optString("address");
                        String province = j.optString("provinceStr");
                        String city = j.optString("cityStr");
                        String district = j.optString("districtStr");
                        String photo = j.optString("photo");
                        String name = j.optString("name");
                        // An empty photo leaves the avatar from initView in place; a non-empty one
                        // is loaded without the fade options.
                        if (!StringUtils.isEmpty(photo)) {
                            ImageTools.getImageLoader().displayImage("https://images.example/" + photo, my_info_image_head);
                        }
                        // The parts are joined with no separators: provinceStr "A", cityStr "B",
                        // districtStr "C" and address "D" give the label followed by "ABCD", and
                        // missing keys add "".
                        userinfo_text_userName.setText("地址：" + province + city + district + address);
                        info_name.setText(name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (code.equals("-999")) {
                    Intent login = new Intent(UserInfoActivity.this, LoginActivity.class);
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
