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
	private String isfinish;
	private String course_no;
	private String book_id;
	private String jiaocai_type;
	private String zhang_id;
	private String jie_id;
	private String catalogid;
	private String kids;
	private String kc_id;
	private String qids;
	private String teacherID;
	private String teacher_name;
	private String start_time;
	private String end_time;
	private String pk_end_time;
	private String created;
	/** 附件(视频、音频、文档、图片)都是 JSON 数组，没有时为空数组，getter 不返回 null */
	private JSONArray videos = new JSONArray();
	private JSONArray audios = new JSONArray();
	private JSONArray documentations = new JSONArray();
	private JSONArray pictures = new JSONArray();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getSchoolrenwu_id() {
		return schoolrenwu_id;
	}

	public void setSchoolrenwu_id(String schoolrenwu_id) {
		this.schoolrenwu_id = schoolrenwu_id;
	}

	public String getRenwutype() {
		return renwutype;
	}

	public void setRenwutype(String renwutype) {
		this.renwutype = renwutype;
	}

	public String getZhenduantype() {
		return zhenduantype;
	}

	public void setZhenduantype(String zhenduantype) {
		this.zhenduantype = zhenduantype;
	}

	public String getBiaoti() {
		return biaoti;
	}

	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRecord_url() {
		return record_url;
	}

	public void setRecord_url(String record_url) {
		this.record_url = record_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public void setIsfinish(String isfinish) {
		this.isfinish = isfinish;
	}

	public String getCourse_no() {
		return course_no;
	}

	public void setCourse_no(String course_no) {
		this.course_no = course_no;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getJiaocai_type() {
		return jiaocai_type;
	}

	public void setJiaocai_type(String jiaocai_type) {
		this.jiaocai_type = jiaocai_type;
	}

	public String getZhang_id() {
		return zhang_id;
	}

	public void setZhang_id(String zhang_id) {
		this.zhang_id = zhang_id;
	}

	public String getJie_id() {
		return jie_id;
	}

	public void setJie_id(String jie_id) {
		this.jie_id = jie_id;
	}

	public String getCatalogid() {
		return catalogid;
	}

	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}

	public String getKids() {
		return kids;
	}

	public void setKids(String kids) {
		this.kids = kids;
	}

	public String getKc_id() {
		return kc_id;
	}

	public void setKc_id(String kc_id) {
		this.kc_id = kc_id;
	}

	public String getQids() {
		return qids;
	}

	public void setQids(String qids) {
		this.qids = qids;
	}

	public String getTeacherID() {
		return teacherID;
	}

	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getPk_end_time() {
		return pk_end_time;
	}

	public void setPk_end_time(String pk_end_time) {
		this.pk_end_time = pk_end_time;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public JSONArray getVideos() {
		return videos;
	}

	public void setVideos(JSONArray videos) {
		this.videos = videos;
	}

	public JSONArray getAudios() {
		return audios;
	}

	public void setAudios(JSONArray audios) {
		this.audios = audios;
	}

	public JSONArray getDocumentations() {
		return documentations;
	}

	public void setDocumentations(JSONArray documentations) {
		this.documentations = documentations;
	}

	public JSONArray getPictures() {
		return pictures;
	}

	public void setPictures(JSONArray pictures) {
		this.pictures = pictures;
	}
}
