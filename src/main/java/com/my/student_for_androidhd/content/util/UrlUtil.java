/*
 * Maps numeric task ids to request addresses and to response parsers. getUrl builds the address
 * for an id. getJsonResult passes the response text for the same id to the matching DataService
 * method. Both methods store their answer in the public fields url and result as well as returning
 * it, so one instance keeps its last lookup of each kind. Most addresses sit under the main API
 * base, the lottery ones under a second base, and several ids share an address but are parsed
 * differently.
 */
package com.my.student_for_androidhd.content.util;

import android.util.Log;

import com.my.student_for_androidhd.content.service.DataService;

import java.io.File;

public class UrlUtil {
	
	/**
	 * Last address built by getUrl; it is not reset between calls, so an id with no case leaves
	 * the previous value here and getUrl returns it.
	 */
	public String url;
	/**
	 * Last parsed response; ids whose case only logs, or that have no case, leave the previous
	 * call's result in place and getJsonResult returns it again.
	 */
	public Object result;
	
	/**
	 * Shared DataService instance that holds every parser getJsonResult dispatches to.
	 */
	private DataService dataService = DataService.getInstance();
	
	/**
	 * Each case joins a base string and an endpoint path with File.separator, which is "/" on
	 * Android. For example, id 15 gives the main base, then "/", then "public/getChapter.php".
	 */
	public String getUrl(int taskId){
		
		switch (taskId) {
		// These upload ids all post to the same result endpoint, but getJsonResult parses 256,
		// 316, 321 and 325 differently and has no case for 124 or 322.
		case 124:
		case 256:
		case 316:
		case 321:
		case 322:
		case 325:
		case 363:
		case 364:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"comm/sendExerciseResultlist.php"; break;	//上传答案结果
		// Ids 9, 15, 85, 86 and 132 share the chapter endpoint; the chapter data differs by
		// parser, for example 9 goes to the knowledge parser and 15 to the exam-point parser.
		case 85:
		case 86:
		case 132:
		case 9:
		case 15:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"public/getChapter.php"; break;			//取模块章节列表
		case 20:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"tiaozhan/getKidVideos.php"; break;
		case 326:
		case 327:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"yiguan/getTaskReport.php"; break;//获取任务报告
		case 257:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"english/sendZhenduanDetail.php"; break;
		case 309:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"english/getPart1Report.php"; break;//英语考试测试结果
		case 310:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"english/getReport_zhiliao.php"; break;//治疗检测结果

		case 258:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"english/startPart2.php"; break;
		case 259:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"english/getPart2Report.php"; break;

		case 113:
			// Paths taken from Const are appended exactly like the literal paths, so they must be
			// relative to the base with no leading separator.
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.PK_NEW_SUIJI; break;//随机挑战赛
		case 129:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"pk_new/startRoom.php"; break;
		case 323:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"pk_new/startRoom_en.php"; break;
		case 270:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.YIGUAN_XUEBA_GETTISHENG; break;
		case 263:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"english/startZhiliao.php"; break;
		case 264:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"english/sendZhiliaoDetail.php"; break;
		case 260:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.YIGUAN_TIFENMIJI; break;
		case 265:
		case 317:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.YIGUAN_XUEBAZHUANSHU; break;
		case 254:
		case 311:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.YIGUAN_SHIFOUKEYONG; break;//汇学馆，是否开放

		case 255:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.YIGUAN_YUYANZHISHIZHENDUAN; break;//汇学馆考试，获取题目或者得到考试结果
		case 277:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.DANGAN_TASKSHOWSUBJECT; break;
		case 278:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.DANGAN_SHOWSUBJECT; break;
		case 307:
		case 361:
		case 362:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"xitong/checkUpdate.php"; break;   //升级内容
		case 312:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.HYG_YUWEN_STARTEXAM; break;
		case 313:
		case 315:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.HYG_YUWEN_SENDRESULTFORREPORT; break;
		case 314:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"comm/getQ.php"; break;
		// Ids 29, 30 and 324 share one endpoint and one parser, yiguan_setjiangli.
		case 30:
		case 324:
		case 29:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.YIGUAN_JIANGLI; break;
		case 328:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +Const.COMM_GETMINGSHIVIDEO_CN; break;
		//用户档案新接口
		case 343:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"dangan/getTaskReportList.php"; break;
		case 344:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"dangan/getTaskReportUrl.php"; break;
		case 345:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/getPackageDetail.php"; break;
		case 347:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/setPlayVideoFlag.php"; break;
		case 354:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"comm/updateUserIsagree.php"; break;
		case 358:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/startRenwuTypeIsSeven2.php"; break;
		case 359:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/saveAnswerRenwuTypeIsSeven.php"; break;
		case 360:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/createKzReport.php"; break;
		case 365:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"user/codeSavePower.php"; break;
		case 368:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"yiguan/upLoadImages.php"; break;
		case 370:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/getStuNum.php"; break;
		case 371:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/checkRenwuStatus.php"; break;
		case 372:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/gameTask.php"; break;
		case 373:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/endTask.php"; break;
		case 369:
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/getJingjiRenwuTest.php"; break;
		case 374:                                                                                //PK任务排行榜
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"renwu/renwuRank.php"; break;
		// The lottery cases use the second base, and their paths have no ".php" suffix.
		case 388:                           //提交收货地址
			url =  "http://pan.study-app.example/lottery_draw" + File.separator +"turntable/addAddress"; break;
		case 389:                           //获取活动规则与奖品信息
			url =  "http://pan.study-app.example/lottery_draw" + File.separator +"turntable/activity"; break;
		case 382:                           //获取中奖纪录
			url =  "http://pan.study-app.example/lottery_draw" + File.separator +"turntable/searchLottery"; break;
		case 383:                           //开始抽奖
			url =  "http://pan.study-app.example/lottery_draw" + File.separator +"turntable/ernie"; break;
		case 384:                           //获取中奖用户的个人信息
			url =  "http://pan.study-app.example/lottery_draw" + File.separator +"turntable/searchAddress"; break;
		case 385:                           //获取中奖用户信息，用于滚动条
			url =  "http://pan.study-app.example/lottery_draw" + File.separator +"turntable/scroll"; break;
		case 386:                            //取得抽奖资格后返回扣费豆金币的请求
			// Unlike its neighbours, this deduction request goes to the main API base rather than
			// the lottery base.
			url =  "http://api.study-app.example/app_dev01/v2" + File.separator +"xitong/fendoubiAction.php"; break;
		case 387:                          //验证是否获得了抽奖资格
			url =  "http://pan.study-app.example/lottery_draw" + File.separator +"turntable/validata"; break;
		// An unknown id skips assignment, so the url field keeps its prior value, or null on a new
		// instance.
		default:
			break;
		}
		
		return url;
	}
	
	/**
	 * Takes the raw response text for a task id and returns the object built by the matching
	 * DataService method, or the retained result when the id only logs or has no case.
	 */
	public Object getJsonResult(int taskId,String volleyResult) {
		switch (taskId) {
		case 307:
		case 361:
		case 362:
			result = dataService.xitong_updateapp_new(volleyResult);
			break;
		case 29:
			result = dataService.yiguan_setjiangli(volleyResult);
			break;
		case 30:
		case 324:
			result = dataService.yiguan_setjiangli(volleyResult);
			break;
		// Same endpoint as 15, but each id has its own parser.
		case 9:
			result = dataService.yiguan_getchapters_zhishi_new(volleyResult);
			break;
		case 15:
			result = dataService.yiguan_getchapters_kaodian_new(volleyResult);
			break;
		case 85:
			result = dataService.pk_getchapters(volleyResult);
			break;
		case 86:
			result = dataService.lianGongFangGetChapters(volleyResult);
			break;
		case 132:
			result = dataService.lianGongFangGetChapters(volleyResult);
			break;
		case 20:
			result = dataService.tiaozhan_getkidvideos_new(volleyResult);
			break;
		case 270:
			result = dataService.getTuiti_TiSheng(volleyResult);
			break;
		case 265:
			result = dataService.yiguan_xuebazhuanshu(volleyResult);
			break;
		case 260:
			result = dataService.yiguan_tifenmiji(volleyResult);
			break;
		case 257:
			result = dataService.getYiGuan_SendExerciseResultList(volleyResult);
			break;
		case 264:
			result = dataService.getYiGuan_ZhiNengTiJiao(volleyResult);
			break;
		case 263:
			result = dataService.getZhiNeng_ZhiLiao(volleyResult);
			break;
		case 255:	//汇学馆考试，获取题目或者得到考试结果
			result = dataService.getYuYanZhiShiZhenDuan(volleyResult);
			break;
		case 256:	//汇学馆考试，提交答案
		case 321:
			result = dataService.yiguan_sendENexerciseresultlist(volleyResult);
			break;
		case 254:	//汇学馆，是否开放
			result = dataService.getShiFouKeYong(volleyResult);
			break;
		case 129:
		case 323:
			result = dataService.pk_startroom(volleyResult);
			break;
		case 113:    //pk随机挑战赛
			result = dataService.pk_suiji(volleyResult);
			break;

		case 311:  //汇学馆，是否开放
			result = dataService.getShiFouKeYong(volleyResult);
			break;


		case 258:
			result = dataService.yiguan_yuyanyingyong(volleyResult);
			break;
		case 277:
			result = dataService.dangan_taskSubject(volleyResult);
			break;
		case 278:
			result = dataService.dangan_cuoTiSubject(volleyResult);
			break;
		case 314:
			result = dataService.huiyiguan_jiexi(volleyResult);
			break;
		case 310:
			result = dataService.yiguan_getzhiliaohtml(volleyResult);
			break;
		case 259:
			result = dataService.yiguan_yingyongreport(volleyResult);
			break;
		case 309:
			result = dataService.yiguan_yingyongreport(volleyResult);
			break;
		case 315:   //语文类测试结果
			result = dataService.yuwen_getReport(volleyResult);
			break;
		case 316:   //语文类送出结果
			result = dataService.getYiGuan_SendExerciseResultList(volleyResult);
			break;
		case 313:
			result = dataService.yuwen_getReport(volleyResult);
			break;
		case 325:   //语文类送出结果处理
			result = dataService.yiguan_sendENexerciseresultlist(volleyResult);
			break;
		case 326:
		case 327:
			result = dataService.yiguan_endexamrenwuen_new(volleyResult);
			break;
		case 364:   //用户档案新接口，送出考场结果处理
			// Only logs the response; result is not assigned, so the caller gets the previous
			// result.
			Log.d("sendResult", ";volleyResult = " + volleyResult );
			break;

		case 363:
			result = dataService.getResult1(volleyResult);
			break;

		case 343:    //用户档案，获取模块答题报告任务组合
			result = dataService.dangan_TaskReportList(volleyResult);
			break;
		case 344:    //用户档案，获取模块答题报告
			result = dataService.dangan_TaskReportURl(volleyResult);
			break;
		case 317:
			result = dataService.yiguan_xuebazhuanshu(volleyResult);
			break;


		case 328:    //明师作答视频
			result = dataService.mingshi_videolist_cn(volleyResult);
			break;
		case 354:  //用户协议同意
			Log.d("SET_USERAGREEMENT", " = " + volleyResult );
			break;
		case 345:    //用户档案新接口(得到包详情数据)
			result = dataService.package_detail(volleyResult);
			break;

		case 347:   //视频播放标记
			Log.d("renwuta_setvideoflag", " = " + volleyResult );
			break;


		case 358:   //用户档案新接口，开始答题
			result = dataService.renwuta_startexam_ppp(volleyResult);
			break;
		case 359:   //用户档案新接口，提交答案
			result = dataService.renwuta_sendexerciseresultlist_ppp(volleyResult);
			break;
		case 360:    //用户档案新接口,获取报告
			result = dataService.renwu_gettaskreport_ppp(volleyResult);
			break;

		case 365:  //激活科目
			result = dataService.activationSubject(volleyResult);
			break;

		case 368:  //汇学馆，上传图像
			result = dataService.getImgPath(volleyResult);
			break;
		case 370:
			result = dataService.getFinishNum(volleyResult);
			break;
		case 369:
			result = dataService.getPkRenWu(volleyResult);
			break;
		case 372:    //提交答案
			result = dataService.getPKReport(volleyResult);//答案提交报告
			break;
		case 371:      //检测pk随机探宝任务,是否领取
			result = dataService.checkRenWuStatus(volleyResult);
			break;
			
		case 373:    //提交pk任务结果
			Log.d("UrlUtil","完成竞技任务返回:"+volleyResult);
			break;
		case 374:    //PK任务排行榜
			result = dataService.getRenWuRank(volleyResult);
			break;
		case 383:  //开始抽奖
			result = dataService.startLottery(volleyResult);
			break;
		case 382:    //得到中奖记录
			result = dataService.getWinningRecord(volleyResult);
			break;
			
		case 385:   //得到中奖人列表
			result = dataService.getListOfLucker(volleyResult);
			break;
			
		case 384:   //查询是否添加过联系信息
			// Calls SearchUserInfo through the class, not through the dataService field, unlike
			// the other cases.
			result = DataService.SearchUserInfo(volleyResult);
			break;
		case 386:          //扣除豆金币
			result = dataService.updateMoney(volleyResult);
			break;
		case 387:         //判断是否是抽奖资格
			result = dataService.checkValidata(volleyResult);
			break;
		case 388:        //发送地址
			result = dataService.sendAddress(volleyResult);
			break;
		case 389:        //获取活动规则
			result = dataService.checkActivityRule(volleyResult);
			break;
		// Id 188 has a parser here but no address in getUrl.
		case 188:    //智能教辅
			result = dataService.get_znjf(volleyResult);
			break;
		default:
			break;
		}
		return result;
	}
	
}
