/*
 * GridView adapter whose cells are plain TextViews built in code, not inflated. setSelect stores
 * the chosen position and redraws at once. getView then gives the jie_press background to the cell
 * at that position and jie_normal to every other cell.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.SectionData;

import java.util.List;

/**
 * 章节下小节网格的适配器：每格显示小节标题，选中的那格用 jie_press 背景，其余 jie_normal。
 */
public class MyGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<SectionData> sectionDataList;
	/** 选中的小节位置，-1 为没有选中 */
	private int select = -1;

	public MyGridAdapter(Context context, List<SectionData> sectionDataList) {
		this.mContext = context;
		this.sectionDataList = sectionDataList;
	}

	/** 标出选中的小节(回到界面时恢复上次的选择) */
	public void setSelect(int position) {
		this.select = position;
		// The notify happens here, so callers need not redraw; calling again with the same
		// position only rebinds the grid.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sectionDataList == null ? 0 : sectionDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return sectionDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvSection;
		// Only a TextView convertView is reused; null or any other view builds a new cell. The
		// styling below runs only for new cells, and recycled cells keep it, so only the text and
		// background change per bind.
		if (convertView instanceof TextView) {
			tvSection = (TextView) convertView;
		} else {
			tvSection = new TextView(mContext);
			tvSection.setGravity(Gravity.CENTER);
			// setPadding takes raw pixels (8 left and right, 16 top and bottom), while
			// setTextSize(18) is in scaled pixels. The text follows the user's font size, but the
			// padding does not follow screen density.
			tvSection.setPadding(8, 16, 8, 16);
			tvSection.setTextSize(18);
			// A grid child needs AbsListView.LayoutParams. MATCH_PARENT fills the column width,
			// and WRAP_CONTENT fits the height to the text.
			tvSection.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		tvSection.setText(sectionDataList.get(position).getTitle());
		// The background is set on every bind so a recycled cell does not keep jie_press. The
		// initial -1 matches no cell.
		tvSection.setBackgroundResource(position == select ? R.drawable.jie_press : R.drawable.jie_normal);
		return tvSection;
	}
}
