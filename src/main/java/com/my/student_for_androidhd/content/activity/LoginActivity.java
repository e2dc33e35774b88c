/*
 * Login screen that either skips straight to MainActivity when preferences already hold a usable
 * session, or checks the typed username and password and sends them through the inherited getData.
 * Replies come back into refresh, chosen by request type: 3 is the login reply, 50 the sid reply
 * and 307 the update check. A successful login saves the account to preferences. A type 11 user
 * with missing profile fields is then sent to UserInfoActivity; any other user gets a sid before
 * MainActivity opens. Baidu push is started in onCreate, and updateContent receives push bind and
 * message events.
 */
package com.my.student_for_androidhd.content.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.Register.FindPassword;
import com.my.student_for_androidhd.content.activity.Register.NewRegisterActivity;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.UserInfo;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Constants;
import com.my.student_for_androidhd.content.util.UpdateManager;
import com.my.student_for_androidhd.content.util.Utils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	private final String TAG = "LoginActivity";
	private RelativeLayout login_rl;
	private EditText meditUserName;
	
	private EditText meditPassword;
	private CheckBox cb_savePassword;
	private String mXueDuan;
	private String mUserName;
	private String mPassword;
	private String down_url;

	/**
	 * Set from the type 50 reply; copied into Const.sid and preferences only when it is non-empty.
	 */
	private String main_sid = "";
	/**
	 * Push binding ids, written by MyTask on a background thread and sent with every login
	 * request; they stay empty until a bind event arrives. They are separate from the inherited
	 * userID.
	 */
	String userId = "";
	String channelId = "";

	private String versionName;
	/**
	 * Read from the TEMP_VERSION preference in initData and compared with the server version in
	 * the 307 reply.
	 */
	private String temp_version;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_login);
		StartBaiduPush();
		initView();
		hideMrlTitle();
		// Reset here because onResume starts an update check only while this flag is false.
		Constants.UPDATEING = false;
	}
	
	@Override
	public void updateApp()
	{
		Log.e("22222", "--------------------------------------------Login Update");
		checkUpdate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Const.ISLOGIN = true;

		// Skipped whenever Constants.UPDATEING is true. temp_version, which the 307 reply uses, is
		// only read in initData, and that runs after this call.
		if (Constants.UPDATEING == false){
			checkUpdate();
		}
		
		initData();
		checkLogin();
	}

	/**
	 * Auto-login: opens MainActivity without a network call when preferences hold a deviceID and a
	 * user_type and userID is non-empty. The stored deviceID is only checked for presence; it is
	 * not compared with this device. For user_type 11 all four profile fields must also be
	 * non-empty, so a type 11 account with an empty stu_qq stays on this screen.
	 */
	private void checkLogin() {
		String model = mSharedPreferences.getString("deviceID","");
		Log.i(TAG, "获取到的userID：" + userID + " model:" + model);
		if (model.equals("") || userID.equals("")) {
			
				return;	
			
		}
		String utype = mSharedPreferences.getString("user_type", "");
		
		if ("".equals(utype)) {
			return;
		}
		if ("11".equals(utype)) {
			String stu_name = mSharedPreferences.getString("stu_name", "");
			String stu_phone = mSharedPreferences.getString("stu_phone", "");
			String stu_qq = mSharedPreferences.getString("stu_qq", "");
			String parent_phone = mSharedPreferences.getString("parent_phone", "");
			if ("".equals(stu_name) || "".equals(stu_phone)
					|| "".equals(stu_qq) || "".equals(parent_phone)) {
				return;
			}
		}
		startActivity(new Intent(this, MainActivity.class));
		SendXingWei(Const.XINGWEI_LOGININ, "", null); // 登陆行为信息
		finish();
	}

	/**
	 * Wires the title bar's right button to onClick, which opens registration. Both fields get the
	 * space-stripping filter plus a length cap: 50 characters for the username, 20 for the
	 * password.
	 */
	private void initView()
	{
		defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		setMimgTitle(R.drawable.title_login);
		hideMbtnBack();
		getMbtnRight().setVisibility(View.VISIBLE);
		getMbtnRight().setOnClickListener(this);
		setMbtnRightImg(R.drawable.title_register);
		meditUserName = (EditText) findViewById(R.id.editUserName);
		meditUserName.setFilters(new InputFilter[]{input,new InputFilter.LengthFilter(50)});
		meditPassword = (EditText) findViewById(R.id.editPassword);
		meditPassword.setFilters(new InputFilter[]{input,new InputFilter.LengthFilter(20)});
		login_rl = (RelativeLayout)findViewById(R.id.login_rl);
		
		cb_savePassword = (CheckBox) findViewById(R.id.cb_savePassword);
	}
	/**
	 * Strips every space from inserted text. Returning null keeps the change as typed; that is
	 * what happens for deletions, where src is empty.
	 */
	public InputFilter input = new InputFilter()
	{
		@Override
		public CharSequence filter(CharSequence src, int start, int end,Spanned dest, int dstart, int dend) 
		{
			//start开始位置  end结束位置    结束位置与开始位置相等就没有输入内容
			Log.d(TAG, "start:"+start+";end:"+end);
			Log.d(TAG, "dstart:"+dstart+";dend:"+dend);
			if(src.length()<1)
			{
				return null;
			}
			// 去掉输入中的空格
			char[] temp = src.toString().toCharArray();
			char[] chartemp = new char[temp.length];
			int len = 0;
			for(int i = 0 ; i < temp.length ; i++)
			{
				if(temp[i] != ' ')
				{
					chartemp[len] = temp[i];
					len++;
				}
			}
			// chartemp is as long as the source, so each removed space leaves a trailing '\0', and
			// trim() drops those because it removes every char at or below a space. Example:
			// typing "a b " fills ['a','b','\0','\0'] and returns "ab".
			return String.valueOf(chartemp).trim();
		}
	};
	
	/**
	 * Refills the form from preferences on every resume. The username is filled if one was saved,
	 * the password only when savePwd is true, and otherwise the password box is emptied.
	 */
	private void initData()
	{
		mUserName = "";
		mPassword = "";
		String username = mSharedPreferences.getString("username", "");
		String password = mSharedPreferences.getString("password", "");
		boolean savePwd = mSharedPreferences.getBoolean("savePwd", false);
		temp_version = mSharedPreferences.getString("TEMP_VERSION","");
		if(!username.equals("")){
			meditUserName.setText(username);
		}
		if(savePwd){
			cb_savePassword.setChecked(true);
			meditPassword.setText(password);
		}else{
			cb_savePassword.setChecked(false);
			meditPassword.setText("");
		}
		Log.i(TAG, "获取到的用户名：" + username);
		touchPinMuCloseJianPan(login_rl);
		versionName = UpdateManager.getVerName(this);
	}
	
	/**
	 * Request type 307 is the case that refresh handles as the update report.
	 */
	private void checkUpdate(){  
		checkUpdateNew(307);
    } 

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnRight:
			startActivity(new Intent(this, NewRegisterActivity.class));
			break;
		
		case R.id.tv_findPassword:
			startActivity(new Intent(this, FindPassword.class));
			break;
		case R.id.btnLogin:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks locally before any network call. An empty username, an empty password, or a password
	 * shorter than six characters shows a toast and returns, so "12345" is rejected.
	 */
	private void login()
	{
		Log.i(TAG,"login()开始");
		mUserName = meditUserName.getText().toString().trim();
		mPassword = meditPassword.getText().toString().trim();
		if (mUserName.equals(""))
		{
			showToast(getResources().getString(R.string.UserName_cannot_null));
			return;
		}
		else if (mPassword.equals(""))
		{
			showToast(getResources().getString(R.string.Password_cannot_null));
			return;
		}
		else if (mPassword.length() < 6)
		{
			showToast(getResources().getString(R.string.Password_cannot_less6));
			return;
		}

		Log.i(TAG,"login()访问网络前");
		// The device's ANDROID_ID is sent as model; refresh later stores the same value as
		// deviceID, which checkLogin requires.
		String deviceID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID); 

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("username", mUserName);
		map.put("password", mPassword);
		map.put("usertype", "1");
		// The push binding ids, which are empty strings if no bind event has arrived yet.
		map.put("userId", userId);
		map.put("channelId",channelId);
		map.put("terminal", "a");
		map.put("model", deviceID);
		// Joins the SDK level and the release name with a comma.
		map.put("release", Build.VERSION.SDK_INT + ","
				+ Build.VERSION.RELEASE);
		// The reply arrives in refresh under case 3.
		getData(map,3);
		Log.i(TAG,"login() 传递完参数");
	}

	/**
	 * One callback for every request on this screen: param[0] is the Integer request type and
	 * param[1] the parsed reply. The progress dialog is dismissed after every type, including
	 * those that reach default.
	 */
	@Override
	public void refresh(Object... param)
	{
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type)
		{
		case 3:
			Log.i(TAG,"login接受返回值");
			UserInfo userInfo = (UserInfo) obj;
			// On success the account record is written and committed first. The type 11 check
			// below reads the values back from preferences, and checkLogin relies on them on the
			// next resume.
			if ("1".equals(userInfo.success))
			{
				mSharedPreferencesEditor.putString("username", mUserName);
				mSharedPreferencesEditor.putString("password", mPassword);
				// savePwd decides whether initData refills the password next time; the password
				// itself is stored either way.
				mSharedPreferencesEditor.putBoolean("savePwd", cb_savePassword.isChecked());
				mSharedPreferencesEditor.putString("userID",userInfo.getUser_id());
				Log.i("map3_tag","LoginActivity存的userid："+userInfo.getUser_id());
				mSharedPreferencesEditor.putString("user_type", userInfo.getType());
				userID = userInfo.getUser_id();
				mXueDuan = userInfo.getXueduan();
				Const.CURRENT_XUEDUAN = mXueDuan;
				mSharedPreferencesEditor.putString("xueduan", mXueDuan);
				mSharedPreferencesEditor.putString("city", userInfo.getCity());
				mSharedPreferencesEditor.putString("sound_effect", userInfo.getSound_effect());
				mSharedPreferencesEditor.putString("music", userInfo.getMusic());
				String deviceID = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
				mSharedPreferencesEditor.putString("deviceID", deviceID);
				mSharedPreferencesEditor.putString("userID", userInfo.getUser_id());
				

			
				mSharedPreferencesEditor.putString("stu_name",userInfo.getStudent_name());
				mSharedPreferencesEditor.putString("stu_phone",userInfo.getStu_phone());
				mSharedPreferencesEditor.putString("stu_qq",userInfo.getQq());
				
				mSharedPreferencesEditor.putString("parent_phone",userInfo.getParent_phone());
				
				mSharedPreferencesEditor.commit();
				String utype = userInfo.getType();
				
				// A type 11 user with any empty profile field is sent to UserInfoActivity. The
				// break leaves the switch, so no sid is requested and this screen is not finished.
				if ("11".equals(utype)) {
					String stu_name = mSharedPreferences.getString("stu_name", "");
					String stu_phone = mSharedPreferences.getString("stu_phone", "");
					String stu_qq = mSharedPreferences.getString("stu_qq", "");
					String parent_phone = mSharedPreferences.getString("parent_phone", "");
					if ("".equals(stu_name) || "".equals(stu_phone)
							|| "".equals(stu_qq) || "".equals(parent_phone)) {
						startActivity(new Intent(this, UserInfoActivity.class));
						break;
					}
				}
				getSid();
			}
			else
			{
				Log.i(TAG,"返回数据失败");
				// On failure the server message is shown and nothing is saved.
				showToast(userInfo.message);
			}
			break;
		case 50:
			try {
				UserInfo mUserInfo1 = (UserInfo) obj;
				// A reply whose success is not "1" is ignored and the user stays here. An
				// exception, such as a null sid, is printed and also leaves the user here.
				if (mUserInfo1.success != null && mUserInfo1.success.equals("1"))
				{
					main_sid = mUserInfo1.getSid();
					// An empty sid is not saved, but MainActivity still opens.
					if(!main_sid.equals(""))
					{
						Const.sid = main_sid;
						mSharedPreferencesEditor.putString("sid", main_sid);
						mSharedPreferencesEditor.commit();
					}
					Log.i(TAG,"存储返回值");
					SharedPreferences setting_personInfo = getSharedPreferences("setting_personInfo", MODE_PRIVATE);
					SharedPreferences.Editor setting_personInfo_editor = setting_personInfo.edit();
					setting_personInfo_editor.clear(); //每次登录清空个人信息
					setting_personInfo_editor.commit();
					Log.i("MY","//每次登陆清空个人信息");
					startActivity(new Intent(this, MainActivity.class));
					SendXingWei(Const.XINGWEI_LOGININ, "", null); // 登陆行为信息
					finish();
					Log.i("map3_tag", "main_sid:"+main_sid + " Const.sid:"+Const.sid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 250:
			Log.i(TAG,"跳转到MainActivity");
			break;
		case 307:
			try {
				ReportDto dto = (ReportDto)obj;
				// The update dialog appears only when success is "1", haslatest is 1 and
				// Utils.compareVersion(temp_version, version_no) is negative; any other
				// combination does nothing. A null success or a reply of the wrong type lands in
				// the catch and shows a toast.
				if(dto.success.equals("1")){
					if(dto.getHaslatest() == 1){
						if(Utils.compareVersion(temp_version, dto.getVersion_no()) < 0){
							showDialogUpdate(dto);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("信息获取失败");
			}
			break;
		default:
			break;
		}
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 先检查sid
	 */
	private void getSid() {
		// With no sid held yet, this sends request type 50 with the local IP, the MAC and userID,
		// which goes as both userID and sid, and the flow continues in refresh. Otherwise the
		// existing Const.sid is reused and the same clear-and-open steps as case 50 run at once.
		if (Const.sid.equals("")) {
			Log.i("map3_tag","请求SID啦~~");
			HashMap<String,String> map1=new HashMap<String, String>();
			map1.put("ip", Utils.getLocalIpAddress());
			map1.put("mac", Utils.getLocalMacAddress(mContext));
			map1.put("userID", userID);
			Log.i("map3_tag","usersCheckmac传递的userid:"+userID);
			map1.put("sid", userID);
			map1.put("type", "app");
			getData(map1, 50);
		} else {
			Log.i(TAG,"存储返回值");
			SharedPreferences setting_personInfo = getSharedPreferences("setting_personInfo", MODE_PRIVATE);
			SharedPreferences.Editor setting_personInfo_editor = setting_personInfo.edit();
			setting_personInfo_editor.clear(); //每次登录清空个人信息
			setting_personInfo_editor.commit();
			Log.i("MY","//每次登陆清空个人信息");
			startActivity(new Intent(this, MainActivity.class));
			SendXingWei(Const.XINGWEI_LOGININ, "", null); // 登陆行为信息
			finish();
		}
	}
	



	/**
	 * Records the push bind result off the main thread. It copies the ids from the bind map into
	 * the outer userId and channelId that login sends. pushon is set true only when both ids are
	 * non-null, non-empty and not the text "null".
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		HashMap<String, String> map1=new HashMap<String, String>();
		public MyTask(HashMap<String, String> map2) {
			map1 = map2;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
				
				userId = map1.get("userId");
				channelId = map1.get("channelId");
				Log.d("MyTask", "channelId:"+channelId);
				// The null checks come last, but the earlier equals calls are made on literals, so
				// a null id reaches them without throwing and still fails the test.
				if(!"".equals(channelId) && !"null".equalsIgnoreCase(channelId) && channelId!=null
						&& !"".equals(userId) && !"null".equalsIgnoreCase(userId) && userId!=null ){
					mSharedPreferencesEditor.putString("baidu_userId", userId);
					mSharedPreferencesEditor.putBoolean("pushon", true);
					mSharedPreferencesEditor.commit();
					Log.w("warm","百度绑定成功");
				}else{
					mSharedPreferencesEditor.putBoolean("pushon", false);
					mSharedPreferencesEditor.commit();
					Log.w("warm","百度绑定失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}
	}

	/**
	 * Starts the push service with the api_key meta-data value from the manifest and registers a
	 * custom notification layout as builder 1. Layout and view ids are looked up by name with
	 * getIdentifier, which gives 0 for a name it cannot find. Exceptions are printed and the
	 * screen carries on.
	 */
	private void StartBaiduPush() {
		try {
			
			Utils.logStringCache = Utils.getLogText(getApplicationContext());

			Resources resource = this.getResources();
			String pkgName = this.getPackageName();

			// Push: 以apikey的方式登录，apikey存放于manifest文件中
			 PushManager.startWork(getApplicationContext(),
			 0,
			 Utils.getMetaValue(this, "api_key"));
			 // Push: 设置自定义的通知样式
			 CustomPushNotificationBuilder cBuilder = new
			 CustomPushNotificationBuilder(
			 resource.getIdentifier("notification_custom_builder",
			 "layout", pkgName),
			 resource.getIdentifier("notification_icon", "id", pkgName),
			 resource.getIdentifier("notification_title", "id", pkgName),
			 resource.getIdentifier("notification_text", "id", pkgName));
			 cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
			 cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
			 | Notification.DEFAULT_VIBRATE);
			 cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
			 cBuilder.setLayoutDrawable(resource.getIdentifier(
			 "simple_notification_icon", "drawable", pkgName));
			 PushManager.setNotificationBuilder(this, 1, cBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles push events by tag. "onBind" runs MyTask with the bind map. "onMessage" posts a
	 * notification titled with the map's message, with customContentString as its text, which
	 * reopens this activity when tapped. Other tags do nothing, and a null tag throws inside the
	 * try and is printed.
	 */
	public void updateContent(Context context, HashMap<String, String> map,String tag) {
		try {
			if(tag.equals("onBind")){
			MyTask mTask = new MyTask(map);
			mTask.execute(null,null,null);
		   }
			else if(tag.equals("onMessage")){
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
				int icon = R.drawable.ic_launcher;
				CharSequence tickerText = "示例学堂";
				long when = System.currentTimeMillis();
				Notification notification = new Notification(icon, tickerText, when);
				Context context2 = getApplicationContext();
				CharSequence contentTitle = map.get("message");
				CharSequence contentText = map.get("customContentString");
				Intent notificationIntent = new Intent(this, LoginActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
				notification.setLatestEventInfo(context2, contentTitle,contentText, contentIntent);
				notification.defaults = Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
				// A fixed id of 1 means each new message replaces the previous notification
				// instead of stacking.
				final int HELLO_ID = 1;
				mNotificationManager.notify(HELLO_ID, notification);
			}
		   
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
