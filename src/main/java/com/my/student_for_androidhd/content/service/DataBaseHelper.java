/*
 * Keeps a local SQLite database with one book table, filled from BookDto values. SQLiteOpenHelper
 * opens the database lazily on the first getWritableDatabase call and runs onCreate at that point
 * if the database is new. insert adds one parsed row and delete empties the table, each in its own
 * transaction.
 */
package com.my.student_for_androidhd.content.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.student_for_androidhd.content.dto.BookDto;

public class DataBaseHelper extends SQLiteOpenHelper {

	// sqlite 数据库路径
	private static String DB_PATH = "/data/data/com.my.student_for_androidhd.content/databases/";
    // sqlite 数据库名称
    private static String DB_NAME = "student";
	private SQLiteDatabase myDataBase;
	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context (创建数据库 类似与sqlserver 当中的 数据库创建语法)
	 */
	public DataBaseHelper(Context context) {

		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}
	public DataBaseHelper(Context context,String student) {

		super(context, student, null, 1);
		this.myContext = context;
	}
	// 创建表
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// Because of "if not exists", this statement does not fail when a book table is already
    	// present.
    	db.execSQL("create table if not exists book(id integer primary key autoincrement,bookid int(10),ordertype float(20),course varchar(10),book_name varchar(100), jiaocai_type int(10)) ");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    }
   @Override
   public void onOpen(SQLiteDatabase db) {
   	super.onOpen(db);
   }
   //添加
   public void insert(BookDto bookdto){
	  ContentValues values = new ContentValues();
	  // The numeric fields are parsed before any database work, so a null or non-numeric bookid,
	  // order or jiaocai_type throws here and nothing is written.
	  values.put("bookid",Integer.parseInt(bookdto.getBookID()));
	  values.put("ordertype",Float.parseFloat(bookdto.getOrder()));
	  values.put("course",bookdto.getCourseID());
	  values.put("book_name",bookdto.getBookName());
	  values.put("jiaocai_type",Integer.parseInt(bookdto.getJiaocai_type()));
	  SQLiteDatabase db=this.getWritableDatabase();
	  db.beginTransaction();
	  try {
		db.insert("book", null, values);
		 db.setTransactionSuccessful();
	} catch (Exception e) {
		
	}
	  finally {
		// endTransaction commits only if setTransactionSuccessful ran first; an exception skips
		// that call, so the row is rolled back.
		db.endTransaction();
	}
   }
   //删除
   public int  delete(){
	   SQLiteDatabase db=this.getWritableDatabase();
	   db.beginTransaction();
	  try {
		// Removes every row. The method returns 1 when the statement completes and 0 when it
		// throws, and the finally block ends the transaction in both cases before the value
		// reaches the caller.
		db.execSQL("delete from book");
		db.setTransactionSuccessful();
		 return 1;
	} catch (Exception e) {
		return 0;
		 
	}
	  finally {
		db.endTransaction();
	}
   }
}
