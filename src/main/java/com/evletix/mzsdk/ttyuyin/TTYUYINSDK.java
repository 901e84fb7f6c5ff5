/*
 * Connects the MZSDK framework to the TTSDKV2 channel SDK through one shared instance. initSDK
 * must run first: it stores the activity, reads the screen setting and initializes TTSDKV2. When
 * init succeeds, it registers a logout listener and reports success to MZSDK. It also forwards
 * activity lifecycle events to TTSDKV2. login, pay, submitExtraData, logout and exit then call
 * TTSDKV2 and report outcomes back through MZSDK callbacks. The role and server fields written by
 * submitExtraData are read later by pay.
 */
package com.evletix.mzsdk.ttyuyin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.alnovio.cooperation.container.SdkCallback;
import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.evletix.mzsdk.ActivityCallbackAdapter;
import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.PayResult;
import com.evletix.mzsdk.SDKParams;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.utils.Base64;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTYUYINSDK {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static TTYUYINSDK instance;
	private static final String TAG = TTYUYINSDK.class.getSimpleName();
	private Activity context;
	private int screen;
	private PayParams payParams;
	/**
	 * Uses at most two fraction digits and a dot separator whatever the device locale, e.g. 12.34
	 * rather than 12,34.
	 */
	DecimalFormat priceFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	private String servername;
	private int serverid;
	private String roleid;
	
	public static TTYUYINSDK getInstance() {
		if (instance == null) {
			instance = new TTYUYINSDK();
		}
		return instance;
	}

	/**
	 * Only the value 0 is treated specially, by initSDK's orientation choice.
	 */
	private void parseSDKParams(SDKParams sdkParams) {
		screen = sdkParams.getInt("screen");
		Log.d(TAG, "parseSDKParams: screen=" +  screen);
	}
	
	public void initSDK(final Activity context, SDKParams sdkParams) {
		this.context = context;
		parseSDKParams(sdkParams);
		GameInfo gameInfo = new GameInfo();
		// Screen setting 0 is landscape for the SDK; any other value is portrait.
		TTSDKV2.getInstance().init(context, gameInfo, false, screen == 0 ? TTSDKV2.ORIENTATION_LANDSCAPE : TTSDKV2.ORIENTATION_PORTRAIT, new SdkCallback<String>() {
			@Override
			protected boolean onResult(int i, String s) {
				if (i == 0) {
					Log.e(TAG, "init成功");
					// The lifecycle onCreate is forwarded only after init reports code 0, inside
					// this callback.
					TTSDKV2.getInstance().onCreate(context);
					TTSDKV2.getInstance().setLogoutListener(new SdkCallback<String>() {
						
						@Override
						protected boolean onResult(int i, String s) {
							Log.e(TAG, "Loging out, i=" + i + ", s=" + s);
							// After a successful logout MZSDK is told first. With the metadata key
							// ZMSCREORIEN the game gets a switch-account event; otherwise the
							// login screen is reopened at once.
							if (i == 0) {
								MZSDK.getInstance().onLogout();
								if (MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN")) {
									MZSDK.getInstance().onSwitchAccount("succ");
								} else {
									login();
								}
							}
							return false;
						}
					});
					// Init success is reported only after the logout listener is registered.
					MZSDK.getInstance().onInitSuccess(new InitResult(false));
				} else {
					Log.e(TAG, "init失败");
					MZSDK.getInstance().onInitFail(2, "init失败");
				}
				
				return false;
			}
		});
		// Each forwarded event uses the activity captured by this initSDK call, not MZSDK's
		// current context.
		MZSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onRestart() {
				super.onRestart();
				TTSDKV2.getInstance().onRestart(context);
			}
			@Override
			public void onResume() {
				super.onResume();
				TTSDKV2.getInstance().onResume(context);
				// The float view is shown on resume only while logged in, and it is hidden on
				// every pause.
				if (TTSDKV2.getInstance().isLogin()) {
					TTSDKV2.getInstance().showFloatView(context);
				}
			}

			@Override
			public void onPause() {
				super.onPause();
				TTSDKV2.getInstance().onPause(context);
				TTSDKV2.getInstance().hideFloatView(context);
			}

			@Override
			public void onStop() {
				super.onStop();
				TTSDKV2.getInstance().onStop(context);
			}
			@Override
			public void onDestroy() {
				super.onDestroy();
				TTSDKV2.getInstance().onDestroy(context);
			}
			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				TTSDKV2.getInstance().onNewIntent(intent);
			}
			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				TTSDKV2.getInstance().onActivityResult(context, requestCode, resultCode, data);
			}
		});
	}
	
	public void pay(final Activity context, PayParams payParams) {
		this.context = context;
		this.payParams = payParams;
		// When logged out, only login starts. Nothing here resubmits the order after login, so the
		// caller must call pay again.
		if (!TTSDKV2.getInstance().isLogin()) {
			login();
		} else {
			Log.d(TAG, "start pay...");
			// The price arrives in cents. It is formatted to two decimals and parsed back to a
			// double, e.g. 1234 gives "12.34", which becomes 12.34.
			String priceStr = priceFormat.format(payParams.getPrice() * 1.0F / 100);
			double price = Double.parseDouble(priceStr);
			PayInfo payInfo = new PayInfo();
			// Role and server values come from the last submitExtraData call of type 2, 3 or 4;
			// they stay null (the server id 0) until then.
			payInfo.setRoleId(roleid);
			payInfo.setServerName(servername);
			payInfo.setRoleName(payParams.getRoleName());
			payInfo.setBody(payParams.getProductDesc());
			payInfo.setCpFee(price);
			payInfo.setCpTradeNo(payParams.getOrderID());
			payInfo.setServerId(serverid);
			// The order id is sent both as the trade number and as the extra info.
			payInfo.setExInfo(payParams.getOrderID());
			payInfo.setSubject(payParams.getProductName());
			payInfo.setPayMethod("ALL");
			payInfo.setCpCallbackUrl(payParams.getPayNotifyUrl());
			// Epoch milliseconds at the moment the order is built.
			payInfo.setChargeDate(new Date().getTime());
			TTSDKV2.getInstance().pay(getContext(), payInfo, new SdkCallback<String>() {
				
				@Override
				protected boolean onResult(int i, String payResponse) {
					if (i == 0) {
						PayResult presult = new PayResult();
						// Reads the field rather than the parameter, so it reflects the most
						// recent pay call. When the field is null, the result carries no product
						// data.
						if (TTYUYINSDK.this.payParams != null) {
							presult.setProductID(TTYUYINSDK.this.payParams.getProductId());
							presult.setProductName(TTYUYINSDK.this.payParams.getProductName());
							presult.setExtension(TTYUYINSDK.this.payParams.getExtension());
						}
						MZSDK.getInstance().onPaySuccess(presult);
					} else {
						// Every nonzero code maps to MZSDK failure code 11.
						MZSDK.getInstance().onPayFail(11, "pay失败");
					}
					return true;
				}
			});
			Log.d(TAG, "end pay...");
		}
	}
	
	public void login() {
		Log.d(TAG, "start login...");
		// The login runs on MZSDK's activity, while the float view on success uses the activity
		// stored here.
		TTSDKV2.getInstance().login(getContext(), "TT", new SdkCallback<String>() {

			@Override
			protected boolean onResult(int i, String s) {
				if (i == 0) {
					TTSDKV2.getInstance().getGameId();
					String uid = TTSDKV2.getInstance().getUid();

					Log.i(TAG, "login success, uid=" + uid);
					TTSDKV2.getInstance().showFloatView(context);
					// The success payload is the Base64 JSON built by encodeLoginResult.
					MZSDK.getInstance().onLoginSuccess(encodeLoginResult());
				} else {
					// With the metadata key ZMSCREORIEN, a failed login starts another login
					// immediately, repeating until one succeeds. Without it, failure code 5 is
					// reported with the SDK's code and message.
					if (MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN")) {
						login();
					} else {
						MZSDK.getInstance().onLoginFail(5, "login失败 i=" + i + " s=" + s);
					}
				}
				return false;
			}
		});
		Log.d(TAG, "end login...");

	}

	/**
	 * Builds {"app":{appid,appkey,sdkid,zmuid},"sdk":{channlesdkver,gameid,uid,session}} from
	 * MZSDK and TTSDKV2 values. If JSONException is thrown, result stays empty, so Base64 of zero
	 * bytes is returned.
	 */
	private String encodeLoginResult() {
		int sdkid = MZSDK.getInstance().getSDKChannel();
		int gameid = MZSDK.getInstance().getAppID();
		String appkey = MZSDK.getInstance().getAppKey();
		String zmuid = MZSDK.getInstance().getPhoneUtils().makeZmUid();
		String result = "";
		try {
			JSONObject jObj = new JSONObject();
			
			JSONObject appInfo = new JSONObject();
			appInfo.put("appid", gameid);
			appInfo.put("appkey", appkey);
			appInfo.put("sdkid", sdkid);
			appInfo.put("zmuid", zmuid);
			jObj.put("app", appInfo);
			
			JSONObject sdkInfo = new JSONObject();
			sdkInfo.put("channlesdkver", MZSDK.getInstance().getSDKVersionCode());
			sdkInfo.put("gameid", TTSDKV2.getInstance().getGameId());
			sdkInfo.put("uid", TTSDKV2.getInstance().getUid());
			sdkInfo.put("session", TTSDKV2.getInstance().getSession());
			jObj.put("sdk", sdkInfo);
			
			result = jObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		return Base64.encode(result.getBytes());
	}
	
	private Activity getContext() {
		return MZSDK.getInstance().getContext();
	}
	
	public void submitExtraData(UserExtraData data) {
		String event_type = "";
		Map<String, String> exMapParams = new ArrayMap<String, String>(); 
		// Only data types 2, 3 and 4 are forwarded, as create, enter and upgrade. Any other type
		// returns before the cached role fields change.
		if (2 == data.getDataType()) {
			event_type = "create";
		} else if (3 == data.getDataType()) {
			event_type = "enter";
		} else if (4 == data.getDataType()) {
			event_type = "upgrade";
		} else {
			return;
		}
		exMapParams.put("scene_Id", event_type);
		exMapParams.put("zoneId", data.getServerID() + "");
		exMapParams.put("balance", data.getMoneyNum() + "");
		// The extra-info JSON always carries an empty Vip, while the numeric VIP level is passed
		// separately below.
		exMapParams.put("Vip", "");
		exMapParams.put("partyName", data.getPartyName());
		
		JSONObject jsonObject = new JSONObject(exMapParams);
        String exinfo = jsonObject.toString();
        // Fallbacks apply when a string does not parse, e.g. null or "Lv5": role level 0, VIP 1,
        // power 1.
        int rolelevel = 0;
        try {
			rolelevel = Integer.parseInt(data.getRoleLevel());
		} catch (Exception e) {
		}
        // Cached for pay, which reads these values as the order's role and server.
        servername = data.getServerName();
        serverid = data.getServerID();
        roleid = data.getRoleID();
        int viplevel = 1;
        try {
			viplevel = Integer.parseInt(data.getVIP());
		} catch (Exception e) {
		}
        long role_power = 1;
        try {
			role_power = Long.parseLong(data.getFightValue());
		} catch (Exception e) {
		}
        
		// The extra info travels as the JSON text built above, with numbers stored as strings.
		TTSDKV2.getInstance().submitGameRoleInfo(getContext(), event_type,
				data.getServerID(), data.getServerName(),
				data.getRoleID(), data.getRoleName(), rolelevel,
				viplevel, role_power, exinfo);
	}
	
	/**
	 * 调用登出接口，登出结果由LogoutListener中的onResult回调处理
	 */
	public void logout() {
		TTSDKV2.getInstance().logout(getContext());
	}
	/**
	 * 反初始化SDK，成功时(i为0)结束当前进程
	 */
	
	public void exit() {
		// Uses the activity stored by initSDK or pay, not MZSDK's current context.
		TTSDKV2.getInstance().uninit(context, new SdkCallback<String>() {
			@Override
			protected boolean onResult(int i, String s) {
				if (i == 0) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				// A nonzero result leaves the process running, with no report to MZSDK.
				return false;
			}
		});
	}
}
