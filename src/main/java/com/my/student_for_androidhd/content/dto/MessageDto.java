/*
 * Message-list reply with public success and message fields and a list of items. Each item is
 * read-only except its status.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表(任务 36)：每条消息的 id、标题、内容、发送时间和是否已读(status "1" 已读)。
 */
public class MessageDto {
	public String success;
	public String message;
	/**
	 * Starts as an empty list, so the getter returns an empty list rather than null when nothing
	 * has filled it.
	 */
	private List<Item> messageList = new ArrayList<Item>();

	public List<Item> getMessageList() {
		return messageList;
	}

	public static class Item {
		private String id;
		private String title;
		private String content;
		private String sendtime;
		private String status;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getSendtime() {
			return sendtime;
		}

		public String getStatus() {
			return status;
		}

		/**
		 * Changes only this local copy of the item; nothing here tells the server.
		 */
		public void setStatus(String status) {
			this.status = status;
		}
	}
}
