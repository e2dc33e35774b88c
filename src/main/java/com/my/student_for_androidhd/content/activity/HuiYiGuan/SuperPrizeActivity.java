/*
 * Screen where a student claims a reward and sends a short message. Both buttons only show a toast
 * unless the launching intent set "finishall". btnPrize picks a reward endpoint from the "subject"
 * extra and sends request 29, and a successful claim fires request 81. btnZou sends request 31,
 * and refresh then chains 31, 30 and 32, carrying the typed text in the content field.
 * Const.YIGUAN_JIANGLI is static shared state that is overwritten before each getData_new call.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.LogUtil;
import com.my.student_for_androidhd.content.view.MyParentDialog;

import java.util.HashMap;

/**
 * 超级奖励
 */
public class SuperPrizeActivity extends BaseActivity implements
		View.OnClickListener {
    private EditText editContent;
	private Button btnPrize;
	private TextView tvNick;
	/**
	 * Filled in refresh case 31 and read again in case 30, so the text sent with request 32 is the
	 * text captured when the 31 response arrived.
	 */
	private String content = "";
	private String subject = "";
	/**
	 * Defaults to false when the extra is absent, which blocks every button in onClick.
	 */
	private boolean finishall=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_super_prize);
		initView();
		initData();
	}

	// 初始化控件
	private void initView() {
		setMimgTitle(R.drawable.title_getprize);
		editContent = (EditText) findViewById(R.id.editSend);
		editContent.addTextChangedListener(mTextWatcher);
		tvNick = (TextView) findViewById(R.id.tvNick);
		tvNick.setText("了不起的" + mSharedPreferences.getString("nick", "") + "，"
				+ "胜利属于你，任性属于你！");
		btnPrize = (Button) findViewById(R.id.btnPrize);
	}

	private void initData() {
		finishall=getIntent().getBooleanExtra("finishall", false);
		// Compared against "english" and "math" in onClick to choose the reward endpoint.
		subject = getIntent().getStringExtra("subject");
	}


	@Override
	public void onClick(View v) {
		if(!finishall){
			showToast(getResources().getString(R.string.notfinishall));
		}else{
		HashMap<String, String> parmas;
		int id = v.getId();
		switch (id) {
		case R.id.btnZou:
			// 走
			parmas = new HashMap<String, String>();
			parmas.put("userID", userID);
			// The text box is not read here; refresh case 31 reads it only after this request
			// reports success.
			getData(parmas, 31);
			break;
		case R.id.btnPrize:
			// 领奖
			parmas = new HashMap<String, String>();
			parmas.put("userID", userID);
			parmas.put("type", "1");
			parmas.put("did", Const.HUIYIGUAN_DID);
			LogUtil.print("超级奖励传递的did："+Const.HUIYIGUAN_DID);
			if (subject.equals("english")) {
				Const.YIGUAN_JIANGLI = Const.YIGUAN_YESORNO_JIANGLI;
			} else if (subject.equals("math")) {
				Const.YIGUAN_JIANGLI = "yiguan/setJiangli.php";
			} else {
				showToast("信息获取失败");
				LogUtil.print("超级奖励传递来的subject："+subject);
				// Leaves the switch without sending request 29 when the subject is neither value.
				break;
			}
			// The reply is handled in refresh case 29.
			getData_new(parmas, 29);
			break;
		default:
			break;
		}
		}
	}

	
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		HashMap<String, String> map;
		ReportDto rdto = new ReportDto();
		switch (type) {
		case 31:
			rdto = (ReportDto) obj;
			if (rdto.success.equals("1")) {
				// An empty or whitespace-only text stops the chain here. The return skips the
				// dismiss at the end of refresh, so the progress dialog is closed first.
				content = editContent.getText().toString().trim();
				if (content.equals("")) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showToast(getResources().getString(R.string.nocontent));
					return;
				}
				map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("type", "2");
				map.put("did", Const.HUIYIGUAN_DID);
				Const.YIGUAN_JIANGLI = "yiguan/setJiangli.php";
				getData_new(map, 30);
			} else {
				// Any reply other than "1" opens a dialog that has only a close button.
				inidialog();
			}
			break;
		case 29:
			// 领奖
			rdto = (ReportDto) obj;
			if (rdto.success.equals("1")) {
				// Both "1" and "0" leave the button disabled, while "2" keeps it clickable.
				btnPrize.setBackgroundResource(R.drawable.lingqu_dis);
				btnPrize.setClickable(false);
				showToast("领取成功,分豆币+50,慧学星+1。");
				map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("ids", null);
				map.put("content", "");
				map.put("userType", "1");
				map.put("platform", "3");
				map.put("xname", Const.XINGWEI_JIANGLI);
				// This refresh handles no case for 81, so its reply falls through to the default
				// branch.
				getData(map, 81);
			} else if (rdto.success.equals("0")) {
				btnPrize.setBackgroundResource(R.drawable.lingqu_dis);
				btnPrize.setClickable(false);
				showToast("已经任性过了，不能再任性了");
			} else if (rdto.success.equals("2")) {
				showToast(getResources().getString(R.string.notfinishall));
			} else {
				LogUtil.print("获取超级奖励失败");
			}
			break;
		case 30:
			rdto = (ReportDto) obj;
			if (rdto.success.equals("1")) {
				map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("content", content);
				getData(map, 32);
			} else if (rdto.success.equals("0")) {
				showToast("已经任性过了，不能再任性了");
			}
			break;
		case 32:
			rdto = (ReportDto) obj;
			if (rdto.success.equals("1")) {
				showToast(rdto.message);
			} else {
				showToast(rdto.message);
			}
			break;

		default:
			break;
		}
		// Runs after every branch except the early return in case 31.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	public void inidialog(){
		MyParentDialog my=new MyParentDialog(this);
		my.setTitle(getResources().getString(R.string.parent_not_exist));
		my.setCancelable(false);
		my.setNegativeButtonGone();
		my.setPositiveButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		my.show();
	}
	/**
	 * Limits the message box to 70 characters.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = editContent.getSelectionStart();
			editEnd = editContent.getSelectionEnd();
			// When the length exceeds 70, the character before the cursor is removed. For example,
			// typing a 71st character at the end puts editStart at 71, range 70–71 is deleted, and
			// 70 characters remain.
			if (temp.length() > 70) {
				showToast("发送内容请保持在70个字符以内");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				editContent.setText(s);
				editContent.setSelection(tempSelection);
			}
		}
	};
}
