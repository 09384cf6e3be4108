/*
 * Stand-in for the Tencent Open SDK (com.tencent.tauth.IUiListener), which no registry serves.
 * The callback interface of QQ login, user info and share calls.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
