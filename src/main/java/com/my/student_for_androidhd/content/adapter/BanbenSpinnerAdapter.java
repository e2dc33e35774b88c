/*
 * Supplies the edition name as each row's label and turns the edition id into the numeric item id;
 * inflating and filling rows is left to TextSpinnerAdapter.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;

import com.my.student_for_androidhd.content.dto.Banben;

import java.util.List;

/**
 * 教材版本下拉框：每行显示版本名，item id 是版本号(jiaocai_type)，选中时界面把它当版本记下。
 */
public class BanbenSpinnerAdapter extends TextSpinnerAdapter<Banben> {

	public BanbenSpinnerAdapter(Context context, int resource, int dropResource, List<Banben> banbenList) {
		super(context, resource, dropResource, banbenList);
	}

	@Override
	public long getItemId(int position) {
		// Long.parseLong throws NumberFormatException for a null or non-numeric id; for example
		// "12" gives item id 12.
		return Long.parseLong(items.get(position).getId());
	}

	@Override
	protected String text(Banben item) {
		return item.getName();
	}
}
