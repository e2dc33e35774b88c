/*
 * The screen keeps a growing list of wrong questions, filled one per response while pageNum says
 * which question to ask for next. The statistics answer starts the chain, each question answer
 * appends to cuotiInfoList and asks for the next one, and the last one or a failed one ends it.
 * The progress dialog from the first getData stays up through the chain and is dismissed only
 * where the chain stops. WholeAdapter and the item click both read cuotiInfoList, so list position
 * equals question order.
 */
package com.my.student_for_androidhd.content.activity.DangAnGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.Cuoti;
import com.my.student_for_androidhd.content.dto.CuotiInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个科目的全部错题。Extra："course" 科目代码。
 * 先取这个科目的错题统计(任务 272，Cuoti)，再一页一题地取错题(任务 273，CuotiInfo，
 * pageNum 是第几题、cuotiCount 是总题数)，取完为止。点一道错题打开它的解析(CuotiJiexiActivity)。
 */
public class CuotiWholeListActivity extends BaseActivity {

	private TextView tv_whole_title;
	private TextView tv_whole_empty;
	private ListView lv_cuoti_whole;
	private String course;
	/**
	 * Backing list of the adapter; it is only added to in refresh on the main thread, followed by
	 * notifyDataSetChanged.
	 */
	private final ArrayList<CuotiInfo> cuotiInfoList = new ArrayList<CuotiInfo>();
	private WholeAdapter adapter;
	/**
	 * Stays 0 until the statistics arrive, then counts questions from 1.
	 */
	private int pageNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_cuoti_whole_list);
		setMimgTitle(R.drawable.title_danganguan);
		course = getIntent().getStringExtra("course");
		tv_whole_title = (TextView) findViewById(R.id.tv_whole_title);
		tv_whole_empty = (TextView) findViewById(R.id.tv_whole_empty);
		lv_cuoti_whole = (ListView) findViewById(R.id.lv_cuoti_whole);
		adapter = new WholeAdapter();
		lv_cuoti_whole.setAdapter(adapter);
		lv_cuoti_whole.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter shows this same list, so the clicked position indexes it directly.
				openJiexi(cuotiInfoList.get(position));
			}
		});

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("course", course);
		getData(map, 272);
	}

	/** 取第 page 道错题 */
	private void requestPage(int page) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("course", course);
		map.put("pageNum", String.valueOf(page));
		getData(map, 273);
	}

	private void openJiexi(CuotiInfo info) {
		Intent intent = new Intent(this, CuotiJiexiActivity.class);
		intent.putExtra("topic_text", orEmpty(info.getTopic_text()));
		intent.putExtra("html", orEmpty(info.getHtml()));
		intent.putExtra("aswer_html", orEmpty(info.getAswer_html()));
		intent.putExtra("type", orEmpty(info.getQuestion_type()));
		intent.putExtra("stu_answer", orEmpty(info.getStu_answer()));
		intent.putExtra("img_html", orEmpty(info.getImg_html()));
		intent.putExtra("fenlei", orEmpty(info.getFenlei()));
		// The list extra is added only when present, so the receiving screen sees no extra rather
		// than null.
		if (info.getYuWenCuotiInfoslist() != null) {
			intent.putExtra("yuwencuotiInfo", info.getYuWenCuotiInfoslist());
		}
		startActivity(intent);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * " 12 " gives 12; null, "" or "abc" throw inside and give 0.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task id as an Integer and param[1] is the parsed result, which may be
		// null.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 272: {
			Cuoti cuoti = (Cuoti) obj;
			if (cuoti == null) {
				cancleDialog();
				showToast(getResources().getString(R.string.NoInternet));
				return;
			}
			tv_whole_title.setText(orEmpty(cuoti.getCname()) + "  错题 " + orEmpty(cuoti.getCuonum()) + "/" + orEmpty(cuoti.getNum()));
			// Both counts at 0 means there is nothing to page through, so no question request is
			// made.
			if (toInt(cuoti.getCuonum()) == 0 && toInt(cuoti.getCtList()) == 0) {
				cancleDialog();
				tv_whole_empty.setVisibility(View.VISIBLE);
				return;
			}
			pageNum = 1;
			requestPage(pageNum);
			break;
		}
		case 273: {
			CuotiInfo info = (CuotiInfo) obj;
			// A null result or one without a question id ends the chain. The empty text shows only
			// if no question was loaded before.
			if (info == null || info.getCuoti_id() == null) {
				cancleDialog();
				tv_whole_empty.setVisibility(cuotiInfoList.isEmpty() ? View.VISIBLE : View.GONE);
				return;
			}
			cuotiInfoList.add(info);
			adapter.notifyDataSetChanged();
			tv_whole_empty.setVisibility(View.GONE);
			// For a total of 3: page 1 arrives and 1 < 3, so page 2 is asked for, then page 3; 3 <
			// 3 is false, so the dialog is dismissed there.
			int count = toInt(info.getCuotiCount());
			// 还有下一题就接着取
			if (pageNum < count) {
				pageNum++;
				requestPage(pageNum);
			} else {
				cancleDialog();
			}
			break;
		}
		// Any other task only closes the dialog.
		default:
			cancleDialog();
			break;
		}
	}

	/** 一行一道错题：序号、知识点、题型 */
	private class WholeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cuotiInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return cuotiInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused; every field is set below, so nothing from an earlier question
				// is left on a reused row.
				convertView = LayoutInflater.from(CuotiWholeListActivity.this).inflate(R.layout.item_cuoti_whole, parent, false);
			}
			CuotiInfo info = cuotiInfoList.get(position);
			((TextView) convertView.findViewById(R.id.tv_whole_index)).setText((position + 1) + ".");
			((TextView) convertView.findViewById(R.id.tv_whole_kname)).setText(orEmpty(info.getKname()));
			String topic = info.getTopic_text();
			((TextView) convertView.findViewById(R.id.tv_whole_topic)).setText(topic == null || "null".equals(topic) ? "" : topic);
			return convertView;
		}
	}
}
