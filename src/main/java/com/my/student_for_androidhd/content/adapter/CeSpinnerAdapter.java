package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.dto.BookDto;

import java.util.List;

/**
 * 册目下拉框：每行显示书名，item id 是书号(bookID)，选中时界面把它当册目记下。
 */
public class CeSpinnerAdapter extends BaseAdapter {

	private List<BookDto> bookDtoList;
	private LayoutInflater inflater;
	/** 收起时的行布局和展开后的行布局，根都是 TextView */
	private int resource;
	private int dropResource;

	public CeSpinnerAdapter(Context context, int resource, int dropResource, List<BookDto> bookDtoList) {
		super();
		this.bookDtoList = bookDtoList;
		this.resource = resource;
		this.dropResource = dropResource;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bookDtoList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookDtoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(bookDtoList.get(position).getBookID());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, resource);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, dropResource);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		TextView textView = (TextView) (convertView == null ? inflater.inflate(layout, parent, false) : convertView);
		textView.setText(bookDtoList.get(position).getBookName());
		return textView;
	}
}
