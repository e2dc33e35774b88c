/*
 * ListView adapter for error-count rows. setData swaps the backing list, getCount treats null as
 * empty, and getView inflates item_cuoti_count once per recycled row with a ViewHolder, then
 * writes a name line and a count line with fallbacks for missing values.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.Cuoti;

import java.util.ArrayList;

/**
 * 档案馆错题统计：每行一个知识点(或章节)和它的错题数。
 */
public class CuotiAdapter extends BaseAdapter {
	private ArrayList<Cuoti> cuotiArrayList;
	private LayoutInflater mInflater;

	public CuotiAdapter(Context context, ArrayList<Cuoti> cuotiArrayList) {
		this.cuotiArrayList = cuotiArrayList;
		mInflater = LayoutInflater.from(context);
	}

	/** 换成新的数据；调用方随后 notifyDataSetChanged */
	public void setData(ArrayList<Cuoti> cuotiArrayList) {
		// Only the reference changes. A null list makes getCount return zero.
		this.cuotiArrayList = cuotiArrayList;
	}

	@Override
	public int getCount() {
		return cuotiArrayList == null ? 0 : cuotiArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return cuotiArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_cuoti_count, parent, false);
			holder = new ViewHolder();
			holder.tv_cuoti_kname = (TextView) convertView.findViewById(R.id.tv_cuoti_kname);
			holder.tv_cuoti_knum = (TextView) convertView.findViewById(R.id.tv_cuoti_knum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Cuoti cuoti = cuotiArrayList.get(position);
		// 没有知识点名的行显示章节(科目)名
		String name = cuoti.getKname();
		// The literal text "null" is treated as missing, like null and "". For example, kname
		// "null" with cname "C" shows "C", and if cname is also null the row is blank.
		if (name == null || "".equals(name) || "null".equals(name)) {
			name = cuoti.getCname();
		}
		holder.tv_cuoti_kname.setText(name == null ? "" : name);
		String num = cuoti.getCuoknum();
		// A null or "null" count prints as 0. For example, cuoknum "3" gives "错题 3 道" and null
		// gives "错题 0 道"; any other text is shown unchanged.
		holder.tv_cuoti_knum.setText("错题 " + (num == null || "null".equals(num) ? "0" : num) + " 道");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_cuoti_kname, tv_cuoti_knum;
	}
}
