/*
 * Declares int codes for kinds of tasks, grouped by feature in their comments, and a holder that
 * pairs one code with a raw Map of parameters. A Task gets both values in its constructor and
 * keeps them mutable through setters, so one object can be retargeted or refilled. Declaration
 * order does not follow numeric order, so the full list has to be read to find a free value or a
 * given code.
 */
package com.my.student_for_androidhd.content.service;

import java.util.Map;

/**
 * Each code is a static final int with a constant initializer, so it is a compile-time constant.
 * Java copies it into every class that reads it, and changing a value here has no effect on those
 * classes until they are recompiled.
 */
public class Task {
    //	通用接口
    public static final int LOADING = 0;//数据加载
    public static final int ACTIVATION = 1;//手机注册时激活验证码
    public static final int REGISTER = 2;//注册
    public static final int LOGIN = 3;//登录
    public static final int MAIN_INFO = 4;//点去主页面
    public static final int COMM_GETBOOKS = 5;//获取教材
    public static final int GERENXINXI_GETGERENXINXI = 6;//系统设置-用户管理列表-个人信息查询
    public static final int XITONGSHEZHI_GETSTUDENTINFOBYID = 7;//系统设置-用户管理列表-显示基本信息
    public static final int XITONGSHEZHI_MODIFYPASSWORDINFO = 8;//系统设置-用户管理列表-修改密码数据更新
    /**
     * This code is declared with the general codes but holds 43, which lies between
     * COMM_GETUSERINFO (42) and SETTING_SAVEBANBEN (44) in the block below.
     */
    public static final int COMM_SETTING_JIAOCAI = 43;


    // 易观模块
    public static final int YIGUAN_GETCHAPTERS1 = 9;//易观-第一次获取初始节点
    public static final int YIGUAN_STARTEXAM1 = 10;//易观-开始测试
    public static final int YIGUAN_SENDEXERCISERESULTLIST = 11;//易观-回答题目
    public static final int YIGUAN_SETSTUCHAPTERS = 12;//易观-根据回答结果是否正确，判断是否获取新的知识点
    public static final int YIGUAN_GETREPORT1 = 13;//易观-获得课课达标测试用于生成课课达标测试的分析报告1
    public static final int DANGAN_ZHENDUANLIST = 14;//易观-档案馆-诊断记录列表
    /**
     * The suffix is the only link to YIGUAN_GETCHAPTERS1. The values are 9 and 15, so matching on
     * one never matches the other.
     */
    public static final int YIGUAN_GETCHAPTERS2 = 15;//易观-第二次获取初始节点
    public static final int YIGUAN_STARTEXAM2 = 16;//易观-开始回答
    public static final int YIGUAN_STARTEXAMEN = 17;//易观-开始回答英语
    public static final int DANGAN_INFOLIST_NEW = 18;//易观-档案馆-查找列表
    public static final int YIGUAN_TREATMENT_ZHILIAO = 19;//易观（治疗）视频讲解功能：传递结束的章节
    public static final int TIAOZHAN_GETKIDVIDEOS = 20;//挑战其他知识点：传递结束的章节
    public static final int YIGUAN_ENGLISH_SENDEXERCISERESULTLIST = 21;//易观专项治疗-回答题目--回传数据
    public static final int YIGUAN_GETREPORT2 = 22;//易观-生成知识布点树-提交报告
    public static final int YIGUAN_GETREPORT3 = 23;//易观-生成知识布点树-提交报告1
    public static final int YIGUAN_YGCHECK = 24;//易观-获取背景pdf文件
    public static final int YIGUAN_SETLASTTRUE2 = 25;//易观-答错时，判断是否获得上一个知识点
    public static final int COMM_ZHUCE_JIAOCAI = 26;//注册，教材信息列表获取
    public static final int XINGWEI_ZHISHIDIAN_ZHILIAO = 27;//行为分析__知识点 诊断治疗 日志接口
    public static final int XINGWEI_KAODIAN_ZHILIAO = 28; //行为分析__知识点 诊断治疗 日志接口（考点模块）
    public static final int YIGUAN_PRIZE_SETJIANGLI = 29; //提分魔法屋 奖励分配（学生端）
    public static final int YIGUAN_PARENT_SETJIANGLI = 30; //提分魔法屋 奖励分配（家长端）
    public static final int JIAZHANGDUAN_GETSTUDENT = 31; //易观（家长端）提分魔法屋首页
    public static final int MESSAGES_MESSAGESENDTOPAR = 32; //易观（家长端）发消息
    public static final int YIGUAN_TREATMENT_QIANGHUA = 33; //易观（强化）视频讲解功能：传递结束的章节
    /**
     * This comment text is the same as the one on YIGUAN_SETLASTTRUE2, but the values differ (25
     * here versus 34), so the two are not interchangeable as task IDs.
     */
    public static final int YIGUAN_SETLASTTRUE3 = 34; //易观-答错时，判断是否获得上一个知识点
    public static final int COMM_GETQ = 35; //根据当前题号和答题结果获取下一题目(答题页面的下一题、跳过功能)
    public static final int MESSAGES_GETMESSAGEDATA = 36; //根据消息id获取对应的消息详细内容
    public static final int MESSAGES_CHANGEMESSAGESTATUS = 37; //更新消息状态
    public static final int MESSAGES_DELMSG = 38; //删除消息
    public static final int ZHUCE_SAVEBANBEN = 39; //保存注册版本
    public static final int XITONGSHEZHI_SAVESTUDENTPERSONINFO = 40; //保存学生个人信息
    public static final int DANGAN_DANGANGUAN = 41; //档案馆首页
    public static final int COMM_GETUSERINFO = 42; //获取 学生姓名str_sname，用户积分int_jifen,年级id，年级名称str_grade
    public static final int SETTING_SAVEBANBEN = 44; //系统设置保存注册版本
    public static final int MESSAGES_CHANGEMESSAGESTATUS_ID = 45; // 更新消息状态
    public static final int MESSAGES_UPDATENEWS = 46; //更新首页的消息提示
    public static final int XINGWEI_ZHISHIDIAN = 47; //行为分析-知识点
    public static final int XINGWEI_KAODIAN = 48; //行为分析-考点
    public static final int XINGWEI_ENGLISH = 49;//英语行为分析传递数据
    public static final int USERS_CHECKMAC = 50; //更新MAC地址
    public static final int USER_USERPOWER_HUIYIGUAN = 51; //获取用户权限
    public static final int USER_USERPOWER_DANGANGUAN = 52; //获取用户权限



    // 任务模块
    public static final int RENWUTA = 53;//任务-获取任务列表
    public static final int COMM_GETMINGSHIBOOKS = 54;//任务-生成知识布点树-请求新树信息
    public static final int MINGSHI_GETCHAPTERS = 55;//明师-请求新树信息
    public static final int YIGUAN_STARTEXAMREWU1 = 56;//任务明师-开始测试
    public static final int YIGUAN_STARTEXAMREWUEN = 57;//任务英语-开始测试
    public static final int YIGUAN_ENDEXAMRENWUEN_NEW = 58;//英语任务模式 上传数据
    public static final int RENWUTA_ENGLISH_SENDEXERCISERESULTLIST = 59;//任务-回答题目
    public static final int RENWUTA_SENDEXERCISERESULTLIST = 60;//任务-回答题目
    public static final int XINGWEI_RENWUTA_ENGLISH = 61;//英语复习模块
    public static final int RENWUTA_GETREPORT2 = 62;//获得课外任务测试用于生成课外任务测试的分析报告
    public static final int XINGWEI_RENWUTA_ZHISHIDIAN = 63;//行为分析__知识点 任务记录 日志接口
    public static final int XITONG_UPDATEAPP = 64;//首页-升级更新
    public static final int RENWUTA_GET_MESSAGECOUNT = 65;//任务-获取消息条数(首页弹出框)
    public static final int MINGSHI_VIDEOLIST = 66;//明师-获取视频列表（章，节）
    public static final int RENWUTA_GETREPORT1 = 67;//获得甲级章节测试用于生成课外任务测试的分析报告
    public static final int XINGWEI_COMM_GETMINGSHIBOOKS = 68;//甲级知识树(**章节**)生成学生面板提交-请求新树信息


    // 公用模块
    public static final int XITONG_USERLOGOUT_APP = 70;//退出登陆
    public static final int BAIDUPUSH = 71;//百度推送

    // 甲级模块
    public static final int GUOZIJIAN_YIGUAN_GETCHAPTERS1 = 72;//甲级-第一次获取初始节点
    public static final int GUOZIJIAN_YIGUAN_STARTEXAM1 = 73;//甲级-开始测试
    public static final int GUOZIJIAN_YIGUAN_SENDEXERCISERESULTLIST = 74;//甲级-回答题目
    public static final int GUOZIJIAN_YIGUAN_SETSTUCHAPTERS = 75;//甲级-根据回答结果是否正确，判断是否获取新的知识点
    public static final int GUOZIJIAN_YIGUAN_GETCHAPTERS2 = 76;//甲级-第二次获取初始节点
    public static final int GUOZIJIAN_YIGUAN_STARTEXAMEN = 77;//甲级-开始回答
    public static final int GUOZIJIAN_YIGUAN_STARTEXAM2 = 78;//甲级-开始回答
    public static final int GUOZIJIAN_YIGUAN_ENGLISH_SENDEXERCISERESULTLIST = 79;//甲级-回答题目--回传数据
    public static final int SETTING_UPDATEAPP = 80;//系统设置-升级更新
    public static final int XINGWEI_JIANGLI = 81;//行为分析-家长端是否有抽奖权限
    public static final int DANGAN_ZHILIAOLIST = 82;//易观-档案馆-治疗记录列表
    public static final int XITONGSHEZHI_PUSHON = 83;//系统设置-开启通知
    public static final int FENGSHENBANG_FENGSHENBANGNEW3 = 84;//甲级-风神榜


    // PK模块
    public static final int PK_GETCHAPTERS = 85;//PK-请求新树信息
    public static final int LIANGONGFANG_GETCHAPTERS = 86;//练功房-首次获取知识树
    public static final int LIANGONGFANG_GETCHAPTERS2 = 87;//练功房-首次获取知识树
    public static final int YUANLOU_GETSCHOOLLIST = 88;//学校选择-没有token
    public static final int YUANLOU_GETSHIJUANLIST = 89;//试卷选择-根据token获取试卷列表


    //配资模块
    public static final int GET_ZNJF = 188;//配资模块-根据meacaddress获取智能计费信息
    public static final int ZNJF_SUBMIT = 199;//配资模块-智能计费提交
    public static final int GET_ZNJFKDZM = 200;//配资模块-智能计费获取二维码


    //练功房 挑战讲解
    public static final int LIANGONGFANG_STARTEXAM1 = 94;//英语-开始回答
    public static final int LIANGONGFANG_STARTEXAM2 = 95;//练功房-开始挑战
    public static final int XINGWEI_LIANGONGFANG_ZHISHIDIAN = 96;//行为分析: 知识点
    public static final int XINGWEI_LIANGONGFANG_ENGLISH = 97;//行为分析: 英语
    public static final int LIANGONGFANG_ENDCHALLENGE = 98;//挑战结束
    public static final int USER_USERPOWER_LIANGONGFANG = 99;//获取用户权限

    //练功房---英语练功房
    public static final int LIANGONGFANG_SENDEXERCISERESULTLIST = 111;//英语-回答题目
    public static final int LIANGONGFANG_ENGLISH_SENDEXERCISERESULTLIST = 112;//英语-回答题目

    //PK
    public static final int PK_SUIJI = 113;//随机pk
    public static final int PK_CREATEROOM = 114;//创建房间
    public static final int PK_JOINROOM = 115;//参加pk
    public static final int ROOM_PK_LISSTU = 116;//与第一个人pk
    public static final int PK_ROOMLISTSTU = 117;//获得pk列表
    public static final int STUMSG_SENDMSG = 118;//发送学生消息
    public static final int STUMSG_RECEIVEMSG = 119;//接受学生消息
    public static final int PK_KILLROOMSTU = 120;//解散房间
    public static final int PK_PK_LISSTU = 123;//学生pk
    public static final int PK_ENDROOMPK = 125;//结束房间pk
    public static final int PK_RESULTROOMPK = 126;//获得结果pk
    public static final int PK_P2RECORDS = 127;//记录成绩
    public static final int PK_JINDUROOM = 128;//房间进度查询
    public static final int PK_STARTROOM = 129;//房间开始
    /**
     * This English variant of PK_STARTROOM (129) takes 323 from the 300 range rather than a value
     * near 129.
     */
    public static final int PK_STARTROOM_EN = 323;//房间开始（英语）
    public static final int PK_GETROOMSTATUS = 130;//获得房间状态
    public static final int JINGJICHANG_SKILLCLICK = 131;//竞技场技能使用
    public static final int GUOZIJIAN_LIANGONGFANG_GETCHAPTERS = 132;//查询等级及战绩
    /**
     * The WAIT_ codes 133–138 repeat the names of earlier PK codes (STUMSG_SENDMSG 118, PK_LISSTU
     * 123, PK_JINDUROOM 128, PK_RESULTROOMPK 126, PK_ENDROOMPK 125) with a WAIT_ prefix, each with
     * its own value.
     */
    public static final int WAIT_STUMSG_SENDMSG = 133;//等待pk发送学生信息
    public static final int WAIT_STUMSG_RECEIVEMSG = 134;//等待pk接受学生信息
    public static final int WAIT_PK_LISSTU = 135;//等待pk学生
    public static final int WAIT_PK_JINDUROOM = 136;//等待pk房间进度
    public static final int WAIT_PK_RESULTROOMPK = 137;//等待pk结果
    public static final int WAIT_PK_ENDROOMPK = 138;//等待pk结束房间
    public static final int PK_OVERPKUSER = 140;//pk结束
    public static final int PK_EXITROOM = 141;//退出房间
    public static final int YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS = 142;//知识点讲解视频
    /**
     * This answer variant of YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS (142) uses 330.
     */
    public static final int YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS_ANSWER = 330;//知识点讲解视频（答题）
    public static final int REPORT_PK_LISSTU = 143;//pk举报
    public static final int ANSWER_PK_LISSTU = 144;//回答问题
    public static final int VIDEO_PK_LISSTU = 145;//观看视频
    public static final int REPORT_EXITROOM = 146;//pk错误报告后退出房间
    public static final int SUIJI_JOINROOM = 147;//随机参与房间
    public static final int JINGJICHANG_PKSAIENDEXAM = 148;//竞技场pk赛结束
    public static final int YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST = 149;//竞技场随机pk结束
    public static final int PK_SUIJI_OVERPKUSER = 150;//随机结束
    public static final int PK_ADMINFINISH = 151;//管理员结束
    /**
     * The value 226 sits next to LIANGONGFANG_ZHISHIDIANXIANGJIE_VIDEOS (225), which is declared
     * much further down.
     */
    public static final int LIANGONGFANG_ZHISHIDIANXIANGJIE_DYVIDEOS = 226;//讲解点对应视频
    public static final int YANWUCHANG_SENDEXERCISERESULTLIST = 124;//演武场-回答题目


    //明师
    public static final int MINGSHI_GETCHAPTERSEN = 69;//明师-第一次获取初始节点
    /**
     * From here on, values fall in the 220–226, 250–278 and 301–389 ranges and are declared in no
     * numeric order. For example, LOGIN_INFO is 251 and the next line is 250.
     */
    public static final int LOGIN_INFO = 251;//登录信息
    public static final int TIFENWANG_SEND_XINGWEI_INTERFACE = 250;//发送行为分析数据
    public static final int ZHENDUAN_EFFECT = 252;//根据知识点选择查询相应的诊断效果
    public static final int ZHENDUAN_EFFECT_ENGLISH = 253;//根据知识点选择查询相应的诊断记录_英语
    public static final int YIGUAN_XUEBA_GETTISHENG = 270;//易观英语综合诊断生成的提升知识点
    public static final int YIGUAN_SHIFOUKEYONG = 254;//易观判断是否可以使用技能
    public static final int YIGUAN_SHIFOUKEYONG_REPORT = 311;//易观判断是否可以使用技能
    public static final int YIGUAN_SENDZHISHIRESULTLIST = 256;//易观提交知识点结果
    public static final int YIGUAN_SENDZHISHIXIANGXIXINXI = 257;//易观获得详细信息
    public static final int YIGUAN_YUYANZHISHIZHENDUAN = 255;//易观语言及知识点诊断
    public static final int YIGUAN_YUYANYINGYONG = 258;//易观语言应用
    public static final int YIGUAN_YINGYONGREPORT = 259;//易观语言应用提交数据
    public static final int YIGUAN_YINGYONGREPORT_ZHISHI = 309;//易观语言应用提交数据
    public static final int YIGUAN_TIFENMIJI = 260;//易观获得提分秘籍
    public static final int YIGUAN_CHAKANJIEXI = 261;//易观查看解析(语文)/讲解点讲解内容(数学)
    public static final int YIGUAN_CHAKANSHIPIN = 262;//易观查看视频
    public static final int YIGUAN_ZHINENGTIJIAO = 264;//查看智能提交
    public static final int YIGUAN_SENDYINGYONGRESULTLIST = 325;//易观语言应用提交结果
    /**
     * The lottery codes 382–389 are spread across this block. STARTLOTTERY (383), WINNING_RECORD
     * (382), GETUSERINFO_LUCK (384) and UPDATEMONEY (386) appear further down.
     */
    public static final int LUCKUSERLIST = 385;//获取抽奖历史记录
    public static final int LUCKACTIVITYRULE = 389;//抽奖规则
    public static final int SEND_ADDRESS = 388;//抽奖奖品寄送地址
    public static final int YIGUAN_STARTZHILIAO = 263;//学霸专属易观-强化 开始强化
    public static final int YIGUAN_XUEBAZHUANSHU = 265;//系统推荐专属书籍
    public static final int YIGUAN_XITIJIEXI = 266;// 单道题讲解
    public static final int YIGUAN_XITIVIDEO = 267;//习题视频
    public static final int YIGUAN_YESORNO_JIANGLI = 269;// 是否有挑战奖励
    public static final int YIGUAN_ZHINENGTUITI = 268;// 智能推题
    public static final int DANGAN_CUOTIBEN = 271;// 档案馆：错题本
    public static final int DANGAN_CUOTI_SUBJECTLIST = 272;// 档案馆：错题本科目列表
    public static final int DANGAN_CUOTIT_WhOLELIST = 273;// 档案馆：整个错题本列表
    public static final int DANGAN_SEARCH_CUOTILIST = 274;// 档案馆：查询错题本列表
    public static final int DANGAN_SEARCH_ALL = 275;// 档案馆：查询列表
    public static final int DANGAN_TASK_SUBJECT = 277;// 档案馆：任务科目
    public static final int INT_DANGAN_GETTASKREPORTLIST = 343;// 档案馆：任务报告列表
    public static final int INT_DANGAN_GETTASKREPORTURL = 344;// 档案馆：任务报告地址
    public static final int DANGAN_CUOTI_SUBJECT = 278;// 档案馆：错题科目
    public static final int YIGUAN_SETLASTTRUE_YUWEN = 318;// 语文：获取上一个知识点
    public static final int YIGUAN_SETLASTTRUE_YUWEN2 = 319;// 语文 ：获取上一个知识点（点对点）
    public static final int COMMON_SENDRESULT_TODANGANGUAN = 364;// 回传结果到档案馆
    public static final int ENDTASK = 373;// 结束任务
    public static final int RENWURANK = 374;// 任务结束排名
    /**
     * This name is in mixed case, unlike the other constants, and has to be referenced exactly as
     * spelled.
     */
    public static final int AddToCuoTiBook = 375;// 学生错题
    public static final int COMM_GETUSERINFO_SETTING = 366;// 获取用户信息（系统设置）
    public static final int COMM_GETMINGSHIVIDEO_CN = 328;// 视频列表获取（和明师结合）
    public static final int GETCOURSEDATA = 367;// 获取课时列表表（星级表和总课时数）
    public static final int GETIMGPATH = 368;// 获取课时地址
    public static final int CHECKRENWUSTATUS = 371;// 获取任务状态
    public static final int STARTLOTTERY = 383;// 开始抽奖
    public static final int WINNING_RECORD = 382;// 中奖记录
    public static final int UPDATEMONEY = 386;// 根据当前分数更新
    public static final int GETPKRENWU = 369;// 获取pk练习的题目
    public static final int YANWUCHANG_SENDEXERCISERESULTLIST_EN = 322;//上传pk信息到中心服务器
    public static final int GETUSERINFO_LUCK = 384;// 获取用户 老币信息
    public static final int GETFINISHNUM = 370;// 获取任务未完成数
    /**
     * XITONG_UPDATEAPP (64) and SETTING_UPDATEAPP (80) carry the same upgrade comment as these
     * three. Each screen gets a separate value: main 362, login 307 and settings 361.
     */
    public static final int XITONG_UPDATEAPP_MAIN = 362;// 首页-升级更新
    public static final int XITONG_UPDATEAPP_LOGIN = 307;// 登陆界面-升级更新
    public static final int XITONG_UPDATEAPP_SETTING = 361;// 系统设置界面-升级更新
    public static final int USERS_CHECKMAC_MAIN = 346;// 首页-更新MAC地址
    public static final int RENWU_GETTASKREPORT = 327;// 获取任务报告
    public static final int RENWU_GETTASKREPORT_EN = 326;// 英语 获取任务报告
    public static final int YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST_EN = 321;//上传pk信息到中心服务器
    public static final int HYG_YUWEN_STARTEXAM = 312;// 开始测试
    public static final int YIGUAN_JIEXI = 314;// 解析
    public static final int HYG_YUWEN_SENDRESULTFORREPORT = 313;// 获取报告
    public static final int HYG_YUWEN_SENDRESULTFORREPORT_PINGFEN = 315;// 获取报告
    public static final int YUWEN_SENDEXERCISERESULTLIST = 316;// 回答题目信息
    public static final int YIGUAN_TISHENG = 317;// 提升
    public static final int TIAOZHAN_GETKIDVIDEOS_QIANGHUA = 329;//挑战》视频讲解功能：传递结束的章节
    public static final int TIAOZHAN_GETKIDVIDEOS_UP = 331;//挑战》视频讲解功能（提升）
    /**
     * This comment text matches USERS_CHECKMAC_MAIN (346), while USERS_CHECKMAC (50) has a similar
     * one, but all three are different values.
     */
    public static final int USERS_CHECKMAC_JIAOCAI = 342;// 首页-更新MAC地址
    public static final int GUOZIJIAN_SPECIAL_VIDEO = 341;// 甲级视频
    public static final int YIGUAN_PRIZE_SETJIANGLI_TUITI = 324;// 推题成功后获取奖励
    public static final int LIANGONGFANG_ZHISHIDIANXIANGJIE_VIDEOS = 225;//前往知识点视频讲解
    public static final int REPORT_SET_STATUS_STU = 305;//修改状态
    public static final int ROOM_SET_STATUS_STU = 306;//修改状态
    public static final int DANGAN_ZHENDUANREPORT = 320;//获取学霸报告
    public static final int PACKAGE_DETAIL = 345;//加载套餐详情
    public static final int LIANGONGFANG_ENGLISH_ENDEXAM = 220;//结束答题
    public static final int LIANGONGFANG_ENGLISH_INSERT_RECORDS = 221;//英语练功房记录答题
    public static final int LIANGONGFANG_LK_ENDEXAM = 222;//理科练功房结束答题
    public static final int LIANGONGFANG_LK_INSERT_RECORDS = 223;//理科练功房记录答题
    public static final int LIANGONGFANG_LK_SENDEXERCISERESULTLIST = 224;//理科练功房回答题目
    /**
     * Like PK_CHECK_PK_START (303), this code has no comment. Its name matches
     * REPORT_SET_STATUS_STU (305) and ROOM_SET_STATUS_STU (306).
     */
    public static final int PK_SET_STATUS_STU = 302;
    public static final int PPP_SENDEXERCISERESULT = 363;//专项培养答题
    public static final int PK_CHECK_PK_START = 303;
    public static final int RENWUTA_STARTEXAM_PPP = 358;//专项培养答题
    public static final int RENWUTA_STARTEXAMREWUEN = 308;//任务英语-开始测试
    public static final int RENWUTA_SETVIDEOFLAG = 347;//任务-设置视频标识
    public static final int RENWU_GETTASKREPORT_PPP = 360;//专项培养获取报告
    public static final int RENWUTA_SENDEXERCISERESULTLIST_PPP = 359;//专项培养回答题目
    public static final int PK_GETROOMQ = 301;//获取随机房间数据
    public static final int PK_CHECK_JIESUAN = 304;//判断是否进入结算
    public static final int YIGUAN_GETZHILIAOHTML = 310;//答案解析
    public static final int CHECKVALIDATA = 387;//检测UKey
    /**
     * The account codes 348–357 are declared out of order. CHECK_PHONE (352) and CHECK_PHONE_REG
     * (357) carry matching comments but are distinct values, and so are
     * CHECK_VERIFICATION_CODE_FIND (348) and CHECK_VERIFICATION_CODE (353).
     */
    public static final int CHECK_VERIFICATION_CODE_FIND = 348;//检测验证码是否有效
    public static final int GET_VERIFICATION_CODE_FIND = 349;//获取验证码
    public static final int CHANGEPASSWORD_GETID = 356;// 获取sid随机数
    public static final int CHECK_UNAME = 355;//检测用户名是否存在
    public static final int CHECK_PHONE = 352;//检测手机号是否存在
    public static final int CHECK_VERIFICATION_CODE = 353;//检测验证码是否有效
    public static final int CHANGEPASSWORD = 351;//修改密码
    public static final int SET_USERAGREEMENT = 354;//设置用户是否赞同用户协议
    public static final int CHECK_PHONE_REG = 357;//检测手机号是否存在-注册
    public static final int GET_VERIFICATION_CODE = 350;//获取验证码
    public static final int ACTIVATIONSUBJECT = 365;//激活动态科目
    public static final int GETPKREPORT = 372;//pk练习的结果

    /**
     * This field is meant to hold one of the constants above, but the type is plain int, so any
     * value is accepted, including ones no constant names.
     */
    private int taskID;//用户任务标识
    /**
     * Because the Map is raw, keys and values come back as Object and any cast at the reading side
     * is unchecked. The field can be null, since neither the constructor nor the setter checks it.
     */
    private Map taskParam;//请求任务的参数

    /**
     * The constructor keeps the caller's map by reference without copying it. Later changes made
     * through either reference are seen through the other.
     */
    public Task(int taskID, Map reqParam) {
        this.taskID = taskID;
        this.taskParam = reqParam;
    }

    public int getTaskID() {
        return taskID;
    }

    /**
     * This setter changes the code without touching taskParam, so the parameters stay as they were
     * unless setTaskParam is also called.
     */
    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    /**
     * This getter returns the stored map itself, so changes to the returned map change this Task's
     * parameters.
     */
    public Map getTaskParam() {
        return taskParam;
    }

    /**
     * This setter replaces the stored reference outright, with no merging. Passing null is
     * accepted.
     */
    public void setTaskParam(Map taskParam) {
        this.taskParam = taskParam;
    }
}
