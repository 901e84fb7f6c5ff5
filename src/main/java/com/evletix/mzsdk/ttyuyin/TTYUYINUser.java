/*
 * Implements this channel's MZSDK user adapter by delegating each operation to the TTYUYINSDK
 * singleton. Constructing it initializes that SDK with MZSDK's parameters, so construction must
 * come before login or any other call.
 */
package com.evletix.mzsdk.ttyuyin;

import android.app.Activity;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.MZUserAdapter;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.utils.Arrays;

public class TTYUYINUser extends MZUserAdapter {
	/**
	 * isSupportMethod matches only against these four names.
	 */
	private String supportedMethods[] = {
			"login", "logout",
			"exit",
			"submitExtraData"
	};
	private Activity context;
	
	public TTYUYINUser(Activity context) {
		this.context = context;
		TTYUYINSDK.getInstance().initSDK(context, MZSDK.getInstance().getSDKParams());
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
	
	@Override
	public void login() {
		TTYUYINSDK.getInstance().login();
	}
	
	@Override
	public void logout() {
		TTYUYINSDK.getInstance().logout();
	}
	
	@Override
	public void submitExtraData(UserExtraData data) {
		TTYUYINSDK.getInstance().submitExtraData(data);
	}
	
	@Override
	public void exit() {
		TTYUYINSDK.getInstance().exit();
	}
}
