/*
 * Runs data requests for the app's screens on one background thread and delivers the results to
 * registered screens on the main thread. A screen registers itself with addActivity and queues a
 * Task through newTask. The run loop polls the static allTask list every 100 ms and hands its head
 * to doTask, which picks a DataService call by task ID, posts the result to the Handler and only
 * then removes the task. The Handler uses the same ID to choose a screen class name, finds the
 * live instance with getActivityByName and calls its refresh method with the ID and result. Tasks
 * therefore run one at a time in queue order, and a result whose screen is not registered when it
 * arrives is dropped without retry.
 */
package com.my.student_for_androidhd.content.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.my.student_for_androidhd.content.util.QueryDateInterface;

import java.util.ArrayList;

/**
 * Serves both as the Android service and as the Runnable for its own worker thread. run executes
 * off the main thread, while the Handler field is created during construction, which Android
 * performs on the main thread, so handleMessage and every refresh call run there.
 */
public class MainService extends Service implements Runnable{

    private static final String LOGTAG = "MainService";
    /**
     * Pending requests shared by newTask (append or clear), run (reads the head) and doTask
     * (removes). Every access in this class locks on the list itself, and any other code that
     * reads or changes it needs the same lock to stay consistent with the worker. A task stays in
     * the list while it is being processed.
     */
    public static ArrayList<Task> allTask = new ArrayList<Task>(); 
    /**
     * Live screens that results can be delivered to. addActivity keeps one entry per class name
     * and getActivityByName searches the list in order, so a class that registers again moves to
     * the end. Entries stay referenced here until removeActivity is called for them.
     */
    public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
    /**
     * One-shot flag: when true, the next newTask call empties the queue, including a head task the
     * worker may be running, and then resets the flag to false. No code in this class sets it to
     * true.
     */
    public static boolean is_del=false;
    /** The running service, so that screens can hand it their tasks (BaseActivity.getData). */
    public static MainService service;

    /**
     * Loop condition for run. It is set in onCreate and newTask before a thread starts, and
     * cleared in onDestroy so that the loop exits after its current pass.
     */
    public boolean isrun = false;
    /**
     * The worker thread. A null value means no thread has been started, or onDestroy has discarded
     * it, and newTask then starts a new one.
     */
    private Thread t = null;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns no binder, so binding gives a client no interface to call; screens reach the
        // service through its static members instead.
        Log.d(LOGTAG, "onBind()...");
        return null;
    }

    @Override
	public boolean onUnbind(Intent intent) {
        Log.d(LOGTAG, "onUnbind()...");
        t.stop();
		return false;
	}

    @Override
    public void onRebind(Intent intent) {
        Log.d(LOGTAG, "onRebind()...");
        t.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOGTAG, "onCreate()...");
        // Publishes this instance before the worker starts, so that calls made through the static
        // reference reach the same queue that run polls.
        service = this;
        isrun = true;
        // Starts a worker only if none exists on this instance, so a single thread polls the
        // shared queue.
        if(t==null)
        {
	        t = new Thread(this);
	        t.start();
        }
    }
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The value returned by the base Service implementation is what Android uses to decide
		// whether to restart the service after the system kills it.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
		// Only a live thread is shut down. Clearing isrun ends the loop after its current pass,
		// and the interrupt cuts short the 100 ms sleep. The sleep's exception is caught inside
		// run, so the loop re-reads isrun and exits. A request already inside a DataService call
		// is not waited for.
		if(t != null && t.isAlive())
		{
			isrun = false;      //结束线程
			t.interrupt();
			// Dropping the reference lets a later newTask call on this instance start a fresh
			// worker.
			t = null;
		}
		// Discards result messages that were posted but not yet handled, so those results never
		// reach a screen after destroy.
		hand.removeCallbacksAndMessages(null);    
    }
    
    
	@Override
	public void run() {
		// Each pass takes at most one task, so requests run strictly one after another in the
		// order newTask added them. With tasks 3 and then 5 queued, the first pass runs the login
		// call, posts its result and removes task 3. The pass after the next sleep runs task 5.
		while (isrun)
		{
			try{
				// The head of the queue is read while the allTask monitor is held; the DataService
				// call inside doTask runs after the monitor is released.
				Task doTask = null;
				synchronized (allTask)
				{
					if(allTask.size() > 0)
					{
						// Logs the ID of every queued task on each pass while the queue is
						// non-empty. A task that waits behind a slow request is therefore logged
						// again every 100 ms.
						for(int i = 0; i < allTask.size(); i++)
						{
							Log.i("allTask","allTask 第 "+i+"个= "+allTask.get(i).getTaskID()+";此时的长度 = "+allTask.size());
						}
						// Reads the head without removing it. The head stays in allTask until
						// doTask finishes, so newTask appends behind it. An is_del clear can still
						// remove it while its call is running.
						doTask = allTask.get(0);
					}
				}
				if(doTask != null)
				{
					// Runs on the worker thread and blocks this loop until the DataService call
					// returns or throws. doTask catches its own exceptions, so a failing request
					// does not reach the outer catch.
					doTask(doTask);
				}
				try 
				{
					// Sleeps between passes even right after a task, so each request adds at least
					// 100 ms before the next one starts. An interrupt from onDestroy lands here
					// and is absorbed by the catch below.
					Thread.sleep(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}//try结束
		}//while循环结束
	}
	
	/**
	 * Turns each result message into one refresh call: msg.what is the task ID and msg.obj the
	 * DataService result. Every case looks up a screen by simple class name, casts it to
	 * QueryDateInterface and passes it the same ID and object. A matched screen must implement
	 * that interface or the cast throws here on the main thread. If no matching screen is
	 * registered, the result is silently lost.
	 */
	private Handler hand = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// Several IDs go to the same screen. For example, SettingActivity receives 7, 8, 40,
			// 43, 44, 70, 80, 83 and 366, plus 250 for arg1 1002, 1018 and 1022. A screen's
			// refresh must therefore branch on its first argument.
			switch (msg.what) 
			{
				// Carries the register call's result. NewRegisterActivity also receives 350, 353,
				// 355 and 357 from its other checks.
				case 2:
					 Log.i(LOGTAG, "REGISTER");
					 QueryDateInterface newRegisterActivity2=(QueryDateInterface)getActivityByName("NewRegisterActivity");
					 if(newRegisterActivity2!=null)
					 {
						 newRegisterActivity2.refresh(2,msg.obj);
					 }
				break;
				// LoginActivity receives 3 (login), 50 (users_checkmac) and 307
				// (xitong_updateapp), each with a different payload type from its own call.
				case 3:
					 Log.i(LOGTAG, "LOGIN");
					 QueryDateInterface loginActivity3=(QueryDateInterface)getActivityByName("LoginActivity");
					 if(loginActivity3!=null)
					 {
						 loginActivity3.refresh(3,msg.obj);
					 }
				break;
				case 5:
					 Log.i(LOGTAG, "Mainservice handler中COMM_GETBOOKS");
					 QueryDateInterface huiYiGuanActivity5=(QueryDateInterface)getActivityByName("HuiYiGuanActivity");
					 if(huiYiGuanActivity5!=null)
					 {
						 huiYiGuanActivity5.refresh(5,msg.obj);
					 }
				break;
				// MainActivity is the target for 6, 42, 46, 64, 65, 71 and 346, plus 250 when arg1
				// is 1001.
				case 6: //个人信息
					 Log.i(LOGTAG, "Mainservice GERENXINXI_GETGERENXINXI");
					 QueryDateInterface mainActivity6=(QueryDateInterface)getActivityByName("MainActivity");
					 if(mainActivity6!=null)
					 {
						 mainActivity6.refresh(6,msg.obj);
					 }
				break;
				// Cases 7 and 8 share a log label but carry different results: 7 the student info
				// lookup and 8 the password change. Both go to SettingActivity.
				case 7:
					 Log.i(LOGTAG, "Mainservice handler中LOGIN");
					 QueryDateInterface settingActivity7=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity7!=null)
					 {
						 settingActivity7.refresh(7,msg.obj);
					 }
				break;
				case 8:
					 Log.i(LOGTAG, "Mainservice handler中LOGIN");
					 QueryDateInterface settingActivity8=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity8!=null)
					 {
						 settingActivity8.refresh(8,msg.obj);
					 }
				break;
				// doTask has no case for 9, so a queued task 9 reaches HuiYiGuanActivity with obj
				// null. The same is true of 15, 29, 30, 58, 96, 129, 254, 258, 259, 260, 264 and
				// 301.
				case 9:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETCHAPTERS1");
					 QueryDateInterface huiYiGuanActivity9=(QueryDateInterface)getActivityByName("HuiYiGuanActivity");
					 if(huiYiGuanActivity9!=null)
					 {
						 huiYiGuanActivity9.refresh(9,msg.obj);
					 }
				break;
				// ZhishidianActivity receives 10, 11, 12, 13, 16, 22, 47 and 48. Cases 47 and 48
				// both come from xingwei_zhishidian_zhiliao, so only the ID tells them apart.
				case 10:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAM1");
					 QueryDateInterface zhishidianActivity10=(QueryDateInterface)getActivityByName("ZhishidianActivity");
					 if(zhishidianActivity10!=null)
					 {
						 zhishidianActivity10.refresh(10,msg.obj);
					 }
				break;
				case 11:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_SENDEXERCISERESULTLIST");
					 QueryDateInterface zhishidianActivity11=(QueryDateInterface)getActivityByName("ZhishidianActivity");
					 if(zhishidianActivity11!=null)
					 {
						 zhishidianActivity11.refresh(11,msg.obj);
					 }
				break;
				case 12:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETSTUCHAPTERS");
					 QueryDateInterface zhishidianActivity12=(QueryDateInterface)getActivityByName("ZhishidianActivity");
					 if(zhishidianActivity12!=null)
					 {
						 zhishidianActivity12.refresh(12,msg.obj);
					 }
				break;
				case 13:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT1");
					 QueryDateInterface zhishidianActivity13=(QueryDateInterface)getActivityByName("ZhishidianActivity");
					 if(zhishidianActivity13!=null)
					 {
						 zhishidianActivity13.refresh(13,msg.obj);
					 }
				break;
				// DangAnGuanActivity receives 14, 18, 41, 52, 271 and 320, plus 250 when arg1 is
				// 1010.
				case 14:
					 QueryDateInterface dangAnGuanActivity14=(QueryDateInterface)getActivityByName("DangAnGuanActivity");
					 if(dangAnGuanActivity14!=null)
					 {
						 dangAnGuanActivity14.refresh(14,msg.obj);
					 }
				break;
				case 15:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETCHAPTERS2");
					 QueryDateInterface huiYiGuanActivity15=(QueryDateInterface)getActivityByName("HuiYiGuanActivity");
					 if(huiYiGuanActivity15!=null)
					 {
						 huiYiGuanActivity15.refresh(15,msg.obj);
					 }
				break;
				case 16:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAM2");
					 QueryDateInterface zhishidianActivity16=(QueryDateInterface)getActivityByName("ZhishidianActivity");
					 if(zhishidianActivity16!=null)
					 {
						 zhishidianActivity16.refresh(16,msg.obj);
					 }
				break;
				// ZhishidianENActivity receives 17, 21, 23 and 49. Case 21 uses the same
				// sendexerciseresultlist call as 11 but lands on this screen instead of
				// ZhishidianActivity.
				case 17:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAMEN");
					 QueryDateInterface zhishidianENActivity17=(QueryDateInterface)getActivityByName("ZhishidianENActivity");
					 if(zhishidianENActivity17!=null)
					 {
						 zhishidianENActivity17.refresh(17,msg.obj);
					 }
				break;
				case 18:
					 QueryDateInterface dangAnGuanActivity18=(QueryDateInterface)getActivityByName("DangAnGuanActivity");
					 if(dangAnGuanActivity18!=null)
					 {
						 dangAnGuanActivity18.refresh(18,msg.obj);
					 }
				break;
				case 19:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_TREATMENT_ZHILIAO");
					 QueryDateInterface upGradeContentActivity19=(QueryDateInterface)getActivityByName("UpGradeContentActivity");
					 if(upGradeContentActivity19!=null)
					 {
						 upGradeContentActivity19.refresh(19,msg.obj);
					 }
				break;
				// In doTask, 20, 329 and 331 all run tiaozhan_getkidvideos. The ID alone picks the
				// receiver: VideoActivity here, QianghuaAnswerActivity for 329 and
				// UpGradeContentActivity for 331.
				case 20: //获取微课
					 Log.i(LOGTAG, "Mainservice handler中TIAOZHAN_GETKIDVIDEOS");
					 QueryDateInterface videoActivity20=(QueryDateInterface)getActivityByName("VideoActivity");
					 if(videoActivity20!=null)
					 {
						 videoActivity20.refresh(20,msg.obj);
					 }
				break;
				case 21:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_ENGLISH_SENDEXERCISERESULTLIST");
					 QueryDateInterface zhishidianENActivity21=(QueryDateInterface)getActivityByName("ZhishidianENActivity");
					 if(zhishidianENActivity21!=null)
					 {
						 zhishidianENActivity21.refresh(21,msg.obj);
					 }
				break;
				case 22:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT2");
					 QueryDateInterface zhishidianActivity22=(QueryDateInterface)getActivityByName("ZhishidianActivity");
					 if(zhishidianActivity22!=null)
					 {
						 zhishidianActivity22.refresh(22,msg.obj);
					 }
				break;
				case 23:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
					 QueryDateInterface zhishidianENActivity23=(QueryDateInterface)getActivityByName("ZhishidianENActivity");
					 if(zhishidianENActivity23!=null)
					 {
						 zhishidianENActivity23.refresh(23,msg.obj);
					 }
				break;
				// UpGradeTotalActivity receives 24, 27 and 28. Cases 27 and 28 come from the same
				// data call and differ only in the ID passed to refresh.
				case 24:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_YGCHECK");
					 QueryDateInterface upGradeTotalActivity24=(QueryDateInterface)getActivityByName("UpGradeTotalActivity");
					 if(upGradeTotalActivity24!=null)
					 {
						 upGradeTotalActivity24.refresh(24,msg.obj);
					 }
				break;
				case 25:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETLASTTRUE2");
					 QueryDateInterface upGradeContentActivity25=(QueryDateInterface)getActivityByName("UpGradeContentActivity");
					 if(upGradeContentActivity25!=null)
					 {
						 upGradeContentActivity25.refresh(25,msg.obj);
					 }
				break;
				case 26:
					 Log.i(LOGTAG, "Mainservice handler中JIAOCAI");
					 QueryDateInterface jiaoCaiActivity26=(QueryDateInterface)getActivityByName("JiaoCaiActivity");
					 if(jiaoCaiActivity26!=null)
					 {
						 jiaoCaiActivity26.refresh(26,msg.obj);
					 }
				break;
				case 27:
					 Log.i(LOGTAG, "Mainservice handler中XINGWEI_ZHISHIDIAN_ZHILIAO");
					 QueryDateInterface upGradeTotalActivity27=(QueryDateInterface)getActivityByName("UpGradeTotalActivity");
					 if(upGradeTotalActivity27!=null)
					 {
						 upGradeTotalActivity27.refresh(27,msg.obj);
					 }
				break;
				case 28:
					 Log.i(LOGTAG, "Mainservice handler中XINGWEI_KAODIAN_ZHILIAO");
					 QueryDateInterface upGradeTotalActivity28=(QueryDateInterface)getActivityByName("UpGradeTotalActivity");
					 if(upGradeTotalActivity28!=null)
					 {
						 upGradeTotalActivity28.refresh(28,msg.obj);
					 }
				break;
				// SuperPrizeActivity receives 29, 30, 31, 32 and 81. Only 31, 32 and 81 have their
				// own data calls in doTask.
				case 29:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_PRIZE_SETJIANGLI");
					 QueryDateInterface superPrizeActivity29=(QueryDateInterface)getActivityByName("SuperPrizeActivity");
					 if(superPrizeActivity29!=null)
					 {
						 superPrizeActivity29.refresh(29,msg.obj);
					 }
				break;
				case 30:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_PARENT_SETJIANGLI");
					 QueryDateInterface superPrizeActivity30=(QueryDateInterface)getActivityByName("SuperPrizeActivity");
					 if(superPrizeActivity30!=null)
					 {
						 superPrizeActivity30.refresh(30,msg.obj);
					 }
				break;
				case 31:
					 Log.i(LOGTAG, "Mainservice handler中JIAZHANGDUAN_GETSTUDENT");
					 QueryDateInterface superPrizeActivity31=(QueryDateInterface)getActivityByName("SuperPrizeActivity");
					 if(superPrizeActivity31!=null)
					 {
						 superPrizeActivity31.refresh(31,msg.obj);
					 }
				break;
				case 32:
					 Log.i(LOGTAG, "Mainservice handler中MESSAGES_MESSAGESENDTOPAR");
					 QueryDateInterface superPrizeActivity32=(QueryDateInterface)getActivityByName("SuperPrizeActivity");
					 if(superPrizeActivity32!=null)
					 {
						 superPrizeActivity32.refresh(32,msg.obj);
					 }
				break;
				// QianghuaQuestionActivity receives 33 and 34. Case 34 shares yiguan_setlasttrue3
				// with 318 and 319, which go to YuWenPingFenActivity and YuWenStartExamActivity.
				case 33:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_TREATMENT_QIANGHUA");
					 QueryDateInterface qianghuaQuestionActivity33=(QueryDateInterface)getActivityByName("QianghuaQuestionActivity");
					 if(qianghuaQuestionActivity33!=null)
					 {
						 qianghuaQuestionActivity33.refresh(33,msg.obj);
					 }
				break;
				case 34:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETLASTTRUE3");
					 QueryDateInterface qianghuaQuestionActivity34=(QueryDateInterface)getActivityByName("QianghuaQuestionActivity");
					 if(qianghuaQuestionActivity34!=null)
					 {
						 qianghuaQuestionActivity34.refresh(34,msg.obj);
					 }
				break;
				case 35:
					 Log.i(LOGTAG, "Mainservice handler中COMM_GETQ");
					 QueryDateInterface qianghuaAnswerActivity35=(QueryDateInterface)getActivityByName("QianghuaAnswerActivity");
					 if(qianghuaAnswerActivity35!=null)
					 {
						 qianghuaAnswerActivity35.refresh(35,msg.obj);
					 }
				break;
				// MessageActivity receives 36, 37, 38 and 96. Case 45 runs the same
				// changemessagestatus call as 37 but goes to MessageContentActivity.
				case 36:
					 Log.i(LOGTAG, "Mainservice handler中GETMESSAGEDATA");
					 QueryDateInterface messageActivity36=(QueryDateInterface)getActivityByName("MessageActivity");
					 if(messageActivity36!=null)
					 {
						 messageActivity36.refresh(36,msg.obj);
					 }
				break;
				case 37:
					 Log.i(LOGTAG, "Mainservice handler中CHANGEMESSAGESTATUS");
					 QueryDateInterface messageActivity37=(QueryDateInterface)getActivityByName("MessageActivity");
					 if(messageActivity37!=null)
					 {
						 messageActivity37.refresh(37,msg.obj);
					 }
				break;
				case 38:
					 Log.i(LOGTAG, "Mainservice handler中MESSAGES_DELMSG");
					 QueryDateInterface messageActivity38=(QueryDateInterface)getActivityByName("MessageActivity");
					 if(messageActivity38!=null)
					 {
						 messageActivity38.refresh(38,msg.obj);
					 }
				break;
				case 39:
					 Log.i(LOGTAG, "Mainservice handler中USER_SAVEBANBEN");
					 QueryDateInterface jiaoCaiActivity39=(QueryDateInterface)getActivityByName("JiaoCaiActivity");
					 if(jiaoCaiActivity39!=null)
					 {
						 jiaoCaiActivity39.refresh(39,msg.obj);
					 }
				break;
				case 40:
					 Log.i(LOGTAG, "Mainservice handler中XITONGSHEZHI_SAVESTUDENTPERSONINFO");
					 QueryDateInterface settingActivity40=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity40!=null)
					 {
						 settingActivity40.refresh(40,msg.obj);
					 }
				break;
				case 41:
					 QueryDateInterface dangAnGuanActivity41=(QueryDateInterface)getActivityByName("DangAnGuanActivity");
					 if(dangAnGuanActivity41!=null)
					 {
						 dangAnGuanActivity41.refresh(41,msg.obj);
					 }
				break;
				case 42:
					 QueryDateInterface mainActivity42=(QueryDateInterface)getActivityByName("MainActivity");
					 if(mainActivity42!=null)
					 {
						 mainActivity42.refresh(42,msg.obj);
					 }
				break;
				// Case 43 reruns the jiaocai call used by 26, and 44 reruns the user_savebanben
				// call used by 39. Cases 26 and 39 go to JiaoCaiActivity, while 43 and 44 go to
				// SettingActivity.
				case 43:
					 Log.i(LOGTAG, "Mainservice handler中COMM_SAVE_JIAOCAI");
					 QueryDateInterface settingActivity43=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity43!=null)
					 {
						 settingActivity43.refresh(43,msg.obj);
					 }
				break;
				case 44:
					 Log.i(LOGTAG, "Mainservice handler中SETTING_SAVEBANBEN");
					 QueryDateInterface settingActivity44=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity44!=null)
					 {
						 settingActivity44.refresh(44,msg.obj);
					 }
				break;
				case 45:
					 Log.i(LOGTAG, "Mainservice MESSAGES_CHANGEMESSAGESTATUS_ID");
					 QueryDateInterface messageContentActivity45=(QueryDateInterface)getActivityByName("MessageContentActivity");
					 if(messageContentActivity45!=null)
					 {
						 messageContentActivity45.refresh(45,msg.obj);
					 }
				break;
				case 46:
					 Log.i(LOGTAG, "Mainservice MESSAGES_UPDATENEWS");
					 QueryDateInterface mainActivity46=(QueryDateInterface)getActivityByName("MainActivity");
					 if(mainActivity46!=null)
					 {
						 mainActivity46.refresh(46,msg.obj);
					 }
				break;
				case 47:
					 Log.i(LOGTAG, "Mainservice XINGWEI_ZHISHIDIAN");
					 QueryDateInterface zhishidianActivity47=(QueryDateInterface)getActivityByName("ZhishidianActivity");
					 if(zhishidianActivity47!=null)
					 {
						 zhishidianActivity47.refresh(47,msg.obj);
					 }
				break;
				case 48:
					 Log.i(LOGTAG, "Mainservice XINGWEI_KAODIAN");
					 QueryDateInterface zhishidianActivity48=(QueryDateInterface)getActivityByName("ZhishidianActivity");
					 if(zhishidianActivity48!=null)
					 {
						 zhishidianActivity48.refresh(48,msg.obj);
					 }
				break;
				case 49:
					 Log.i(LOGTAG, "Mainservice XINGWEI_ENGLISH");
					 QueryDateInterface zhishidianENActivity49=(QueryDateInterface)getActivityByName("ZhishidianENActivity");
					 if(zhishidianENActivity49!=null)
					 {
						 zhishidianENActivity49.refresh(49,msg.obj);
					 }
				break;
				// In doTask, 50, 342 and 346 all run users_checkmac. The result goes to
				// LoginActivity, JiaoCaiActivity or MainActivity depending on the ID the caller
				// queued.
				case 50:
					 Log.i(LOGTAG, "USERS_CHECKMAC");
					 QueryDateInterface loginActivity50=(QueryDateInterface)getActivityByName("LoginActivity");
					 if(loginActivity50!=null)
					 {
						 loginActivity50.refresh(50,msg.obj);
					 }
				break;
				// Cases 51 and 52 both run user_userpower. Case 51 goes to HuiYiGuanActivity and
				// 52 to DangAnGuanActivity.
				case 51:
					 Log.i(LOGTAG, "Mainservice USER_USERPOWER_HUIYIGUAN");
					 QueryDateInterface huiYiGuanActivity51=(QueryDateInterface)getActivityByName("HuiYiGuanActivity");
					 if(huiYiGuanActivity51!=null)
					 {
						 huiYiGuanActivity51.refresh(51,msg.obj);
					 }
				break;
				case 52:
					 Log.i(LOGTAG, "Mainservice USER_USERPOWER_DANGANGUAN");
					 QueryDateInterface dangAnGuanActivity52=(QueryDateInterface)getActivityByName("DangAnGuanActivity");
					 if(dangAnGuanActivity52!=null)
					 {
						 dangAnGuanActivity52.refresh(52,msg.obj);
					 }
				break;
				case 53:
					 QueryDateInterface renWuTaActivity53=(QueryDateInterface)getActivityByName("RenWuTaActivity");
					 if(renWuTaActivity53!=null)
					 {
						 renWuTaActivity53.refresh(53,msg.obj);
					 }
				break;
				case 54:
					 QueryDateInterface guoZiJianActivity54=(QueryDateInterface)getActivityByName("GuoZiJianActivity");
					 if(guoZiJianActivity54!=null)
					 {
						 guoZiJianActivity54.refresh(54,msg.obj);
					 }
				break;
				case 55:
					 QueryDateInterface guoZiJianSecondActivity55=(QueryDateInterface)getActivityByName("GuoZiJianSecondActivity");
					 if(guoZiJianSecondActivity55!=null)
					 {
						 guoZiJianSecondActivity55.refresh(55,msg.obj);
					 }
				break;
				// The two RenWuTaZhishidian screens split by ID. RenWuTaZhishidianActivity takes
				// 56, 60, 62, 63 and 67, and RenWuTaZhishidianENActivity takes 57, 58, 59, 61 and
				// 308.
				case 56:
					 QueryDateInterface renWuTaZhishidianActivity56=(QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity");
					 if(renWuTaZhishidianActivity56!=null)
					 {
						 renWuTaZhishidianActivity56.refresh(56,msg.obj);
					 }
				break;
				case 57:
					 QueryDateInterface renWuTaZhishidianENActivity57=(QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity");
					 if(renWuTaZhishidianENActivity57!=null)
					 {
						 renWuTaZhishidianENActivity57.refresh(57,msg.obj);
					 }
				break;
				case 58:
					 QueryDateInterface renWuTaZhishidianENActivity58=(QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity");
					 if(renWuTaZhishidianENActivity58!=null)
					 {
						 renWuTaZhishidianENActivity58.refresh(58,msg.obj);
					 }
				break;
				case 59:
					 QueryDateInterface renWuTaZhishidianENActivity59=(QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity");
					 if(renWuTaZhishidianENActivity59!=null)
					 {
						 renWuTaZhishidianENActivity59.refresh(59,msg.obj);
					 }
				break;
				case 60:
					 QueryDateInterface renWuTaZhishidianActivity60=(QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity");
					 if(renWuTaZhishidianActivity60!=null)
					 {
						 renWuTaZhishidianActivity60.refresh(60,msg.obj);
					 }
				break;
				case 61:
					 QueryDateInterface renWuTaZhishidianENActivity61=(QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity");
					 if(renWuTaZhishidianENActivity61!=null)
					 {
						 renWuTaZhishidianENActivity61.refresh(61,msg.obj);
					 }
				break;
				case 62:
					 QueryDateInterface renWuTaZhishidianActivity62=(QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity");
					 if(renWuTaZhishidianActivity62!=null)
					 {
						 renWuTaZhishidianActivity62.refresh(62,msg.obj);
					 }
				break;
				case 63:
					 QueryDateInterface renWuTaZhishidianActivity63=(QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity");
					 if(renWuTaZhishidianActivity63!=null)
					 {
						 renWuTaZhishidianActivity63.refresh(63,msg.obj);
					 }
				break;
				// Cases 64, 80 and 307 all carry xitong_updateapp results and are sent to
				// MainActivity, SettingActivity and LoginActivity respectively.
				case 64:
					 Log.i(LOGTAG, "REGISTER");
					 QueryDateInterface mainActivity64=(QueryDateInterface)getActivityByName("MainActivity");
					 if(mainActivity64!=null)
					 {
						 mainActivity64.refresh(64,msg.obj);
					 }
				break;
				case 65:
					 QueryDateInterface mainActivity65=(QueryDateInterface)getActivityByName("MainActivity");
					 if(mainActivity65!=null)
					 {
						 mainActivity65.refresh(65,msg.obj);
					 }
				break;
				// GuoZiJianSecondActivity receives 55, 66 and 69, plus 250 when arg1 is 1020.
				case 66:
					 QueryDateInterface guoZiJianSecondActivity66=(QueryDateInterface)getActivityByName("GuoZiJianSecondActivity");
					 if(guoZiJianSecondActivity66!=null)
					 {
						 guoZiJianSecondActivity66.refresh(66,msg.obj);
					 }
				break;
				case 67:
					 QueryDateInterface renWuTaZhishidianActivity67=(QueryDateInterface)getActivityByName("RenWuTaZhishidianActivity");
					 if(renWuTaZhishidianActivity67!=null)
					 {
						 renWuTaZhishidianActivity67.refresh(67,msg.obj);
					 }
				break;
				case 68:
					 QueryDateInterface guoZiJianActivity68=(QueryDateInterface)getActivityByName("GuoZiJianActivity");
					 if(guoZiJianActivity68!=null)
					 {
						 guoZiJianActivity68.refresh(68,msg.obj);
					 }
				break;
				case 69:
					 QueryDateInterface guoZiJianSecondActivity69=(QueryDateInterface)getActivityByName("GuoZiJianSecondActivity");
					 if(guoZiJianSecondActivity69!=null)
					 {
						 guoZiJianSecondActivity69.refresh(69,msg.obj);
					 }
				break;
				case 70: //登出
					 Log.i(LOGTAG, "XITONG_USERLOGOUT_APP");
					 QueryDateInterface settingActivity70=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity70!=null)
					 {
						 settingActivity70.refresh(70,msg.obj);
					 }
				break;
				case 71:
					 QueryDateInterface mainActivity71=(QueryDateInterface)getActivityByName("MainActivity");
					 if(mainActivity71!=null)
					 {
						 mainActivity71.refresh(71,msg.obj);
					 }
				break;
				case 80:
					 Log.i(LOGTAG, "REGISTER");
					 QueryDateInterface settingActivity80=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity80!=null)
					 {
						 settingActivity80.refresh(80,msg.obj);
					 }
				break;
				case 81:
					 Log.i(LOGTAG, "Mainservice XINGWEI_JIANGLI");
					 QueryDateInterface superPrizeActivity81=(QueryDateInterface)getActivityByName("SuperPrizeActivity");
					 if(superPrizeActivity81!=null)
					 {
						 superPrizeActivity81.refresh(81,msg.obj);
					 }
				break;
				case 83:
					 Log.i(LOGTAG, "REGISTER");
					 QueryDateInterface settingActivity83=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity83!=null)
					 {
						 settingActivity83.refresh(83,msg.obj);
					 }
				break;
				// FengShenBangActivity receives 84 directly and 250 when arg1 is 1012.
				case 84:
					 Log.i(LOGTAG, "FENGSHENBANG_FENGSHENBANGNEW3");
					 QueryDateInterface fengShenBangActivity84=(QueryDateInterface)getActivityByName("FengShenBangActivity");
					 if(fengShenBangActivity84!=null)
					 {
						 fengShenBangActivity84.refresh(84,msg.obj);
					 }
				break;
				// ZhuangYuanLouActivity receives 88 (schoollist) and 89 (shijuanlist), plus 250
				// when arg1 is 1004, 1027 or 1040.
				case 88:
					 Log.i(LOGTAG, "YUANLOU_GETSCHOOLLIST");
					 QueryDateInterface zhuangYuanLouActivity88=(QueryDateInterface)getActivityByName("ZhuangYuanLouActivity");
					 if(zhuangYuanLouActivity88!=null)
					 {
						 zhuangYuanLouActivity88.refresh(88,msg.obj);
					 }
				break;
				case 89:
					 Log.i(LOGTAG, "YUANLOU_GETSCHOOLLIST");
					 QueryDateInterface zhuangYuanLouActivity89=(QueryDateInterface)getActivityByName("ZhuangYuanLouActivity");
					 if(zhuangYuanLouActivity89!=null)
					 {
						 zhuangYuanLouActivity89.refresh(89,msg.obj);
					 }
				break;
				// ChallengeLKActivity receives 94, 222, 223 and 224. ChallengeENActivity receives
				// 95, 112, 220 and 221.
				case 94:
					 Log.i(LOGTAG, "LIANGONGFANG_GETCHAPTERS");
					 QueryDateInterface challengeLKActivity94=(QueryDateInterface)getActivityByName("ChallengeLKActivity");
					 if(challengeLKActivity94!=null)
					 {
						 challengeLKActivity94.refresh(94,msg.obj);
					 }
				break;
				case 95:
					 Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_STARTEXAM2");
					 QueryDateInterface challengeENActivity95=(QueryDateInterface)getActivityByName("ChallengeENActivity");
					 if(challengeENActivity95!=null)
					 {
						 challengeENActivity95.refresh(95,msg.obj);
					 }
				break;
				case 96:
					 Log.i(LOGTAG, "Mainservice handler中XINGWEI_LIANGONGFANG_ZHISHIDIAN");
					 QueryDateInterface messageActivity96=(QueryDateInterface)getActivityByName("MessageActivity");
					 if(messageActivity96!=null)
					 {
						 messageActivity96.refresh(96,msg.obj);
					 }
				break;
				case 112:
					 Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
					 QueryDateInterface challengeENActivity112=(QueryDateInterface)getActivityByName("ChallengeENActivity");
					 if(challengeENActivity112!=null)
					 {
						 challengeENActivity112.refresh(112,msg.obj);
					 }
				break;
				// YanWuChangActivity receives 114, 115 and 147. Cases 115 and 147 both run
				// pk_joinroom.
				case 114:
					 Log.i(LOGTAG, "PK_CREATEROOM");
					 QueryDateInterface yanWuChangActivity114=(QueryDateInterface)getActivityByName("YanWuChangActivity");
					 if(yanWuChangActivity114!=null)
					 {
						 yanWuChangActivity114.refresh(114,msg.obj);
					 }
				break;
				case 115:
					 Log.i(LOGTAG, "PK_JOINROOM");
					 QueryDateInterface yanWuChangActivity115=(QueryDateInterface)getActivityByName("YanWuChangActivity");
					 if(yanWuChangActivity115!=null)
					 {
						 yanWuChangActivity115.refresh(115,msg.obj);
					 }
				break;
				case 117:
					 Log.i(LOGTAG, "PK_ROOMLISTSTU");
					 QueryDateInterface roomActivity117=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity117!=null)
					 {
						 roomActivity117.refresh(117,msg.obj);
					 }
				break;
				// Cases 118 and 133 both run stumsg_sendmsg, and 119 and 134 both run
				// stumsg_receivemsg. The 11x IDs reach RoomActivity and the 13x IDs reach
				// YanWuChangWaitActivity.
				case 118:
					 Log.i(LOGTAG, "STUMSG_SENDMSG");
					 QueryDateInterface roomActivity118=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity118!=null)
					 {
						 roomActivity118.refresh(118,msg.obj);
					 }
				break;
				case 119:
					 Log.i(LOGTAG, "STUMSG_RECEIVEMSG");
					 QueryDateInterface roomActivity119=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity119!=null)
					 {
						 roomActivity119.refresh(119,msg.obj);
					 }
				break;
				case 120:
					 Log.i(LOGTAG, "PK_KILLROOMSTU");
					 QueryDateInterface roomActivity120=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity120!=null)
					 {
						 roomActivity120.refresh(120,msg.obj);
					 }
				break;
				// PKActivity receives 123 through 128, 131 and 140, each produced by a different
				// data call.
				case 123:
					 Log.i(LOGTAG, "PK_LISSTU");
					 QueryDateInterface pkActivity123=(QueryDateInterface)getActivityByName("PKActivity");
					 if(pkActivity123!=null)
					 {
						 pkActivity123.refresh(123,msg.obj);
					 }
				break;
				case 124:
					 Log.i(LOGTAG, "YANWUCHANG_SENDEXERCISERESULTLIST");
					 QueryDateInterface pkActivity124=(QueryDateInterface)getActivityByName("PKActivity");
					 if(pkActivity124!=null)
					 {
						 pkActivity124.refresh(124,msg.obj);
					 }
				break;
				case 125:
					 Log.i(LOGTAG, "PK_ENDROOMPK");
					 QueryDateInterface pkActivity125=(QueryDateInterface)getActivityByName("PKActivity");
					 if(pkActivity125!=null)
					 {
						 pkActivity125.refresh(125,msg.obj);
					 }
				break;
				case 126:
					 Log.i(LOGTAG, "PK_RESULTROOMPK");
					 QueryDateInterface pkActivity126=(QueryDateInterface)getActivityByName("PKActivity");
					 if(pkActivity126!=null)
					 {
						 pkActivity126.refresh(126,msg.obj);
					 }
				break;
				case 127:
					 Log.i(LOGTAG, "PK_P2RECORDS");
					 QueryDateInterface pkActivity127=(QueryDateInterface)getActivityByName("PKActivity");
					 if(pkActivity127!=null)
					 {
						 pkActivity127.refresh(127,msg.obj);
					 }
				break;
				case 128:
					 Log.i(LOGTAG, "PK_JINDUROOM");
					 QueryDateInterface pkActivity128=(QueryDateInterface)getActivityByName("PKActivity");
					 if(pkActivity128!=null)
					 {
						 pkActivity128.refresh(128,msg.obj);
					 }
				break;
				// RoomActivity receives 117 to 120, 129, 130, 301, 302, 303 and 306.
				case 129:
					 Log.i(LOGTAG, "PK_STARTROOM");
					 QueryDateInterface roomActivity129=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity129!=null)
					 {
						 roomActivity129.refresh(129,msg.obj);
					 }
				break;
				case 130:
					 Log.i(LOGTAG, "PK_GETROOMSTATUS");
					 QueryDateInterface roomActivity130=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity130!=null)
					 {
						 roomActivity130.refresh(130,msg.obj);
					 }
				break;
				case 131:
					 Log.i(LOGTAG, "JINGJICHANG_SKILLCLICK");
					 QueryDateInterface pkActivity131=(QueryDateInterface)getActivityByName("PKActivity");
					 if(pkActivity131!=null)
					 {
						 pkActivity131.refresh(131,msg.obj);
					 }
				break;
				case 133:
					 Log.i(LOGTAG, "STUMSG_SENDMSG");
					 QueryDateInterface yanWuChangWaitActivity133=(QueryDateInterface)getActivityByName("YanWuChangWaitActivity");
					 if(yanWuChangWaitActivity133!=null)
					 {
						 yanWuChangWaitActivity133.refresh(133,msg.obj);
					 }
				break;
				case 134:
					 Log.i(LOGTAG, "STUMSG_RECEIVEMSG");
					 QueryDateInterface yanWuChangWaitActivity134=(QueryDateInterface)getActivityByName("YanWuChangWaitActivity");
					 if(yanWuChangWaitActivity134!=null)
					 {
						 yanWuChangWaitActivity134.refresh(134,msg.obj);
					 }
				break;
				case 135:
					 Log.i(LOGTAG, "PK_LISSTU");
					 QueryDateInterface yanWuChangWaitActivity135=(QueryDateInterface)getActivityByName("YanWuChangWaitActivity");
					 if(yanWuChangWaitActivity135!=null)
					 {
						 yanWuChangWaitActivity135.refresh(135,msg.obj);
					 }
				break;
				case 136:
					 Log.i(LOGTAG, "WAIT_PK_JINDUROOM");
					 QueryDateInterface yanWuChangWaitActivity136=(QueryDateInterface)getActivityByName("YanWuChangWaitActivity");
					 if(yanWuChangWaitActivity136!=null)
					 {
						 yanWuChangWaitActivity136.refresh(136,msg.obj);
					 }
				break;
				// Cases 137 and 126 both run pk_resultroompk. Case 126 reaches PKActivity and 137
				// reaches YanWuChangReportActivity, which also receives 304 and 250 for arg1 1034.
				case 137:
					 Log.i(LOGTAG, "PK_ENDROOMPK");
					 QueryDateInterface yanWuChangReportActivity137=(QueryDateInterface)getActivityByName("YanWuChangReportActivity");
					 if(yanWuChangReportActivity137!=null)
					 {
						 yanWuChangReportActivity137.refresh(137,msg.obj);
					 }
				break;
				case 140:
					 Log.i(LOGTAG, "PK_P2RECORDS");
					 QueryDateInterface pkActivity140=(QueryDateInterface)getActivityByName("PKActivity");
					 if(pkActivity140!=null)
					 {
						 pkActivity140.refresh(140,msg.obj);
					 }
				break;
				// Case 142 goes to YanWuChangVideoActivity. Case 330 runs the same data call but
				// goes to YanWuChangAnswerActivity.
				case 142:
					 Log.i(LOGTAG, "WAIT_PK_JINDUROOM");
					 QueryDateInterface yanWuChangVideoActivity142=(QueryDateInterface)getActivityByName("YanWuChangVideoActivity");
					 if(yanWuChangVideoActivity142!=null)
					 {
						 yanWuChangVideoActivity142.refresh(142,msg.obj);
					 }
				break;
				case 144:
					 Log.i(LOGTAG, "PK_LISSTU");
					 QueryDateInterface yanWuChangAnswerActivity144=(QueryDateInterface)getActivityByName("YanWuChangAnswerActivity");
					 if(yanWuChangAnswerActivity144!=null)
					 {
						 yanWuChangAnswerActivity144.refresh(144,msg.obj);
					 }
				break;
				case 145:
					 Log.i(LOGTAG, "PK_LISSTU");
					 QueryDateInterface yanWuChangVideoActivity145=(QueryDateInterface)getActivityByName("YanWuChangVideoActivity");
					 if(yanWuChangVideoActivity145!=null)
					 {
						 yanWuChangVideoActivity145.refresh(145,msg.obj);
					 }
				break;
				case 147:
					 Log.i(LOGTAG, "SUIJI_JOINROOM");
					 QueryDateInterface yanWuChangActivity147=(QueryDateInterface)getActivityByName("YanWuChangActivity");
					 if(yanWuChangActivity147!=null)
					 {
						 yanWuChangActivity147.refresh(147,msg.obj);
					 }
				break;
				// PKSuiJiActivity receives 148, 149 and 150. Case 149 runs
				// yiguan_sendexerciseresultlist, the same call as 11.
				case 148:
					 Log.i(LOGTAG, "JINGJICHANG_PKSAIENDEXAM");
					 QueryDateInterface pkSuiJiActivity148=(QueryDateInterface)getActivityByName("PKSuiJiActivity");
					 if(pkSuiJiActivity148!=null)
					 {
						 pkSuiJiActivity148.refresh(148,msg.obj);
					 }
				break;
				case 149:
					 Log.i(LOGTAG, "YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST");
					 QueryDateInterface pkSuiJiActivity149=(QueryDateInterface)getActivityByName("PKSuiJiActivity");
					 if(pkSuiJiActivity149!=null)
					 {
						 pkSuiJiActivity149.refresh(149,msg.obj);
					 }
				break;
				case 150:
					 Log.i(LOGTAG, "PK_SUIJI_OVERPKUSER");
					 QueryDateInterface pkSuiJiActivity150=(QueryDateInterface)getActivityByName("PKSuiJiActivity");
					 if(pkSuiJiActivity150!=null)
					 {
						 pkSuiJiActivity150.refresh(150,msg.obj);
					 }
				break;
				case 151:
					 Log.i(LOGTAG, "PK_ADMINFINISH");
					 QueryDateInterface yanWuChangWaitActivity151=(QueryDateInterface)getActivityByName("YanWuChangWaitActivity");
					 if(yanWuChangWaitActivity151!=null)
					 {
						 yanWuChangWaitActivity151.refresh(151,msg.obj);
					 }
				break;
				case 220:
					 Log.i(LOGTAG, "LIANGONGFANG_ENGLISH_ENDEXAM");
					 QueryDateInterface challengeENActivity220=(QueryDateInterface)getActivityByName("ChallengeENActivity");
					 if(challengeENActivity220!=null)
					 {
						 challengeENActivity220.refresh(220,msg.obj);
					 }
				break;
				case 221:
					 Log.i(LOGTAG, "LIANGONGFANG_ENGLISH_INSERT_RECORDS");
					 QueryDateInterface challengeENActivity221=(QueryDateInterface)getActivityByName("ChallengeENActivity");
					 if(challengeENActivity221!=null)
					 {
						 challengeENActivity221.refresh(221,msg.obj);
					 }
				break;
				case 222: //挑战联功房结束考试
					 Log.i(LOGTAG, "LIANGONGFANG_LK_ENDEXAM");
					 QueryDateInterface challengeLKActivity222=(QueryDateInterface)getActivityByName("ChallengeLKActivity");
					 if(challengeLKActivity222!=null)
					 {
						 challengeLKActivity222.refresh(222,msg.obj);
					 }
				break;
				case 223: //挑战联功房插入记录
					 Log.i(LOGTAG, "LIANGONGFANG_LK_INSERT_RECORDS");
					 QueryDateInterface challengeLKActivity223=(QueryDateInterface)getActivityByName("ChallengeLKActivity");
					 if(challengeLKActivity223!=null)
					 {
						 challengeLKActivity223.refresh(223,msg.obj);
					 }
				break;
				case 224:
					 Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
					 QueryDateInterface challengeLKActivity224=(QueryDateInterface)getActivityByName("ChallengeLKActivity");
					 if(challengeLKActivity224!=null)
					 {
						 challengeLKActivity224.refresh(224,msg.obj);
					 }
				break;
				case 225:
					 // Cases 225 and 226 run the same data call. Case 225 goes to
					 // LianGongFangVideoActivity2 and 226 to LianGongFangDaYiActivity.
					 QueryDateInterface lianGongFangVideoActivity225=(QueryDateInterface)getActivityByName("LianGongFangVideoActivity2");
					 if(lianGongFangVideoActivity225!=null)
					 {
						 lianGongFangVideoActivity225.refresh(225,msg.obj);
					 }
				break;
				case 226:
					 QueryDateInterface lianGongFangDaYiActivity226=(QueryDateInterface)getActivityByName("LianGongFangDaYiActivity");
					 if(lianGongFangDaYiActivity226!=null)
					 {
						 lianGongFangDaYiActivity226.refresh(226,msg.obj);
					 }
				break;
				// Worked example: a task 250 whose xname is "7" gets arg1 1007 in doTask. This
				// case subtracts 1000, reaches case 7 and calls refresh(250, obj) on
				// HuiYiGuanActivity.
				case 250:
					 // arg1 carries the requested xname plus 1000 and picks the receiving screen
					 int xname_msg_what=msg.arg1-1000;
					 // Two kinds of values fall to the default and are dropped. Some xname values
					 // get arg1 set in doTask but have no case here, such as 15 or 42. Others are
					 // left unmapped in doTask, so arg1 stays 0 and becomes -1000 here.
					 switch (xname_msg_what) {
					 case 1:
						 QueryDateInterface mainActivity250_1=(QueryDateInterface)getActivityByName("MainActivity");
						 if(mainActivity250_1!=null)
						 {
							 mainActivity250_1.refresh(250,msg.obj);
						 }	
						 break;
					 case 2:
						 QueryDateInterface settingActivity250_2=(QueryDateInterface)getActivityByName("SettingActivity");
						 if(settingActivity250_2!=null)
						 {
							 settingActivity250_2.refresh(250,msg.obj);
						 }	
						 break;
					 case 3:
						 QueryDateInterface guoZiJianActivity250_3=(QueryDateInterface)getActivityByName("GuoZiJianActivity");
						 if(guoZiJianActivity250_3!=null)
						 {
							 guoZiJianActivity250_3.refresh(250,msg.obj);
						 }	
						 break;
					 case 4:
						 QueryDateInterface zhuangYuanLouActivity250_4=(QueryDateInterface)getActivityByName("ZhuangYuanLouActivity");
						 if(zhuangYuanLouActivity250_4!=null)
						 {
							 zhuangYuanLouActivity250_4.refresh(250,msg.obj);
						 }	
						 break;
					 case 5:
						 QueryDateInterface lianGongFangActivity250_5=(QueryDateInterface)getActivityByName("LianGongFangActivity");
						 if(lianGongFangActivity250_5!=null)
						 {
							 lianGongFangActivity250_5.refresh(250,msg.obj);
						 }	
						 break;
					 case 7:
						 QueryDateInterface huiYiGuanActivity250_7=(QueryDateInterface)getActivityByName("HuiYiGuanActivity");
						 if(huiYiGuanActivity250_7!=null)
						 {
							 huiYiGuanActivity250_7.refresh(250,msg.obj);
						 }	
						 break;
					 case 9:
						 QueryDateInterface lianGongFangReportActivity250_9=(QueryDateInterface)getActivityByName("LianGongFangReportActivity");
						 if(lianGongFangReportActivity250_9!=null)
						 {
							 lianGongFangReportActivity250_9.refresh(250,msg.obj);
						 }	
						 break;
					 case 10:
						 QueryDateInterface dangAnGuanActivity250_10=(QueryDateInterface)getActivityByName("DangAnGuanActivity");
						 if(dangAnGuanActivity250_10!=null)
						 {
							 dangAnGuanActivity250_10.refresh(250,msg.obj);
						 }	
						 break;
					 case 12:
						 QueryDateInterface fengShenBangActivity250_12=(QueryDateInterface)getActivityByName("FengShenBangActivity");
						 if(fengShenBangActivity250_12!=null)
						 {
							 fengShenBangActivity250_12.refresh(250,msg.obj);
						 }	
						 break;
					 case 13:
						 QueryDateInterface lianGongFangReportActivity250_13=(QueryDateInterface)getActivityByName("LianGongFangReportActivity");
						 if(lianGongFangReportActivity250_13!=null)
						 {
							 lianGongFangReportActivity250_13.refresh(250,msg.obj);
						 }	
						 break;
					 // Several xname values share a screen. Values 2, 18 and 22 all reach
					 // SettingActivity, and 9, 13 and 61 all reach LianGongFangReportActivity.
					 case 18:
						 QueryDateInterface settingActivity250_18=(QueryDateInterface)getActivityByName("SettingActivity");
						 if(settingActivity250_18!=null)
						 {
							 settingActivity250_18.refresh(250,msg.obj);
						 }	
						 break;
					 case 20:
						 QueryDateInterface guoZiJianSecondActivity250_20=(QueryDateInterface)getActivityByName("GuoZiJianSecondActivity");
						 if(guoZiJianSecondActivity250_20!=null)
						 {
							 guoZiJianSecondActivity250_20.refresh(250,msg.obj);
						 }	
						 break;
					 case 22:
						 QueryDateInterface settingActivity250_22=(QueryDateInterface)getActivityByName("SettingActivity");
						 if(settingActivity250_22!=null)
						 {
							 settingActivity250_22.refresh(250,msg.obj);
						 }	
						 break;
					 case 24:
						 QueryDateInterface huiYiGuanActivity250_24=(QueryDateInterface)getActivityByName("HuiYiGuanActivity");
						 if(huiYiGuanActivity250_24!=null)
						 {
							 huiYiGuanActivity250_24.refresh(250,msg.obj);
						 }	
						 break;
					 case 25:
						 QueryDateInterface lianGongFangActivity250_25=(QueryDateInterface)getActivityByName("LianGongFangActivity");
						 if(lianGongFangActivity250_25!=null)
						 {
							 lianGongFangActivity250_25.refresh(250,msg.obj);
						 }	
						 break;
					 case 26:
						 QueryDateInterface guoZiJianActivity250_26=(QueryDateInterface)getActivityByName("GuoZiJianActivity");
						 if(guoZiJianActivity250_26!=null)
						 {
							 guoZiJianActivity250_26.refresh(250,msg.obj);
						 }	
						 break;
					 case 27:
						 QueryDateInterface zhuangYuanLouActivity250_27=(QueryDateInterface)getActivityByName("ZhuangYuanLouActivity");
						 if(zhuangYuanLouActivity250_27!=null)
						 {
							 zhuangYuanLouActivity250_27.refresh(250,msg.obj);
						 }	
						 break;
					 case 34:
						 QueryDateInterface yanWuChangReportActivity250_34=(QueryDateInterface)getActivityByName("YanWuChangReportActivity");
						 if(yanWuChangReportActivity250_34!=null)
						 {
							 yanWuChangReportActivity250_34.refresh(250,msg.obj);
						 }	
						 break;
					 case 40:
						 QueryDateInterface zhuangYuanLouActivity250_40=(QueryDateInterface)getActivityByName("ZhuangYuanLouActivity");
						 if(zhuangYuanLouActivity250_40!=null)
						 {
							 zhuangYuanLouActivity250_40.refresh(250,msg.obj);
						 }	
						 break;
					 case 57:
						 QueryDateInterface yuWenStartExamActivity250_57=(QueryDateInterface)getActivityByName("YuWenStartExamActivity");
						 if(yuWenStartExamActivity250_57!=null)
						 {
							 yuWenStartExamActivity250_57.refresh(250,msg.obj);
						 }	
						 break;
					 case 60:
						 QueryDateInterface renWuTaActivity250_60=(QueryDateInterface)getActivityByName("RenWuTaActivity");
						 if(renWuTaActivity250_60!=null)
						 {
							 renWuTaActivity250_60.refresh(250,msg.obj);
						 }	
						 break;
					 case 61:
						 QueryDateInterface lianGongFangReportActivity250_61=(QueryDateInterface)getActivityByName("LianGongFangReportActivity");
						 if(lianGongFangReportActivity250_61!=null)
						 {
							 lianGongFangReportActivity250_61.refresh(250,msg.obj);
						 }	
						 break;
					 default:
						 break;
					 }
				break;
				case 251:
					 QueryDateInterface userInfoActivity251=(QueryDateInterface)getActivityByName("UserInfoActivity");
					 if(userInfoActivity251!=null)
					 {
						 userInfoActivity251.refresh(251,msg.obj);
					 }
				break;
				// Cases 252 and 253 both run getZhenDuanEffectInfo. They are split only by ID,
				// between ZhenduanReportActivity and ZhenduanReportEnglishActivity.
				case 252:
					 QueryDateInterface zhenduanReportActivity252=(QueryDateInterface)getActivityByName("ZhenduanReportActivity");
					 if(zhenduanReportActivity252!=null)
					 {
						 zhenduanReportActivity252.refresh(252,msg.obj);
					 }
				break;
				case 253:
					 QueryDateInterface zhenduanReportEnglishActivity253=(QueryDateInterface)getActivityByName("ZhenduanReportEnglishActivity");
					 if(zhenduanReportEnglishActivity253!=null)
					 {
						 zhenduanReportEnglishActivity253.refresh(253,msg.obj);
					 }
				break;
				case 254:
					 QueryDateInterface huiYiGuanActivity254=(QueryDateInterface)getActivityByName("HuiYiGuanActivity");
					 if(huiYiGuanActivity254!=null)
					 {
						 huiYiGuanActivity254.refresh(254,msg.obj);
					 }
				break;
				case 258:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAMEN");
					 // The lookup name ends in 2, so ".ChallengeENActivity2" must appear in the
					 // class name. The lookup for 95 uses the shorter name and can also match this
					 // class.
					 QueryDateInterface challengeENActivity258=(QueryDateInterface)getActivityByName("ChallengeENActivity2");
					 if(challengeENActivity258!=null)
					 {
						 challengeENActivity258.refresh(258,msg.obj);
					 }
				break;
				case 259:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
					 QueryDateInterface zhenduanReportEnglishActivity259=(QueryDateInterface)getActivityByName("ZhenduanReportEnglishActivity2");
					 if(zhenduanReportEnglishActivity259!=null)
					 {
						 zhenduanReportEnglishActivity259.refresh(259,msg.obj);
					 }
				break;
				case 260:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
					 QueryDateInterface zhenduanReportEnglishActivity260=(QueryDateInterface)getActivityByName("ZhenduanReportEnglishActivity2");
					 if(zhenduanReportEnglishActivity260!=null)
					 {
						 zhenduanReportEnglishActivity260.refresh(260,msg.obj);
					 }
				break;
				// ZhiNengTuiTiActivity receives 263, 264 and 268. Only 263 and 268 have data calls
				// in doTask.
				case 263:
					 QueryDateInterface zhiNengTuiTiActivity263=(QueryDateInterface)getActivityByName("ZhiNengTuiTiActivity");
					 if(zhiNengTuiTiActivity263!=null)
					 {
						 zhiNengTuiTiActivity263.refresh(263,msg.obj);
					 }
				break;
				case 264:
					 QueryDateInterface zhiNengTuiTiActivity264=(QueryDateInterface)getActivityByName("ZhiNengTuiTiActivity");
					 if(zhiNengTuiTiActivity264!=null)
					 {
						 zhiNengTuiTiActivity264.refresh(264,msg.obj);
					 }
				break;
				case 266:
					 QueryDateInterface checkAnswerActivity266=(QueryDateInterface)getActivityByName("CheckAnswerActivity");
					 if(checkAnswerActivity266!=null)
					 {
						 checkAnswerActivity266.refresh(266,msg.obj);
					 }
				break;
				case 268: //推题
					 QueryDateInterface zhiNengTuiTiActivity268=(QueryDateInterface)getActivityByName("ZhiNengTuiTiActivity");
					 if(zhiNengTuiTiActivity268!=null)
					 {
						 zhiNengTuiTiActivity268.refresh(268,msg.obj);
					 }
				break;
				case 269:
					 Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
					 QueryDateInterface xueBaZhuanActivity269=(QueryDateInterface)getActivityByName("XueBaZhuanActivity");
					 if(xueBaZhuanActivity269!=null)
					 {
						 xueBaZhuanActivity269.refresh(269,msg.obj);
					 }
				break;
				case 271:
					 QueryDateInterface dangAnGuanActivity271=(QueryDateInterface)getActivityByName("DangAnGuanActivity");
					 if(dangAnGuanActivity271!=null)
					 {
						 dangAnGuanActivity271.refresh(271,msg.obj);
					 }
				break;
				case 272:
					 // CuotiWholeListActivity receives 272 (dangan_cuotiSubject) and 273
					 // (dangan_cuotiInfo).
					 QueryDateInterface cuotiWholeListActivity272=(QueryDateInterface)getActivityByName("CuotiWholeListActivity");
					 if(cuotiWholeListActivity272!=null)
					 {
						 cuotiWholeListActivity272.refresh(272,msg.obj);
					 }
				break;
				case 273:
					 QueryDateInterface cuotiWholeListActivity273=(QueryDateInterface)getActivityByName("CuotiWholeListActivity");
					 if(cuotiWholeListActivity273!=null)
					 {
						 cuotiWholeListActivity273.refresh(273,msg.obj);
					 }
				break;
				case 274:
					 // Cases 274 and 275 run the same dangan_search call and both go to
					 // CuotiSearchActivity, so only the ID tells refresh which request answered.
					 QueryDateInterface cuotiSearchActivity274=(QueryDateInterface)getActivityByName("CuotiSearchActivity");
					 if(cuotiSearchActivity274!=null)
					 {
						 cuotiSearchActivity274.refresh(274,msg.obj);
					 }
				break;
				case 275:
					 QueryDateInterface cuotiSearchActivity275=(QueryDateInterface)getActivityByName("CuotiSearchActivity");
					 if(cuotiSearchActivity275!=null)
					 {
						 cuotiSearchActivity275.refresh(275,msg.obj);
					 }
				break;
				case 301:
					 Log.i(LOGTAG, "PK_GETROOMQ");
					 QueryDateInterface roomActivity301=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity301!=null)
					 {
						 roomActivity301.refresh(301,msg.obj);
					 }
				break;
				case 302:
					 Log.i(LOGTAG, "PK_SET_STATUS_STU");
					 // Cases 302 and 306 both carry pk_setStatusStu results to RoomActivity. Case
					 // 305 runs the same call in doTask but has no case here.
					 QueryDateInterface roomActivity302=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity302!=null)
					 {
						 roomActivity302.refresh(302,msg.obj);
					 }
				break;
				case 303:
					 Log.i(LOGTAG, "PK_CHECK_PK_START");
					 QueryDateInterface roomActivity303=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity303!=null)
					 {
						 roomActivity303.refresh(303,msg.obj);
					 }
				break;
				case 304:
					 Log.i(LOGTAG, "PK_CHECK_JIESUAN");
					 QueryDateInterface yanWuChangReportActivity304=(QueryDateInterface)getActivityByName("YanWuChangReportActivity");
					 if(yanWuChangReportActivity304!=null)
					 {
						 yanWuChangReportActivity304.refresh(304,msg.obj);
					 }
				break;
				case 306:
					 QueryDateInterface roomActivity306=(QueryDateInterface)getActivityByName("RoomActivity");
					 if(roomActivity306!=null)
					 {
						 roomActivity306.refresh(306,msg.obj);
					 }
				break;
				case 307:
					 Log.i(LOGTAG, "REGISTER");
					 QueryDateInterface loginActivity307=(QueryDateInterface)getActivityByName("LoginActivity");
					 if(loginActivity307!=null)
					 {
						 loginActivity307.refresh(307,msg.obj);
					 }
				break;
				case 308:
					 QueryDateInterface renWuTaZhishidianENActivity308=(QueryDateInterface)getActivityByName("RenWuTaZhishidianENActivity");
					 if(renWuTaZhishidianENActivity308!=null)
					 {
						 renWuTaZhishidianENActivity308.refresh(308,msg.obj);
					 }
				break;
				case 312:
					 // YuWenStartExamActivity receives 312 and 319, plus 250 when arg1 is 1057.
					 QueryDateInterface yuWenStartExamActivity312=(QueryDateInterface)getActivityByName("YuWenStartExamActivity");
					 if(yuWenStartExamActivity312!=null)
					 {
						 yuWenStartExamActivity312.refresh(312,msg.obj);
					 }
				break;
				case 318:
					Log.i(LOGTAG, "Mainservice 提升中的语文大题答题结束之后，更改提升状态");
					QueryDateInterface yuWenPingFenActivity318=(QueryDateInterface)getActivityByName("YuWenPingFenActivity");
					if(yuWenPingFenActivity318!=null)
					{
						yuWenPingFenActivity318.refresh(318,msg.obj);
					}
				break;
				case 319:
					Log.i(LOGTAG, "Mainservice 提升中的语文大题答题结束之后，更改提升状态");
					QueryDateInterface yuWenStartExamActivity319=(QueryDateInterface)getActivityByName("YuWenStartExamActivity");
					if(yuWenStartExamActivity319!=null)
					{
						yuWenStartExamActivity319.refresh(319,msg.obj);
					}
				break;
				case 320:
					 QueryDateInterface dangAnGuanActivity320=(QueryDateInterface)getActivityByName("DangAnGuanActivity");
					 if(dangAnGuanActivity320!=null)
					 {
						 dangAnGuanActivity320.refresh(320,msg.obj);
					 }
				break;
				case 329: //获取微课
					 Log.i(LOGTAG, "Mainservice handler中TIAOZHAN_GETKIDVIDEOS_QIANGHUA");
					 // Receives the same tiaozhan_getkidvideos result type as 20 and 331,
					 // delivered to QianghuaAnswerActivity, which also receives 35.
					 QueryDateInterface answerActivity329=(QueryDateInterface)getActivityByName("QianghuaAnswerActivity");
					 if(answerActivity329!=null)
					 {
						 answerActivity329.refresh(329,msg.obj);
					 }
				break;
				case 330: //获取微课
					 QueryDateInterface answerActivity330=(QueryDateInterface)getActivityByName("YanWuChangAnswerActivity");
					 if(answerActivity330!=null)
					 {
						 answerActivity330.refresh(330,msg.obj);
					 }
				break;
				case 331: //获取微课
					 Log.i(LOGTAG, "Mainservice handler中TIAOZHAN_GETKIDVIDEOS_UP");
					 QueryDateInterface contentActivity331=(QueryDateInterface)getActivityByName("UpGradeContentActivity");
					 if(contentActivity331!=null)
					 {
						 contentActivity331.refresh(331,msg.obj);
					 }
				break;
				case 341:
					 Log.i(LOGTAG, "REGISTER");
					 // GuoZiJianActivity receives 54, 68 and 341, plus 250 when arg1 is 1003 or
					 // 1026.
					 QueryDateInterface guoZiJianActivity341=(QueryDateInterface)getActivityByName("GuoZiJianActivity");
					 if(guoZiJianActivity341!=null)
					 {
						 guoZiJianActivity341.refresh(341,msg.obj);
					 }
				break;
				case 342:
					 Log.i(LOGTAG, "USERS_CHECKMAC");
					 QueryDateInterface jiaoCaiActivity342=(QueryDateInterface)getActivityByName("JiaoCaiActivity");
					 if(jiaoCaiActivity342!=null)
					 {
						 jiaoCaiActivity342.refresh(342,msg.obj);
					 }
				break;
				case 346:
					 Log.i(LOGTAG, "USERS_CHECKMAC_MAIN");
					 QueryDateInterface mainActivity346=(QueryDateInterface)getActivityByName("MainActivity");
					 if(mainActivity346!=null)
					 {
						 mainActivity346.refresh(346,msg.obj);
					 }
				break;
				case 348:
					 // FindPassword receives 348, 349, 351, 352 and 356. Case 348 shares
					 // checkAuthCode with 353, and 349 shares getAuthCode with 350; both 353 and
					 // 350 go to NewRegisterActivity.
					 QueryDateInterface findPassword348=(QueryDateInterface)getActivityByName("FindPassword");
					 if(findPassword348!=null)
					 {
						 findPassword348.refresh(348,msg.obj);
					 }
				break;
				case 349:
					 QueryDateInterface findPassword349=(QueryDateInterface)getActivityByName("FindPassword");
					 if(findPassword349!=null)
					 {
						 findPassword349.refresh(349,msg.obj);
					 }
				break;
				case 350:
					 Log.i(LOGTAG, "GET_VERIFICATION_CODE");
					 QueryDateInterface newRegisterActivity350=(QueryDateInterface)getActivityByName("NewRegisterActivity");
					 if(newRegisterActivity350!=null)
					 {
						 newRegisterActivity350.refresh(350,msg.obj);
					 }
				break;
				case 351:
					 Log.i(LOGTAG, "CHANGEPASSWORD");
					 QueryDateInterface findPassword351=(QueryDateInterface)getActivityByName("FindPassword");
					 if(findPassword351!=null)
					 {
						 findPassword351.refresh(351,msg.obj);
					 }
				break;
				case 352:
					 Log.i(LOGTAG, "CHECK_PHONE");
					 QueryDateInterface findPassword352=(QueryDateInterface)getActivityByName("FindPassword");
					 if(findPassword352!=null)
					 {
						 findPassword352.refresh(352,msg.obj);
					 }
				break;
				case 353:
					 Log.i(LOGTAG, "CHECK_VERIFICATION_CODE");
					 QueryDateInterface newRegisterActivity353=(QueryDateInterface)getActivityByName("NewRegisterActivity");
					 if(newRegisterActivity353!=null)
					 {
						 newRegisterActivity353.refresh(353,msg.obj);
					 }
				break;
				case 355:
					 Log.i(LOGTAG, "CHECK_UNAME Main ia");
					 QueryDateInterface newRegisterActivity355=(QueryDateInterface)getActivityByName("NewRegisterActivity");
					 if(newRegisterActivity355!=null)
					 {
						 newRegisterActivity355.refresh(355,msg.obj);
					 }
				break;
				case 356:
					 Log.i(LOGTAG, "CHANGEPASSWORD_GETID");
					 QueryDateInterface findPassword356=(QueryDateInterface)getActivityByName("FindPassword");
					 if(findPassword356!=null)
					 {
						 findPassword356.refresh(356,msg.obj);
					 }
				break;
				case 357:
					 Log.i(LOGTAG, "CHECK_PHONE");
					 // Case 357 shares checkBinding with 352, but its result goes to
					 // NewRegisterActivity rather than FindPassword.
					 QueryDateInterface newRegisterActivity357=(QueryDateInterface)getActivityByName("NewRegisterActivity");
					 if(newRegisterActivity357!=null)
					 {
						 newRegisterActivity357.refresh(357,msg.obj);
					 }
				break;
				case 366:
					 QueryDateInterface settingActivity366=(QueryDateInterface)getActivityByName("SettingActivity");
					 if(settingActivity366!=null)
					 {
						 settingActivity366.refresh(366,msg.obj);
					 }
				break;
				case 367:
					 Log.i(LOGTAG, "GETCOURSEDATA");
					 // RenWuTaActivity receives 53 and 367, plus 250 when arg1 is 1060.
					 QueryDateInterface renWuTaActivity367=(QueryDateInterface)getActivityByName("RenWuTaActivity");
					 if(renWuTaActivity367!=null)
					 {
						 renWuTaActivity367.refresh(367,msg.obj);
					 }
				break;
		        // IDs that doTask handles but that have no case here end up at this default, and
		        // their results are discarded. Examples are 73, 76, 98, 116, 138, 141, 305 and
		        // 322.
		        default:
					break;
			}
		}
		
	};
	
	public void newTask(Task newTask)
	{
		// Clearing removes every pending task, including one the worker may be running. That
		// task's result is still posted, and its later removal finds nothing to remove.
		if(is_del)
		{
			Log.d("MainService", " clear>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
			synchronized (allTask)
			{
				allTask.clear();
			}
			is_del = false;
		}
		// Restarts the worker after onDestroy has set t to null. The new thread uses this same
		// instance as its Runnable and reads the same isrun flag.
		if(t == null)
		{
			isrun = true;
			t = new Thread(this);
			t.start();
		}
		// Adds the task at the tail, so it runs after every task already queued. Adding the same
		// task object twice queues it twice, and each doTask removal takes out one occurrence.
		synchronized (allTask)
		{
			allTask.add(newTask);
		}
	}
	
	/**
	 * Computes one result for the task and posts it to the Handler, then removes the task from the
	 * queue. It is called from run with the task still at the head of allTask.
	 */
	public void doTask(Task task)
	{         
		// obtainMessage ties the message to hand and returns it with arg1 0 and obj null. An ID
		// with no case below is still posted, with obj null.
		Message mess = hand.obtainMessage();
		// Copies the task ID into msg.what so that the Handler routes the result by the same
		// number the caller queued.
		mess.what = task.getTaskID();
		try 
		{
			// Several IDs share one data call, so a new request type needs a case here and a case
			// with the same ID in the Handler. Without the Handler case, the result is computed
			// but never delivered.
			switch (task.getTaskID())
			{  
				case 2:
					Log.i(LOGTAG, "register");
					mess.obj = DataService.register(task);
					break;
				case 3:
					Log.i(LOGTAG, "login");
					mess.obj = DataService.login(task);
					break;
				case 5:
					mess.obj = DataService.comm_getbooks(task);
					break;
				case 6:
					mess.obj = DataService.gerenxinxi_getgerenxinxi(task);
					break;
				case 7:
					Log.i(LOGTAG, "MainService 中的doTask");
					mess.obj = DataService.xitongshezhi_getstudentinfobyid(task);
					break;
				case 8: //修改密码
					Log.i(LOGTAG, "MainService 中的doTask");
					mess.obj = DataService.xitongshezhi_modifypasswordinfo(task);
					break;
				case 10:
					mess.obj = DataService.yiguan_startexam1(task);
					break;
				case 11:
					mess.obj = DataService.yiguan_sendexerciseresultlist(task);
					break;
				case 12:
					mess.obj = DataService.yiguan_setstuchapters(task);
					break;
				case 13:
					mess.obj = DataService.yiguan_getreport1(task);
					break;
				case 14:
					mess.obj = DataService.dangan_zhiliaolist(task);
					break;
				case 16:
					mess.obj = DataService.yiguan_startexam2(task);
					break;
				case 17:
					mess.obj = DataService.yiguan_startexamen(task);
					break;
				case 18:
					mess.obj = DataService.dangan_infolist_new(task);
					break;
				case 19:
					mess.obj = DataService.yiguan_treatment_zhiliao(task);
					break;
				// The three IDs fetch identical data. They exist separately only so that the
				// Handler can send each one to a different screen.
				case 20:
				case 329:
				case 331:
					mess.obj = DataService.tiaozhan_getkidvideos(task);
					break;
				case 21:
					mess.obj = DataService.yiguan_sendexerciseresultlist(task);
					break;
				case 22:
					mess.obj = DataService.yiguan_getreport2(task);
					break;
				case 23:
					mess.obj = DataService.yiguan_getreport3(task);
					break;
				case 24:
					mess.obj = DataService.yiguan_ygcheck(task);
					break;
				case 25:
					mess.obj = DataService.yiguan_setlasttrue2(task);
					break;
				case 26:
					Log.i(LOGTAG, "MainService 中的doTask");
					mess.obj = DataService.jiaocai(task);
					break;
				case 27:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 28:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 31:
					mess.obj = DataService.jiazhangduan_getstudent(task);
					break;
				case 32:
					mess.obj = DataService.messages_messagesendtopar(task);
					break;
				case 33:
					mess.obj = DataService.yiguan_treatment_qianghua(task);
					break;
				case 34:
				// The shared call's result reaches QianghuaQuestionActivity, YuWenPingFenActivity
				// or YuWenStartExamActivity depending on which of these IDs was queued.
				case 318:
				case 319:
					mess.obj = DataService.yiguan_setlasttrue3(task);
					break;
				case 35:
					mess.obj = DataService.comm_getq(task);
					break;
				case 36:
					mess.obj = DataService.getmessagedata(task);
					break;
				case 37:
					mess.obj = DataService.changemessagestatus(task);
					break;
				case 38:
					mess.obj = DataService.messages_delmsg(task);
					break;
				case 39:
					Log.i(LOGTAG, "MainService 中的doTask");
					mess.obj = DataService.user_savebanben(task);
					break;
				case 40:
					Log.i(LOGTAG, "MainService 中的doTask");
					mess.obj = DataService.xitongshezhi_savestudentpersoninfo(task);
					break;
				case 41:
					mess.obj = DataService.dangan_danganguan(task);
					break;
				case 42:
				// Both IDs fetch user info. Case 42 reaches MainActivity and 366 reaches
				// SettingActivity.
				case 366:
					mess.obj = DataService.comm_getuserinfo(task);
					break;
				case 43:
					Log.i(LOGTAG, "MainService 中的doTask");
					mess.obj = DataService.jiaocai(task);
					break;
				case 44:
					Log.i(LOGTAG, "MainService 中的doTask");
					mess.obj = DataService.user_savebanben(task);
					break;
				case 45:
					mess.obj = DataService.changemessagestatus(task);
					break;
				case 46:
					mess.obj = DataService.messages_updatenews(task);
					break;
				case 47:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 48:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 49:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 50:
				case 342:
				case 346:
					Log.i(LOGTAG, "USERS_CHECKMAC");
					mess.obj = DataService.users_checkmac(task);
					break;
				case 51:
					mess.obj = DataService.user_userpower(task);
					break;
				case 52:
					mess.obj = DataService.user_userpower(task);
					break;
				case 53:
					mess.obj = DataService.renwuta_renwu_list(task);
					break;
				case 54:
					mess.obj = DataService.comm_getmingshibooks(task);
					break;
				case 55:
					mess.obj = DataService.mingshi_getchapters(task);
					break;
				case 56:
					mess.obj = DataService.yiguan_startexamrewu1(task);
					break;
				case 57:
					mess.obj = DataService.yiguan_startexamrewuen(task);
					break;
				case 59:
					mess.obj = DataService.yiguan_sendexerciseresultlist(task);
					break;
				case 60:
					mess.obj = DataService.yiguan_sendexerciseresultlist(task);
					break;
				case 61:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 62:
					mess.obj = DataService.yiguan_getreport2(task);
					break;
				case 63:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 64:
					Log.i(LOGTAG, "XITONG_UPDATEAPP");
					mess.obj = DataService.xitong_updateapp(task);
					break;
				case 65: //返回messageCount
					mess.obj = DataService.renwuta_messagecount(task);
					break;
				case 66:
					mess.obj = DataService.mingshi_videolist(task);
					break;
				case 67:
					mess.obj = DataService.yiguan_getreport1(task);
					break;
				case 68:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 69:
					mess.obj = DataService.mingshi_getchaptersen(task);
					break;
				case 70:
					Log.i(LOGTAG, "XITONG_USERLOGOUT_APP");
					mess.obj = DataService.xitong_userlogout_app(task);
					break;
				case 71:
					mess.obj = DataService.baidupush(task);
					break;
				case 73:
					mess.obj = DataService.yiguan_startexam1(task);
					break;
				case 76:
					mess.obj = DataService.guozijian_yiguan_getchapters2(task);
					break;
				case 77:
					mess.obj = DataService.yiguan_startexamen(task);
					break;
				case 78:
					mess.obj = DataService.yiguan_startexam2(task);
					break;
				case 80:
					mess.obj = DataService.xitong_updateapp(task);
					break;
				case 81:
					mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					break;
				case 83:
					mess.obj = DataService.xitong_pushon(task);
					break;
				case 84:
					mess.obj = DataService.fengshenbang_fengshenbangnew3(task);
					break;
				case 88:
					mess.obj = DataService.zhuangyuanlou_schoollist(task);
					break;
				case 89:
					mess.obj = DataService.zhuangyuanlou_shijuanlist(task);
					break;
				case 94:
					mess.obj = DataService.liangongfang_startexam1(task);
					break;
				case 95:
					mess.obj = DataService.liangongfang_startexamen(task);
					break;
				case 98:
					mess.obj = DataService.liangongfang_endechallenge(task);
					break;
				case 112:
					mess.obj = DataService.liangongfang_english_send_exercise_result_list(task);
					break;
				case 114:
					mess.obj = DataService.pk_createroom(task);
				break;
				case 115:
					mess.obj = DataService.pk_joinroom(task);
				break;
				case 116:
					mess.obj = DataService.pk_lisstu(task);
				break;
				case 117:
					mess.obj = DataService.pk_roomliststu(task);
				break;
				case 118:
					mess.obj = DataService.stumsg_sendmsg(task);
				break;
				case 119:
					mess.obj = DataService.stumsg_receivemsg(task);
				break;
				case 120:
					mess.obj = DataService.pk_killroomstu(task);
				break;
				case 123:
					mess.obj = DataService.pk_lisstu(task);
				break;
				case 124:
				// Case 322 shares this call with 124, but the Handler has no case 322, so its
				// result is not delivered.
				case 322:
					mess.obj = DataService.sendexerciseresultlist(task);
				break;
				case 125:
					mess.obj =DataService.pk_endroompk(task);
				break;
				case 126:
					mess.obj =DataService.pk_resultroompk(task);
				break;
				case 127:
					mess.obj =DataService.pk_p2records(task);
				break;
				case 128:
					mess.obj =DataService.pk_jinduroom(task);
				break;
				case 130:
					mess.obj = DataService.pk_getroomstatus(task);
				break;
				case 131: // 答题添加经验
					mess.obj = DataService.jingjichang_skillclick(task);
					break;
				case 133:
					mess.obj = DataService.stumsg_sendmsg(task);
				break;
				case 134:
					mess.obj = DataService.stumsg_receivemsg(task);
				break;
				case 135:
					mess.obj = DataService.pk_lisstu(task);
				break;
				case 136:
					mess.obj =DataService.pk_jinduroom(task);
				break;
				case 137:
					mess.obj =DataService.pk_resultroompk(task);
				break;
				case 138:
					mess.obj =DataService.pk_endroompk(task);
				break;
				case 140:
					mess.obj =DataService.pk_overpkuser(task);
				break;
				case 141:
					mess.obj =DataService.pk_exitroom(task);
				break;
				case 142:
				// Case 142 goes to YanWuChangVideoActivity and 330 to YanWuChangAnswerActivity.
				// Cases 225 and 226 below repeat the same call for two other screens.
				case 330:
					mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(task);
				break;
				case 143:
					mess.obj = DataService.pk_lisstu(task);
				break;
				case 144:
					mess.obj = DataService.pk_lisstu(task);
				break;
				case 145:
					mess.obj = DataService.pk_lisstu(task);
				break;
				case 146:
					mess.obj =DataService.pk_exitroom(task);
				break;
				case 147:
					mess.obj = DataService.pk_joinroom(task);
				break;
				case 148: // 答题结束
					mess.obj = DataService.jingjichang_pksaiendexam(task);
					break;
				case 149:
					mess.obj = DataService.yiguan_sendexerciseresultlist(task);
					break;
				case 150:
					mess.obj =DataService.pk_overpkuser(task);
				break;
				case 151:
					mess.obj =DataService.pk_adminfinish(task);
				break;
				case 220://挑战联功房结束后的内容
					mess.obj = DataService.liangongfang_english_endExam(task);
					break;
				case 221://挑战联功房结束后的插入数据
					mess.obj = DataService.liangongfang_english_insert_records(task);
					break;
				case 222://挑战联功房结束后的内容
					mess.obj = DataService.liangongfang_lk_endExam(task);
					break;
				case 223://挑战联功房结束后的插入数据
					mess.obj = DataService.liangongfang_lk_insert_records(task);
					break;
				case 224://提交章节
					mess.obj = DataService.liangongfang_lk_send_exercise_result_list(task);
					break;
				case 225:
					mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(task);
				break;
				case 226:
					mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(task);
				break;
				case 250:
					 // Reads xname from the task's parameter map as a String of decimal digits.
					 // parseInt throws NumberFormatException for null or non-numeric text; the
					 // catch below then removes the task without posting anything.
					 int xname_msg=0;
					 String xname=(String)task.getTaskParam().get("xname");
					 xname_msg=Integer.parseInt(xname);
					 // Listed values get arg1 = xname + 1000. For example, "27" gives 1027, which
					 // the Handler maps back to 27 and sends to ZhuangYuanLouActivity. Any other
					 // value, such as 8, leaves arg1 at its initial 0.
					 switch (xname_msg) {
					 case 1:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 2:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 3:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 4:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 5:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 7:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 9:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 10:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 12:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 13:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 15:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 16:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 18:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 20:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 22:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 24:
						 mess.arg1=xname_msg+1000;
						 break;
					case 25:
						mess.arg1=xname_msg+1000;
						break;
					 case 26:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 27:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 28:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 34:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 35:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 36:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 40:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 42:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 50:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 51:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 55:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 56:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 57:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 58:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 59:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 60:
						 mess.arg1=xname_msg+1000;
						 break;
					 case 61:
						 mess.arg1=xname_msg+1000; 
						 break;
					 default:
						 break;
					 }
					 // The data call is the same for every xname value; only arg1 decides where
					 // the result goes. The following log prints the result's string form.
					 mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
					 Log.i("======", "返回的："+mess.obj);
					break;
				case 251:
					mess.obj = DataService.getUserRealInfo(task);
					break;
				case 252:
					mess.obj = DataService.getZhenDuanEffectInfo(task);
					break;
				case 253:
					mess.obj = DataService.getZhenDuanEffectInfo(task);
					break;
				case 263:
					mess.obj = DataService.getYiGuan_StartZhiLiao(task);
					break;
				case 266:
					mess.obj = DataService.comm_getq(task);
					break;
				case 268: // 接收推题的结果
					mess.obj = DataService.yiguan_tuiti(task);
					break;
				case 269:
					mess.obj = DataService.checkGetJiangLi(task);
					break;
				case 271:
					mess.obj = DataService.dangan_cuotiben(task);
					break;
				case 272:
					mess.obj = DataService.dangan_cuotiSubject(task);
					break;
				case 273:
					mess.obj = DataService.dangan_cuotiInfo(task);
					break;
				case 274:
				case 275:
					 mess.obj = DataService.dangan_search(task);
					 break;
				case 302:
					mess.obj =DataService.pk_setStatusStu(task);
				break;
				case 303:
					mess.obj =DataService.pk_checkPkStart(task);
				break;
				case 304:
					mess.obj =DataService.pk_check_jiesuan(task);
				break;
				case 305:
					mess.obj =DataService.pk_setStatusStu(task);
				break;
				case 306:
					mess.obj =DataService.pk_setStatusStu(task);
				break;
				case 307:
					mess.obj = DataService.xitong_updateapp(task);
					break;
				case 308:
					mess.obj = DataService.renwuta_startexamrewuen(task);
					break;
				case 312:
					mess.obj = DataService.yuwen_startexam(task);
				    break;
				case 320: //通过报告主键获取名校评分报告
					mess.obj = DataService.dangan_zhenduanReport(task);
					break;
				case 341:
					Log.i(LOGTAG, "MainService 中的doTask");
					mess.obj = DataService.comm_getspecialvideolist(task);
					break;
				case 348:
					mess.obj = DataService.checkAuthCode(task);
					break;
				case 349:
					mess.obj = DataService.getAuthCode(task);
					break;
				case 350:
					Log.i(LOGTAG, "GET_VERIFICATION_CODE");
					mess.obj = DataService.getAuthCode(task);
					break;
				case 351:
					Log.i(LOGTAG, "CHANGEPASSWORD");
					mess.obj = DataService.changepassword(task);
					break;
				case 352:
				case 357:
					Log.i(LOGTAG, "CHECK_PHONE");
					mess.obj = DataService.checkBinding(task);
					break;
				case 353:
					Log.i(LOGTAG, "CHECK_VERIFICATION_CODE");
					mess.obj = DataService.checkAuthCode(task);
					break;
				case 355:
					Log.i(LOGTAG, "CHECK_UNAME Mian case");
					mess.obj = DataService.checkUserName(task);
					break;
				case 356:
					Log.i(LOGTAG, "CHANGEPASSWORD_GETID");
					mess.obj = DataService.changepassword_getId(task);
					break;
				case 367:
					Log.i(LOGTAG, "GETCOURSEDATA");
					mess.obj = DataService.getCourseData(task);
					break;
				default:
					break;
			}
			// The message is posted before the task is removed, so refresh may already be running
			// on the main thread while the task is still queued. Removal follows at once, before
			// run starts its next pass.
			hand.sendMessage(mess);
			synchronized (allTask)
			{
				allTask.remove(task);//删除此任务
			}
		} 
		catch (Exception e) 
		{  
			// When the data call throws, no message is sent, so the requesting screen gets no
			// refresh for that task. Removing the task keeps run from picking the same failing
			// task on every pass.
			e.printStackTrace();
			synchronized (allTask)
			{
				allTask.remove(task);//删除此任务
			}
		}

	}

//activity 设置静态变量 通过名字找到其实例 
	public static Activity getActivityByName(String name) 
	{
		// Checks whether each full class name contains "." followed by name, and returns the first
		// match in list order. Because this is a containment test, "ChallengeENActivity" also
		// matches a class named ChallengeENActivity2, whichever comes first in the list.
		// "SettingActivity" does not match AppSettingActivity, because the dot must come directly
		// before the name. Returns null when nothing matches, and every Handler case checks for
		// that.
		for (Activity ac : allActivity) 
		{
			String name1 = ac.getClass().getName();
			if (name1.indexOf("." + name) >= 0) 
			{
				Log.d("ddd", "ac  =" + ac.getClass().getName());
				return ac;
			}
		}
		return null;
	}
	
	public static synchronized void addActivity(Activity ac)
	{
		// Keeps at most one entry per exact class name: an earlier entry of the same class is
		// dropped and the new instance is appended. The loop breaks right after removing, so the
		// list is not changed while iteration continues. Both this method and removeActivity lock
		// on the MainService class.
		String name = ac.getClass().getName();
		int num = 0;
		for(Activity ac1 : allActivity)
		{
			// Compares full class names for equality, so only an earlier entry of the same class
			// is replaced.
			if(ac1.getClass().getName().equals(name))
			{
				allActivity.remove(num);
				break;
			}
			num++;
		}
		// Appending after the removal moves a re-registered class to the end of the list, behind
		// classes registered earlier. That order decides which entry getActivityByName returns
		// when two names overlap.
		allActivity.add(ac);
	}
	
	
	public static synchronized void removeActivity(Activity ac)
	{
		// Removes the first entry whose class name contains this activity's full class name. It
		// matches by class, not by instance, so the entry removed is whichever instance of that
		// class is currently registered. Nothing changes when no entry matches.
		String name = ac.getClass().getName();
		int num = 0;
		for(Activity ac1 : allActivity)
		{
			// Because the test is containment, a class whose full name is a prefix of another's,
			// such as a.Foo and a.FooBar, removes whichever of the two appears first in the list.
			if(ac1.getClass().getName().indexOf(name) >= 0)
			{
				allActivity.remove(num);
				break;
			}
			num++;
		}
		
	}
	
	private boolean isTopActivity(Activity act)
	{
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks ActivityManager for at most one running task and reads the top activity of the
		// first one returned. get(0) throws if the returned list is empty.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Log.d("ddd", "isTopActivity = " + cn.getClassName());
		if(cn.getClassName().contains(""))
		{
			isTop = true;
		}
		Log.d("ddd", "isTop = " + isTop);
		return isTop;
	}
	
}
