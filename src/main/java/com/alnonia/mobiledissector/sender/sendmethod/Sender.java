/*
 * Posts a record's JSON to every configured server URL, one thread per URL, and tallies the
 * results in synchronized counters on this Sender. An expired record skips the network and goes
 * straight to SendSuccessProvider. Success handling runs when a 200 response leaves _threadCount
 * one below the URL count, and failure handling runs only when failures reach the URL count,
 * meaning every URL failed.
 */
package com.alnonia.mobiledissector.sender.sendmethod;

import android.content.Context;

import com.alnonia.mobiledissector.json.Record;
import com.alnonia.mobiledissector.util.ConfigService;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import org.json.JSONException;

/**
 * 描述：发送服务的实际执行类 
 *
 */
public class Sender {
	private int _failedCount;// 失败线程个数；
	private int _maxThreadCount;// 线程最大个数；
	private int _threadCount;// 线程个数；
	Context _context;

	public Sender(Context context) {
		_context = context;
	}

	/**
	 * 处理发送失败的逻辑
	 *
	 * @param content
	 *            待发送的json
	 */
	private void handleSendFailed(String content) {
		SendFailedProvider sendFailedProvider = new SendFailedProvider(_context);
		sendFailedProvider.sendFailed(content);
	}

	/**
	 * With 3 URLs, SendFailedProvider runs on the third failure, so one success among them keeps
	 * the commands from being queued again.
	 */
	final synchronized void addFailedCount(String json) {
		_failedCount++;
		if (_failedCount >= _maxThreadCount) {
			handleSendFailed(json);
		}
	}

	/***
	 * 向服务端提交信息
	 *
	 * @param json
	 *            待发送的json
	 */
	private void post(final String json) {
		List<String> serverUrlList = ConfigService.getInstance().getServerUrl();
		if (serverUrlList == null || serverUrlList.size() == 0) {
			TrackerLog.e("[Sender.post]", "Can't get receive server url!");
			handleSendFailed(json);
			return;
		}

		// The counters are reset on each post.
		_maxThreadCount = serverUrlList.size();
		_threadCount = serverUrlList.size();
		_failedCount = 0;
		for (final String receiverAddress : serverUrlList) {
			try {
				Thread t = new Thread() {
					@Override
					public void run() {
						HttpPost request = new HttpPost(receiverAddress);
						try {
							// The body is a form-style string holding a fixed version value and
							// the URL-encoded JSON; both connect and read timeouts are 3000 ms.
							request.setEntity(new StringEntity("v=1.3.0.0&json=" + URLEncoder.encode(json, "UTF-8"), "UTF-8"));
							TrackerLog.d("GSTracker", json);
							HttpParams httpParameters = new BasicHttpParams();
							// 设置超时时间
							HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
							HttpConnectionParams.setSoTimeout(httpParameters, 3000);
							HttpClient httpclient = new DefaultHttpClient(httpParameters);
							HttpResponse response = httpclient.execute(request);
							// Any status other than 200 counts as a failure.
							if (response.getStatusLine().getStatusCode() == 200) {
								subThreadCount();
								// 发送成功
								sendSuccess(json, receiverAddress);

							} else {
								// 记录发送失败
								addFailedCount(json);
							}
						} catch (ConnectTimeoutException e) {
							addFailedCount(json);
							TrackerLog.e("ERROR",e.getMessage());
						} catch(SocketTimeoutException e){
							addFailedCount(json);
							TrackerLog.e("ERROR",e.getMessage());
						}
						catch (Exception e) {
							addFailedCount(json);
							ExceptionSender ep = new ExceptionSender(_context);
							ep.handleError(e.getLocalizedMessage(), "ERROR",e,_context);
							TrackerLog.e("GSTracker", e.getMessage());
						}
					}
				};
				t.start();
			} catch (Exception e) {
				// A thread that cannot be created or started sends the record to the failure path
				// directly, without touching the counters.
				handleSendFailed(json);
			}
		}
	}

	/**
	 * 发送成功后的逻辑处理
	 *
	 * @param content
	 *            待发送的json
	 */
	final synchronized void sendSuccess(String content, String address) {
		// The URL list is read again from ConfigService here; with 2 URLs the first success takes
		// _threadCount from 2 to 1, matching 2-1, and a second success makes it 0, which no longer
		// matches.
		if (_threadCount == ConfigService.getInstance().getServerUrl().size() - 1) {
			TrackerLog.d("GSTracker", address + "发送成功");
			SendSuccessProvider sendSuccessProvider = new SendSuccessProvider(_context);
			sendSuccessProvider.sendSuccess(content);
		}
	}

	/**
	 * 发送成功，递减线程计数
	 */
	final synchronized void subThreadCount() {
		_threadCount--;
	}

	/**
	 * 发送器
	 *
	 * @param record
	 */
	public void sendRecord(Record record) {
		// The text is taken before the send time is set, so the expired path receives the record
		// without it; a JSONException is logged and the record is still posted.
		String data = record.toString();
		try{
			if(record.isExpired()){
				SendSuccessProvider provider = new SendSuccessProvider(_context);
				provider.sendSuccess(data);
				return;
			}
			record.setRecordSendTime();
		}catch(JSONException e){
			TrackerLog.e("GSTracker",e.getMessage());
		}
		post(record.recordToJSON());
	}
}
