/*
 * Edit screen for a teacher's introduction that hands its result back to the screen that launched
 * it. initView fills the box from a "content" extra. The finish button validates the text and
 * submit posts it under the key "introduction". On success the new text is put on the launching
 * intent as "content" and returned with RESULT_OK. The back key returns RESULT_OK with an empty
 * "content", while the left button returns with an empty "phone" extra.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 修改简介个页
 */
public class ChangeIntroductionActivity extends UIFragmentActivity implements View.OnClickListener{

	private TextView title_text;
	private Button left_button;
	private Button rightbutton;
	private EditText change_introduction_edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_introduction);
		initView();
	}
	
	
	private void initView(){
		title_text = (TextView)findViewById(R.id.title_textView);
		left_button = (Button)findViewById(R.id.left_button);
		title_text.setText("修改简介");
		rightbutton = (Button)findViewById(R.id.title_right_btn);
		rightbutton.setText("完成");
		rightbutton.setVisibility(View.VISIBLE);
		rightbutton.setOnClickListener(this);
		change_introduction_edit = (EditText)findViewById(R.id.change_introduction_edit);
		left_button.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("content")){
			
			change_introduction_edit.setText(bundle.getString("content"));
			// Called with the same text that setText just placed in the box.
			StringUtils.setSelectionEnd(bundle.getString("content"), change_introduction_edit);
		}
	}


	@Override
	public void onClick(View v) {
		//返回上一个Activity的传值的意图
		Intent intent = getIntent();
		
		switch(v.getId()){
			case R.id.left_button:{
				
				// Only "phone" is set here, so "content" goes back as it arrived, unlike the
				// back-key path, which clears it.
				intent.putExtra("phone", "");
				setResult(RESULT_OK, intent);
				//注销此Activity
				AppManager.getAppManager().finishActivity();
				break;
			}
			case R.id.title_right_btn:{
				
				String content = change_introduction_edit.getText().toString().trim();
				// Emptiness is tested before emoji, so an empty box always gets the "enter an
				// introduction" toast.
				if(StringUtils.isEmpty(content)){
					showToast("请输入简介");
					break;
				}else if(StringUtils.containsEmoji(content)){
					showToast("请不要输入特殊字符");
					break;
				}else{
					submit(content);
				}
				
				break;
			}
			default: break;
		}
		
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean handled = false;
        // Only the down action of the back key is taken over. The result carries "content" as an
        // empty string, so a caller reading that extra gets "" rather than the text it sent.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
        	
        	Intent intent = getIntent();
        	intent.putExtra("content", "");
			setResult(RESULT_OK, intent);
			//注销此Activity
			AppManager.getAppManager().finishActivity();
			
			handled = true;
           
        } else {
            // Every other key keeps the default behaviour.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;  
    } 
	
	
	
	/**
	 * content is final so the anonymous callback can return it on success.
	 */
	private void submit(final String content){
		DialogUtil.showProgressDialog(ChangeIntroductionActivity.this);
		
		RequestParams params = new RequestParams();
		params.put("key", "introduction");
		params.put("value", content);
		
		HttpUtil.startHttp(app, "https://api.teacher-app.example/app/teacher/update", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				DialogUtil.dismissDialog();
				if(code.equals("0")){
					showToast(msg);
					// The returned "content" is the trimmed text that was sent, not the raw box
					// contents.
					Intent intent = getIntent();
					intent.putExtra("content", content);
					setResult(RESULT_OK, intent);
					AppManager.getAppManager().finishActivity();
				}else if(code.equals("-999")){
					Intent login = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(login);
					
				}else{
					showToast(msg);
					
				}
			
			}
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				// A failed request sets no result and keeps the screen open; only the back key or
				// left button leave it.
				showToast("网络连接失败");
			}
		});

	}
	

}
