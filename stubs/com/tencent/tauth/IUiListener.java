// Stand-in for the Tencent QQ SDK's IUiListener (the three callbacks of the SDK generation the app uses).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
