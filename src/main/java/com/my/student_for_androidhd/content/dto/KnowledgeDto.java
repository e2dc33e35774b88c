/*
 * Serializable question. Ten fields can be rewritten through setters: message, course_id,
 * answer_num, score2, topic_html, answer, result, img, time and englishAnswerList. These are the
 * values the class lets a caller change after loading. Every other field has only a getter. score
 * and score2 are text and must be parsed before any arithmetic. The nested englishSubList holds
 * EnglishSub objects, which are Serializable too.
 */
package com.my.student_for_androidhd.content.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 一道题(知识点题目)：题干、答案、解析的网页地址，题型、分值、难度，
 * 以及学生作答后写回的答案、结果、得分。英语/语文大题的小题在 englishSubList 里。
 */
public class KnowledgeDto implements Serializable {
	/**
	 * Fixed at 1, so stored or passed instances stay readable when a field is added. Removing a
	 * field or changing its type still breaks them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each question carries its own success and message text. message is the only one of the two
	 * with a setter.
	 */
	private String success;
	private String message;
	private String exerciseId;
	private String knowledge_id;
	private String knowledge_name;
	private String catalog_id;
	private String course_id;
	private String parent_id;
	private String pid;
	/**
	 * Question type as text, such as "4", which UpScoreAdapter handles as subjective for
	 * EnglishSub.
	 */
	private String question_type;
	private String fenlei;
	private String defficulty_level;
	private String symptom;
	/** 填空题的空数(文本) */
	private String answer_num;
	/** 本题满分(文本) */
	private String score;
	/** 学生得分(文本) */
	private String score2;
	private String html;
	private String topic_html;
	/** 音频/视频题的播放地址 */
	private String topic_pic;
	private String answer_html;
	private String answer_biaozhun_html;
	private String analysis_html;
	private String analysis_parent;
	/** 学生的答案 */
	private String answer;
	/** 作答结果，见 Const.RESULT_RIGHT 等 */
	private String result;
	/** 学生上传的图片地址 */
	private String img;
	/** 作答用时 */
	private String time;
	private String examCode;
	private String lastQid;
	private String nextDf;
	/** 填空题各空的标准答案 */
	private List<String> blankTrueAnswerList;
	/**
	 * Of the two lists, only englishAnswerList has a setter, so answers can be attached to a
	 * loaded question; the sub-question list is only read.
	 */
	private List<EnglishSub> englishSubList;
	private List<EnglishAnswer> englishAnswerList;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExerciseId() {
		return exerciseId;
	}

	public String getKnowledge_id() {
		return knowledge_id;
	}

	public String getKnowledge_name() {
		return knowledge_name;
	}

	public String getCatalog_id() {
		return catalog_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getPid() {
		return pid;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public String getFenlei() {
		return fenlei;
	}

	public String getDefficulty_level() {
		return defficulty_level;
	}

	public String getSymptom() {
		return symptom;
	}

	public String getAnswer_num() {
		return answer_num;
	}

	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}

	public String getScore() {
		return score;
	}

	public String getScore2() {
		return score2;
	}

	public void setScore2(String score2) {
		this.score2 = score2;
	}

	public String getHtml() {
		return html;
	}

	public String getTopic_html() {
		return topic_html;
	}

	public void setTopic_html(String topic_html) {
		this.topic_html = topic_html;
	}

	public String getTopic_pic() {
		return topic_pic;
	}

	public String getAnswer_html() {
		return answer_html;
	}

	public String getAnswer_biaozhun_html() {
		return answer_biaozhun_html;
	}

	public String getAnalysis_html() {
		return analysis_html;
	}

	public String getAnalysis_parent() {
		return analysis_parent;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExamCode() {
		return examCode;
	}

	public String getLastQid() {
		return lastQid;
	}

	public String getNextDf() {
		return nextDf;
	}

	public List<String> getBlankTrueAnswerList() {
		return blankTrueAnswerList;
	}

	public List<EnglishSub> getEnglishSubList() {
		return englishSubList;
	}

	public List<EnglishAnswer> getEnglishAnswerList() {
		return englishAnswerList;
	}

	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		this.englishAnswerList = englishAnswerList;
	}
}
