/*
 * Builds one chapter row by inflating a header and a section grid, then formats the chapter title
 * and picks the grid's column count from Const.whichCome, Const.whichCome_en and the title text. A
 * three-state clickflag drives the grid's visibility and the header background through checkClick.
 * Sibling rows are linked by setCharpterLinearLayoutArrayList, so a header click first collapses
 * the other rows through setOtherFalse and then toggles this row.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.adapter.MyGridAdapter;
import com.my.student_for_androidhd.content.dto.CharpterData;
import com.my.student_for_androidhd.content.dto.SectionData;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;

/**
 * 章节列表项，点击后展开或收起小节网格
 */
public class CharpterLinearLayout extends LinearLayout implements View.OnClickListener
{
	private CharpterData mcharpter;// 给来的做个完整的记录
	private ArrayList<SectionData> sectionDataArrayList;// 里边的小节信息记录
	private Context mContext;
	private LinearLayout mllCharpterName;
	private TextView tvCharpterTitle;
	
	private TextView tvCharpterCount;
	
	private MyGridView myGridView;
	
	// 用来标记现在到底是不是点击状态
	private static final int UNCLICK_CLOSE = 0;
	private static final int CLICK_OPEN = 1;
	private static final int CLICK_CLOSE = 2;
	/**
	 * Grid column count; it reaches the grid through setNumColumns in the constructor and in
	 * setGridNum. The default is 2.
	 */
	private int num=2;
	/**
	 * Starts at UNCLICK_CLOSE, but the constructor never calls checkClick, so the grid keeps the
	 * layout's own visibility until toggle or setClickflag runs.
	 */
	private int clickflag = 0;
	
	public CharpterLinearLayout(Context context, CharpterData charpterData)
	{
		super(context);
		mContext = context;
		mcharpter = charpterData;
		value = charpterData.getValue();
		Log.i("CharLLayout>>>>", "value="+charpterData.getValue());
		sectionDataArrayList = charpterData.getSectionDataList();
		
		View myView = LayoutInflater.from(context).inflate(R.layout.list_charpter_item, null);// 得到layout
		mllCharpterName = (LinearLayout) myView.findViewById(R.id.llCharpterName);
		tvCharpterTitle = (TextView) myView.findViewById(R.id.tvCharpterTitle);
		tvCharpterCount = (TextView) myView.findViewById(R.id.tvCharpterCount);
		myGridView = (MyGridView) myView.findViewById(R.id.gridSection);
		
		charpterData.getTitle().split("[ ]");
		int index =charpterData.getTitle().indexOf(" ");
		int length =charpterData.getTitle().length();
		// Course 01 with 09, and course 07, hide the count label and show the whole title. Under
		// 01/09 the title also picks the columns: "词  汇" (two spaces) gives 4, "语  法" gives 3,
		// anything else gives 2.
		if(Const.whichCome.equals("01")){
			if(Const.whichCome_en.equals("09")){
				tvCharpterCount.setVisibility(View.GONE);
				String title = charpterData.getTitle();
				tvCharpterTitle.setText(title);
				if("词  汇".equals(title)){
					num = 4;
				}else if("语  法".equals(title)){
					num = 3;
				}else{
					num = 2;
				}
			}else{
				num = 2;
				tvCharpterCount.setVisibility(View.GONE);
				tvCharpterTitle.setText(charpterData.getTitle());
			}
		}else if (Const.whichCome.equals("07")) {
			num = 2;
			tvCharpterCount.setVisibility(View.GONE);
			tvCharpterTitle.setText(charpterData.getTitle());
		}else{
			// Otherwise the title splits at its first space. For "第一章 分数" index is 3, so the count
			// label shows "第一章" and the title shows " 分数" with its leading space. With no space
			// (-1) or a leading space (0), the whole title is shown and num keeps its default.
			if (index <= 0) {
				tvCharpterTitle.setText(charpterData.getTitle());
			}else{
				num = 2;
				tvCharpterCount.setVisibility(View.VISIBLE);
				tvCharpterCount.setText(charpterData.getTitle().substring(0, index));
				tvCharpterTitle.setText(charpterData.getTitle().substring(index, length));
			}
		}
		MyGridAdapter myGridAdapter = new MyGridAdapter(mContext, sectionDataArrayList);
		myGridView.setAdapter(myGridAdapter);
		myGridView.setNumColumns(num);
		
		addView(myView);
		
	}
	
	// 根据点击状态切换网格可见性和背景
	public void checkClick()
	{
		// UNCLICK_CLOSE and CLICK_CLOSE both hide the grid but use different header backgrounds:
		// only a row closed by its own toggle keeps the pressed drawable. Values outside 0–2
		// change nothing.
		switch (clickflag)
		{
			case UNCLICK_CLOSE:
				// 关闭状态
				myGridView.setVisibility(View.GONE);
				mllCharpterName.setBackgroundResource(R.drawable.zhang_normal);
				break;
			case CLICK_OPEN:// 点击状态
				myGridView.setVisibility(View.VISIBLE);
				MyGridAdapter myGridAdapter = new MyGridAdapter(mContext, sectionDataArrayList);
				myGridView.setAdapter(myGridAdapter);
				mllCharpterName.setBackgroundResource(R.drawable.zhang_press);
				break;
			case CLICK_CLOSE:
				myGridView.setVisibility(View.GONE);
				mllCharpterName.setBackgroundResource(R.drawable.zhang_press);
				break;
			default:
				break;
		}
	}
	
	// 在展开和收起状态之间切换
	public void toggle()
	{
		
		// Transitions are 0→1, 1→2 and 2→1, so toggling never returns a row to UNCLICK_CLOSE; only
		// setClickflag does that.
		switch (clickflag)
		{
			case UNCLICK_CLOSE:
				clickflag = CLICK_OPEN;
				break;
			case CLICK_OPEN:
				clickflag = CLICK_CLOSE;
				break;
			case CLICK_CLOSE:
				clickflag = CLICK_OPEN;
				break;
			default:
				break;
			
		}
		checkClick();
	}
	
	
	
	public void setClickflag(int clickflag)
	{
		this.clickflag = clickflag;
		checkClick();
	}
	
	//把同层次的加进来，然后将自己之外的都置为false
	public void setCharpterLinearLayoutArrayList(ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList)
	{
		this.charpterLinearLayoutArrayList = charpterLinearLayoutArrayList;
	}
	
	// 将其余的置位非选中状态
	public void setOtherFalse()
	{
		// setCharpterLinearLayoutArrayList must have run first, because the list is read with no
		// null check. Each row whose value differs from this row's is reset to UNCLICK_CLOSE.
		for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++)
		{
			if (charpterLinearLayoutArrayList.get(i).value != this.value)
			{
				charpterLinearLayoutArrayList.get(i).setClickflag(UNCLICK_CLOSE);
				
			}
		}
	}
	
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;
	private String value;
	
	@Override
	public void onClick(View view)
	{
		
		switch (view.getId())
		{
			// Siblings are collapsed before this row toggles; setOtherFalse skips this row, so its
			// own state survives the reset.
			case R.id.llCharpterName:
				setOtherFalse();// 将其所在层次的其余都强制置位
				toggle();
				break;
		
			default:
				break;
		}
	}
	
	public MyGridView getMyGridView()
	{
		return myGridView;
	}

	public LinearLayout getCharacterView(){
		return mllCharpterName;
	}
	
	//改变gridview的列数
	public void setGridNum(int num){
		this.num = num;
		myGridView.setNumColumns(num);
	}
	
	public ArrayList<SectionData> getSectionDataArrayList()
	{
		return sectionDataArrayList;
	}

	public LinearLayout getMllCharpterName() {
		return mllCharpterName;
	}
	
}
