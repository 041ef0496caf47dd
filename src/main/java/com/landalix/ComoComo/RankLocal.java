/*
 * Keeps a local top-ten scoreboard in an SQLite table, cached in three parallel arrays ordered by
 * score with the highest first. Row id 10 holds the last entered name and is always written with
 * score 0. Public methods that touch the database open it and close it before returning, while
 * updateLocalList and the private writers need it already open. The constructor creates and seeds
 * the table on first run and fills the cache.
 */
package com.landalix.ComoComo;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class RankLocal{
	
	SQLiteDatabase db;// 테이블 형태로 저장되는 SQLite
	
	private final String dbName = "ComoComoRank";
	private final String tableName = "ScoreTable";
	private final String dbLocation = "data/data/com.landalix.ComoComo/";
	private final int dbMode = 0;
	
	private int[] localId;
	private String[] localName;
	private int[] localScore;


	public RankLocal() {
		localId = new int[10];
		localName = new String[10];
		localScore = new int[10];
		
		createDatabase();

	}// end of RankLocal

	private void createDatabase() {
		db = SQLiteDatabase.openDatabase(dbLocation+dbName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		createTable();
		
		updateLocalList();

		db.close();
	}//end of createDatabase

	

	/**
	 * Reads exactly ten rows into the cache, so the table must hold at least ten; the query ranks
	 * every row, row 10 included.
	 */
	public void updateLocalList(){
		String sql = "select id,name,score from "+ tableName + " order by score desc limit 10";
		Cursor cur = db.rawQuery(sql,null);
		cur.moveToFirst();

		for(int i=0;i<localName.length;++i){
			localId[i] = cur.getInt(0);
			localName[i] = cur.getString(1);
			localScore[i] = cur.getInt(2);
			cur.moveToNext();
		}//end of for

		cur.close();

	}//end of updateLocalList
	
	

	public boolean recordScore(String name, int score){
		boolean newScore = false;
		db = SQLiteDatabase.openDatabase(dbLocation+dbName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		updateLocalList();
		// On freshly seeded data localScore[9] is 0, so a score of 500 overwrites that row and the
		// cache is reread.
		if(score > localScore[9]){
			updateData(localId[9], name, score);
			updateLocalList();
		}
		if(score >= 0)
			updateName(name);
		db.close();
		// True when the score equals the best after the update, which includes a tie with an
		// existing entry.
		if(score==localScore[0])
			newScore = true;
		return newScore;
	}//end of recordScore
	

	private void updateData(int id, String name, int score){
		String sql = "UPDATE ";
		sql += tableName;
		sql += " SET ";
		sql += " name=" ;
		sql += "?";
		sql += ", score= ";
		sql += score;
		sql += " WHERE id=";
		sql += id;
		// The name is bound as an argument, while score and id are ints written into the SQL text.
		execSQL(sql, new Object[]{ name });
		
	}//end of updateData

	private void createTable(){
		String sql = "create table ";
		sql += tableName;
		sql += "(id integer primary key, name varchar(10), score integer)";
		// Once the table exists, CREATE throws and the catch skips the seeding, so rows 0 to 10
		// are inserted only on first run, with scores 0 to 9 and then 0.
		try{
			db.execSQL(sql);
			for(int i=0;i<localName.length;++i){
				inputData(i, "Noname"+i, i);
			}
			inputData(localName.length, "Name", 0); // 11번째 행은 최근 입력한 이름 저장용
		}catch (SQLException e) {
		}

	}//end of createTable

	private void inputData(int id, String text, int score){
		String sql = "INSERT INTO ";
		sql += tableName + " ";
		sql += "(id, name, score) ";
		sql +="values(";
		sql += id + ",";
		sql += "'" + text + "'" + ",";
		sql += score;
		sql += ")";

		execSQL(sql);
	}//end of inputData


	private boolean execSQL(String sql){
		boolean re = false;
		try{
			db.execSQL(sql);
			re = true;
		}catch(SQLException se){
		}
		return re;
	}//end of execSQL

	private boolean execSQL(String sql, Object[] bindArgs){
		boolean re = false;
		try{
			db.execSQL(sql, bindArgs);
			re = true;
		}catch(SQLException se){
		}
		return re;
	}//end of execSQL

	/**
	 * These getters return the cached arrays themselves, so callers see later refreshes.
	 */
	public String[] getLocalName(){
		return localName;
	}
	public int[] getLocalScore(){
		return localScore;
	}
	public int getTopScore(){
		return localScore[0];
	}
	public String getTopScoreName(){
		return localName[0];
	}
	public String getRecentRankName(){
		String re;
		db = SQLiteDatabase.openDatabase(dbLocation+dbName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		String sql = "select name from "+ tableName + " where id=10";
		Cursor cur = db.rawQuery(sql,null);
		cur.moveToFirst();
		re = cur.getString(0);
		cur.close();
		db.close();
		return re;
	}
	public void updateName(String name){
		updateData(10,name,0); //name으로 반드시 갱신
	}//end of updateName
}
