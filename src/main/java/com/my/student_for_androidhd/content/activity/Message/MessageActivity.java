/*
 * Message list with expandable rows. onCreate loads the messages (36). A row click toggles which
 * row is expanded and sends a mark-read request (37) for an unread row. The delete button asks for
 * confirmation, then requests deletion (38). pendingRead and pendingDelete remember the item each
 * request was about, so refresh applies the reply to that item and then clears it. openPosition
 * marks the single expanded row and is reset when the list is replaced or an item is removed.
 */
package com.my.student_for_androidhd.content.activity.Message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.MessageDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表：进来时取消息(任务 36)；点一条展开内容，未读的标为已读(任务 37)；
 * 删除按钮确认后删掉这条消息(任务 38)。返回首页时首页重新取未读数(任务 46)。
 */
public class MessageActivity extends BaseActivity {

	private ListView lvMessage;
	private TextView tvEmpty;
	private List<MessageDto.Item> messageList = new ArrayList<MessageDto.Item>();
	private MessageAdapter adapter;
	/** 展开内容的那条消息 */
	private int openPosition = -1;
	/** 等待服务器确认的已读/删除的消息 */
	private MessageDto.Item pendingRead, pendingDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_message);
		setMimgTitle(R.drawable.title_message);
		lvMessage = (ListView) findViewById(R.id.lvMessage);
		tvEmpty = (TextView) findViewById(R.id.tvMessageEmpty);
		adapter = new MessageAdapter();
		lvMessage.setAdapter(adapter);
		lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// openPosition is -1 when no row is open. Clicking the open row closes it, and any
				// other row becomes the one open row.
				openPosition = openPosition == position ? -1 : position;
				MessageDto.Item item = messageList.get(position);
				// Status "1" means read. Any other value, including null, sends a mark-read
				// request.
				if (!"1".equals(item.getStatus())) {
					changeStatus(item);
				}
				adapter.notifyDataSetChanged();
			}
		});
		loadMessages();
	}

	private void loadMessages() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("sID", Const.sid);
		getData(map, 36);
	}

	/** 标为已读 */
	private void changeStatus(MessageDto.Item item) {
		// Only one pending item is held, and a new request replaces it.
		pendingRead = item;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("messageID", item.getId());
		map.put("status", "1");
		getData(map, 37);
	}

	private void confirmDelete(final MessageDto.Item item) {
		final MyDialog my = new MyDialog(this);
		my.setMessage("确定删除这条消息吗？");
		my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pendingDelete = item;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("messageID", item.getId());
				getData(map, 38);
			}
		});
		my.setNegativeButton("取消", null);
		my.show();
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		cancleDialog();
		if (obj == null) {
			// Only a failed load toasts and calls showList, so the empty label still reflects the
			// current list.
			if (type == 36) {
				showToast(getResources().getString(R.string.NoInternet));
				showList();
			}
			return;
		}
		switch (type) {
			case 36:// 消息列表
				MessageDto dto = (MessageDto) obj;
				if ("1".equals(dto.success)) {
					messageList.clear();
					// The list is filled in place rather than reassigned, because the adapter
					// reads messageList directly.
					messageList.addAll(dto.getMessageList());
					openPosition = -1;
				} else if (dto.message != null) {
					showToast(dto.message);
				}
				// showList runs on both success and failure, so the empty label matches what the
				// list now holds.
				showList();
				break;
			case 37:// 已读
				ReportDto readDto = (ReportDto) obj;
				if ("1".equals(readDto.success) && pendingRead != null) {
					// The unread mark disappears only after the server confirms.
					pendingRead.setStatus("1");
					adapter.notifyDataSetChanged();
				}
				pendingRead = null;
				break;
			case 38:// 删除
				ReportDto delDto = (ReportDto) obj;
				if ("1".equals(delDto.success) && pendingDelete != null) {
					// The item is removed with List.remove(Object), not by position.
					messageList.remove(pendingDelete);
					openPosition = -1;
					showList();
				} else {
					showToast(delDto.message == null ? "删除失败" : delDto.message);
				}
				pendingDelete = null;
				break;
			default:
				break;
		}
	}

	private void showList() {
		tvEmpty.setVisibility(messageList.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, since items carry no numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every text, visibility and listener is set again below. A
				// reused view still carries the previous message's state.
				convertView = View.inflate(MessageActivity.this, R.layout.message_item, null);
			}
			final MessageDto.Item item = messageList.get(position);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tvMessageTitle);
			TextView tvTime = (TextView) convertView.findViewById(R.id.tvMessageTime);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tvMessageContent);
			TextView tvUnread = (TextView) convertView.findViewById(R.id.tvMessageUnread);
			Button btnDelete = (Button) convertView.findViewById(R.id.btnMessageDelete);
			tvTitle.setText(item.getTitle());
			tvTime.setText(item.getSendtime());
			tvContent.setText(item.getContent());
			tvContent.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
			tvUnread.setVisibility("1".equals(item.getStatus()) ? View.GONE : View.VISIBLE);
			// A focusable button inside a row stops the ListView from receiving row clicks, so the
			// button's focus is turned off.
			btnDelete.setFocusable(false);
			// The listener captures this row's item, so delete targets the message shown, even in
			// a recycled view.
			btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(item);
				}
			});
			return convertView;
		}
	}
}
