/*
 * A vertical, horizontally centred layout inflated from layout_book, whose name field shows the
 * book's name. It stays clickable and keeps the BookDto so the caller's click handler can read it.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.BookDto;

/**
 * 书架上的一本书：书的图片(R.drawable.ce)上写着书名，点击时由调用方取 getBookDto()。
 */
public class BookLayout extends LinearLayout {

	private BookDto bookDto;

	public BookLayout(Context context, BookDto bookDto) {
		super(context);
		this.bookDto = bookDto;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.layout_book, this, true);
		TextView tvBookName = (TextView) findViewById(R.id.tvBookName_book);
		// bookDto must not be null, because its name is read here.
		tvBookName.setText(bookDto.getBookName());
		setClickable(true);
	}

	public BookDto getBookDto() {
		return bookDto;
	}
}
