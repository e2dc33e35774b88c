/*
 * Binds a list of Renwu_sos questions to rows that show a number, the question page in a WebView,
 * and answer, explanation and video buttons. getView reuses a ViewHolder stored in the row's tag.
 * It then hides the answer text, the explanation WebView and the video list, and shows only the
 * buttons whose data is non-null. Click listeners are attached again on every bind. Each one opens
 * one of the three panels and hides the other two. The video panel fills a ListView whose item
 * taps start GuoZiJianVideoActivity for the chosen video.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.GuoZiJian.GuoZiJianVideoActivity;
import com.my.student_for_androidhd.content.dto.Renwu_sos;
import com.my.student_for_androidhd.content.dto.Video;

import java.util.List;

public class PackageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Click listeners read this list by position when tapped, so they get whatever element is at
	 * that index at click time.
	 */
	private List<Renwu_sos> list_sos;
	private LayoutInflater inflater;

	public PackageAdapter(Context context, List<Renwu_sos> list_sos) {
		this.context = context;
		this.list_sos = list_sos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_sos.size();
	}

	@Override
	public Object getItem(int position) {
		return list_sos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes when items are inserted or removed before
		// this row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false: the parent supplies layout params, and the AdapterView adds
			// the row itself.
			convertView = inflater.inflate(R.layout.package_item, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// 复用时先加载一个空白网页
			holder.package_webview_jiexi.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			// Loading an empty HTML string with no cache drops the page left by the previous row.
			// That WebView serves both the answer and the explanation panels.
			holder.package_webview_jiexi.loadDataWithBaseURL(null, "",
					"text/html", "utf-8", null);
		}
		// 默认答案、解析、视频控件是不显示的
		holder.package_text_answer.setVisibility(View.GONE);
		// Every bind starts with all three panels hidden, so a recycled row never shows a panel
		// opened for another question.
		holder.package_webview_jiexi.setVisibility(View.GONE);
		holder.package_listview_video.setVisibility(View.GONE);
		// 判断答案、解析、视频按钮是否需要显示
		holder.package_rb_answer
				.setVisibility(list_sos.get(position).getAnswer() == null ? View.GONE
						: View.VISIBLE);
		// A button is hidden only when its field is null. An empty string still makes it visible.
		holder.package_rb_jiexi
				.setVisibility(list_sos.get(position).getHtml_jiexi() == null ? View.GONE
						: View.VISIBLE);
		holder.package_rb_shipin
				.setVisibility(list_sos.get(position).getList_video() == null ? View.GONE
						: View.VISIBLE);
		// 显示题号
		holder.package_item_num.setText(list_sos.get(position).getNum());
		// 显示题目
		holder.package_item_webview.loadUrl(list_sos.get(position)
				.getHtml_topic());
		/**
		 * 点击“答案”按钮
		 */
		holder.package_rb_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The HTML answer counts as present only if it is non-null, non-empty and not the
				// literal text "null". The "".equals test can run before the null test because
				// equals returns false for null.
				if (!"".equals(list_sos.get(position).getHtml_answer())
						&& list_sos.get(position).getHtml_answer() != null
						&& !"null"
								.equals(list_sos.get(position).getHtml_answer())) {
					/**
					 * 第一种情况：if --- 答案H5不为空，显示答案H5
					 */
					holder.package_webview_jiexi.loadUrl(list_sos
							.get(position).getHtml_answer());
					holder.package_text_answer.setVisibility(View.GONE);
					holder.package_webview_jiexi.setVisibility(View.VISIBLE);
				} else {
					// The same three-way test is applied to the plain answer. When it fails, the
					// fill-in answer is shown even if that value is itself empty.
					if (!"".equals(list_sos.get(position).getAnswer())
							&& list_sos.get(position).getAnswer() != null
							&& !"null".equals(list_sos.get(position).getAnswer())) {
						/**
						 * 第二种情况：else if --- 答案不为空，显示答案
						 */
						holder.package_text_answer.setText(list_sos.get(
								position).getAnswer());
					} else {
						/**
						 * 第三种情况：其他情况下，都尝试显示填空题答案
						 */
						holder.package_text_answer.setText(list_sos.get(
								position).getAnswer_tiankong());
					}
					// Both text cases end here: the text view is shown and the WebView is hidden.
					holder.package_text_answer.setVisibility(View.VISIBLE);
					holder.package_webview_jiexi.setVisibility(View.GONE);
				}
				// 隐藏视频列表
				holder.package_listview_video.setVisibility(View.GONE);
			}
		});
		/**
		 * 点击“解析”按钮
		 */
		holder.package_rb_jiexi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.package_webview_jiexi.loadUrl(list_sos.get(position)
						.getHtml_jiexi());
				holder.package_text_answer.setVisibility(View.GONE);
				holder.package_webview_jiexi.setVisibility(View.VISIBLE);
				// 隐藏视频列表
				holder.package_listview_video.setVisibility(View.GONE);
			}
		});
		/**
		 * 点击“视频”按钮
		 */
		holder.package_rb_shipin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new PackageVideoAdapter is built from this row's video list on each tap,
				// replacing any earlier adapter on the ListView.
				PackageVideoAdapter package_video_adapter = new PackageVideoAdapter(
						context, list_sos.get(position).getList_video());
				holder.package_listview_video.setAdapter(package_video_adapter);
				holder.package_listview_video
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position_child, long id) {
								Intent intent = new Intent(context,
										GuoZiJianVideoActivity.class);
								// position is the outer row's index, and position_child is the
								// tapped video's index inside that row's video list.
								intent.putExtra("name", list_sos.get(position)
										.getList_video().get(position_child)
										.getName());
								intent.putExtra("cc_id", list_sos.get(position)
										.getList_video().get(position_child)
										.getCc_id());
								// Besides the video's name and cc_id, two boolean extras,
								// buttonToGone and changeTitle, are set to true for the started
								// activity.
								intent.putExtra("buttonToGone", true);
								intent.putExtra("changeTitle", true);
								context.startActivity(intent);
							}
						});
				holder.package_text_answer.setVisibility(View.GONE);
				holder.package_webview_jiexi.setVisibility(View.GONE);
				holder.package_listview_video.setVisibility(View.VISIBLE);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public final WebView package_item_webview;
		public final RadioButton package_rb_answer;
		public final RadioButton package_rb_jiexi;
		public final RadioButton package_rb_silu;
		public final RadioButton package_rb_shipin;
		public final RadioGroup package_rg;
		public final TextView package_text_answer;
		public final TextView package_item_num;
		public final WebView package_webview_jiexi;
		public final View root;
		public final ListView package_listview_video;

		/**
		 * Each child view is looked up once per inflated row, so later binds of a recycled row
		 * skip findViewById.
		 */
		public ViewHolder(View root) {
			package_item_webview = (WebView) root
					.findViewById(R.id.package_item_webview);
			package_rb_answer = (RadioButton) root
					.findViewById(R.id.package_rb_answer);
			package_rb_jiexi = (RadioButton) root
					.findViewById(R.id.package_rb_jiexi);
			package_rb_silu = (RadioButton) root
					.findViewById(R.id.package_rb_silu);
			package_rb_shipin = (RadioButton) root
					.findViewById(R.id.package_rb_shipin);
			package_rg = (RadioGroup) root.findViewById(R.id.package_rg);
			package_text_answer = (TextView) root
					.findViewById(R.id.package_text_answer);
			package_item_num = (TextView) root
					.findViewById(R.id.package_item_num);
			package_webview_jiexi = (WebView) root
					.findViewById(R.id.package_webview_jiexi);
			package_listview_video = (ListView) root
					.findViewById(R.id.package_listview_video);
			this.root = root;
		}
	}
}
