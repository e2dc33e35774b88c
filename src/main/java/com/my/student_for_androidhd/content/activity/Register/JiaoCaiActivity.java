/*
 * Lets the user choose a textbook version and volume for each subject and sends that choice to the
 * server. onCreate binds the views, then initData sends request 26. refresh handles each reply by
 * its code. For reply 26 it stores the books in the local book table and fills each subject's
 * version and volume spinner pair from banbeninfo; the spinner listeners keep the fourteen
 * selection strings current. onClick for btnnext calls saveBanben, which sends those strings as
 * request 39; on success the registration path opens EnterActivity, while login_type "02" first
 * sends a device check (342) whose success saves the sid and opens MainActivity.
 * Const.CURRENT_XUEDUAN decides whether science ("2") or biology ("3") is shown, loaded and saved.
 */
package com.my.student_for_androidhd.content.activity.Register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.adapter.BanbenSpinnerAdapter;
import com.my.student_for_androidhd.content.adapter.CeSpinnerAdapter;
import com.my.student_for_androidhd.content.dto.Banben;
import com.my.student_for_androidhd.content.dto.BookDto;
import com.my.student_for_androidhd.content.dto.UserInfo;
import com.my.student_for_androidhd.content.service.DataBaseHelper;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiaoCaiActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Created in initData. refresh case 26 and banbeninfo both use it, so neither may run before
	 * initData.
	 */
	private DataBaseHelper dataBaseHelper;
	/**
	 * Each subject pairs a version spinner (Book) with a volume spinner (Ce); the Ce spinner's
	 * adapter is rebuilt whenever the Book selection changes.
	 */
	private Spinner spChineseCe;
	private Spinner spChineseBook;
	private Spinner spMathBook, spMathCe;
	private Spinner spEnglishBook, spEnglishCe;
	private Spinner spPhysicalBook, spPhysicalCe;
	private Spinner spChemistryBook, spChemistryCe;
	private Spinner spBiologyBook, spBiologyCe;
	private Spinner spScienceBook, spScienceCe;
	private Button btn_next;
	/**
	 * Selection strings, a version id and a volume book id for each subject: m is math (02), e
	 * English (01), p physics (03), c chemistry (04), b biology (05), chban and eche Chinese (07),
	 * and s science (06). Case 26 and the spinner listeners write them; saveBanben reads them.
	 */
	private String mban;
	private String mce;
	private String eban;
	private String ece;
	private String pban;
	private String pce;
	private String cban;
	private String cce;
	private String bban;
	private String bce;
	private String chban;
	private String eche;
	private String sban;
	private String sce;
	/**
	 * Read from the launching intent. "02" marks the login path: it swaps the title, hides the
	 * next button until a reply arrives, and sends the device check after a successful save
	 * instead of opening EnterActivity.
	 */
	private String login_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the window's own background, so only the layout's background is drawn.
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_jiao_cai);

		initView();
		initData();

	}

	private void initView() {
		try {
			hideMbtnBack();
			btn_next = (Button) findViewById(R.id.btnnext);

			Intent intent = this.getIntent();
			// If the extra is false or absent, the register title is set; the "02" branch below
			// can still replace it with the login title.
			boolean jiaocai = intent.getBooleanExtra(
					"MAINACTIVITY_NULL_JIAOCAI", false);
			login_type = intent.getStringExtra("login_type");
			if (!jiaocai) {
				this.setMimgTitle(R.drawable.title_register);
			}

			if ("02".equals(login_type)) {
				setMimgTitle(R.drawable.title_login);
				btn_next.setBackgroundResource(R.drawable.btnjinru);
				// Stays hidden until the end of refresh makes it visible, so on the login path the
				// button appears only after a reply has been handled.
				btn_next.setVisibility(View.GONE);
			} else {
				btn_next.setBackgroundResource(R.drawable.next);

			}

			spMathBook = (Spinner) findViewById(R.id.spMathBook);
			spMathCe = (Spinner) findViewById(R.id.spMathCe);
			spEnglishBook = (Spinner) findViewById(R.id.spEnglishBook);
			spEnglishCe = (Spinner) findViewById(R.id.spEnglishCe);
			spPhysicalBook = (Spinner) findViewById(R.id.spPhyscialBook);
			spPhysicalCe = (Spinner) findViewById(R.id.spPhyscialCe);
			spChemistryBook = (Spinner) findViewById(R.id.spChemistryBook);
			spChemistryCe = (Spinner) findViewById(R.id.spChemistryCe);
			spBiologyBook = (Spinner) findViewById(R.id.spBiologyBook);
			spBiologyCe = (Spinner) findViewById(R.id.spBiologyCe);
			spChineseCe = (Spinner) findViewById(R.id.spChineseCe);
			spChineseBook = (Spinner) findViewById(R.id.spChineseBook);
			spScienceBook = (Spinner) findViewById(R.id.spScienceBook);
			spScienceCe = (Spinner) findViewById(R.id.spScienceCe);

			LinearLayout llScience = (LinearLayout) findViewById(R.id.llScience);
			LinearLayout llBiology = (LinearLayout) findViewById(R.id.llBiology);
			// Only "2" makes the science row visible and only "3" the biology row; any other value
			// leaves both as the layout defines them.
			if (Const.CURRENT_XUEDUAN.equals("2")) {// 小学
				llScience.setVisibility(View.VISIBLE);
			} else if (Const.CURRENT_XUEDUAN.equals("3")) {// 高中
				llBiology.setVisibility(View.VISIBLE);
			}

			// Empty defaults mean saveBanben still builds a string such as
			// "02::##01::##03::##04::##07::" if it runs before case 26 fills them.
			mban = "";
			mce = "";
			pban = "";
			pce = "";
			cban = "";
			cce = "";
			bban = "";
			bce = "";
			eban = "";
			ece = "";
			chban = "";
			eche = "";
			sban = "";
			sce = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		try {
			dataBaseHelper = new DataBaseHelper(mContext);

			HashMap<String, String> hashMapsubject = new HashMap<String, String>();
			hashMapsubject.put("userID", userID);
			// Request 26 fetches this user's book list; the reply arrives in refresh under the
			// same code.
			getData(hashMapsubject, 26);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key-down event, back included, so the keys cannot close this screen; it
		// is left only through the activity starts in refresh.
		return true;
	}

	/**
	 * Dispatches on view id; only btnnext has an action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnnext:
			saveBanben();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds "course:version:volume" entries joined by "##". For example, with CURRENT_XUEDUAN
	 * "3": "02:1:10##01:2:20##03:1:30##04:1:40##07:1:70##05:1:50".
	 */
	private void saveBanben() {
		try {
			String banben = "";

			banben += "02:" + mban + ":" + mce + "##01:" + eban + ":" + ece
					+ "##03:" + pban + ":" + pce + "##04:" + cban + ":"
					+ cce + "##07:" + chban + ":" + eche;
			// Biology is added only for "3" and science only for "2", which matches the spinners
			// loaded in case 26; any other value sends only the five common subjects.
			if (Const.CURRENT_XUEDUAN.equals("3")) {
				banben += "##05:" + bban + ":" + bce;
			}
			if (Const.CURRENT_XUEDUAN.equals("2")) {// 小学
				banben += "##06:" + sban + ":" + sce;
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("banben", banben);
			// Request 39 saves the selection; refresh case 39 decides where the user goes next.
			getData(map, 39);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void refresh(Object... param) {
		try {
			// param[0] is the request code and param[1] its parsed result. A missing or
			// non-Integer code throws into the outer catch, and the cleanup block below still
			// runs.
			int type = (Integer) param[0];
			Object obj = param[1];
			switch (type) {
			case 39:
				UserInfo uto = (UserInfo) obj;
				// A null success string throws here and is only logged, so the user stays on this
				// screen and sees no toast.
				if (uto.success.equals("1")) {
					/** 官方验证是否新设备 */
					if ("02".equals(login_type)) {
						HashMap<String, String> map3 = new HashMap<String, String>();
						map3.put("ip", Utils.getLocalIpAddress());
						map3.put("mac", Utils.getLocalMacAddress(mContext));
						map3.put("userID", userID);
						Log.i("map3_tag", "usersCheckmac传递的userid:" + userID);
						// sid is sent with the same value as userID.
						map3.put("sid", userID);
						map3.put("type", "app");
						getData(map3, 342);
					} else {
						// Registration path: the saved choice leads straight to EnterActivity, and
						// this screen is finished so it cannot be returned to.
						Intent intent = new Intent(this, EnterActivity.class);
						startActivity(intent);
						this.finish();
					}
				} else {
					// Any success value other than "1" is reported as a connection problem.
					showToast(getResources().getString(R.string.NoInternet));
				}
				break;
			case 26:
				List<BookDto> bookDtoList = (List<BookDto>) obj;
				// The table is cleared and then refilled from this reply, so the banbeninfo calls
				// below read only the latest server list.
				dataBaseHelper.delete();
				for (int i = 0; i < bookDtoList.size(); i++) {
					dataBaseHelper.insert(bookDtoList.get(i));
				}
				// Course codes passed to banbeninfo: 02 math, 03 physics, 04 chemistry, 01
				// English, 07 Chinese. Biology and science are queried further down, only for
				// their stage.
				List<Banben> MathBanben = banbeninfo("02");
				List<Banben> PhysicalBanben = banbeninfo("03");
				List<Banben> ChemistryBanben = banbeninfo("04");
				List<Banben> EnglishBanben = banbeninfo("01");
				List<Banben> ChineseBanben = banbeninfo("07");

				// 初始化语文教材课本版本
				BanbenSpinnerAdapter chineseTypeAdapter = new BanbenSpinnerAdapter(
						mContext, R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, ChineseBanben);
				spChineseBook.setAdapter(chineseTypeAdapter);
				CeSpinnerAdapter chbaneAdapter = new CeSpinnerAdapter(
						mContext, R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, ChineseBanben.get(0)
								.getBookDtoList());
				spChineseCe.setAdapter(chbaneAdapter);
				// Defaults come from the first version and its first volume, so saving without
				// touching the spinners still sends ids. An empty version or book list throws
				// IndexOutOfBoundsException here; the outer catch logs it, and every subject set
				// up later in this case keeps its empty default.
				chban = ChineseBanben.get(0).getId();
				eche = ChineseBanben.get(0).getBookDtoList().get(0).getBookID();
				spChineseBook
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// The version id is whatever the adapter reports as the item id.
								// The volume spinner then receives a new adapter built from this
								// version's books.
								chban = parent.getItemIdAtPosition(position)
										+ "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								CeSpinnerAdapter chbaneAdapter = new CeSpinnerAdapter(
										mContext, R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist);
								spChineseCe.setAdapter(chbaneAdapter);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				spChineseCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The volume id is the item id reported by the volume adapter at the
						// chosen position.
						eche = parent.getItemIdAtPosition(position) + "";

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				// 初始化数学教材教辅
				BanbenSpinnerAdapter mathTypeAdapter = new BanbenSpinnerAdapter(
						mContext, R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, MathBanben);
				spMathBook.setAdapter(mathTypeAdapter);
				CeSpinnerAdapter mbaneAdapter = new CeSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, MathBanben.get(0)
								.getBookDtoList());
				spMathCe.setAdapter(mbaneAdapter);
				mban = MathBanben.get(0).getId();
				mce = MathBanben.get(0).getBookDtoList().get(0).getBookID();
				// Same wiring as Chinese: a version change rebuilds the volume adapter, and each
				// spinner writes its own field.
				spMathBook
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								mban = parent.getItemIdAtPosition(position)
										+ "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								CeSpinnerAdapter mbaneAdapter = new CeSpinnerAdapter(
										mContext, R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist);
								spMathCe.setAdapter(mbaneAdapter);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				spMathCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mce = parent.getItemIdAtPosition(position) + "";

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				// 初始化物理教材教辅
				BanbenSpinnerAdapter physicalTypeAdapter = new BanbenSpinnerAdapter(
						mContext, R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, PhysicalBanben);
				spPhysicalBook.setAdapter(physicalTypeAdapter);
				CeSpinnerAdapter pbaneAdapter = new CeSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, PhysicalBanben.get(
								0).getBookDtoList());
				spPhysicalCe.setAdapter(pbaneAdapter);
				// If Chinese or math threw above, execution never reaches this point, and physics
				// keeps its empty defaults.
				pban = PhysicalBanben.get(0).getId();
				pce = PhysicalBanben.get(0).getBookDtoList().get(0).getBookID();
				spPhysicalBook
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								pban = parent.getItemIdAtPosition(position)
										+ "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								CeSpinnerAdapter pbaneAdapter = new CeSpinnerAdapter(
										mContext, R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist);
								spPhysicalCe.setAdapter(pbaneAdapter);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				spPhysicalCe
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								pce = parent.getItemIdAtPosition(position) + "";

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

				// 初始化化学教材教辅
				BanbenSpinnerAdapter chemistryTypeAdapter = new BanbenSpinnerAdapter(
						mContext, R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, ChemistryBanben);
				spChemistryBook.setAdapter(chemistryTypeAdapter);
				CeSpinnerAdapter cbaneAdapter = new CeSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, ChemistryBanben
								.get(0).getBookDtoList());
				spChemistryCe.setAdapter(cbaneAdapter);
				// Chemistry follows the same default-then-listener order as the subjects before
				// it.
				cban = ChemistryBanben.get(0).getId();
				cce = ChemistryBanben.get(0).getBookDtoList().get(0).getBookID();
				spChemistryBook
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								cban = parent.getItemIdAtPosition(position)
										+ "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								CeSpinnerAdapter cbaneAdapter = new CeSpinnerAdapter(
										mContext, R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist);
								spChemistryCe.setAdapter(cbaneAdapter);
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				spChemistryCe
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								cce = parent.getItemIdAtPosition(position) + "";
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

				// 高中才有生物
				if (Const.CURRENT_XUEDUAN.equals("3")) {
					// Biology is loaded only for "3", the one stage whose row is shown and whose
					// entry saveBanben appends.
					List<Banben> BiologyBanben = banbeninfo("05");
					BanbenSpinnerAdapter biologyTypeAdapter = new BanbenSpinnerAdapter(
							mContext, R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, BiologyBanben);
					spBiologyBook.setAdapter(biologyTypeAdapter);
					CeSpinnerAdapter bbaneAdapter = new CeSpinnerAdapter(
							mContext, R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, BiologyBanben
									.get(0).getBookDtoList());
					spBiologyCe.setAdapter(bbaneAdapter);
					bban = BiologyBanben.get(0).getId();
					bce = BiologyBanben.get(0).getBookDtoList().get(0)
							.getBookID();
					spBiologyBook
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									bban = parent.getItemIdAtPosition(position)
											+ "";
									List<BookDto> booklist = ((Banben) parent
											.getItemAtPosition(position))
											.getBookDtoList();
									CeSpinnerAdapter bbaneAdapter = new CeSpinnerAdapter(
											mContext,
											R.layout.simple_spinner_item,
											R.layout.drop_spinner_item_layout,
											booklist);
									spBiologyCe.setAdapter(bbaneAdapter);
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
					spBiologyCe
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									bce = parent.getItemIdAtPosition(position)
											+ "";
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
				}

				// 初始化英语教材课本版本
				BanbenSpinnerAdapter englishTypeAdapter = new BanbenSpinnerAdapter(
						mContext, R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, EnglishBanben);
				spEnglishBook.setAdapter(englishTypeAdapter);
				CeSpinnerAdapter ebbaneAdapter = new CeSpinnerAdapter(mContext,
						R.layout.simple_spinner_item,
						R.layout.drop_spinner_item_layout, EnglishBanben.get(0)
								.getBookDtoList());
				spEnglishCe.setAdapter(ebbaneAdapter);
				// English is set up after biology, so an empty biology list would leave the
				// English fields empty too.
				eban = EnglishBanben.get(0).getId();
				ece = EnglishBanben.get(0).getBookDtoList().get(0).getBookID();
				spEnglishBook
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								eban = parent.getItemIdAtPosition(position)
										+ "";
								List<BookDto> booklist = ((Banben) parent
										.getItemAtPosition(position))
										.getBookDtoList();
								CeSpinnerAdapter ebbaneAdapter = new CeSpinnerAdapter(
										mContext, R.layout.simple_spinner_item,
										R.layout.drop_spinner_item_layout,
										booklist);
								spEnglishCe.setAdapter(ebbaneAdapter);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				spEnglishCe
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								ece = parent.getItemIdAtPosition(position) + "";

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

				// 科学
				if (Const.CURRENT_XUEDUAN.equals("2")) {// 小学
					// Science is loaded only for "2", matching its visible row and its "##06"
					// entry in saveBanben.
					List<Banben> ScienceBanben = banbeninfo("06");
					BanbenSpinnerAdapter ScienceTypeAdapter = new BanbenSpinnerAdapter(
							mContext, R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, ScienceBanben);
					spScienceBook.setAdapter(ScienceTypeAdapter);
					CeSpinnerAdapter ScienceAdapter = new CeSpinnerAdapter(
							mContext, R.layout.simple_spinner_item,
							R.layout.drop_spinner_item_layout, ScienceBanben
									.get(0).getBookDtoList());
					spScienceCe.setAdapter(ScienceAdapter);
					sban = ScienceBanben.get(0).getId();
					sce = ScienceBanben.get(0).getBookDtoList().get(0)
							.getBookID();
					spScienceBook
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									sban = parent.getItemIdAtPosition(position)
											+ "";
									List<BookDto> booklist = ((Banben) parent
											.getItemAtPosition(position))
											.getBookDtoList();
									CeSpinnerAdapter ScienceAdapter = new CeSpinnerAdapter(
											mContext,
											R.layout.simple_spinner_item,
											R.layout.drop_spinner_item_layout,
											booklist);
									spScienceCe.setAdapter(ScienceAdapter);
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
					spScienceCe
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									sce = parent.getItemIdAtPosition(position)
											+ "";
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});
				}
				break;
			case 342:
				try {// 登陆
					// Reply to the device check that case 39 sends on the login path.
					UserInfo mUserInfo = (UserInfo) obj;
					if (mUserInfo.success != null
							&& mUserInfo.success.equals("1")) {
						String main_sid = mUserInfo.getSid();
						// A null sid throws here; the inner catch logs it and skips the navigation
						// below, but the cleanup after the switch still runs.
						if (!main_sid.equals("")) {
							Const.sid = main_sid;
							mSharedPreferencesEditor.putString("sid", main_sid);
							mSharedPreferencesEditor.commit();
						}
						/** 每次登陆( 如遇同账号登陆)清空上次保存的个人信息 */
						SharedPreferences.Editor setting_personInfo_editor = getSharedPreferences(
								"setting_personInfo", Context.MODE_PRIVATE)
								.edit();
						// Clears all stored personal info at each login, so data from an earlier
						// session on the same account is not reused.
						setting_personInfo_editor.clear();
						setting_personInfo_editor.commit();
						Log.i("MY", "//每次登陆清空个人信息");

						// MainActivity is started only when success is "1"; any other reply leaves
						// the user here with the button visible again.
						Intent intent = new Intent(this, MainActivity.class);
						startActivity(intent);
						finish();
						Log.i("map3_tag", "main_sid:" + main_sid + " Const.sid:"
								+ Const.sid);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every reply, failed ones included, so the progress dialog closes and the next
		// button becomes visible.
		try {
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			btn_next.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从本地数据库读取某课程的教材版本，按 jiaocai_type 分组，每个版本带其册目列表
	 */
	public List<Banben> banbeninfo(String courseID) {
		// Opens its own database handle, which is closed at the end. For course "02" with rows of
		// jiaocai_type 1 and 3, the result holds two Banben with ids "1" then "3"; each lists its
		// bookids as strings in ordertype order and is named after its first book.
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		List<Banben> banbenList = new ArrayList<Banben>();
		try {
			// LIKE with % on both sides matches the code anywhere in the course value, not only
			// whole values.
			String[] courseArgs = new String[] { "%" + courseID + "%" };
			Cursor result = db.rawQuery(
					"SELECT distinct jiaocai_type FROM book WHERE  course like ? order by jiaocai_type asc",
					courseArgs);
			result.moveToFirst();
			while (!result.isAfterLast()) {
				int jiaocai_type = result.getInt(result
						.getColumnIndex("jiaocai_type"));
				Banben banben = new Banben();
				List<BookDto> bookDtoList = new ArrayList<BookDto>();
				// jiaocai_type is an int read from the column, so adding it to the SQL text can
				// only add digits.
				Cursor tmp = db.rawQuery(
						"SELECT bookid,book_name FROM book WHERE course like ? and jiaocai_type="
								+ jiaocai_type + " order by ordertype asc",
						courseArgs);
				tmp.moveToFirst();
				while (!tmp.isAfterLast()) {
					BookDto bookDto = new BookDto();
					bookDto.setBookID(tmp.getInt(tmp.getColumnIndex("bookid"))
							+ "");
					bookDto.setBookName(tmp.getString(tmp
							.getColumnIndex("book_name")));
					bookDto.setJiaocai_type(jiaocai_type + "");
					bookDto.setCourseID(courseID);
					bookDtoList.add(bookDto);
					tmp.moveToNext();
				}
				banben.setId(jiaocai_type + "");
				// This list is never empty, because the type came from rows that match the same
				// course filter.
				banben.setName(bookDtoList.get(0).getBookName());
				banben.setBookDtoList(bookDtoList);
				result.moveToNext();
				banbenList.add(banben);

				if (!tmp.isClosed()) {
					tmp.close();
				}
			}
			// The cursors and the database are closed only when no exception occurred; after an
			// exception, the catch only logs it.
			if (!result.isClosed()) {
				result.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns whatever was built before any error. A course with no rows gives an empty list,
		// which makes the get(0) calls in refresh throw.
		return banbenList;
	}

}
