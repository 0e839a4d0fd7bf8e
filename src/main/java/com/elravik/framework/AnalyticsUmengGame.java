/*
 * Bridges a game's analytics calls to the Umeng game analytics SDK, and adds device, app and UI
 * helpers for a Cocos2d-x JavaScript layer. The constructor registers the instance for activity
 * lifecycle callbacks, starts UMGameAgent and caches package and telephony details that the
 * getters later return. Event, payment, item and level methods take strings or JSONObjects, parse
 * their numeric fields and pass typed values to UMGameAgent; a field that fails to parse is logged
 * and the call returns early. UI work such as toasts, dialogs, intents and update checks is posted
 * to the main thread through PluginWrapper. Results that must run script are posted back to the GL
 * thread before Cocos2dxJavascriptJavaBridge.evalString is called.
 */
package com.elravik.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * One Context is held for the object's lifetime and used by every SDK and UI call. marketDetails
 * and activityActionView cast it to Activity, so those two only open anything when it is one;
 * otherwise the cast throws inside their catch and a toast is shown.
 */
public class AnalyticsUmengGame implements IActivityCallback, InterfaceAnalytics
{
    /**
     * Returned as is by getSDKVersion and logged by the constructor in debug mode.
     */
    private static final String SDK_VERSION = "5.2.0";    
    private static final String PLUGIN_VERSION = "2.0.0" + ".150514";    
    protected static String TAG = "AnalyticsUmengGame";
    /**
     * Used by every Umeng call and UI helper; set once in the constructor.
     */
    private Context mContext = null;
    /**
     * The version, package and telephony fields below are filled by initPackageInfo. They keep
     * these defaults ("" and 0) if the lookup fails before reaching them.
     */
    private String versionName = "";
    private int versionCode = 0;
    private String packageName = "";
    private String imsi = "";
    private String imei = "";
    
    public AnalyticsUmengGame(Context context){
        this.mContext = context;
        
        // Registering first means the onPause/onResume callbacks below are forwarded from this
        // instance onward.
        PluginWrapper.setActivityCallback(this);
        
        if (PluginHelper.getDebugModeStatus()){
            LogD("AnalyticsUmengGame: sdkVersion:" + getSDKVersion() + ",pluginVersion:" + getPluginVersion());
            LogD("deviceInfo:" + AnalyticsUmengGame.getDeviceInfo(mContext));
        }
        LogD("getApplicationName:"+PluginHelper.getApplicationName());
        
        // Debug mode is passed to the SDK before init, taken from the same PluginHelper flag that
        // gates the extra logging above.
        UMGameAgent.setDebugMode(PluginHelper.getDebugModeStatus());
        UMGameAgent.init(mContext);
        // Runs last, so the cached version and telephony values are ready by the time the
        // constructor returns.
        initPackageInfo();
    }
    
    /**
     * Writes to the Android log under TAG and also prints the stack trace to standard error.
     */
    protected static void LogE(String msg, Exception e){
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg){
        PluginHelper.LogD(TAG, msg);
    }

    /**
     * Builds a JSON string with "mac" and "device_id". Any exception, such as a missing system
     * service, makes the method return null instead of partial JSON.
     */
    public static String getDeviceInfo(Context context) {
    	String ret = null;
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            // JSONObject.put with a null value removes the key, so "mac" is absent from the result
            // when no MAC address is reported.
            json.put("mac", mac);

            // Fallback chain for device_id: the telephony device ID, then the MAC address, then
            // ANDROID_ID. For example, a null device ID with MAC "aa" gives device_id "aa".
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            ret = json.toString();
        } catch (Exception e) {
        	ret = null;
            e.printStackTrace();
        }
        return ret;
    }

	@Override
	public void startSession() {
		LogD("startSession invoked!");
		// A session is mapped onto UMGameAgent's resume/pause pair; stopSession must follow a
		// startSession with the same context.
		UMGameAgent.onResume(mContext);
	}

	@Override
	public void stopSession() {
		LogD("stopSession invoked!");
		UMGameAgent.onPause(mContext);
	}

	@Override
	public void setSessionContinueMillis(int millis) {
		// Accepted for the interface but only logged; the value has no effect.
		LogD("UmengGame no support setSessionContinueMillis");
	}

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) {
		LogD("UmengGame no support setCaptureUncaughtException");
	}

	@Override
	public void setDebugMode(boolean debug) {
		// not use this
	}

	@Override
	public void logError(String errorId, String message) {
		// Both arguments must be non-null, because toString is called on them for the log line.
		// They reach Umeng joined by a comma as one string, e.g. "E1,timeout".
		LogD("logError(" + errorId.toString() + "," + message.toString() + ")invoked!");
		UMGameAgent.reportError(mContext, errorId + "," + message);
	}

	@Override
	public void logEvent(String eventId) {
		LogD("logEvent(" + eventId.toString() + ") invoked!");
		UMGameAgent.onEvent(mContext, eventId);
	}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap){
		// paramMap must be non-null. Its entries are copied into a HashMap before being passed on,
		// and a Hashtable cannot hold null keys or values, so neither can the copy.
		LogD("logEvent(" + eventId.toString() + paramMap.toString() + " )invoked!");
		HashMap<String, String> map = new HashMap<String, String>();
        for (String key : paramMap.keySet()) {
            map.put(key, paramMap.get(key));
        }
		UMGameAgent.onEvent(mContext, eventId, map);
	}

	@Override
	public void logTimedEventBegin(String eventId) {
		LogD("logTimedEventBegin " + eventId.toString() + "invoked!");
		
		UMGameAgent.onEventBegin (mContext,eventId);
	}

	@Override
	public void logTimedEventEnd(String eventId) {
		LogD("logTimedEventEnd  " + eventId.toString() + "invoked!");
		UMGameAgent.onEventEnd(mContext,eventId);
	}

	@Override
	public String getSDKVersion() {
        return SDK_VERSION;
	}
	
	/**
     * 获取当前插件版本号
     * 
     * @return 当前版本号
     */
	@Override
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}
	
    /**
     * Matches only by name over all public methods, inherited ones included. Any overload counts,
     * and a name such as "toString" inherited from Object also returns true; the comparison is
     * case-sensitive.
     */
    public boolean isFunctionSupported(String functionName){
    	Method[] methods = AnalyticsUmengGame.class.getMethods(); 
    	
    	boolean ret = false;
    	for( int i=0; i<methods.length; i++){
    		if( methods[i].getName().equals(functionName))
    		{
    			ret = true;
    			break;
    		}
    	}
    	return ret;
    }
    
	/**
	 * Reads five required string keys. JSONObject.getString throws when a key is missing, and the
	 * outer catch then ends the call without sending anything to Umeng.
	 */
	public void setAccount(JSONObject info) {
		LogD("setAccount  " + info.toString() + "invoked!");
		try {
			String id = info.getString("Account_Id");
			String type = info.getString("Account_Type");
			String level = info.getString("Account_Level");
			String age = info.getString("Account_Age");
			String gender = info.getString("Account_Gender");

			if (id == null || type == null || level == null || age == null || gender ==null) {
				Log.e(TAG, "something is null ");
			}
			
			// Umeng gender codes: 1 = male, 2 = female, 0 = unknown
			int g = 0; 
			// Maps the caller's gender codes to Umeng's: "0" gives 1, "1" gives 2, "2" gives 0,
			// and any other integer keeps 0. A non-numeric gender throws here and falls to the
			// outer catch.
			switch (Integer.parseInt(gender)) {
			case 0:	g = 1;   break;
			case 1:	g = 2; 	 break;
			case 2:	g = 0;   break;
			default: break;
			}
			
			int ageInt;
			// A non-integer age is logged and the whole call is abandoned, so neither player info
			// nor level is set.
			try{
				ageInt = Integer.parseInt(age);				
			} catch (Exception e) {
				LogE("age must is int", e);
				return;
			}
        
        
			String accountType;
			// Numeric types 0 to 5 become fixed names. Any other number, or a non-numeric string,
			// is passed through unchanged: "3" gives "QQ", while "7" stays "7" and "QQ" stays
			// "QQ".
			try{
				switch (Integer.parseInt(type)){
					case 0: accountType =  "ANONYMOUS"; break;   
					case 1: accountType =  "REGISTED"; break;    
					case 2: accountType =  "SINA_WEIBO"; break;  
					case 3: accountType =  "QQ"; break;          
					case 4: accountType =  "WEIBO"; break;       
					case 5: accountType =  "ND91"; break;        
					default: accountType=type;			
				}
			} catch (Exception e) {
					accountType = type;
			}
			// Player info is sent first and the level second; the level goes through as its
			// original string.
			UMGameAgent.setPlayerInfo(id, ageInt, g, accountType);
			UMGameAgent.setPlayerLevel(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Needs "Currency_Amount", "Virtual_Currency_Amount" and "Payment_Type". Each is parsed in
	 * turn and the first failure aborts before pay. For example "6", "60" and "1" give pay(6.0,
	 * 60.0, 1).
	 */
	public void onChargeRequest(JSONObject info) {
		LogD("onChargeRequest  " + info.toString() + "invoked!");
		
		try {
			String currencyAmount = info.getString("Currency_Amount");
			String paymentType = info.getString("Payment_Type");
			String virtualCurrencyAmount = info.getString("Virtual_Currency_Amount");

			if (currencyAmount != null && virtualCurrencyAmount != null && paymentType != null) {
				double currency_amount_double;
				try{
					currency_amount_double = Double.parseDouble(currencyAmount);				
				} catch (Exception e) {
					LogE("Currency_Amount must is Double", e);
					return;
				}
				
				double virtual_currency_amount_double;
				try{
					virtual_currency_amount_double = Double.parseDouble(virtualCurrencyAmount);				
				} catch (Exception e) {
					LogE("Virtual_Currency_Amount must is Double", e);
					return;
				}
				
				int payChannel;
				try{
					// The payment type must be an integer string; a value such as "1.0" fails here
					// and nothing is reported.
					payChannel = Integer.parseInt(paymentType);	
					LogD("支付渠道, 1 ~ 100 之间的整数， 1-20 已经被预先定义, 21~100 之间需要在网站设置");					
				} catch (Exception e) {
					LogE("Payment_Type must is Integer", e);
					return;
				}
				
				UMGameAgent.pay(currency_amount_double,virtual_currency_amount_double,payChannel);
			} else {
				Log.e(TAG, "something is null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The virtual currency key must be sent spelled exactly "Vitural_Currency". For example
	 * Item_Count "3" and Vitural_Currency "2.5" give buy(itemId, 3, 2.5).
	 */
	public void onPurchase(JSONObject info) {
		LogD("onPurchase(" + info.toString() + ")invoked!");
		
		try {
			String itemId = info.getString("Item_Id");
			String itemCnt = info.getString("Item_Count");
			String virtualCurrency = info.getString("Vitural_Currency");
			if (itemId != null && itemCnt != null && virtualCurrency != null) {
				
				int cnt;
				try{
					cnt = Integer.parseInt(itemCnt);				
				} catch (Exception e) {
					LogE("Item_Count must is Integer", e);
					return;
				}
				
				double virtual;
				try{
					virtual = Double.parseDouble(virtualCurrency);				
				} catch (Exception e) {
					LogE("Vitural_Currency must is Double", e);
					return;
				}
				
				UMGameAgent.buy(itemId, cnt, virtual);
			} else {
				Log.e(TAG, "something is null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as onPurchase, with "Item_Price" as the double value. Item_Count "2" and
	 * Item_Price "10" give use(itemId, 2, 10.0).
	 */
	public void onUse(JSONObject info) {
		LogD("onUse(" + info.toString() + ")invoked!");
		try {
			String itemId = info.getString("Item_Id");
			String itemCnt = info.getString("Item_Count");
			String itemPrice = info.getString("Item_Price");
			if (itemId != null && itemCnt != null && itemPrice != null) {
				
				int cnt ;
				try{
					cnt = Integer.parseInt(itemCnt);				
				} catch (Exception e) {
					LogE("Item_Count must is Integer", e);
					return;
				}
				
				double price;
				try{
					price = Double.parseDouble(itemPrice);				
				} catch (Exception e) {
					LogE("itemPrice must is Double", e);
					return;
				}
				
				UMGameAgent.use(itemId, cnt, price);
			} else {
				Log.e(TAG, "something is null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * "IsCoin" is read and parsed first; a missing or non-integer value ends the call. 0 selects
	 * item mode and any other integer selects coin mode.
	 */
	public void onReward(JSONObject info) {
		LogD("onReward(" + info.toString() + ")invoked!");

		int isCoin;
		try {
			String isCoinStr = info.getString("IsCoin");
			isCoin = Integer.parseInt(isCoinStr);				
		} catch (Exception e) {
			LogE("isCoin must is int value", e);
			return; 
		}
		
		try {
			// All five keys are read whatever the mode; a missing key reads as null, and only the
			// keys of the chosen mode are checked below.
			String item_Id = info.optString("Item_Id", null);
			String item_Num = info.optString("Item_Count", null);
			String item_Price = info.optString("Item_Price", null);
			String coin_Num = info.optString("Coin_Num", null);
			String event_Type = info.optString("Event_Type", null);
			
			// Item mode needs Item_Id, Item_Count, Item_Price and Event_Type; coin mode with
			// IsCoin 1 needs Coin_Num and Event_Type. A new Exception is built here only so LogE
			// has a trace to print.
			if (isCoin == 0 && (item_Id == null || item_Num == null || item_Price == null || event_Type == null)) {
				LogE("in article count mode, something is null ", new Exception());
				return;
			} else if (isCoin == 1 && (coin_Num == null || event_Type == null)) {
				LogE("in coin count mode, something is null ", new Exception());
				return;
			}
			
			// Item mode example: Item_Id "gem", Item_Count "5", Item_Price "1.5" and Event_Type
			// "2" give bonus("gem", 5, 1.5, 2).
			if ( 0 == isCoin)
			{
				int itemNum;
				try{
					itemNum = Integer.parseInt(item_Num);				
				} catch (Exception e) {
					LogE("item_Num must is Integer", e);
					return;
				}
				
				double price;
				try{
					price = Double.parseDouble(item_Price);				
				} catch (Exception e) {
					LogE("item_Price must is Double", e);
					return;
				}
				
				int eventType;
				try{
					eventType = Integer.parseInt(event_Type);				
				} catch (Exception e) {
					LogE("event_Type must is Integer", e);
					return;
				}
				
				UMGameAgent.bonus(item_Id, itemNum, price, eventType);
			} else {
				// Coin mode example: Coin_Num "50" and Event_Type "3" give bonus(50.0, 3).
				double coinNum;
				try{
					coinNum = Double.parseDouble(coin_Num);				
				} catch (Exception e) {
					LogE("coin_Num must is Double", e);
					return;
				}
				
				int eventType;
				try{
					eventType = Integer.parseInt(event_Type);				
				} catch (Exception e) {
					LogE("event_Type must is Integer", e);
					return;
				}
				
				UMGameAgent.bonus(coinNum, eventType);
			}
                
        } catch (Exception e) {
            e.printStackTrace();
        }        
	}

	/**
	 * levelId must be non-null, because toString is called before the try. Pair it with
	 * finishLevel or failLevel using the same id.
	 */
	public void startLevel(String levelId) {
		LogD("startLevel(" + levelId.toString() + ")invoked!");
		try {
			UMGameAgent.startLevel(levelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finishLevel(String levelId) {
		LogD("finishLevel(" + levelId.toString() + ")invoked!");
		try {
			UMGameAgent.finishLevel(levelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike startLevel and finishLevel, a null levelId is only concatenated into the log here, so
	 * it reaches the SDK call inside the try.
	 */
	public void failLevel(String levelId) {
		LogD("failLevel(" + levelId + ")invoked!");
		try {
			UMGameAgent.failLevel(levelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports through MobclickAgent rather than UMGameAgent, on the main thread. In debug mode the
	 * data is flushed at once instead of waiting for the SDK's own send.
	 */
	public void reportError(final String err) {
		LogD("reportError invoked!");
		
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				Log.e("java umeng", err);
				MobclickAgent.reportError(mContext, err);
				if (PluginHelper.getDebugModeStatus()){
					MobclickAgent.flush(mContext );
				}
			}
		});
	}
	
	/**
	 * Both "text" and "duration" are required; a missing key throws before anything is posted. The
	 * duration goes straight to Toast, where 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
	 */
	public void toast(JSONObject info) {
		LogD("toast(" + info.toString() + ")invoked!");
		
		try {
			final String text = info.getString("text");
        	final int d = info.getInt("duration");
        	
        	PluginWrapper.runOnMainThread(new Runnable(){
        		public void run(){
					Toast.makeText(mContext, text, d).show();
        		}
        	});
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * The whole dialog is built on the main thread. JSON errors inside the runnable are caught
	 * there, so no dialog appears and the caller is not told.
	 */
	public void messageBox(final JSONObject info) {
        LogD("messageBox(" + info.toString() + ")invoked!55");
        
        PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				try{
                    LogD("messageBox thread begin");
					String tempTitle = "";
					if (info.has("title")){
						tempTitle = info.getString("title");						
					}
					
					// "msg" is used as the title only when "title" is absent or empty. If both are
					// empty, no dialog is shown at all.
					if ( (tempTitle == null || tempTitle.isEmpty()) && info.has("msg")) {
						tempTitle = info.getString("msg");
					}
					
					if( tempTitle != null  && !tempTitle.isEmpty() )
					{
						final String title = tempTitle;
						
						String okTitle = "OK";
						if (info.has("okTitle")) {
							okTitle = info.getString("okTitle");
						}
						
						ArrayList<String> arrTitles = new ArrayList<String>();
						ArrayList<String> arrDatas = new ArrayList<String>();
						
						// Buttons are read as button1Title, button2Title and so on, stopping at
						// the first missing index. With button1Title and button3Title, only
						// button1 appears. A missing buttonNData becomes "", so that button runs
						// no script.
						int i=1;
						while(true)
						{
							String titleKey = String.format("button%dTitle", i);
							if (!info.has(titleKey))
							{
								break;
							}		
							
							String t = info.getString(titleKey);
							arrTitles.add(t);
							
							String dataKey = String.format("button%dData", i);
							if (info.has(dataKey))
							{
								arrDatas.add(info.getString(dataKey));
							}
							else
							{
								arrDatas.add("");
							}
							
							i++;
						}					
							
						// The OK entry is always appended last with empty data, so tapping it only
						// closes the dialog.
						arrTitles.add(okTitle);
						arrDatas.add("");
						
						final String[] buttonTitles = new String[arrTitles.size()];
						arrTitles.toArray(buttonTitles);
						
						final String[] buttonDatas = new String[arrDatas.size()];
						arrDatas.toArray(buttonDatas);
		                
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
		                 .setItems(buttonTitles, new DialogInterface.OnClickListener() { 
	                
							@Override
	                        public void onClick(DialogInterface dialog, final int index) {
	                    		LogD("onClick index:" + String.valueOf(index));
	                    		// The click index is carried to the GL thread, because the script
	                    		// must run where the Cocos2d-x JavaScript engine lives.
	                    		PluginWrapper.runOnGLThread(  new Runnable() {
									@Override
									public void run() {
										// Guards the lookup against an index outside the data
										// array; empty data strings are skipped rather than
										// evaluated.
										if (index < buttonDatas.length )
		                    			{
		                    				final String js = buttonDatas[index];
		                    				LogD("evalString :" + js );
		                    				if (js != null && !js.isEmpty())
		                    				{
		                    					Cocos2dxJavascriptJavaBridge.evalString(js);    
		                    				}
		                    			}
									}
		                    	});
					
								}
		                 });
						
						if (  !title.isEmpty()){
	                		builder.setTitle(title);
						}
						
						// With only the OK entry the dialog can be dismissed by back or an outside
						// tap. Once any custom button exists it must be closed by choosing an
						// item.
						if (buttonTitles.length > 1)
	                	{
	                		builder.setCancelable(false);
	                	}
		                	
						builder.show();
					}
                    else
                    {
                        LogD("messageBox not title!");
                    }
				}catch(Exception e){
					e.printStackTrace();
				}
			}      
        });
	}

	/**
	 * Returns the default locale's language code, except that Chinese and Portuguese get a region
	 * or script form. zh_CN gives "zh-Hans", zh_TW gives "zh-Hant", pt_BR gives "pt-BR", and pt
	 * with any other country gives "pt-PT"; en_US gives "en".
	 */
	public String getCurrentLanguage() {
        LogD("getCurrentLanguage invoked!");
		
        Locale l = Locale.getDefault();
        String lang = l.getLanguage();

        if (lang.equalsIgnoreCase("zh")) {
            if (l.getCountry().equalsIgnoreCase("CN")) {
                lang = "zh-Hans";
            } else {
                lang = "zh-Hant";
            }
        } else if (lang.equalsIgnoreCase("pt")) {
            if (l.getCountry().equalsIgnoreCase("br")) {
                lang = "pt-BR";
            } else {
                lang = "pt-PT";
            }
        }
        LogD("getCurrentLanguage invoked ret:" + lang);
        
        return lang;
	}

	public String getCurrentCountry() {
        LogD("getCurrentCountry invoked!");
        Locale l = Locale.getDefault();
        // May be an empty string when the default locale has no country.
        return l.getCountry();
	}
	
	/**
	 * Called once from the constructor. The version fields are set before the telephony lookup, so
	 * a failure there, for example from a missing permission, still leaves version, code and
	 * package name filled.
	 */
	private void initPackageInfo(){
		LogD("initPackageInfo invoked! ");
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
			packageName = pi.packageName;
			LogD("initPackageInfo invoked! versionName:" + versionName + ",versionCode:" + versionCode + ",packageName:" + packageName);
			
			TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			imsi = mTelephonyMgr.getSubscriberId();
			imei = mTelephonyMgr.getDeviceId();
			LogD("imsi:" + imsi);
			LogD("imei:" + imei);
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);					
		}
	}
	
	/**
	 * Returns the cached package name, not the user-visible label; getApplicationName supplies
	 * that from PluginHelper.
	 */
	public String getAppName() {
        LogD("getAppName invoked! ");
		return packageName;
	}

	public String getApplicationName(){
        LogD("getApplicationName invoked! ");
        return PluginHelper.getApplicationName();
	}
	
	public String getAppVersion() {
        LogD("getAppVersion invoked!");
		return versionName; 
	}

	/**
	 * The integer version code as text, e.g. 12 gives "12". It is "0" when the package lookup
	 * failed.
	 */
	public String getAppBuild() {
        LogD("getAppBuild invoked!");
		return String.valueOf(versionCode);
	}
	
	public String getImei() {
		LogD("getImei invoked!");
		return imei;
	}
	
	/**
	 * Posted to the main thread; the update prompt and any UI come from UmengUpdateAgent.
	 */
	public void checkUpdate() {
        LogD("checkUpdate invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
		UmengUpdateAgent.update(mContext);
            }
        });
	}
	
	/**
	 * Requests fresh online parameters and then registers a listener. When data arrives, the
	 * global script function onUmengUpdateConfig is run on the GL thread without arguments, so the
	 * script reads values back through getConfigParams.
	 */
	public void updateOnlineConfig() {
        LogD("updateOnlineConfig invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
		MobclickAgent.updateOnlineConfig(mContext);
		
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {
                PluginWrapper.runOnGLThread( new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("onUmengUpdateConfig();");    
                    }
                });
            }
        });
	}
        });
    }
    
    /**
     * Returns whatever value MobclickAgent currently holds for the key; it is logged before being
     * returned.
     */
    public String getConfigParams(String key){
        LogD("getConfigParams key:" + key);
        String ret = MobclickAgent.getConfigParams(mContext, key);
        LogD("getConfigParams ret:" + ret);
        return ret;
    }
	
	/**
	 * Reads application-level manifest meta-data and always returns a non-null string. It returns
	 * "" when the key is absent, when its value is not a String (Bundle.getString then returns
	 * null), or when there is no meta-data bundle and the lookup throws.
	 */
	public String getAppMetaData(String key) {
    	String result = "";
    	try {

    	    ApplicationInfo appInfo = mContext.getPackageManager()
    	      .getApplicationInfo(mContext.getPackageName(),
    	       PackageManager.GET_META_DATA);

    	    Bundle metaData = appInfo.metaData;
    	    result = metaData.getString(key);
    	    if (result == null){
    	    	result = "";
    	    }
    	} catch (Exception e) {	    
    	    Log.e("getAppMetaData", e.toString());
    	}
		return result;
	}
	
    /**
     * True only when PackageManager can resolve the package; NameNotFoundException is logged and
     * reported as false.
     */
    public boolean hasPackageName( String packageName ){
    	boolean ret =false;
    	
    	LogD("hasPackageName inovte :" + packageName);
    	 
    	try {
			if( mContext.getPackageManager().getPackageInfo(packageName, 0) != null )
			{
				ret = true;
			}
    	} catch (PackageManager.NameNotFoundException e) {
			LogE("error", e);
    	}
		return ret;
    }
    
	public void marketDetails(final String marketPackageName) {		
		LogD("marketDetails inovte :" + marketPackageName);
		PluginWrapper.runOnMainThread(new Runnable(){
			
			@Override
			public void run() {
				try {
			    	  Intent intent = new Intent(Intent.ACTION_VIEW);
			    	  String packageName = getAppName();
			    	  intent.setData(Uri.parse("market://details?id=" + packageName));

			    	  if( marketPackageName != null && marketPackageName.length() > 0)
			    	  {
			    		  intent.setPackage(marketPackageName);
			    	  }
			    	  else
			    	  {
			    		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	  }
			    	  Activity activity = (Activity)mContext;
			    	  activity.startActivity(intent);

			    } catch (Exception e) {
					Toast.makeText(mContext, "不支持评论", Toast.LENGTH_SHORT)
					.show();
			    }
			}
		});
	}
	
	/**
	 * "url" is required and "package" is optional, with the same package-or-new-task choice as
	 * marketDetails. A missing url is only logged; a failure to start the activity shows a toast.
	 */
	public void activityActionView(final JSONObject json) {			
		LogD("activityActionView invoked:" + json.toString());
		PluginWrapper.runOnMainThread(new Runnable(){
			
			@Override
			public void run() {
				try {
					if( !json.has("url")){
						LogD("@@@ error activityActionView not found url");		
					}
					else{
						
						String url = json.getString("url");
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						 
			    	  	intent.setData(Uri.parse(url));
			    
	    				if( json.has("package")){
	    					String pkgName = json.getString("package");
	    					intent.setPackage(pkgName);
	    				}
			    	  	else{

			    	  		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	  	}

			    	  	Activity activity = (Activity)mContext;
			    	  	activity.startActivity(intent); 
					}	
				} catch (Exception e) {
					Toast.makeText(mContext, "Activity ActionView error!", Toast.LENGTH_SHORT)
					.show();
				}
		    }
				
		});
	}

	/**
	 * Required by IActivityCallback; no work is needed for this result, destroy, new-intent,
	 * restart or stop callbacks.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	/**
	 * Forwards the host activity's pause to MobclickAgent. Exceptions are logged and not rethrown,
	 * so the host's lifecycle continues.
	 */
	@Override
	public void onPause() {
		try{
			LogD("analyticsUmeng onPause inovte!");
			MobclickAgent.onPause(mContext);
		}catch (Exception e) {
			LogE("onPause", e);
		}		
	}

	@Override
	public void onRestart() {
		
	}

	/**
	 * Counterpart of onPause for MobclickAgent's resume tracking, with the same catch-and-log
	 * handling.
	 */
	@Override
	public void onResume() {
		try{
			LogD("analyticsUmeng onResume inovte!");
			MobclickAgent.onResume(mContext);
		}catch (Exception e) {
			LogE("onResume", e);
		}
		
	}

	@Override
	public void onStop() {
		
	}

}
