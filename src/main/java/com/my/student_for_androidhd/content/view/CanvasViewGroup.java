/*
 * Creates a CanvasView in every constructor path and adds it as a child. setStrength then passes
 * its value straight to that view's current strength.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 
 * 承载 CanvasView 的容器
 */
public class CanvasViewGroup extends RelativeLayout
{
	private CanvasView contentView;
	
	public CanvasViewGroup(Context context)
	{
		this(context, null);
	}
	
	public CanvasViewGroup(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CanvasViewGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// All three constructors chain here, so each instance gets exactly one CanvasView, added
		// with default layout params.
		contentView = new CanvasView(context);
		addView(contentView);
	}

	/**
	 * 设置力度
	 * @param strength
	 */
	public void setStrength(int strength)
	{
		contentView.setCurrentStrength(strength);
	}
}
