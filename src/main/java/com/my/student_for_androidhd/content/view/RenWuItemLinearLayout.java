/*
 * One task row: inflates renwuta_item and fills title, teacher name and start time from a
 * RenWuItemData. When the finished flag is "0", the row gets the unfinished background and black
 * text. The getters and setters expose the data and the inflated views, but only the four-argument
 * constructor fills them; the one- and two-argument constructors leave every field unset.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.RenWuItemData;

public class RenWuItemLinearLayout extends RelativeLayout {
    private Context mContext;
    private RenWuItemData renWuItemData;
    private RelativeLayout rlRenWuItem;
    private TextView itemTitle;
    private TextView itemName;
    private TextView itemTime;
    /**
     * Set only by setIndext; the four-argument constructor uses its index argument without storing
     * it, so this reads 0 until set.
     */
    private int indext;
    /**
     * Also only set by setIsFinished; the constructor's aIsFinished argument is not stored here.
     */
    private String isFinished;

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public int getIndext() {
        return indext;
    }

    public void setIndext(int indext) {
        this.indext = indext;
    }

    /**
     * Leaves the context, data and views null, so the view getters return null for rows built this
     * way.
     */
    public RenWuItemLinearLayout(Context context) {
        super(context);
    }

    /** A layout names this view as the task row (renwuta_item). */
    public RenWuItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public RenWuItemData getRenWuItemData() {
        return renWuItemData;
    }

    public void setRenWuItemData(RenWuItemData renWuItemData) {
        this.renWuItemData = renWuItemData;
    }

    public RelativeLayout getRlRenWuItem() {
        return rlRenWuItem;
    }

    public void setRlRenWuItem(RelativeLayout rlRenWuItem) {
        this.rlRenWuItem = rlRenWuItem;
    }

    public TextView getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(TextView itemTitle) {
        this.itemTitle = itemTitle;
    }

    public TextView getItemName() {
        return itemName;
    }

    public void setItemName(TextView itemName) {
        this.itemName = itemName;
    }

    public TextView getItemTime() {
        return itemTime;
    }

    public void setItemTime(TextView itemTime) {
        this.itemTime = itemTime;
    }

    /**
     * Inflates without a parent and adds the row as this view's only child, after filling the
     * three text fields from the data.
     */
    public RenWuItemLinearLayout(Context context, RenWuItemData renWuItemData, int indext, String aIsFinished) {
        super(context);
        this.mContext = context;
        this.renWuItemData = renWuItemData;
        View itemView = LayoutInflater.from(context).inflate(R.layout.renwuta_item, null);
        rlRenWuItem = (RelativeLayout) itemView.findViewById(R.id.rlRenwuItem);
        itemTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
        itemName = (TextView) itemView.findViewById(R.id.tvItemName);
        itemTime = (TextView) itemView.findViewById(R.id.tvItemTime);
        itemTitle.setText(renWuItemData.getBiaoti());
        itemName.setText(renWuItemData.getTeacher_name());
        itemTime.setText(renWuItemData.getStart_time());
        // The tag goes on the inflated child, not on this view, as a decimal string: index 3
        // becomes "3".
        itemView.setTag(Integer.toString(indext));
        // aIsFinished must be non-null; any value other than "0" keeps the layout's default
        // background and colours.
        if (aIsFinished.equals("0")) {
            rlRenWuItem.setBackgroundResource(R.drawable.btnrenwuunfinish);
            itemTitle.setTextColor(getResources().getColor(R.color.color_black));
            itemName.setTextColor(getResources().getColor(R.color.color_black));
            itemTime.setTextColor(getResources().getColor(R.color.color_black));
        }
        addView(itemView);
    }
}
