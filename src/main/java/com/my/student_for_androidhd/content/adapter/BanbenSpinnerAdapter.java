package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.dto.Banben;

import java.util.List;

/**
 * 教材版本下拉框：每行显示版本名，item id 是版本号(jiaocai_type)，选中时界面把它当版本记下。
 */
public class BanbenSpinnerAdapter extends BaseAdapter {

	private List<Banben> banbenList;
	private LayoutInflater inflater;
	/** 收起时的行布局和展开后的行布局，根都是 TextView */
	private int resource;
	private int dropResource;

	public BanbenSpinnerAdapter(Context context, int resource, int dropResource, List<Banben> banbenList) {
		super();
		this.banbenList = banbenList;
		this.resource = resource;
		this.dropResource = dropResource;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return banbenList.size();
	}

	@Override
	public Object getItem(int position) {
		return banbenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(banbenList.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, resource);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, dropResource);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		TextView textView = (TextView) (convertView == null ? inflater.inflate(layout, parent, false) : convertView);
		textView.setText(banbenList.get(position).getName());
		return textView;
	}
}
