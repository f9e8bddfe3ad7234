// Stand-in for ShareSDK's OnekeyShare: show() shares the set title/text/url/image; the outcome comes from system property sharesdk.share.result (complete|cancel|error) and is toasted as OnekeyShare does.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class OnekeyShare {
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private boolean silent;
	private boolean ssoDisabled;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** true: share at once, without the edit page. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void show(final Context context) {
		final String result = System.getProperty("sharesdk.share.result", "complete");
		Log.i("OnekeyShare", "share " + (silent ? "silently " : "") + (ssoDisabled ? "(web sign-in) " : "")
				+ "title=" + title + " titleUrl=" + titleUrl + " text=" + text + " url=" + url + " image=" + imagePath);
		// Nothing is shared and no share panel opens in this stub, only a log line and the result
		// toast, unlike OnekeyShare, which lets the user pick a platform and share.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String message;
				if ("complete".equals(result)) {
					message = "分享成功";
				} else if ("cancel".equals(result)) {
					message = "取消分享";
				} else {
					message = "分享失败";
				}
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
