/*
 * Lists prize records showing the prize name, the prize content, the lottery date and the delivery
 * status. The prize content is rewritten for display, and the date is formatted from a millisecond
 * timestamp. Tapping a status of "未领取" calls getUserInfo on the Context passed in, which must
 * implement GoNet.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.RecordItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
	private final List<RecordItem> recordItemList;
	private final Context context;
	private String username_st;
	private GoNet goNet;

	public RecordAdapter(Context context, List<RecordItem> datas,
			String username_st) {
		this.context = context;
		this.recordItemList = datas;
		this.username_st = username_st;
		// This cast throws ClassCastException at construction if the Context does not implement
		// GoNet.
		goNet = (GoNet) context;
	}

	/**
	 * 传入的Context需实现此接口，用于处理"未领取"的点击。
	 */
	public interface GoNet {
		public void getUserInfo();
	}

	@Override
	public int getCount() {
		return recordItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = android.view.View.inflate(context,
					R.layout.record_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			viewHolder.tv_prize = (TextView) convertView
					.findViewById(R.id.tv_prize);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final RecordItem recordItem = recordItemList.get(position);

		viewHolder.tv_level.setText(recordItem.getPrizeName()); // 显示奖品名称

		// 不一定是慧学星，也可能是分豆币
		StringBuffer buffer = new StringBuffer(recordItem.getPrizeContent());
		// Worked example: "5||0" ends with "||0", so everything from the first '|' is cut and
		// "分豆币" appended, giving "5分豆币". "0||12" fails this test, and the next one strips "0||" to
		// give "12慧学星".
		if (buffer.toString().endsWith("||0")) {
			buffer.delete(buffer.indexOf("|"), buffer.length());
			buffer.append("分豆币");
		}
		// This test runs on the already edited text, so "0||0" stops at "0分豆币".
		if (buffer.toString().startsWith("0||")) {
			buffer.delete(0, 3);
			buffer.append("慧学星");
		}
		viewHolder.tv_prize.setText(buffer);// 显示奖品内容

		// An empty date string leaves the time blank instead of being parsed.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		if ("".equals(recordItem.getLotteryDate())) {
			viewHolder.tv_time.setText("");
		} else {
			// A non-empty date is read as epoch milliseconds; non-numeric text throws
			// NumberFormatException.
			Date record_date = new Date(Long.parseLong(recordItem
					.getLotteryDate())); // 时间戳
			viewHolder.tv_time.setText(format.format(record_date));
		}

		viewHolder.tv_state.setText(recordItem.getPostStatus());

		// 加入"未领取"的点击事件
		viewHolder.tv_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("未领取".equals(recordItem.getPostStatus())) {
					goNet.getUserInfo();
				}
			}

		});
		return convertView;

	}

	static class ViewHolder {
		TextView tv_level;
		TextView tv_prize;
		TextView tv_time;
		TextView tv_state;
	}

}
