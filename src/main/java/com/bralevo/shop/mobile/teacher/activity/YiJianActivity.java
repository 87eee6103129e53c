/*
 * Feedback form whose title-bar button submits the typed text together with the device model.
 * initView sets up the title bar and records Build.MODEL once; a submit click trims the text and
 * rejects it if it is empty, contains emoji or is longer than 300 characters, each with its own
 * toast. Otherwise submit checks connectivity, then posts to addAdvice under a progress dialog.
 * Code "0" toasts the server message and closes the screen, "-999" opens LoginActivity, and any
 * other code toasts the message.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.bralevo.shop.mobile.teacher.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class YiJianActivity extends UIFragmentActivity implements View.OnClickListener {
    private Button title_bar_right_text;
    private Button left_button;
    private TextView title_text;
    private EditText yijian_edit;

    /**
     * Device model taken once in initView and sent as facilityInfo.
     */
    private String phoneInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(YiJianActivity.this);
        setContentView(R.layout.activity_yijian);
        initView();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_textView);
        left_button = (Button) findViewById(R.id.left_button);
        title_text.setText("意见反馈");
        title_bar_right_text = (Button) findViewById(R.id.title_bar_btn_finish);
        title_bar_right_text.setText("提交");
        title_bar_right_text.setOnClickListener(this);
        title_bar_right_text.setVisibility(View.VISIBLE);
        left_button.setOnClickListener(this);
        yijian_edit = (EditText) findViewById(R.id.yijian_edit);
        phoneInfo = getPhoneModel();
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                AppManager.getAppManager().finishActivity();

                break;
            case R.id.title_bar_btn_finish:
                // The keyboard is hidden before any validation toast or request.
                hideSoftInput();
                // Trimming makes whitespace-only input count as empty.
                String content = yijian_edit.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.showMsg(this, R.string.yijian_isnull);
                } else if (StringUtils.containsEmoji(content)) {
                    showToast("请不要输入特殊字符");
                } else if (content.length() > 300) {
                    showToast("请不要超过300字");
                } else {
                    submit(content);
                }
                break;
            default:
                break;
        }
    }

    private void submit(String content) {
        // When offline, only a toast appears, with no dialog and no request.
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
        } else {
            DialogUtil.showProgressDialog(this);
            RequestParams params = new RequestParams();
            params.put("from", "2");
            params.put("content", content);
            params.put("facilityInfo", phoneInfo);
            HttpUtil.startHttp(app, "https://api.example/app/public/addAdvice", params, new HttpUtil.HttpCallBack() {
                @Override
                public void onOk(JSONObject obj) {
                    String code = obj.optString("code");
                    String msg = obj.optString("msg");
                    if (code.equals("0")) {
                        showToast(msg);
                        // The screen closes only on success; on other codes the typed text stays
                        // for another try.
                        AppManager.getAppManager().finishActivity();
                    } else if (code.equals("-999")) {
                        Intent login = new Intent(YiJianActivity.this.getApplicationContext(), LoginActivity.class);
                        startActivity(login);
                    } else {
                        showToast(msg);
                    }
                    // Dismissed after every branch of the reply.
                    DialogUtil.dismissDialog();
                }

                @Override
                public void onFail() {
                    // On failure only the dialog closes, and the form keeps its content.
                    DialogUtil.dismissDialog();
                }
            });
        }
    }

}
