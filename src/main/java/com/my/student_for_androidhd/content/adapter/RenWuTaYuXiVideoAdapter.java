/*
 * Builds one row per preview item, showing its name and an icon chosen by its flag. Each call
 * inflates a new row and ignores convertView. Flag "2" rows work with static state on
 * RenWuTaYuXiActivity: when the position is in integerAudioTags, that row's icon becomes mAnimView
 * and the activity's startAnimation is called.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaYuXiActivity;
import com.my.student_for_androidhd.content.dto.VideosYuXi;

import java.util.ArrayList;

public class RenWuTaYuXiVideoAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<VideosYuXi> yuxiVideoArrayList;
	private LayoutInflater inflater;
	
	public RenWuTaYuXiVideoAdapter(Context context,ArrayList<VideosYuXi> yuxivideoArrayList) {
		super();
		this.context = context;
		this.yuxiVideoArrayList = yuxivideoArrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return yuxiVideoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return yuxiVideoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.list_renwutayuxivideo_item, parent, false);
		viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName_yuxi);
		viewHolder.iv_yufuxi = (ImageView) convertView.findViewById(R.id.iv_yufuxi);
		convertView.setTag(viewHolder);
		viewHolder.tvName.setText(yuxiVideoArrayList.get(position).getName());
		String flag = yuxiVideoArrayList.get(position).getFlag();
		// Flag "2" is set as the background while "1", "3" and "4" set the image; any other flag
		// sets no icon here.
		switch (flag) {
		case "1":
				viewHolder.iv_yufuxi.setImageResource(R.drawable.rwt_zylx_icon_01);
			break;
		case "2":
			viewHolder.iv_yufuxi.setBackgroundResource(R.drawable.rwt_rwsm_voice);
			
			// Rebinding a tagged position moves mAnimView to this new row's icon and starts the
			// animation on it.
			if(RenWuTaYuXiActivity.integerAudioTags.contains(position)){
				RenWuTaYuXiActivity.mAnimView = viewHolder.iv_yufuxi;
				RenWuTaYuXiActivity.startAnimation();
			}
			break;
		case "3":
			viewHolder.iv_yufuxi.setImageResource(R.drawable.rwt_zylx_icon_04);
			break;
		case "4":
			viewHolder.iv_yufuxi.setImageResource(R.drawable.rwt_zylx_icon_03);
			break;
		default:
			break;
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView tvName;
		ImageView iv_yufuxi;
	}

}
