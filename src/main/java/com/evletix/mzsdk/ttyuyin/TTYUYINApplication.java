/*
 * Hands this Application to the TTSDKV2 singleton's prepare step when the app process starts.
 */
package com.evletix.mzsdk.ttyuyin;

import android.app.Application;
import android.util.Log;

import com.alnovio.cooperation.container.TTSDKV2;

public class TTYUYINApplication extends Application {
	/**
	 * Uses the SDK class's name, so both classes log under one tag.
	 */
	private static final String TAG = TTYUYINSDK.class.getSimpleName();
	
	@Override
	public void onCreate() {
		Log.d(TAG, "TTYUYINSDK onCreate...");
		TTSDKV2.getInstance().prepare(this);
	}

}
