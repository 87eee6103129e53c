/*
 * Edit screen for the teacher's display name that returns the new name to the screen that launched
 * it. It fills the box from a "content" extra. After validation, submit posts the text under the
 * key "name". On success it stores a rebuilt LoginUser on app and returns the name as the "name"
 * extra with RESULT_OK. Two static helpers test whether a string is made only of characters from a
 * set of CJK and punctuation Unicode blocks.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.LoginUser;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 修改名称页
 */
public class ChangeNameActivity extends UIFragmentActivity implements View.OnClickListener{

	private TextView title_text;
	private Button left_button;
	private Button rightbutton;
	private EditText change_name_edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_name);
		initView();
	}
	
	
	private void initView(){
		title_text = (TextView)findViewById(R.id.title_textView);
		left_button = (Button)findViewById(R.id.left_button);
		title_text.setText("修改名称");
		rightbutton = (Button)findViewById(R.id.title_right_btn);
		rightbutton.setText("完成");
		rightbutton.setVisibility(View.VISIBLE);
		rightbutton.setOnClickListener(this);
		change_name_edit = (EditText)findViewById(R.id.change_name_edit);
		left_button.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("content")){
			
			change_name_edit.setText(bundle.getString("content"));
			StringUtils.setSelectionEnd(bundle.getString("content"), change_name_edit);
		}
	}


	@Override
	public void onClick(View v) {
		// The launching intent doubles as the result intent, so its original extras travel back
		// along with "name".
		Intent intent = getIntent();
		
		switch(v.getId()){
			case R.id.left_button:{
				
				// Leaving with the left button still returns RESULT_OK, with "name" set to an
				// empty string.
				intent.putExtra("name", "");
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity();
				break;
			}
			case R.id.title_right_btn:{
				String content = change_name_edit.getText().toString().trim();
				// Empty input is rejected before the emoji check, so each tap shows at most one
				// toast.
				if(StringUtils.isEmpty(content)){
					showToast("请输入名称");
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
	

	
	
	private void submit(final String content){
		DialogUtil.showProgressDialog(ChangeNameActivity.this);
		
		RequestParams params = new RequestParams();
		params.put("key", "name");
		params.put("value", content);
		
		HttpUtil.startHttp(app, "https://api.teacher-app.example/app/teacher/update", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				DialogUtil.dismissDialog();
				if(code.equals("0")){
					showToast(msg);
					// A new LoginUser copies the id, avatar, phone, register phone and RuankoId
					// from the current one, and only the name is replaced by content. This keeps
					// the app's stored user in step with the server before the screen closes.
					app.setLoginUser(new LoginUser(app.getLoginUser().getId(), app.getLoginUser().getAvatar(), content, app.getLoginUser().getPhone(), app.getLoginUser().getRegisterPhone(), app.getLoginUser().getRuankoId()));
					Intent intent = getIntent();
					intent.putExtra("name", content);
					setResult(RESULT_OK, intent);
					AppManager.getAppManager().finishActivity();
				}else if(code.equals("-999")){
					// On "-999" no result is set and this screen stays open under LoginActivity.
					Intent login = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(login);
					
				}else{
					showToast(msg);
					
				}
			
			}
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				// On failure the dialog is cleared and the screen stays open, so no result reaches
				// the caller.
				showToast("网络连接失败");
			}
		});
		
		
	}
	
	
	//判断是否是中文
	public static boolean checkNameChinese(String name){
		// Starts true, so an empty name passes. The loop stops at the first char outside the
		// accepted blocks: "张三" gives true, while "张a" stops at 'a' and gives false. Chars are
		// tested one by one, so a character stored as a surrogate pair fails, because neither half
		// is in an accepted block.
		boolean res=true;
		char[] cTemp = name.toCharArray();
		for(int i=0;i<name.length();i++){
			if(!isChinese(cTemp[i])){
				res=false;
				break;
			}
		}
		return res;
	}
	
	public static boolean isChinese(char c){
		// Besides the CJK ideograph blocks, punctuation blocks and halfwidth/fullwidth forms are
		// accepted, so the ideographic comma and fullwidth letters such as 'Ａ' count, while ASCII
		// 'a' does not.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == 
			Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub ==
			Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub ==
			Character.UnicodeBlock.GENERAL_PUNCTUATION || ub ==
			Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||ub ==
			Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
		return true;
		}
		return false;
		}

}
