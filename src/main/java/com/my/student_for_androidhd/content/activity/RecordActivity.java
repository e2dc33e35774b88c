/*
 * Shows the user's draw records in pages, requesting them once at start with request code 382 and
 * splitting the returned list into pages with ListUtil. The adapter reads recordList directly, so
 * each page change clears and refills that list, pads it, then calls notifyDataSetChanged. The
 * receive button and the adapter's getUserInfo callback both request user details (384), which
 * open a ShouHuoDialog. The dialog's sendAddress callback uploads the address (388). refresh
 * handles all three codes, chosen by its first parameter.
 */
package com.my.student_for_androidhd.content.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.adapter.RecordAdapter;
import com.my.student_for_androidhd.content.dto.RecordBean;
import com.my.student_for_androidhd.content.dto.RecordItem;
import com.my.student_for_androidhd.content.dto.UserInfoLuck;
import com.my.student_for_androidhd.content.util.ListUtil;
import com.my.student_for_androidhd.content.util.ToastUtil;
import com.my.student_for_androidhd.content.view.ShouHuoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordActivity extends BaseActivity implements View.OnClickListener,RecordAdapter.GoNet,ShouHuoDialog.Send {

	private ImageButton ib_shouhuo,ib_next,ib_previous;
	private ListView lv_winning;
	/**
	 * These are the pages made by ListUtil from the full record list. The field is null until the
	 * first successful load with records, which is why ib_next checks it.
	 */
	private List<List<RecordItem>> overList;
	private RecordAdapter myAdapter;
	private String username_st;
	private RecordBean recordBean;
	private List<RecordItem> recordItemList;
	private List<RecordItem> recordList;
	private UserInfoLuck userInfoLuck;
	private ShouHuoDialog shouHuoDialog;
	private HashMap<String,Object> addressMap;
	/**
	 * This is the index into overList of the page now shown. It starts at 0, so the first load
	 * shows the first page.
	 */
	int pageNum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_record);
		initView();
		initData();
	}
	private void initView() {
		setMimgTitle(R.drawable.huojiangjilu);
		ib_shouhuo=(ImageButton) findViewById(R.id.ib_shouhuo);
		ib_next=(ImageButton) findViewById(R.id.ib_next);
		ib_previous=(ImageButton) findViewById(R.id.ib_previous);
		lv_winning=(ListView) findViewById(R.id.lv_winning);
		
		ib_shouhuo.setOnClickListener(this);
		ib_next.setOnClickListener(this);
		ib_previous.setOnClickListener(this);
	}
	private void initData() {
		username_st = mSharedPreferences.getString("username_ST", "");
		recordList=new ArrayList<RecordItem>();
		myAdapter=new RecordAdapter(mContext, recordList,username_st);
		lv_winning.setAdapter(myAdapter);
		//获取抽奖记录的数据
		HashMap<String,String> map1=new HashMap<String, String>();
		map1.put("actId", "seven");
		map1.put("userId", username_st);
		getData_new(map1, 382);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_shouhuo:
			HashMap<String,String> map=new HashMap<String, String>();
			map.put("studentId", mSharedPreferences.getString("username_ST", ""));
			getData_new(map, 384);
			break;
		case R.id.ib_previous:
			// At page 0, including before any data has arrived, only a toast is shown.
			if(pageNum==0){
				ToastUtil.showMessage(this, "已经是第一页");
			}else{
				pageNum--;
				recordList.clear();
				recordList.addAll(overList.get(pageNum));
				doList();
				myAdapter.notifyDataSetChanged();
				lv_winning.setSelection(0);
			}
			
			break;
		case R.id.ib_next:
			if(overList!=null){
				// The last page is overList.size()-1. While overList is still null, a tap does
				// nothing.
				if(pageNum==overList.size()-1){
					ToastUtil.showMessage(this, "已经是最后一页");
				}else{
					pageNum++;
					recordList.clear();
					recordList.addAll(overList.get(pageNum));
					doList();
					myAdapter.notifyDataSetChanged();
					lv_winning.setSelection(0);
				}	
			}
			break;
		default:
			break;
		}
		
	}
	private void showDialog(UserInfoLuck userInfoLuck){
		
		shouHuoDialog=new ShouHuoDialog(this, userInfoLuck);
		shouHuoDialog.setCancelable(false);
		shouHuoDialog.show();
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] is its result, cast per code: RecordBean for
		// 382, UserInfoLuck for 384 and String for 388.
		int type=(Integer) param[0];
		Object obj=param[1];
		Log.i("obj", "==="+obj);
		switch (type) {
		case 382:
			recordBean=(RecordBean) obj;
			String success=recordBean.getSuccess();
			recordItemList=recordBean.getRecordItemList();
			if("true".equals(success)){
				if(recordItemList!=null&&recordItemList.size()>0){
					ListUtil listUtil=new ListUtil(recordItemList);
					overList=listUtil.getOverList();
					recordList.clear();
					recordList.addAll(overList.get(pageNum));
					doList();
					myAdapter.notifyDataSetChanged();
				}else{

					// With no records, recordList is still empty, so doList fills it with seven
					// blank rows.
					doList();
					myAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 384:
			userInfoLuck=(UserInfoLuck) obj;
			String userSuccess=userInfoLuck.getSuccess();
			if("true".equals(userSuccess)){
				showDialog(userInfoLuck);
			}
			break;
		case 388:
			String isOK=(String) obj;
			// The dialog is dismissed whether the upload succeeded or not; only the toast differs.
			if("true".equals(isOK)){
				ToastUtil.showMessage(mContext, "收货人信息已上传成功");
				shouHuoDialog.dismiss();
			}else{
				ToastUtil.showMessage(mContext, "收货人信息上传失败");
				shouHuoDialog.dismiss();
			}
			break;
		default:
			break;
		}
		// cancleDialog runs after every code, including unknown ones.
		cancleDialog();
	}
	/**
	 * Pads recordList with empty RecordItems up to seven rows. Example: with three items,
	 * lastIndex is 2, so the loop runs for i = 2 to 5 and inserts at 3 to 6, ending with seven.
	 * Lists of seven or more are left alone. The padding goes into recordList only, so the pages
	 * kept in overList hold just their real items.
	 */
	private void doList() {
		if (recordList.size() == 0) {
			for (int i = 0; i < 7; i++) {
				RecordItem item = new RecordItem();
				recordList.add(i, item);
			}
		} else {
			int lastIndex=recordList.size()-1;
			if (lastIndex<6) {
				for (int i = lastIndex; i < 6; i++) {
					RecordItem item = new RecordItem();
					recordList.add(i + 1, item);
				}
			}
		}
	}
	@Override
	public void getUserInfo() {
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("studentId", username_st);
		getData_new(map, 384);
		
	}
	@Override
	public void sendAddress(HashMap<String, Object> map) {
		addressMap=map;		
		getData_new(addressMap, 388);
	}
}
