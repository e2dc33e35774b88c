/*
 * Lists improvement records. getView splits the created time into date and time cells, shows the
 * book and chapter, adds a prefix to the section name by type, and fixes the module label. A tap
 * copies the record's ids into static Const fields, which other screens share, and then starts
 * UpGradeTotalActivity with "did" and "type" extras.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.UpGradeTotalActivity;
import com.my.student_for_androidhd.content.dto.UpGradeDto;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;

/**
 * 档案馆"提升"记录：每行一次汇学馆诊断(时间、教材、章、知识点或考点)。
 * 点一行打开这次诊断的提升总览(UpGradeTotalActivity)，并标记是从档案馆进去的。
 */
public class UpGradeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UpGradeDto> upGradeArrayList;
	private LayoutInflater inflater;

	public UpGradeAdapter(Context context, ArrayList<UpGradeDto> upGradeArrayList) {
		this.context = context;
		this.upGradeArrayList = upGradeArrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return upGradeArrayList == null ? 0 : upGradeArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return upGradeArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_zhenduan_report_item, parent, false);
			holder = new ViewHolder();
			holder.tvY_M_D = (TextView) convertView.findViewById(R.id.tvY_M_D);
			holder.tvH_M_S = (TextView) convertView.findViewById(R.id.tvH_M_S);
			holder.tvCharpterName = (TextView) convertView.findViewById(R.id.tvCharpterName);
			holder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
			holder.tvSectionName = (TextView) convertView.findViewById(R.id.tvSectionName);
			holder.tvMoKuaiName = (TextView) convertView.findViewById(R.id.tvMoKuaiName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UpGradeDto dto = upGradeArrayList.get(position);
		// created 是 "日期 时间"
		String created = dto.getCreated();
		// If created is null, "" or "null", both time cells are blank. Otherwise it is split on
		// single spaces: "D T" gives "D" and "T", and a value with no space fills only the date
		// cell.
		if (created != null && !"".equals(created) && !"null".equals(created)) {
			String[] time = created.split("[ ]");
			holder.tvY_M_D.setText(time[0]);
			holder.tvH_M_S.setText(time.length > 1 ? time[1] : "");
		} else {
			holder.tvY_M_D.setText("");
			holder.tvH_M_S.setText("");
		}
		holder.tvBookName.setText(dto.getBookname());
		holder.tvCharpterName.setText(dto.getCharptername());
		// Type "1" adds the 知识点 prefix and "2" adds 考点. Any other value, including null, clears
		// the cell, so a recycled row never keeps the previous record's text.
		if ("1".equals(dto.getType())) {
			holder.tvSectionName.setText("知识点：" + dto.getSectionname());
		} else if ("2".equals(dto.getType())) {
			holder.tvSectionName.setText("考点：" + dto.getSectionname());
		} else {
			holder.tvSectionName.setText("");
		}
		// Every row shows the same huiyiguan string.
		holder.tvMoKuaiName.setText(context.getResources().getString(R.string.huiyiguan));

		// The listener is replaced on every bind and captures this row's final dto, so a recycled
		// view opens the record it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static fields are written before startActivity, so they already hold this
				// record when the next screen starts. Nothing here resets them afterwards.
				Const.HUIYIGUAN_SUBJECT = dto.getCourseid();
				Const.HUIYIGUAN_BOOKID = dto.getBookid();
				Const.HUIYIGUAN_CHARPTER_ID = dto.getZhangid();
				Const.HUIYIGUAN_SECTION_ID = dto.getJieid();
				Const.HUIYIGUAN_ORDER_ID = dto.getKids();
				Const.HUIYIGUAN_DID = dto.getId();
				Const.DANGANGUAN_TO_UPGRADE = true;
				// A null or non-numeric type makes parseInt throw; the exception is caught and
				// printed, and SOURCE_ZHISHIDIAN is kept. For example, "2" sends 2.
				int type = Const.SOURCE_ZHISHIDIAN;
				try {
					type = Integer.parseInt(dto.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(context, UpGradeTotalActivity.class);
				// A null id is sent as "", so the did extra is always a non-null String.
				intent.putExtra("did", dto.getId() == null ? "" : dto.getId());
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tvY_M_D, tvH_M_S, tvCharpterName, tvBookName, tvSectionName, tvMoKuaiName;
	}
}
