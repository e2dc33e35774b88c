package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;

import java.util.List;

/**
 * 智能教辅题目列表：每行题号和难度。
 */
public class ZNJFAdapter extends BaseAdapter {

	private List<ZNJFTiMU> znjfTiMus;
	private LayoutInflater inflater;

	public ZNJFAdapter(Context context, List<ZNJFTiMU> znjfTiMus) {
		this.znjfTiMus = znjfTiMus;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return znjfTiMus == null ? 0 : znjfTiMus.size();
	}

	@Override
	public Object getItem(int position) {
		return znjfTiMus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_znjf_item, parent, false);
		}
		TextView Num_TiMu = (TextView) convertView.findViewById(R.id.Num_TiMu);
		TextView Dif_TiMu = (TextView) convertView.findViewById(R.id.Dif_TiMu);
		Num_TiMu.setText(znjfTiMus.get(position).getNum_TiMu());
		Dif_TiMu.setText(znjfTiMus.get(position).getDifficultyName());
		return convertView;
	}
}
