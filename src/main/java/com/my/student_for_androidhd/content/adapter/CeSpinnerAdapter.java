/*
 * Supplies the book name as each row's label and turns bookID into the numeric item id;
 * TextSpinnerAdapter does the inflating and binding.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;

import com.my.student_for_androidhd.content.dto.BookDto;

import java.util.List;

/**
 * 册目下拉框：每行显示书名，item id 是书号(bookID)，选中时界面把它当册目记下。
 */
public class CeSpinnerAdapter extends TextSpinnerAdapter<BookDto> {

	public CeSpinnerAdapter(Context context, int resource, int dropResource, List<BookDto> bookDtoList) {
		super(context, resource, dropResource, bookDtoList);
	}

	@Override
	public long getItemId(int position) {
		// Long.parseLong throws NumberFormatException on a null or non-numeric bookID; for example
		// "305" becomes item id 305.
		return Long.parseLong(items.get(position).getBookID());
	}

	@Override
	protected String text(BookDto item) {
		return item.getBookName();
	}
}
