/*
 * Serializable sub-question. Only answer, score2, result and user_answer have setters, so these
 * fields can change after loading. UpScoreAdapter shows answer as the correct answer and
 * user_answer as the student's. It treats question_type "4" as the subjective layout and shows
 * score2 out of score.
 */
package com.my.student_for_androidhd.content.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 英语/语文大题下的一道小题：题目页、答案、题型、分值，以及学生的答案、结果和得分。
 */
public class EnglishSub implements Serializable {
	/**
	 * Fixed at 1, so data serialized before a field is added can still be read. Removing a field
	 * or changing its type still breaks older serialized data.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String pid;
	private String kids;
	private String course_id;
	private String question_type;
	private String fenlei;
	private String df;
	private String html;
	private String answer;
	private String answer_biaozhun_html;
	/** 填空数(文本) */
	private String answer_num;
	private List<String> blankTrueAnswerList;
	/**
	 * Full marks for this sub-question, as text.
	 */
	private String score;
	/**
	 * Marks obtained, as text. UpScoreAdapter shows a null value as 0.
	 */
	private String score2;
	private String result;
	private String user_answer;
	/** 讲解视频的 id */
	private String cc_id;
	private String video_name;

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getKids() {
		return kids;
	}

	public String getCourse_id() {
		return course_id;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public String getFenlei() {
		return fenlei;
	}

	public String getDf() {
		return df;
	}

	public String getHtml() {
		return html;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer_biaozhun_html() {
		return answer_biaozhun_html;
	}

	public String getAnswer_num() {
		return answer_num;
	}

	public List<String> getBlankTrueAnswerList() {
		return blankTrueAnswerList;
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

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUser_answer() {
		return user_answer;
	}

	public void setUser_answer(String user_answer) {
		this.user_answer = user_answer;
	}

	public String getCc_id() {
		return cc_id;
	}

	public String getVideo_name() {
		return video_name;
	}
}
