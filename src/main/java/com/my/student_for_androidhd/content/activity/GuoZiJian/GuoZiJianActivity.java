/*
 * Shows the GuoZiJian subject screen. The student picks a subject button; the pick is checked
 * against Const.BUYED and saved under "subject" in the "guozijian_choose" preferences. Subject
 * "07" loads a video list at once, while any other subject shows a chooser whose two buttons
 * request either a book grid or grouped special videos. Requests go through the base class
 * getData/getData_new with a type code, and refresh switches on the same codes to fill the
 * matching view and then dismiss the progress dialog. Every video launch must first pass
 * checkUserful, which may spend one trial use.
 */
package com.my.student_for_androidhd.content.activity.GuoZiJian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.adapter.ExpandableListViewAdapter;
import com.my.student_for_androidhd.content.adapter.YuWenVideoAdapter;
import com.my.student_for_androidhd.content.dto.BookDto;
import com.my.student_for_androidhd.content.dto.GuozijianVideo;
import com.my.student_for_androidhd.content.dto.SpecialSubjectDto;
import com.my.student_for_androidhd.content.dto.SubjectVideo;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.view.BookLayout;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ExpandableListViewAdapter.VideoInterface so the special-video adapter, built with
 * this activity as its callback, can report child clicks through onVideoItemclick.
 */
public class GuoZiJianActivity extends BaseActivity implements
		View.OnClickListener ,ExpandableListViewAdapter.VideoInterface{

	private static final String TAG = "GuoZiJianActivity";
	private RelativeLayout rlBook;
	private RelativeLayout rlVideoList;
	private GridLayout gridLayout;
	private ListView videoList;
	/**
	 * Replaced by each type 328 result; the list's item click indexes into whatever this holds at
	 * click time.
	 */
	private List<GuozijianVideo> guozijianVideoList = new ArrayList<GuozijianVideo>();

	private RadioButton mbtnMath;
	private RadioButton mbtnPhysical;
	private RadioButton mbtnBiology;
	private RadioButton mbtnEnglish;
	private RadioButton mbtnChemistry;
	private RadioButton mbtnChinese;
	private RadioButton mbtnScience;
	private RelativeLayout rl_video_choose;

	private SharedPreferences guozijian_choose;
	/**
	 * Static and public, so any code holding it writes to the same "guozijian_choose" file; it is
	 * only assigned in initView.
	 */
	public static SharedPreferences.Editor guozijian_choose_editor;

	/**
	 * Holds a subject code such as "02" or "07". It is null briefly inside onSubjectClick, and it
	 * is "" when nothing was stored and BUYED's entry matches none of the known codes.
	 */
	private String chosen_subject;
	private TextView tv_special_type;
	private ExpandableListView mExpandableListView;
	private ExpandableListViewAdapter mExpandableListViewAdapter;
	/**
	 * Static; set by the type 341 result and read by onVideoItemclick with the adapter's group and
	 * child positions.
	 */
	static List<SpecialSubjectDto> specialSubjectDtos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_guo_zi_jian);

		SendXingWei(Const.XINGWEI_IN_GUOZIJIAN, "", null);
		// initView must run before initData, which reads the buttons, layouts and preferences that
		// initView looks up.
		initView();
		initData();

	}

	private void initView() {
		setMimgTitle(R.drawable.title_guozijian);
		// The timing started here is reported as XINGWEI_GUOZIJIAN_TIME by both the title back
		// button and onBackPressed.
		StartTime();
		Log.i("======", "进入国子监开始计时");
		mbtnMath = (RadioButton) findViewById(R.id.btnMath);
		mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
		mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		mbtnChinese = (RadioButton) findViewById(R.id.btnChinese);
		mbtnScience = (RadioButton) findViewById(R.id.btnScience);

		rlBook = (RelativeLayout) findViewById(R.id.rlBook);
		rlVideoList = (RelativeLayout) findViewById(R.id.rlVideoList);
		videoList = (ListView) findViewById(R.id.videoList);
		rl_video_choose = (RelativeLayout) findViewById(R.id.rl_video_choose);

		guozijian_choose = getSharedPreferences("guozijian_choose",
				Context.MODE_PRIVATE);
		guozijian_choose_editor = guozijian_choose.edit();
		tv_special_type = (TextView) findViewById(R.id.tv_special_type);
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		gridLayout = (GridLayout) findViewById(R.id.glbook);

		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 计时结束
				Log.i("======", "国子监计时结束");
				// The time is sent only when a network is available, but the activity finishes
				// either way.
				if (NetUtil.isNetworking(mContext)) {
					onSend(Const.XINGWEI_GUOZIJIAN_TIME);
				}
				finish();
				
			}

		});
	}

	private void initData() {
		// xueduan "2" hides the biology button and uses the zhongkao background; every other value
		// hides the science button and uses the gaokao one.
		if (xueduan.equals("2")) {
			mbtnBiology.setVisibility(View.GONE);
			tv_special_type.setBackgroundResource(R.drawable.zhongkao_special_video);
		} else {
			mbtnScience.setVisibility(View.GONE);
			tv_special_type.setBackgroundResource(R.drawable.gaokao_special_video);
		}
		// With nothing bought, only the purchase notice is shown and no subject is chosen or
		// stored.
		if (Const.BUYED.size() == 0) {
			inidialog();
		} else {
			chosen_subject = guozijian_choose.getString("subject", "");
			if (chosen_subject.equals("")) {
				// Prefers a non-"07" subject when one exists: BUYED ["07","03"] gives sub "03" and
				// checks Physical, while BUYED ["07"] keeps "07" and checks Chinese.
				String sub = Const.BUYED.get(0);
				if (sub.equals("07")) {
					if (Const.BUYED.size() > 1) {
						sub = Const.BUYED.get(1);
					}
				}
				// This is a separate if, so an "07" value then runs through the else-if chain
				// below without matching and keeps "07".
				if (sub.equals("07")) {
					mbtnChinese.setChecked(true);
					chosen_subject = "07";
				}
				if (sub.equals("02")) {
					mbtnMath.setChecked(true);
					chosen_subject = "02";
				} else if (sub.equals("03")) {
					mbtnPhysical.setChecked(true);
					chosen_subject = "03";
				} else if (sub.equals("04")) {
					mbtnChemistry.setChecked(true);
					chosen_subject = "04";
				} else if (sub.equals("05")) {
					mbtnBiology.setChecked(true);
					chosen_subject = "05";
				} else if (sub.equals("01")) {
					mbtnEnglish.setChecked(true);
					chosen_subject = "01";
				} else if (sub.equals("06")) {
					mbtnScience.setChecked(true);
					chosen_subject = "06";
				}
				// The default choice is persisted so the next start takes the stored-subject
				// branch instead.
				Const.GUOZIJIAN_SUBJECT = chosen_subject;
				guozijian_choose_editor.putString("subject", chosen_subject);
				guozijian_choose_editor.commit();
			} else {
				checkSubjectButton(chosen_subject);
				Const.GUOZIJIAN_SUBJECT = chosen_subject;
			}
			// Chinese skips the chooser entirely: the video list is shown and requested straight
			// away.
			if (chosen_subject.equals("07")) {
				rlVideoList.setVisibility(View.VISIBLE);
				rlBook.setVisibility(View.GONE);
				rl_video_choose.setVisibility(View.GONE);
				mExpandableListView.setVisibility(View.GONE);
				getYuWenVideoList();
			} else {
				rl_video_choose.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onSubjectClick(View v) {
		if (Const.BUYED.size() == 0) {
			inidialog();
		} else {
			// Every subject sets "09" here except English, which overrides it with "08" after its
			// check.
			Const.whichCome_en = "09";
			String previous_subject = chosen_subject;
			// Cleared so the null check below can tell whether isBuyed accepted the clicked
			// subject, since isBuyed only assigns it on success.
			chosen_subject = null;
			switch (v.getId()) {
			case R.id.btnMath:
				isBuyed("02");
				break;
			case R.id.btnPhysical:
				isBuyed("03");
				break;
			case R.id.btnChemistry:
				isBuyed("04");
				break;
			case R.id.btnBiology:
				isBuyed("05");
				break;
			case R.id.btnEnglish:
				isBuyed("01");
				Const.whichCome_en = "08";
				break;
			case R.id.btnChinese:
				isBuyed("07");
				break;
			case R.id.btnScience:
				isBuyed("06");
				break;
			default:
				break;
			}
			// When isBuyed rejects the subject, chosen_subject gets its old value back and the
			// stored subject and views stay as they are.
			if (chosen_subject == null) {
				chosen_subject = previous_subject;
				return;
			}
			// Only an accepted subject reaches this point, so a rejected click never overwrites
			// the stored choice.
			guozijian_choose_editor.putString("subject", chosen_subject);
			guozijian_choose_editor.commit();
			if (chosen_subject.equals("07")) {
				rlVideoList.setVisibility(View.VISIBLE);
				rlBook.setVisibility(View.GONE);
				rl_video_choose.setVisibility(View.GONE);
				mExpandableListView.setVisibility(View.GONE);
				getYuWenVideoList();
			} else {
				// Same xueduan rule as initData, reapplied whenever a non-Chinese subject is
				// picked.
				if (xueduan.equals("2")){
					tv_special_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhongkao_special_video));
				}else {
					tv_special_type.setBackgroundDrawable(getResources().getDrawable(R.drawable.gaokao_special_video));
				}
				rl_video_choose.setVisibility(View.VISIBLE);
				rlVideoList.setVisibility(View.GONE);
				rlBook.setVisibility(View.GONE);
				mExpandableListView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sync_video:
				// Cleared before requesting so books of the previous subject do not stay visible
				// while the new list loads.
				gridLayout.removeAllViews();
				HashMap<String,String> map= new HashMap<String, String>();
				map.put("userID",userID);
				map.put("courseID",chosen_subject);
				// The book list comes back through refresh as type 54, which builds the grid.
				getData(map, 54);
				rlBook.setVisibility(View.VISIBLE);
				// Const.TYPE records which chooser path was taken: 1 for books, 2 for special
				// videos.
				Const.TYPE =1;
				rl_video_choose.setVisibility(View.GONE);
				break;
			case R.id.btn_special_video:
				HashMap<String,String> maps= new HashMap<String, String>();
				maps.put("userID", userID);
				maps.put("courseID", chosen_subject);
				Const.TYPE =2;
				// Unlike the book path, the special list only becomes visible once the type 341
				// result arrives.
				getData(maps, 341);
				rl_video_choose.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void refresh(Object... param) {

		int type = (Integer) param[0];
		Object e = param[1];
		switch (type) {
			case 54:
				final List<BookDto> bookDtoList = (List<BookDto>) e;
				rlBook.setVisibility(View.VISIBLE);
				gridLayout.removeAllViews();
				// 获取gridlayout和书绘制的尺寸和个数
				int weight = gridLayout.getWidth();
				int bookweight = BitmapFactory.decodeResource(getResources(),
						R.drawable.ce).getWidth() + 30;
				int column = weight / bookweight;
				Log.i("column", "" + weight + "\t" + bookweight);
				gridLayout.setColumnCount(column);
				// An empty list leaves the grid empty, but the follow-up type 68 request below is
				// still sent.
				if (bookDtoList.size() >= 1) {
					for (int i = 0; i < bookDtoList.size(); i++) {
						// 生成每一个Book
						BookLayout bookLayout = new BookLayout(mContext,
								bookDtoList.get(i));
						GridLayout.LayoutParams gl_params = new GridLayout.LayoutParams();
						gl_params.setMargins(10, 10, 10, 10);
						bookLayout.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The book is read back from the clicked view, so each listener
								// opens the book it was built with.
								final BookDto bookDto = ((BookLayout) v)
										.getBookDto();
								Intent intent = new Intent(GuoZiJianActivity.this,
										GuoZiJianSecondActivity.class);
								intent.putExtra("bookID", bookDto.getBookID());//书ID
								// Besides the extras, the book ID and course are also kept in
								// Const for later screens.
								Const.GUOZIJIAN_BOOKID = bookDto.getBookID();
								intent.putExtra("bookName", bookDto.getBookName());//书名
								intent.putExtra("booktype", bookDto.getJiaocai_type());
								intent.putExtra("courseID", bookDto.getCourseID());
								Const.GUOZIJIAN_SUBJECT = bookDto.getCourseID();
								startActivity(intent);
							}
						});

						gridLayout.addView(bookLayout, gl_params);
					}
				}
				// Follow-up request with type 68; refresh has no case for 68, so its result only
				// reaches the progress dialog dismissal.
				HashMap<String, String> map_coll = new HashMap<String, String>();
				map_coll.put("ids", "");
				map_coll.put("userType", "1");
				map_coll.put("content", "");
				map_coll.put("xname", Const.XINGWEI_COMM_GETMINGSHIBOOKS);
				map_coll.put("userID", userID);
				getData(map_coll, 68);
				break;
			case 250:
				Log.i("======","国子监行为");
				break;
			case 328:
				guozijianVideoList = (List<GuozijianVideo>) e;
				final YuWenVideoAdapter yuWenVideoAdapter = new YuWenVideoAdapter(
						mContext, guozijianVideoList);
				videoList.setAdapter(yuWenVideoAdapter);
				videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 可以观看时进入观看页面
						if (checkUserful()) {
							Intent intent = new Intent(GuoZiJianActivity.this,
									GuoZiJianVideoActivity.class);
							// Brings an existing GuoZiJianVideoActivity forward instead of
							// stacking another one on top.
							intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							intent.putExtra("cc_id",
									guozijianVideoList.get(position).getCc_id());
							intent.putExtra("name",
									guozijianVideoList.get(position).getName());
							intent.putExtra("video_type", "");
							intent.putExtra("courseID", chosen_subject);
							intent.putExtra("buttonToGone", true);
							startActivity(intent);
						}
					}
				});
				// Same type 68 follow-up as the book case, sent once the Chinese list is set.
				HashMap<String, String> map_yuwen_get_book = new HashMap<String, String>();
				map_yuwen_get_book.put("ids", "");
				map_yuwen_get_book.put("userType", "1");
				map_yuwen_get_book.put("content", "");
				map_yuwen_get_book.put("xname", Const.XINGWEI_COMM_GETMINGSHIBOOKS);
				map_yuwen_get_book.put("userID", userID);
				getData(map_yuwen_get_book, 68);

				break;
			case 341:
				Log.i("======","国子监高考专题视频");
				mExpandableListView.setVisibility(View.VISIBLE);
				specialSubjectDtos = (List<SpecialSubjectDto>)e;
				mExpandableListViewAdapter = new ExpandableListViewAdapter(this,specialSubjectDtos,this);
				mExpandableListView.setAdapter(mExpandableListViewAdapter);
				mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// 只保留当前展开的分组
						int groupCount = mExpandableListView.getExpandableListAdapter().getGroupCount();
						for (int i=0;i<groupCount;i++){
							if (groupPosition!=i){
								mExpandableListView.collapseGroup(i);
							}
						}
					}
				});
				break;
			default:
				break;

		}
		// Runs after every type, including 250 and unknown ones, so any result closes a showing
		// progress dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A field, not a local, so checkUserful returns its last value in any branch that doesn't
	 * assign it; it starts true.
	 */
	boolean isfalse = true;

	@Override
	public boolean checkUserful() {
		// "1" allows the launch and logs the behaviour, "2" means a trial with limited uses, and
		// "3" allows the launch without logging.
		String useful = verificationUseful(0);
		// 判断是否是体验版
		if (useful.equals("1")) {
			SendXingWei(Const.XINGWEI_START_GUOZIJIANVIDEO, "", null);// 跳转国子监行为处理
			isfalse = true;// 可以跳转
		}
		// 如果是体验版判断剩余次数
		else if (useful.equals("2")) {
			// With 3 uses left, the launch is logged and 2 is saved; at 0 a purchase message is
			// shown and false is returned.
			int timelong = getUserLaveCount(0);
			if (timelong > 0) {
				SendXingWei(Const.XINGWEI_START_GUOZIJIANVIDEO, "", null);// 跳转国子监语文行为处理
				timelong--;
				saveUserLaveCount(0, timelong);// 更新剩余次数
				Log.i("XingWei", "国子监语文视频");
			} else {
				String message = "体验次数已用光，请及时购买正式版本";
				alertDialog(message);
				isfalse = false;// 不能跳转
			}
		} else if (useful.equals("3")) {
			isfalse = true;// 可以跳转
		}
		return isfalse;
	}

	// 跳转观看时，本地BUYED 验证现在的哪个科目支持
	public void isBuyed(String course) {
		// Refreshes BUYED through checkBUYED, then scans it linearly. On a match the course
		// becomes chosen_subject; otherwise the purchase notice appears and chosen_subject is left
		// untouched.
		boolean isbuyed = false;
		checkBUYED();// 判断哪个课程没有信息 重新获取
		for (int i = 0; i < Const.BUYED.size(); i++) {
			if (course.equals(Const.BUYED.get(i))) {
				isbuyed = true;
				break;
			}
		}
		// 判断是否购买该科目，是-选中该科目 ，否-弹出提示
		if (isbuyed) {
			chosen_subject = course;
		} else {
			inidialog();
		}
	}

	/**
	 * Only checks the button; it neither stores the subject nor changes any view's visibility.
	 * Unknown codes do nothing.
	 */
	private void checkSubjectButton(String subject) {
		if (subject.equals("02")) {
			mbtnMath.setChecked(true);
		} else if (subject.equals("07")) {
			mbtnChinese.setChecked(true);
		} else if (subject.equals("03")) {
			mbtnPhysical.setChecked(true);
		} else if (subject.equals("04")) {
			mbtnChemistry.setChecked(true);
		} else if (subject.equals("05")) {
			mbtnBiology.setChecked(true);
		} else if (subject.equals("01")) {
			mbtnEnglish.setChecked(true);
		} else if (subject.equals("06")) {
			mbtnScience.setChecked(true);
		}
	}

	// 弹窗选择成功后执行，按照优先级将本地BUYED中NO.O参数准化
	public void setDefaultbuyed() {
		// Needs BUYED to be non-empty, since get(0) is read first. Besides checking the button, it
		// sets chosen_subject and Const.HUIYIGUAN_BOOKID from the matching Const book.
		if (Const.BUYED.get(0).equals("02")) {
			mbtnMath.setChecked(true);
			chosen_subject = "02";
			Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
		} else if (Const.BUYED.get(0).equals("07")) {
			mbtnChinese.setChecked(true);
			chosen_subject = "07";
			Const.HUIYIGUAN_BOOKID = Const.YuWenBook.getBookID();
		} else if (Const.BUYED.get(0).equals("03")) {
			mbtnPhysical.setChecked(true);
			chosen_subject = "03";
			Const.HUIYIGUAN_BOOKID = Const.Physicalbook.getBookID();
		} else if (Const.BUYED.get(0).equals("04")) {
			mbtnChemistry.setChecked(true);
			chosen_subject = "04";
			Const.HUIYIGUAN_BOOKID = Const.Chemistrybook.getBookID();
		} else if (Const.BUYED.get(0).equals("05")) {
			mbtnBiology.setChecked(true);
			chosen_subject = "05";
			Const.HUIYIGUAN_BOOKID = Const.Biologybook.getBookID();
		} else if (Const.BUYED.get(0).equals("01")) {
			mbtnEnglish.setChecked(true);
			chosen_subject = "01";
			Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
		} else if (Const.BUYED.get(0).equals("06")) {
			mbtnScience.setChecked(true);
			chosen_subject = "06";
			Const.HUIYIGUAN_BOOKID = Const.ScienceBook.getBookID();
		}
	}
	/**
	 * Not cancelable, and the negative button is hidden, so confirm is the only way to close it.
	 * Because show() doesn't block, onSubjectClick has already restored the previous subject by
	 * the time confirm runs.
	 */
	public void inidialog() {
		MyDialog my = new MyDialog(GuoZiJianActivity.this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebuy));
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The confirm button re-checks the current subject when one is chosen;
						// otherwise it applies the default subject only when BUYED has at least
						// one entry.
						if (chosen_subject != null) {
							checkSubjectButton(chosen_subject);
						} else if (Const.BUYED.size() != 0) {
							setDefaultbuyed();
						}
					}
				});
		my.setNegativeButtonGone();
		my.show();
	}

	/**
	 * Confirm calls setDefaultbuyed unconditionally, so it relies on BUYED having at least one
	 * entry.
	 */
	public void inidialog1() {
		MyDialog my = new MyDialog(GuoZiJianActivity.this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage("精彩视频正在制作中，敬请期待！");
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						setDefaultbuyed();
					}
				});
		my.setNegativeButtonGone();
		my.show();
	}
	@Override
	public void onBackPressed() {
		// 计时结束
		if (NetUtil.isNetworking(mContext)) {
			// Same rule as the title back button: the time is sent only when networked, and
			// finishing happens regardless.
			onSend(Const.XINGWEI_GUOZIJIAN_TIME);
		}
		finish();
		super.onBackPressed();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		getMbtnBack().getWidth();
		getMbtnBack().getHeight();

		super.onWindowFocusChanged(hasFocus);
	}

	// /////////////////////////////////////////语文视频点击////////////////////////////////////////////

	/**
	 * 获取语文视频的列表及信息.
	 */
	public void getYuWenVideoList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		// Requested through getData_new with type 328; the result fills videoList in refresh.
		map.put("jiaocai_id", "99");
		map.put("xueduan", xueduan);
		getData_new(map, 328);
	}

	@Override
	public void onVideoItemclick(int groupPosition, int position) {
		// Uses the same trial check as the Chinese list, so opening a special video can also spend
		// a trial use.
		if (checkUserful()){
			Intent intent = new Intent(this,GuoZiJianVideoActivity.class);
			// Positions index into the static specialSubjectDtos from the last type 341 result.
			intent.putExtra("cc_id",specialSubjectDtos.get(groupPosition).getSubjectVideo().get(position).getCcid());
			intent.putExtra("name",specialSubjectDtos.get(groupPosition).getSubjectVideo().get(position).getName());
			intent.putExtra("video_type", "");
			// Always passes "01" here, whatever subject is currently chosen.
			intent.putExtra("courseID", "01");
			intent.putExtra("buttonToGone", true);
			startActivity(intent);
		}
	}
}
