/*
 * Holds app-wide constants and the mutable state that screens pass to each other through static
 * fields: relative server script paths, numeric action codes, fixed answer and question-type
 * codes, and per-module selections such as book, subject, chapter and section ids. Each non-final
 * field is shared by the whole process, takes the initializer shown here when the class is first
 * loaded, and is never reset by this class, so a value left by one screen stays visible to the
 * next until some code overwrites it.
 */
package com.my.student_for_androidhd.content.util;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.service.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.my.student_for_androidhd.content.dto.BookDto;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.PK;
import com.my.student_for_androidhd.content.dto.RenWuItemData;
import com.my.student_for_androidhd.content.dto.Room;
import com.my.student_for_androidhd.content.dto.Student;

/**
 * 全局常量和各模块之间共享的状态。
 * 接口地址是相对于 "http://api.study-app.example/app_dev01/v2/" 的路径(见 UrlUtil)；
 * XINGWEI_* 是行为代码，作为 SendXingWei 的 xname 发送。
 */
public class Const {

	/******************************** 接口地址 ********************************/
	public static final String PK_NEW_SUIJI = "pk_new/suiji.php";								//演武场随机挑战赛
	/**
	 * Like the other paths here, this has no host and no leading slash; it only works once
	 * appended to a base that ends with a slash.
	 */
	public static final String YIGUAN_XUEBA_GETTISHENG = "yiguan/xueba_getTiSheng.php";		//学霸提升题
	public static final String YIGUAN_TIFENMIJI = "yiguan/tiFenMiJi.php";						//提分秘籍
	public static final String YIGUAN_XUEBAZHUANSHU = "yiguan/xueBaZhuanShu.php";				//学霸专属
	public static final String YIGUAN_SHIFOUKEYONG = "yiguan/shiFouKeYong.php";				//汇学馆是否开放
	public static final String YIGUAN_YUYANZHISHIZHENDUAN = "yiguan/yuYanZhiShiZhenDuan.php";	//语言知识诊断(取题或得到结果)
	public static final String YIGUAN_YESORNO_JIANGLI = "yiguan/yesOrNoJiangli.php";			//英语超级奖励
	/** 领奖接口，SuperPrizeActivity 按科目在两个地址之间切换 */
	public static String YIGUAN_JIANGLI = "yiguan/setJiangli.php";
	/**
	 * Differs from DANGAN_SHOWSUBJECT only by the task prefix in the script name.
	 */
	public static final String DANGAN_TASKSHOWSUBJECT = "dangan/taskShowSubject.php";			//档案馆任务错题科目
	public static final String DANGAN_SHOWSUBJECT = "dangan/showSubject.php";					//档案馆错题科目
	public static final String HYG_YUWEN_STARTEXAM = "yuwen/startExam.php";					//汇学馆语文开始考试
	public static final String HYG_YUWEN_SENDRESULTFORREPORT = "yuwen/sendResultForReport.php";	//汇学馆语文提交答案取报告
	public static final String COMM_GETMINGSHIVIDEO_CN = "comm/getMingShiVideo_cn.php";		//明师作答视频(语文)
	/** 语文报告，拼在 "http://api.report.example/ifdood_dev01/v2/" 后面 */
	public static final String GETREPORT_YUWEN_ZHENDUAN = "yuwen/getReport_zhenduan.php";
	/**
	 * Together with the constant above and the one below, there is one report path per stage:
	 * zhenduan, zhiliao and qianghua.
	 */
	public static final String GETREPORT_YUWEN_ZHILIAO = "yuwen/getReport_zhiliao.php";
	/**
	 * Named TISHENG but pointing at the qianghua script; the code treats the two words as one
	 * stage, as the tiShengKdtoList comment shows.
	 */
	public static final String GETREPORT_YUWEN_TISHENG = "yuwen/getReport_qianghua.php";
	/** 商城页面，后面直接拼加密后的登录信息 */
	public static final String MALLURL = "http://api.study-app.example/app_dev01/v2/mall/index.php?sign=";
	/** 智能教辅加入错题本：HttpQuery.httpPostQuestinfo(html, htmlend, json) 请求 html + htmlend */
	public static final String html = "http://api.study-app.example/app_dev01/v2/";
	/**
	 * html ends with a slash and this path starts without one, so the plain html + htmlend
	 * concatenation in HttpQuery yields exactly one separator.
	 */
	public static final String htmlend = "znjf/addCuoTiBook.php";
	/** 任务塔预习里当前播放的语音地址 */
	public static String YUNYINURL = "http://api.study-app.example/app_dev01/v2/yunyin/";

	/******************************** 行为代码 ********************************/
	public static final String XINGWEI_LOGININ = "1";						//登录
	/**
	 * Action codes are decimal strings running from 1 to 37 without gaps in declaration order; a
	 * new action should take 38 so it cannot collide with an existing code.
	 */
	public static final String XINGWEI_OUT = "2";							//退出
	public static final String XINGWEI_SAVE_SETTING = "3";					//保存设置
	public static final String XINGWEI_UPDATE_VERSION = "4";				//更换教材版本
	public static final String XINGWEI_ACTIVATIONSUBJECT = "5";			//激活科目
	public static final String XINGWEI_IN_GUOZIJIAN = "6";					//进入国子监
	public static final String XINGWEI_START_GUOZIJIANVIDEO = "7";			//观看国子监视频
	/**
	 * Timing codes pair with an entry code: 6 enters and 8 times the stay, and the same pattern
	 * holds for 10/11, 15/16 and 22/23.
	 */
	public static final String XINGWEI_GUOZIJIAN_TIME = "8";				//国子监停留时间
	public static final String XINGWEI_COMM_GETMINGSHIBOOKS = "9";			//取明师教材
	public static final String XINGWEI_IN_LIANGONGFANG = "10";				//进入练功房
	public static final String XINGWEI_START_LIANGONGFANGTIME = "11";		//练功房停留时间
	public static final String XINGWEI_FINISH_LIANGONGFANG = "12";			//完成练功房
	public static final String XINGWEI_FINISH_LIANGONGFANG_WRONY = "13";	//练功房有错题
	public static final String XINGWEI_SEE_TIMU = "14";					//查看题目
	public static final String XINGWEI_IN_YANWUCHANG = "15";				//进入演武场
	public static final String XINGWEI_YANWUCHANG_TIME = "16";				//演武场停留时间
	/**
	 * 17, 18 and 19 are the three ways to start a match; 20 and 21 record its outcome.
	 */
	public static final String XINGWEI_YANWUCHANG_CREATE = "17";			//创建房间
	public static final String XINGWEI_YANWUCHANG_JOIN = "18";				//加入房间
	public static final String XINGWEI_YANWUCHANG_SUIJI = "19";			//随机挑战
	public static final String XINGWEI_YANWUCHANG_WIN = "20";				//演武场胜
	public static final String XINGWEI_YANWUCHANG_FAIL = "21";				//演武场负
	public static final String XINGWEI_IN_ZHUANGYUANLOU = "22";			//进入状元楼
	public static final String XINGWEI_ZHUANGYUANLOU_TIME = "23";			//状元楼停留时间
	public static final String XINGWEI_IN_RENWUTA = "24";					//进入任务塔
	public static final String XINGWEI_FINISH_TASK = "25";					//完成任务
	public static final String XINGWEI_IN_DANGANGUAN = "26";				//进入档案馆
	public static final String XINGWEI_IN_FENGSHENBANG = "27";				//进入封神榜
	/**
	 * Codes 28 to 36 form a 3 by 3 grid of knowledge point, exam point and Chinese, each with
	 * diagnosis, treatment and upgrade in that order.
	 */
	public static final String XINGWEI_ZHISHIDIAN = "28";					//知识点诊断
	public static final String XINGWEI_ZHISHIDIAN_ZHILIAO = "29";			//知识点治疗
	public static final String XINGWEI_ZHISHIDIAN_TISHENG = "30";			//知识点提升
	public static final String XINGWEI_KAODIAN = "31";						//考点诊断
	public static final String XINGWEI_KAODIAN_ZHILIAO = "32";				//考点治疗
	public static final String XINGWEI_KAODIAN_TISHENG = "33";				//考点提升
	public static final String XINGWEI_YUWEN_HYG_ZHENDUAN = "34";			//语文诊断
	public static final String XINGWEI_YUWEN_HYG_ZHILIAO = "35";			//语文治疗
	public static final String XINGWEI_YUWEN_HYG_TISHENG = "36";			//语文提升
	/**
	 * Highest code in use; see the numbering rule at XINGWEI_OUT.
	 */
	public static final String XINGWEI_JIANGLI = "37";						//领取奖励

	/******************************** 固定值 ********************************/
	/** 答题结果：对 "1"，错或未答 "2" */
	public static final String RESULT_RIGHT = "1";
	/**
	 * These are strings, so compare them with equals; == tests identity and fails for strings
	 * parsed from server data.
	 */
	public static final String RESULT_WRONG = "2";
	/** 上一题结果(lastType)，与 RESULT_* 取值相同；"0" 表示没有答案 */
	public static final String LASTTYPE_RIGHT = "1";
	public static final String LASTTYPE_WRONG = "2";
	/** 小题结果串 "exerciseId:标记," 中的标记 */
	public static final String SQIDS_RIGHT = "1";
	/**
	 * Here wrong is "0", not "2" as in RESULT_WRONG, so a result code must be converted before it
	 * goes into the sub-question string: exercise 12 answered wrongly is written 12:0, not 12:2.
	 */
	public static final String SQIDS_WRONG = "0";
	/** 题型 question_type */
	public static final String QUESTION_TYPE_STRING_SINGLE = "1";	//单选
	/**
	 * Question types are strings "1" to "5", while CURRENT_QUESTION_TYPE is an int, so comparing
	 * the two needs an explicit conversion.
	 */
	public static final String QUESTION_TYPE_STRING_MULTI = "2";	//填空(多空)
	public static final String QUESTION_TYPE_STRING_JUDGE = "3";	//判断
	public static final String QUESTION_TYPE_STRING_BLANK = "4";	//填空/句型转换
	public static final String QUESTION_TYPE_STRING_READ = "5";	//阅读
	/** 汇学馆来源(CURRENT_SOURCE)：知识点 1，考点 2，英语 3，语文 7 */
	public static final int SOURCE_ZHISHIDIAN = 1;
	/**
	 * The source codes skip 4, 5 and 6, so they are labels, not indexes; don't size or index
	 * arrays by them.
	 */
	public static final int SOURCE_KAODIAN = 2;
	public static final int SOURCE_ENGLISH = 3;
	public static final int SOURCE_YUWEN = 7;
	/** 语文多选题出现第五个选项时的选项模式 */
	public static final int THREEXUANXIANG = 3;
	/** 演武场名次图片，第 1 到 3 名 */
	public static final int[] MINGCI = { R.drawable.mingci_1, R.drawable.mingci_2, R.drawable.mingci_3 };
	/** 题号图片，按题目序号取 */
	public static final int[] TIHAO = { R.drawable.tihao_1, R.drawable.tihao_2, R.drawable.tihao_3,
			R.drawable.tihao_4, R.drawable.tihao_5, R.drawable.tihao_6, R.drawable.tihao_7,
			R.drawable.tihao_8, R.drawable.tihao_9, R.drawable.tihao_10, R.drawable.tihao_11,
			R.drawable.tihao_12, R.drawable.tihao_13, R.drawable.tihao_14, R.drawable.tihao_15,
			R.drawable.tihao_16, R.drawable.tihao_17, R.drawable.tihao_18, R.drawable.tihao_19,
			R.drawable.tihao_20, R.drawable.tihao_21, R.drawable.tihao_22, R.drawable.tihao_23,
			R.drawable.tihao_24, R.drawable.tihao_25, R.drawable.tihao_26, R.drawable.tihao_27,
			R.drawable.tihao_28, R.drawable.tihao_29, R.drawable.tihao_30 };

	/******************************** 用户 ********************************/
	public static String sid = "";
	/**
	 * False until some code sets it; being static, it survives screen changes but not a new
	 * process.
	 */
	public static boolean ISLOGIN = false;
	/** 学段："2" 小学，"3" 高中，其余初中 */
	public static String CURRENT_XUEDUAN = "";
	public static String USER_TYPE = "";
	/** 已购买的科目代码 */
	public static List<String> BUYED = new ArrayList<String>();
	/**
	 * Null until some code assigns a helper; readers must check for null or run after that
	 * assignment.
	 */
	public static DataBaseHelper DATABASEHELPER = null;
	/** 使用时长：MainActivity 开始计时，退出时结束 */
	public static long STARTTIME = 0;
	/**
	 * Both start at 0, so STOPTIME - STARTTIME only means something once both have been set.
	 */
	public static long STOPTIME = 0;
	/** 设置页生日的月份 */
	public static int SET_MONTH = 0;

	/******************************** 答题共享 ********************************/
	public static int CURRENT_QUESTION_TYPE = 0;
	/**
	 * 0 matches no SOURCE_* code.
	 */
	public static int CURRENT_SOURCE = 0;
	public static int CURRENT_SCREEN_YANWUCHANG = 0;
	public static int CURRENT_ALL_XUANXIANG = 0;
	public static String subjectID = "";
	public static String is_right = "";
	/**
	 * Starts at 1, unlike the other int fields here, which start at 0.
	 */
	public static int pingfen_num = 1;
	/** 写作题每空的临时答案，键是空的序号 */
	public static Map<Integer, String> tempAnswerMap = new HashMap<Integer, String>();

	/******************************** 汇学馆 ********************************/
	public static String HUIYIGUAN_BOOKID = "";
	/**
	 * These ids start as empty strings, not null, so an unset id shows up to isEmpty or equals("")
	 * checks rather than to null checks.
	 */
	public static String HUIYIGUAN_SUBJECT = "";
	public static String HUIYIGUAN_CHARPTER_ID = "";
	public static String HUIYIGUAN_SECTION_ID = "";
	public static String HUIYIGUAN_ORDER_ID = "";
	public static String HUIYIGUAN_DID = "";
	public static String HUIYIGUAN_QID = "";
	public static String HUIYIGUAN_PARENTID = "";
	public static String HUIYIGUAN_ZHENDUANID = "";
	/** "HYG" 汇学馆 或 "LGF" 练功房 进入的语文题 */
	public static String YUWEN_WHERE_FROM = "";
	/**
	 * Plain flag, false at load and left as set until some code clears it.
	 */
	public static boolean DANGANGUAN_TO_UPGRADE = false;

	/******************************** 练功房 ********************************/
	public static String LIANGONGFANG_BOOKID = "";
	/**
	 * The module has its own id fields, so choosing a book here changes none of the HUIYIGUAN_*,
	 * GUOZIJIAN_* or YANWUCHANG_* ids.
	 */
	public static String LIANGONGFANG_SUBJECT = "";
	public static String LIANGONGFANG_CHARPTER_ID = "";
	public static String LIANGONGFANG_SECTION_ID = "";
	/**
	 * Kept apart from the general chapter and section ids above, so both sets can hold values at
	 * the same time.
	 */
	public static String LIANGONGFANG_CHARPTER_ID_CHINESE = "";
	public static String LIANGONGFANG_SECTION_ID_CHINESE = "";
	public static String LIANGONGFANG_SECTION_ID_ZHISHIDIAN = "";
	public static String LIANGONGFANG_ORDER_ID = "";
	public static String LIANGONGFANG_DF = "";
	public static String LIANGONGFANG_EN_TIMU_YUEDU = "";
	/**
	 * Not final: code may replace the list or clear it, and a holder of the old reference keeps
	 * seeing only the old list after a replacement.
	 */
	public static List<String> LIANGONGFANG_LIST_KNOWID = new ArrayList<String>();
	/**
	 * Starts empty and follows the same sharing rule as the list above.
	 */
	public static List<String> cuoti_id = new ArrayList<String>();
	public static int EN_SECTION_POSITION = 0;

	/******************************** 国子监 ********************************/
	public static String GUOZIJIAN_BOOKID = "";
	public static String GUOZIJIAN_SUBJECT = "";
	public static String GUOZIJIAN_CHARPTER_ID = "";
	public static String GUOZIJIAN_SECTION_ID = "";
	/**
	 * An int position, unlike the string ids above it; starts at 0.
	 */
	public static int GUOZIJIAN_CHARPTER_POSITION = 0;
	public static int GUOZIJIAN_ENINTACTION_LISTTAG = 0;
	/**
	 * This flag and GUOZIJIAN_XIEZUO start false.
	 */
	public static boolean GUOZIJIAN_TO_YANWUCHANG = false;
	public static boolean GUOZIJIAN_XIEZUO = false;
	/** 1 教材，2 专题视频 */
	public static int TYPE = 1;

	/******************************** 演武场 ********************************/
	public static String YANWUCHANG_BOOKID = "";
	public static String YANWUCHANG_SUBJECT = "";
	public static String YANWUCHANG_CHARPTER_ID = "";
	public static String YANWUCHANG_SECTION_ID = "";
	public static String YANWUCHANG_DF = "";
	/**
	 * Counter starting at 0.
	 */
	public static int YANWUCHANG_PK_COUNT = 0;
	public static boolean is_YanWuChangWaitActivity = false;
	/** "1" 章节考试，"2" 模考 */
	public static String kaoshitype = "1";
	/**
	 * Both start empty; whichCome_en is a separate slot, so the two can hold different values.
	 */
	public static String whichCome = "";
	public static String whichCome_en = "";

	/******************************** 状元楼 / 封神榜 ********************************/
	public static String ZHUANGYUANLOU_BOOKID = "";
	public static String ZHUANGYUANLOU_SUBJECT = "";
	/**
	 * Starts at 2 rather than 0.
	 */
	public static int FENGSHENGBANG_CURRENT_TYPE = 2;

	/******************************** 任务塔 ********************************/
	public static String RENWUTA_BOOKID = "";
	public static String RENWUTA_SUBJECT = "";
	public static String RENWUTA_CHARPTER_ID = "";
	public static String RENWU_RENWUSHUOMING = "";
	public static String RENWU_RENWUSHUOMING_AUDIO = "";
	/**
	 * Starts false.
	 */
	public static boolean RenWuTaItemIsComplete = false;

	/******************************** 教材、题目和比赛 ********************************/
	/** 各科当前教材 */
	public static BookDto Mathbook = new BookDto();
	/**
	 * Each subject's BookDto is created when the class loads, so these are non-null unless some
	 * code assigns null.
	 */
	public static BookDto YuWenBook = new BookDto();
	public static BookDto Englishbook = new BookDto();
	public static BookDto Physicalbook = new BookDto();
	public static BookDto Chemistrybook = new BookDto();
	public static BookDto Biologybook = new BookDto();
	public static BookDto ScienceBook = new BookDto();
	public static BookDto HistoryBook = new BookDto();
	public static BookDto GeographyBook = new BookDto();
	public static BookDto PoliticalBook = new BookDto();
	public static BookDto ArtBook = new BookDto();
	public static BookDto MusicBook = new BookDto();
	public static BookDto TechnologyBook = new BookDto();
	public static BookDto SportAndHealthBook = new BookDto();
	/** 任务塔"最近"一栏的教材 */
	public static BookDto LastSubbook = new BookDto();
	/**
	 * Starts as an empty list, not null.
	 */
	public static List<BookDto> BOOKDTOLIST = new ArrayList<BookDto>();
	/** 练功房英语当前这组题 */
	public static List<KnowledgeDto> LIANGONGFANG_LIST_KNOWLEDGEDTO = new ArrayList<KnowledgeDto>();
	/** 语文考试/练功房的题目列表 */
	public static List<KnowledgeDto> knowledgeDtos = new ArrayList<KnowledgeDto>();
	/** 汇学馆强化(提升)题 */
	public static List<KnowledgeDto> tiShengKdtoList = new ArrayList<KnowledgeDto>();
	/** 写作题当前的小题 */
	public static List<EnglishSub> tempEngSubList = new ArrayList<EnglishSub>();
	/** 演武场当前比赛、房间和对手 */
	public static PK YANWUCHANG_PK = null;
	/**
	 * Null until some code stores a value, like YANWUCHANG_PK; check it before use.
	 */
	public static Room YANWUCHANG_ROOM = null;
	public static Student YANWUCHANG_DUISHOU = null;
	/** 任务塔当前打开的任务 */
	public static RenWuItemData RENWUITEMDATA = null;
}
