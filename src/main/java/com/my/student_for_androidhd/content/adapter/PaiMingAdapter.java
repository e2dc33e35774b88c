/*
 * Shows ranking rows with three TextViews filled from each PaiMingItem's getPaiming, getName and
 * getDengji values, reusing row views through a ViewHolder kept in the view tag.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.PaiMingItem;

import java.util.ArrayList;

public class PaiMingAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<PaiMingItem> paiMingItemArrayList;
	private LayoutInflater inflater;
	//构造函数
	public PaiMingAdapter(Context context, ArrayList<PaiMingItem> paiMingItemArrayList) {
		this.context = context;
		this.paiMingItemArrayList = paiMingItemArrayList;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return paiMingItemArrayList.size();
	}
	@Override
	public Object getItem(int position) {
		return paiMingItemArrayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call but is replaced by the tagged one when a row is
		// recycled.
		ViewHolder holder = new ViewHolder();
		// Only a freshly inflated row looks up its three TextViews and stores the holder as its
		// tag.
		if(null==convertView){
			convertView = inflater.inflate(R.layout.list_paiming_item, parent,false);
			holder.tvPaiMing = (TextView) convertView.findViewById(R.id.tvPaiMing);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDengJi = (TextView) convertView.findViewById(R.id.tvDengJi);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// All three texts are set on every bind, so a recycled row never keeps the previous
		// entry's values.
		holder.tvPaiMing.setText(paiMingItemArrayList.get(position).getPaiming());
		holder.tvName.setText(paiMingItemArrayList.get(position).getName());
		holder.tvDengJi.setText(paiMingItemArrayList.get(position).getDengji());
		return convertView;
	}
	static class ViewHolder {
		TextView tvPaiMing;
		TextView tvName;
		TextView tvDengJi;
	}
	
}
