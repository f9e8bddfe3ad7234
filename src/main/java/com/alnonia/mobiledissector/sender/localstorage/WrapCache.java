/*
 * Keeps the tracker's pending data in AppPreferences under fixed string keys: queued records,
 * cached command info, exception texts, hashes of exceptions already sent, the session id,
 * counters and flags. Lists are stored as one string with items joined by "|*|" and split on the
 * same separator when read, so an item that itself contains "|*|" comes back as several items.
 * Each method reads or writes the preferences directly and holds nothing in memory between calls,
 * so read-modify-write methods such as addToRecords rewrite the whole stored string each time.
 */
package com.alnonia.mobiledissector.sender.localstorage;

import android.content.Context;

import com.alnonia.mobiledissector.json.CommandInfo;
import com.alnonia.mobiledissector.json.Header;
import com.alnonia.mobiledissector.json.LaunchCommand;
import com.alnonia.mobiledissector.json.Record;
import com.alnonia.mobiledissector.util.BasicHelper;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存管理类
 */
public class WrapCache {

	private AppPreferences cache;

	public WrapCache(Context c) {
		cache = new AppPreferences(c);
	}
	
	
	/**
	 * Replaces the stored exception list with the given items joined by "|*|", so ["a","b"] is
	 * stored as "a|*|b"; null leaves storage unchanged and an empty list stores "".
	 */
	public void WriteAllTrackerException(List<String> exception){
		if (exception != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < exception.size(); i++) {
				sb.append(exception.get(i)).append("|*|");
			}

			// Trims the trailing separator; the length check keeps delete from going out of range
			// when the list was empty.
			if (sb.length() >= 3)
				sb.delete(sb.length() - 3, sb.length());
			cache.write("trackerexception", sb.toString());
		}
	}

	/**
	 * 在缓存中追加命令信息
	 *
	 */
	public void addCommandInfo(JSONObject commandObj) {
		// Reads the cached command info, starts a new CommandInfo when nothing is stored, appends
		// the object and writes it all back; if the stored text fails to parse, commands stays
		// null, so the object is dropped and the old text is kept.
		if (commandObj != null) {
			String commandCount = cache.read("commandinfo", "");
			CommandInfo commands = null;
			if (commandCount.equals("")) {
				commands = new CommandInfo();
			} else {
				try {
					commands = new CommandInfo(commandCount);
				} catch (JSONException e) {
					TrackerLog.e("GSTracker",e.getMessage());
				}
			}
			if (commands != null) {
				// Once 256 entries are stored, further objects are discarded without notice.
				if(commands.length() < 256){
					commands.put(commandObj);
					cache.write("commandinfo", commands.toString());
				}
			}
		}
	}

	/**
	 * 往records缓存里添加数据
	 *
	 */
	public void addToRecords(Record record) {
		addToRecords(record.toString());
	}
	/**
	 * 往records缓存里添加数据
	 *
	 */
	public void addToRecords(String record) {
		if(record != null && record != ""){
			String records = cache.read("allrecord", "");
			// The first record is stored without a separator so that readAllRecords does not
			// return an empty leading element.
			if (!records.equals("")) {
				records += "|*|" + record;
			} else {
				records = record;
			}
			cache.write("allrecord", records);
		}
	}
	
	
	/**
	 * 把异常写入缓存
	 *
	 * @param trackerException
	 */
	public void addTrackerException(String trackerException) {
		String tracker = cache.read("trackerexception", "");
		// A fresh list starts with a "0" item, so adding "e1" then "e2" stores "0|*|e1|*|e2" and
		// readTrackerException returns ["0","e1","e2"].
		if (tracker.equals(""))
			tracker = "0|*|" + trackerException;
		else
			tracker += "|*|" + trackerException;
		this.cache.write("trackerexception", tracker);
	}

	public void clearCommandInfo() {
		cache.write("commandinfo", "");
	}

	public void clearLastSession(){
		// Resets per-session state: command info and the send counter are removed, issend becomes
		// false, isvaluable is removed so it reads as false, and the PV number restarts at 1;
		// records, the unique id and the session id are kept.
		this.cache.remove("commandinfo");
		this.cache.remove("sendnumber");
		writeIsSend(false);
		this.cache.remove("isvaluable");
		writePVNumber(1);
	}

	public int getSendNumber() {
		// Returns the stored counter wrapped below 1000000 and stores the next value; stored
		// 999999 returns 999999 and stores 1000000, and the next call returns 0 and stores 1.
		int averageid = readSendNumber() % 1000000;
		int b = averageid + 1;
		writeSendNumber(b);
		return averageid;
	}


	public boolean isContainsendSuccessfulException(String trackerException) {
		// Uses the same hash as writeSendSuccessfulExceptionMD5; reading the map may also rewrite
		// storage to drop expired entries.
		String md5 = BasicHelper.generalMD5(trackerException);
		Map<String, Date> md5Send = this.readSendSuccessfulExceptionMD5();
		return md5Send.containsKey(md5);
	}

	@SuppressWarnings("deprecation")
	public boolean isMD5Expire(Date sendTime) {
		Date date = new Date();
		// 86400000 ms is 24 hours; a send time exactly 24 hours old already counts as expired.
		long msec = 86400000;
		if (date.getTime() - sendTime.getTime() >= msec) {
			return true;
		}
		return false;
	}

	/**
	 * 读取所有的records
	 * @return
	 */
	public List<String> readAllRecords(){
		// Returns null rather than an empty list when nothing is queued; removeLastRecord and
		// Policy.flush check for null.
		String records = this.cache.read("allrecord", "");
		if (!records.equals("")) {
			List<String> list = BasicHelper.trans(records.split("\\|\\*\\|"));
			return list;
		}
		return null;
	}

	/**
	 * 读取命令信息
	 *
	 * @return
	 */
	public CommandInfo readCommandInfo() {
		// Null means either nothing is cached or the stored text failed to parse; Policy.flush
		// treats both as no command info.
		String commandCount = cache.read("commandinfo", "");
		CommandInfo commands = null;
		if (!commandCount.equals("")) {
			try {
				commands = new CommandInfo(commandCount);
			} catch (JSONException e) {
				TrackerLog.e("GSTracker",e.getMessage());
			}
		}
		return commands;
	}

	/**
	 * 读取异常堆栈信息
	 *
	 * @return
	 */
	public String readExceptionStack() {
		String stack = this.cache.read("lastexception", "");
		return stack;
	}

	/**
	 * 读取header
	 * @return
	 */
	public Header readHeader(){
		// Null when no header is stored or when the stored text fails to parse.
		Header h = null;
		String header = this.cache.read("header","");

		if (header != "") {
			try {
				h = new Header(header);
			} catch (JSONException e) {
				TrackerLog.e("GSTracker",e.getMessage());
			}
		}
		return h;
	}

	/**
	 * 读取本地存储的唯一id
	 *
	 */
	public String readId() {
		String id = this.cache.read("uniqueid", "");
		return id;
	}

	public boolean readIsSend() {
		// Boolean.parseBoolean gives true only for "true" ignoring case; any other stored text
		// reads as false.
		String v = cache.read("issend", "false");
		return Boolean.parseBoolean(v);
	}


	/**
	 * 获取之前这次会话启动时的信息
	 * @return
	 */
	public boolean readIsValuable(){
		String v = cache.read("isvaluable", "false");
		return Boolean.parseBoolean(v);
	}

	/**
	 * 读取应用启动时的Command信息
	 * @return
	 */
	public LaunchCommand readLuanchInfo(){
		String launchInfo = this.cache.read("launchinfo", "");
		LaunchCommand launchCommand = null;
		if (launchInfo != "") {
			try {
				launchCommand = new LaunchCommand(launchInfo);
			} catch (JSONException e) {
				TrackerLog.e("GSTracker",e.getMessage());
			}
		}
		return launchCommand;
	}

	/**
	 * 读取现在的PV数
	 */
	public int readPVNumber(){
		// Defaults to 0 when unset; parseInt throws NumberFormatException if the stored text is
		// not a number.
		String number = this.cache.read("pvnumber","0");
		return Integer.parseInt(number);
	}


	public int readRecordSize(){
		String records = this.cache.read("allrecord", "");
		// Counts characters in the joined string, separators included, not the number of records.
		return records.length();
	}

	public int readSendNumber() {
		String sendnumber = cache.read("sendnumber", "0");
		return Integer.parseInt(sendnumber);
	}

	@SuppressWarnings("deprecation")
	public Map<String, Date> readSendSuccessfulExceptionMD5() {
		boolean isExpired = false;
		Map<String, Date> exceptionmd5 = new HashMap<String, Date>();
		String tracker = this.cache.read("sendsuccessfultrackerexception", "");
		ArrayList<String> trackers = new ArrayList<String>();
		if (!tracker.equals(""))
			trackers = BasicHelper.trans(tracker.split("\\|\\*\\|"));
		try{
			for (String str : trackers) {
				List<String> list = BasicHelper.trans(str.split("\\|\\|"));
				String md5 = list.get(0);
				Date sendTime = new Date(list.get(1));
				if (!isMD5Expire(sendTime)) {
					exceptionmd5.put(md5, sendTime);
				} else {
					isExpired = true;
				}
			}
		}catch(Exception e){
			TrackerLog.e("GSTracker",e.getMessage());
			isExpired = true;
		}
		// Storage is rewritten only when something was dropped, so a plain read with no expired
		// entries does not write.
		if (isExpired) {
			this.writeAllSendSuccessfulException(exceptionmd5);
		}
		return exceptionmd5;
	}

	public String readSessionID() {
		String s = this.cache.read("sessionid", "");
		// Creates and stores a session id on first read so that later reads return the same value.
		if(s == ""){
			s = BasicHelper.generalSessionID();
			writeSessionID(s);
		}
		return s;
	}

	public ArrayList<String> readTrackerException() {
		ArrayList<String> trackers = new ArrayList<String>();
		String tracker = this.cache.read("trackerexception", "");
		if (!tracker.equals("")) {
			trackers = BasicHelper.trans(tracker.split("\\|\\*\\|"));
		}
		return trackers;
	}

	public void removeKey(String key){
		cache.remove(key);
	}

	public void removeLastRecord(){
		// Removes index 0, the oldest appended record, which is the one Policy.flush sends; a
		// single-record list leaves "" in storage.
		List<String> list = readAllRecords();
		if(list != null){
			list.remove(0);
			writeAllRecords(list);
		}
	}

	/**
	 * 写所有的records
	 */
	public void writeAllRecords(List<String> records){
		if(records != null){
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < records.size(); i++){
				sb.append(records.get(i)).append("|*|");
			}
			if (sb.length() >= 3)
				sb.delete(sb.length() - 3, sb.length());
			this.cache.write("allrecord", sb.toString());
		}
	}

	/**
	 * Stores each entry as key, "||", then Date.toString(), joined by "|*|"; an empty map stores
	 * "".
	 */
	public void writeAllSendSuccessfulException(Map<String, Date> exceptionmd5) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Date> s : exceptionmd5.entrySet()) {
			sb.append(s.getKey()).append("||").append(s.getValue().toString())
					.append("|*|");
		}
		if (sb.length() > 3)
			sb.delete(sb.length() - 3, sb.length());
		this.cache.write("sendsuccessfultrackerexception", sb.toString());
	}

	/**
	 * 写入异常堆栈信息
	 *
	 * @param stack
	 */
	public void writeExceptionStack(String stack) {
		if(stack != null)
			cache.write("lastexception", stack);
	}

	/**
	 * 存入header
	 * @param header
	 */
	public void writeHeader(Header header){
		if(header != null)
			this.cache.write("header",header.toString());
	}

	/**
	 * 写入本地存储的唯一id
	 *
	 * @param id
	 */
	public void writeId(String id) {
		if(id != null && !id.equals(""))
			this.cache.write("uniqueid", id);
	}


	public void writeIsSend(boolean b){
		this.cache.write("issend", String.valueOf(b));
	}

	/**
	 * 保存这次会话启动时的信息
	 * @param v
	 */
	public void writeIsValuable(boolean v){
		this.cache.write("isvaluable", String.valueOf(v));
	}

	/**
	 * 存入应用启动时的Command信息
	 * @param info
	 */
	public void writeLaunchInfo(LaunchCommand info){
		if(info != null)
			this.cache.write("launchinfo",info.toString());
	}

	/**
	 * 写入pv数
	 * @param number
	 */
	public void writePVNumber(int number){
		// Negative numbers are ignored and leave the stored value unchanged.
		if(number >= 0)
			this.cache.write("pvnumber",String.valueOf(number));
	}


	public void writeSendNumber(int n) {
		if(n >= 0)
			cache.write("sendnumber", String.valueOf(n));
	}

	public void writeSendSuccessfulExceptionMD5(String md5) {
		// The argument is the raw exception text; it is hashed here so it matches the lookup in
		// isContainsendSuccessfulException, and reading the map first prunes expired entries.
		String md5Value = BasicHelper.generalMD5(md5);
		Map<String, Date> exceptionmd5 = this
				.readSendSuccessfulExceptionMD5();
		exceptionmd5.put(md5Value, new Date());
		writeAllSendSuccessfulException(exceptionmd5);
	}

	public void writeSessionID(String s) {
		// Null and empty ids are not stored, so readSessionID will generate one instead.
		if(s != null && s != "")
			this.cache.write("sessionid", s);
	}

}
