/*
 * Binds a list of task items to rows and sends each row's right-hand button to the screen that
 * fits the item's task type and finish state. getView first resets the parts a recycled row may
 * carry over. A switch on renwutype then picks icons and button labels, and a second switch on
 * isfinish sets colours and may replace the right-hand label. Clicks read the same list entry by
 * position and write several static fields on Const that later screens read. Each click then
 * starts an activity, shows a toast or calls back through GetPPPInterface.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.PackageActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaPKActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaPkReportActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaYuXiActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaZhishidianActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaZhishidianENActivity;
import com.my.student_for_androidhd.content.dto.RenWuItemData;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.GetPPPInterface;
import com.my.student_for_androidhd.content.util.ToastUtil;
import com.my.student_for_androidhd.content.view.XListView;

import java.util.ArrayList;

public class RenWuTaAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<RenWuItemData> renWuItemDataArrayList;

	private LayoutInflater inflater;
	private XListView xlvRenWuTa;
	/**
	 * Set inside the right-button click from the clicked row and read later in that same click, so
	 * they hold the last clicked row's values, not per-row data.
	 */
	private String didStr;
	private String idStr;
	/**
	 * Read only for its "subject" key; a stored "01" sends items to the English report and
	 * knowledge screens.
	 */
	private SharedPreferences renwuta_choose;
	/**
	 * Receives the id and position of type "7" rows when their right button is tapped; the adapter
	 * does nothing else for that type.
	 */
	private GetPPPInterface pppInterface;
	
	public RenWuTaAdapter(Context context,ArrayList<RenWuItemData> renWuItemDataArrayList,
			XListView xlv,SharedPreferences renwuta_choose,GetPPPInterface pPPInterface) {
		super();
		this.context = context;
		// Keeps the caller's list reference itself, so the caller's changes to it show on the next
		// notifyDataSetChanged.
		this.renWuItemDataArrayList = renWuItemDataArrayList;
		this.xlvRenWuTa = xlv;
		this.renwuta_choose = renwuta_choose;
		this.pppInterface = pPPInterface;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return renWuItemDataArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return renWuItemDataArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is filled only when a new row is inflated; for a recycled row it is
		// replaced by the one stored in the view's tag.
		ViewHolder viewHolder = new ViewHolder();
		if(convertView == null){
			// Three Build.MODEL values get an alternative row layout; both layouts must define
			// every id looked up below, since the holder code is shared.
			if("F503B".equals(Build.MODEL)||"SP1089B".equals(Build.MODEL)||"DT1".equals(Build.MODEL)){
				convertView = inflater.inflate(R.layout.renwuta_item_doubao, parent, false);
			}else{
				convertView = inflater.inflate(R.layout.renwuta_item, parent, false);
			}
			viewHolder.rlRenWuItem = (RelativeLayout) convertView.findViewById(R.id.rlRenwuItem);
			viewHolder.itemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.tvItemName);
			viewHolder.itemTime = (TextView) convertView.findViewById(R.id.tvItemTime);
			viewHolder.yuxiIV = (ImageView) convertView.findViewById(R.id.iv_yuxi_pic);
			viewHolder.yuxiTV = (TextView) convertView.findViewById(R.id.tv_yuxi_complite);
			viewHolder.btnPackage = (TextView) convertView.findViewById(R.id.btnPackage);
			viewHolder.btnRight = (TextView) convertView.findViewById(R.id.btnRight);
			viewHolder.imgLeft = (ImageView) convertView.findViewById(R.id.img_left);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The length test uses the trimmed title but the cut uses the raw one: a 20-character
		// title shows its first 14 characters plus "...", 17 in all, while 15 or fewer are shown
		// whole.
		if(renWuItemDataArrayList.get(position).getBiaoti().trim().length()>15){
			String name = renWuItemDataArrayList.get(position).getBiaoti().substring(0, 14);
			viewHolder.itemTitle.setText(name+"...");
		}else{
			viewHolder.itemTitle.setText(renWuItemDataArrayList.get(position).getBiaoti());
		}
		viewHolder.itemName.setText(renWuItemDataArrayList.get(position).getTeacher_name());
		// Visibility and text are reset on each bind because rows are recycled; type "7" later
		// overwrites this with the start time alone.
		viewHolder.itemTime.setVisibility(View.VISIBLE);
		viewHolder.itemTime.setText(renWuItemDataArrayList.get(position).getStart_time()+"-"+
				renWuItemDataArrayList.get(position).getEnd_time());
		// The package button is hidden and given its default label on every bind, so a recycled
		// row from a type "6" or "7" item does not keep it; only those two cases make it visible
		// again.
		viewHolder.btnPackage.setVisibility(View.GONE);
		setTextImg("课程包", R.drawable.img_package, viewHolder.btnPackage);
		// Types pair up: "1" and "4" share one icon set, "2" and "5" another. Within each pair,
		// isfinish "0", "1" and "2" pick the label and icons, and other values set nothing here.
		switch (renWuItemDataArrayList.get(position).getRenwutype()) {
		case "1":
		case "4":
			if(renWuItemDataArrayList.get(position).getIsfinish().equals("2")){
				viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi_out);
				viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
			} else if(renWuItemDataArrayList.get(position).getIsfinish().equals("1")){
				setTextImg("看报告", R.drawable.img_report, viewHolder.btnRight);
				viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi);
				viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxiover);
			} else if(renWuItemDataArrayList.get(position).getIsfinish().equals("0")){
				setTextImg("去预习", R.drawable.img_qufuxi, viewHolder.btnRight);
				viewHolder.yuxiIV.setBackgroundResource(R.drawable.yuxi);
				viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_yuxinomal);
			}
			break;
		case "2":
		case "5":
			if(renWuItemDataArrayList.get(position).getIsfinish().equals("2")){
				viewHolder.yuxiIV.setBackgroundResource(R.drawable.fuxi_out);
				viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_fuxiover);
			}else if(renWuItemDataArrayList.get(position).getIsfinish().equals("1")){
				setTextImg("看报告", R.drawable.img_report, viewHolder.btnRight);
				viewHolder.yuxiIV.setBackgroundResource(R.drawable.fuxi);
				viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_fuxiover);
			} else if(renWuItemDataArrayList.get(position).getIsfinish().equals("0")){
				setTextImg("去复习", R.drawable.img_qufuxi, viewHolder.btnRight);
				viewHolder.yuxiIV.setBackgroundResource(R.drawable.fuxi);
				viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_fuxinomal);
			}
			break;
		case "3":
			if(renWuItemDataArrayList.get(position).getIsfinish().equals("1")){
				setTextImg("看诊断", R.drawable.img_kanzhenduan, viewHolder.btnRight);
				viewHolder.yuxiIV.setBackgroundResource(R.drawable.zhenduan);
			}else if(renWuItemDataArrayList.get(position).getIsfinish().equals("0")){
				setTextImg("去诊断", R.drawable.img_qufuxi, viewHolder.btnRight);
				viewHolder.yuxiIV.setBackgroundResource(R.drawable.zhenduan);
			}
			break;
		case "6":
			Log.d("RenWuTaAdapter", "SOS任务");
			viewHolder.btnPackage.setVisibility(View.VISIBLE);
			viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_sosnormal);
			setTextImg("去测试", R.drawable.img_quceshi, viewHolder.btnRight);
			// Stores the whole item in the static Const.RENWUITEMDATA before starting
			// PackageActivity, and passes isGone true only when the item's isfinish is "2".
			viewHolder.btnPackage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("RenWuTaAdapter", "课程包点击事件");
					Intent intent = new Intent(context,PackageActivity.class);
					intent.putExtra("kc_id", renWuItemDataArrayList.get(position).getKc_id());
					if("2".equals(renWuItemDataArrayList.get(position).getIsfinish())){
						intent.putExtra("isGone", true);
					}else{
						intent.putExtra("isGone", false);
					}
					Const.RENWUITEMDATA = renWuItemDataArrayList.get(position);
					context.startActivity(intent);
				}
			});
			break;
		case "7":
			Log.d("RenWuTaAdapter", "PPP课中任务");
			viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_jiaohunormal);
			viewHolder.btnPackage.setVisibility(View.VISIBLE);
			setTextImg("课中", R.drawable.img_kezhong, viewHolder.btnPackage);
			setTextImg("去答题", R.drawable.img_qudati, viewHolder.btnRight);
			// Shows the label but turns off clicks on the package button for this type.
			viewHolder.btnPackage.setClickable(false);
			viewHolder.itemTime.setText(renWuItemDataArrayList.get(position).getStart_time());
			break;
		case "8":
			// Any isfinish other than "2" gets the normal icon; the label is the same in both
			// cases.
			if(!"2".equals(renWuItemDataArrayList.get(position).getIsfinish())){
			viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_jingjinormal);
			}else{
				viewHolder.imgLeft.setBackgroundResource(R.drawable.rwt_jingjiover);
			}
			setTextImg(" 去PK   ", R.drawable.img_qupk, viewHolder.btnRight);
			break;
		default:
			break;
		}
		// The finished text shows only for isfinish "1"; every other value hides it.
		if(renWuItemDataArrayList.get(position).getIsfinish().equals("1")){
			viewHolder.yuxiTV.setVisibility(View.VISIBLE);
			viewHolder.yuxiTV.setText(context.getResources().getString(R.string.isfinish));
		}else {
			viewHolder.yuxiTV.setVisibility(View.GONE);
		}
		//是否已经完成 0为未完成，1为已完成
		//控制色图背景
		switch (renWuItemDataArrayList.get(position).getIsfinish()) {
		// Runs after the type switch, so for "2" and "3" its label replaces the one the type
		// switch put on the right button; "0" and "3" share the unfinished background and colours.
		case "0":
			viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.btnrenwuunfinish);
			viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.rwt_title));
			viewHolder.itemName.setTextColor(context.getResources().getColor(R.color.rwt_time));
			viewHolder.itemTime.setTextColor(context.getResources().getColor(R.color.rwt_time));
			break;
		case "1":
			viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.btnrenwufinish);
			viewHolder.itemTitle.setTextColor(Color.GRAY);
			viewHolder.itemName.setTextColor(Color.GRAY);
			viewHolder.itemTime.setTextColor(Color.GRAY);
			break;
		case "2":
			viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.bg_outdate);
			viewHolder.itemTitle.setTextColor(Color.GRAY);
			viewHolder.itemName.setTextColor(Color.GRAY);
			viewHolder.itemTime.setTextColor(Color.GRAY);
			setTextImg(context.getResources().getString(R.string.outdate1), R.drawable.img_guoqi, viewHolder.btnRight);
			break;
		case "3":
			viewHolder.rlRenWuItem.setBackgroundResource(R.drawable.btnrenwuunfinish);
			viewHolder.itemTitle.setTextColor(context.getResources().getColor(R.color.rwt_title));
			viewHolder.itemName.setTextColor(context.getResources().getColor(R.color.rwt_time));
			viewHolder.itemTime.setTextColor(context.getResources().getColor(R.color.rwt_time));
			setTextImg(context.getResources().getString(R.string.gameover), R.drawable.img_finish, 
					viewHolder.btnRight);
			break;
		default:
			break;
		}
		// Set on every bind and reads the list by the captured position, so it acts on whatever
		// item sits at that position when tapped. Checks run in order: expired, then isfinish "3"
		// (PK report page), then type "7", then the general path.
		viewHolder.btnRight.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				if(renWuItemDataArrayList.get(position).getIsfinish().equals("2")){
					ToastUtil.showMessage(context, "任务已过期");
				}else if(renWuItemDataArrayList.get(position).getIsfinish().equals("3")){
					Intent intent = new Intent(context,RenWuTaPkReportActivity.class);
					intent.putExtra("fromRwt", true);
					intent.putExtra("html", renWuItemDataArrayList.get(position).getUrl());
					context.startActivity(intent);
				}else if("7".equals(renWuItemDataArrayList.get(position).getRenwutype())){
					// Type "7" leaves loading to the GetPPPInterface owner; nothing else is done
					// here.
					pppInterface.getPPPData(renWuItemDataArrayList.get(position).getId(),position);
				}else{
				// zhenduantype "1" or "3" sets CURRENT_SOURCE to 1 and "2" sets it to 2; any other
				// value leaves the previous global value in place.
				String zhenduantype = renWuItemDataArrayList.get(position).getZhenduantype();
				if(zhenduantype.equals("1")||zhenduantype.equals("3")){
					Const.CURRENT_SOURCE = 1;
				}else if(zhenduantype.equals("2")){
					Const.CURRENT_SOURCE = 2;
				}
					RenWuItemData renWuData = renWuItemDataArrayList.get(position);
					// Task text and audio go into static Const fields as well as the bundle, for
					// screens that read them from there.
					Const.RENWU_RENWUSHUOMING = renWuData.getMsg();
					Const.RENWU_RENWUSHUOMING_AUDIO = renWuData.getRecord_url();
				// Carries every item field; the collection fields are passed as their toString
				// text.
				Bundle bundle = new Bundle();
				bundle.putBoolean("RenWuTaActivity", true);
				bundle.putString("id", renWuData.getId());
				idStr = renWuData.getId();
				bundle.putString("schoolrenwu_id", renWuData.getSchoolrenwu_id());
				bundle.putString("zhenduantype", renWuData.getZhenduantype());
				bundle.putString("course_no", renWuData.getCourse_no());
				bundle.putString("did", renWuData.getDid());
				didStr = renWuData.getDid();
				bundle.putString("book_id", renWuData.getBook_id());
				bundle.putString("zhang_id", renWuData.getZhang_id());
				bundle.putString("jie_id", renWuData.getJie_id());
				bundle.putString("kids", renWuData.getKids());
				bundle.putString("jiaocai_type", renWuData.getJiaocai_type());
				bundle.putString("catalogid", renWuData.getCatalogid());
				bundle.putString("qids", renWuData.getQids());
				bundle.putString("url", renWuData.getUrl());
				bundle.putString("biaoti", renWuData.getBiaoti());
				bundle.putString("isfinish", renWuData.getIsfinish());
				bundle.putString("renwutype", renWuData.getRenwutype());
				bundle.putString("videos", renWuData.getVideos().toString());
				bundle.putString("msg", renWuData.getMsg());
				bundle.putString("kcId", renWuData.getKc_id());
				bundle.putString("teacherid", renWuData.getTeacherID());
				bundle.putString("teachername", renWuData.getTeacher_name());
				bundle.putString("pk_end_time", renWuData.getPk_end_time());
				bundle.putString("created", renWuData.getCreated());
				bundle.putString("record_url", renWuData.getRecord_url());
				bundle.putString("audios", renWuData.getAudios().toString());
				bundle.putString("documentations", renWuData.getDocumentations().toString());
				bundle.putString("pictures", renWuData.getPictures().toString());
				// The yuxi extra is added only for types "1" to "5"; a null, empty or other type
				// adds none.
				if(renWuData.getRenwutype() == null || renWuData.getRenwutype().equals("")){
					
				}else if(renWuData.getRenwutype().equals("1")||renWuData.getRenwutype().equals("4")){
					bundle.putString("yuxi", "预习");
				}else if(renWuData.getRenwutype().equals("2")||renWuData.getRenwutype().equals("5")){
					bundle.putString("yuxi", "复习");
				}else if(renWuData.getRenwutype().equals("3")){
					bundle.putString("yuxi", "诊断");
				}
				//如果完成直接去看报告
				String type = renWuData.getRenwutype();
				// Finished items go straight to the report screen with did fixed to "200++",
				// whatever the item's own did.
				if(renWuData.getIsfinish().equals("1")){
					Intent intent = new Intent(context,ZhenduanReportEnglishActivity.class);
					intent.putExtra("id", idStr);
					intent.putExtra("renwuType", type);
					// The URL is passed unchanged when the stored subject or course_no is "01", or
					// the type is "4" or "5".
					if("01".equals(renwuta_choose.getString("subject", "")) 
							|| renWuData.getCourse_no().equals("01")
							|| "4".equals(type)
							|| "5".equals(type)){
						intent.putExtra("did", "200++");
						intent.putExtra("html", renWuData.getUrl());
					}else{
						// Otherwise "JS" is inserted just before ".html", so "a/report.html"
						// becomes "a/reportJS.html".
						intent.putExtra("did", "200++");
						String htmlJS = renWuData.getUrl();
						int htmlLength = htmlJS.indexOf(".html");
						StringBuffer sb = new StringBuffer(htmlJS);
						sb.insert(htmlLength, "JS");
						htmlJS = sb.toString();
						intent.putExtra("html", htmlJS);
					}
					context.startActivity(intent);
				}else{
					// Unfinished items with any video, audio, document or picture entry open the
					// preview screen first, whatever their type, so type "8" reaches the PK screen
					// only when all four are empty.
					if(renWuData.getVideos().length()!=0 || renWuData.getAudios().length() != 0 
							||renWuData.getDocumentations().length() != 0 || renWuData.getPictures().length() != 0)
					{
						Intent intent = new Intent(context,RenWuTaYuXiActivity.class);
						intent.putExtra("did", didStr);
						intent.putExtra("id", idStr);
						intent.putExtra("renwuType", type);
						intent.putExtras(bundle);
						context.startActivity(intent);
						return;
					}else if("8".equals(type)){
						Intent intent = new Intent(context,RenWuTaPKActivity.class);
						intent.putExtra("renwuID", renWuItemDataArrayList.get(position).getId());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else{
					// Same subject, course_no or type "4"/"5" test as for reports, checked before
					// the type list, so those items never reach RenWuTaZhishidianActivity.
					if("01".equals(renwuta_choose.getString("subject", ""))
							|| renWuData.getCourse_no().equals("01")
							|| "4".equals(type)
							|| "5".equals(type)){
						Intent intent = new Intent(context,RenWuTaZhishidianENActivity.class);
						intent.putExtra("did", didStr);
						intent.putExtra("id", idStr);
						intent.putExtra("renwuType", type);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else if("1".equals(type) || "2".equals(type) ||"3".equals(type)||"6".equals(type)){
					Intent intent = new Intent(context,RenWuTaZhishidianActivity.class);
					intent.putExtra("did", didStr);
					intent.putExtra("id", idStr);
					intent.putExtra("renwuType", type);
					intent.putExtras(bundle);
					context.startActivity(intent);
					}else{
						ToastUtil.showMessage(context, "网络连接异常！");
					}
				}
				}
			}
		}
		});
		return convertView;
	}
	/**
	 * 设置TextView的文字和左侧图标
	 * @param testStr 文字
	 * @param resID 图标资源
	 * @param tv 目标TextView
	 */
	private void setTextImg(String testStr,int resID,TextView tv){
		// setCompoundDrawables draws with the bounds the drawable already has, so they are set to
		// its minimum size first; without this the icon would have empty bounds.
		Drawable drawable = context.getResources().getDrawable(resID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
		tv.setText(testStr);
	}
	
	/**
	 * Kept in each row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder{
		TextView itemTitle; // 标题
		TextView itemName; //老师姓名
		TextView itemTime; //起始时间
		TextView btnPackage;//课程包
		TextView btnRight; //右侧按钮
		ImageView imgLeft; //最前面的图片
		TextView yuxiTV;
		ImageView yuxiIV;	//任务类型图标
		RelativeLayout rlRenWuItem; 
	}
	
}
