/*
 * Gives native code static access to the app version, device identifiers, memory state and the
 * GTSDK voice start. init must run first: it stores the context in a static field that every other
 * static method except getVersionName reads, and it caches the version name once. The identifier
 * getters query system services on each call and keep the last result in a static field.
 */
package cn.com.zenbelor.ChineseCompany;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixraro.rc_sdk.GTSDK;

public class JniBridge {
	protected static String m_MacAddress = null;
	protected static String m_Imei = null;
    protected static String m_VersionName = null;
    protected static Context m_Context;
    
    public	void init(Context context)
    {
    	m_Context = context;
    	// If the package lookup fails, the stack trace is printed and m_VersionName keeps its
    	// previous value, which is null on the first run.
    	PackageManager pkgMgr = m_Context.getPackageManager();
    	try {
			PackageInfo info = pkgMgr.getPackageInfo(m_Context.getPackageName(), 0);
			m_VersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

    public static void openWeb(String url)
    {
    	Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	Uri uri = Uri.parse(url);
    	intent.setDataAndType(uri, "text/html");
    	m_Context.startActivity(intent);
    }
	
	public static String getVersionName()
	{
		return m_VersionName;
	}
	
	public static String getImei()
	{
		TelephonyManager TelephonyMgr = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE); 
		m_Imei = TelephonyMgr.getDeviceId();
		return m_Imei;
	}
    
	public static String getLocalMacAddress()
	{
		WifiManager wifiMgr = (WifiManager) m_Context.getSystemService(Context.WIFI_SERVICE);
		// A null WifiManager or connection info leaves the cached m_MacAddress untouched, so the
		// method returns the last value read, or null if none was ever read.
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (info != null) 
		{
			m_MacAddress = info.getMacAddress();
		} 
		return m_MacAddress;
	}
    
   public static boolean isLowMemory() 
   { 
       ActivityManager activityManager = (ActivityManager) m_Context.getSystemService(Context.ACTIVITY_SERVICE); 
       ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo(); 
       // getMemoryInfo fills outInfo in place; the log line records availMem, threshold and
       // lowMemory before the value is returned.
       activityManager.getMemoryInfo(outInfo); 
       Log.e("MagicatBattle", "\ufffd\ufffd\u01f0\ufffd\u06b4\ufffd\u05f4\u032c\ufffd\ufffd\u02a3\ufffd\ufffd=" + outInfo.availMem + ", \ufffd\ufffd\ufffd\ufffd=" + outInfo.threshold + ", \ufffd\u01f7\ufffd\ufffd\u06b4\ufffd\ufffd =" + outInfo.lowMemory);
       return outInfo.lowMemory; 
   }
   
   public static long getAvailableMemory() 
   { 
       ActivityManager activityManager = (ActivityManager) m_Context.getSystemService(Context.ACTIVITY_SERVICE); 
       ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo(); 
       activityManager.getMemoryInfo(outInfo); 
       Log.e("MagicatBattle", "\ufffd\ufffd\u01f0\ufffd\u06b4\ufffd\u05f4\u032c\ufffd\ufffd\u02a3\ufffd\ufffd =" + outInfo.availMem + ", \ufffd\ufffd\ufffd\ufffd=" + outInfo.threshold + ", \ufffd\u01f7\ufffd\ufffd\u06b4\ufffd\ufffd="+ outInfo.lowMemory);
       return outInfo.availMem; 
   }
   public static void startGTvoice(int roleid,String accountID,int jdsid){
	   // The int role and server ids become decimal strings, so roleid 42 is passed as "42"; the
	   // last argument is always 0.
	   GTSDK.getInstance().StartSDK(String.valueOf(roleid), accountID, String.valueOf(jdsid),0);
   }
   
   
   public static native void pauseBackgroundVoice();
	public static native void resumeBackgroundVoice();
}
