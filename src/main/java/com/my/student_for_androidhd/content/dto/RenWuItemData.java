/*
 * Read-only description of one task: twenty-five string fields and four JSONArray attachment
 * lists. The strings are returned exactly as stored, with no parsing or validation, so the finish
 * flag, ids and times all have to be converted by the caller. The attachment arrays are created
 * empty at construction, and each getter returns the very array held by the object.
 */
package com.my.student_for_androidhd.content.dto;

import org.json.JSONArray;

/**
 * 任务塔的一个任务：任务类型、教材章节、发布老师、时间和附件资料。
 */
public class RenWuItemData {
	private String id;
	private String did;
	private String schoolrenwu_id;
	private String renwutype;
	private String zhenduantype;
	private String biaoti;
	private String msg;
	private String record_url;
	private String url;
	/**
	 * isfinish is a string, not a boolean, so compare its text instead of testing truth.
	 */
	private String isfinish;
	private String course_no;
	private String book_id;
	private String jiaocai_type;
	private String zhang_id;
	private String jie_id;
	private String catalogid;
	/**
	 * kids and qids are each a single string; this class does no splitting.
	 */
	private String kids;
	private String kc_id;
	private String qids;
	private String teacherID;
	private String teacher_name;
	/**
	 * start_time, end_time, pk_end_time and created are raw strings, and nothing here turns them
	 * into dates.
	 */
	private String start_time;
	private String end_time;
	private String pk_end_time;
	private String created;
	/** 附件(视频、音频、文档、图片)都是 JSON 数组，没有时为空数组，getter 不返回 null */
	private JSONArray videos = new JSONArray();
	/**
	 * The audio, document and picture arrays start empty, just like videos.
	 */
	private JSONArray audios = new JSONArray();
	private JSONArray documentations = new JSONArray();
	private JSONArray pictures = new JSONArray();

	public String getId() {
		return id;
	}

	public String getDid() {
		return did;
	}

	public String getSchoolrenwu_id() {
		return schoolrenwu_id;
	}

	public String getRenwutype() {
		return renwutype;
	}

	public String getZhenduantype() {
		return zhenduantype;
	}

	public String getBiaoti() {
		return biaoti;
	}

	public String getMsg() {
		return msg;
	}

	public String getRecord_url() {
		return record_url;
	}

	public String getUrl() {
		return url;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public String getCourse_no() {
		return course_no;
	}

	public String getBook_id() {
		return book_id;
	}

	public String getJiaocai_type() {
		return jiaocai_type;
	}

	public String getZhang_id() {
		return zhang_id;
	}

	public String getJie_id() {
		return jie_id;
	}

	public String getCatalogid() {
		return catalogid;
	}

	public String getKids() {
		return kids;
	}

	public String getKc_id() {
		return kc_id;
	}

	public String getQids() {
		return qids;
	}

	public String getTeacherID() {
		return teacherID;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getPk_end_time() {
		return pk_end_time;
	}

	public String getCreated() {
		return created;
	}

	/**
	 * Returns the same JSONArray instance, so calling put() on the result changes this object's
	 * attachments.
	 */
	public JSONArray getVideos() {
		return videos;
	}

	public JSONArray getAudios() {
		return audios;
	}

	public JSONArray getDocumentations() {
		return documentations;
	}

	public JSONArray getPictures() {
		return pictures;
	}
}
