/*
 * Base for send policies: subclasses decide when to send through execute and report a kind through
 * getPolicyType, while flush and sendCurrentRecord do the sending from WrapCache. flush prefers
 * cached command info, which sendCurrentRecord wraps in a new Record with the current header; only
 * when none is cached does it send the first queued record as is.
 */
package com.alnonia.mobiledissector.sender.policy;

import android.content.Context;

import com.alnonia.mobiledissector.collector.provider.HeaderProvider;
import com.alnonia.mobiledissector.json.CommandInfo;
import com.alnonia.mobiledissector.json.Record;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;
import com.alnonia.mobiledissector.sender.sendmethod.Sender;
import com.alnonia.mobiledissector.util.CommandType;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.List;

/**
 * 发送策略接口
 */
public abstract class Policy {

	public boolean isSending = false;

	public abstract void execute(CommandType cmdType, Context context);

	public void flush(Context context){

		try{
			WrapCache cache = new WrapCache(context);
			CommandInfo commandInfo =cache.readCommandInfo();
			//如果缓存里拥有命令信息，则开始发送命令信息
			if(commandInfo != null){
				sendCurrentRecord(context);
			}
			//如果缓存里没有命令信息，则去缓存里找record信息
			else{
					List<String> recordList = cache.readAllRecords();
					if (recordList != null) {
						try {
							Sender sender = new Sender(context);
							// Only the first queued record is sent on each flush call; the rest
							// wait for later calls.
							sender.sendRecord(new Record(recordList.get(0)));
						} catch (Exception e) {
							TrackerLog.e("GSTracker", e.getMessage());
						}
					}
			}
		}
		catch(Exception e){
			TrackerLog.e("GSTracker", e.getLocalizedMessage());
		}
	}

	public abstract int getPolicyType();

	/**
	 * Synchronized on the policy; the cache is cleared before sending, so commands added during
	 * the send go into the next batch, and a failed send puts them back through
	 * SendFailedProvider.
	 */
	protected synchronized void sendCurrentRecord(Context context) {
		WrapCache cache = new WrapCache(context);
		CommandInfo currentCommandinfo = cache.readCommandInfo();
		cache.clearCommandInfo();
		if (currentCommandinfo != null) {
			Record currentRecord = new Record();
			currentRecord.setCommands(currentCommandinfo);
			currentRecord.setHeader(HeaderProvider.getHeader(context));
			Sender sender = new Sender(context);
			sender.sendRecord(currentRecord);
		}
	}

}
