/*
 * Handles a failed send by parsing the record JSON and adding each of its commands back to the
 * cached command info through WrapCache, so the next flush sends them in a new record.
 */
package com.alnonia.mobiledissector.sender.sendmethod;

import android.content.Context;

import com.alnonia.mobiledissector.json.CommandInfo;
import com.alnonia.mobiledissector.json.Record;
import com.alnonia.mobiledissector.sender.localstorage.WrapCache;

import org.json.JSONException;

/**
 * 发送失败使用的策略
 */
public class SendFailedProvider {

	private Context _context;

	public SendFailedProvider(Context context) {
		_context = context;
	}

	/**
	 * 发送失败时将命令信息添加至缓存
	 * @param jsonRecord
	 *            本次待发送的数据
	 */
	public void sendFailed(String jsonRecord) {
		try {
			Record record = new Record(jsonRecord);
			WrapCache cache = new WrapCache(_context);

			CommandInfo commands = record.getCommands();
			// A record with null or empty commands leaves the cache unchanged.
			if (commands != null) {
				if ((commands.length() > 0)) {
					int length = commands.length();
					for (int i = 0; i < length; i++) {
						// Each call rereads and rewrites the whole cache, and commands past the
						// 256-entry cap in addCommandInfo are dropped.
						cache.addCommandInfo(commands
								.getJSONObject(i));
					}
				} else {
					return;
				}
			} else {
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
