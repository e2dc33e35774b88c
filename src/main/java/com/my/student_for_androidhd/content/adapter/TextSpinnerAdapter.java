/*
 * Generic base for spinners. It keeps the caller's list by reference, and getView and
 * getDropDownView both call bind with the collapsed or the dropdown layout id. Subclasses must
 * supply text() and getItemId, because BaseAdapter leaves getItemId abstract and this class does
 * not define it.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉框：每行一个 TextView 显示 text(item)；子类给出 item id。
 */
public abstract class TextSpinnerAdapter<T> extends BaseAdapter {

	protected List<T> items;
	private LayoutInflater inflater;
	/** 收起时的行布局和展开后的行布局，根都是 TextView */
	private int resource;
	private int dropResource;

	protected TextSpinnerAdapter(Context context, int resource, int dropResource, List<T> items) {
		super();
		this.items = items;
		this.resource = resource;
		this.dropResource = dropResource;
		inflater = LayoutInflater.from(context);
	}

	/** 行上显示的文字 */
	protected abstract String text(T item);

	@Override
	public int getCount() {
		// There is no null check, so the list given to the constructor must not be null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
		// Both layout ids must have a TextView as their root, or this cast throws
		// ClassCastException. A convertView is reused without inflating again, and only its text
		// changes.
		TextView textView = (TextView) (convertView == null ? inflater.inflate(layout, parent, false) : convertView);
		textView.setText(text(items.get(position)));
		return textView;
	}
}
