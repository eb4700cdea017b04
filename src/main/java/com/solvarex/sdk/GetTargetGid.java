/*
 * Sends two HTTP form POSTs from background threads and provides the device and hashing helpers
 * they use. getChannelOP signs its three inputs plus a whole-second timestamp with MD5 over a
 * fixed request string. It posts them with the signature, retries on failure, and reports through
 * GetChannelOpListener. reportSdkStart collects device id, MAC address, model, network type and
 * package name, posts them once and only logs the outcome. sign and the MD5 class produce
 * lowercase hex digests.
 */
package com.solvarex.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solvarex.play.TQUnityContext;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GetTargetGid {

	/**
	 * Called on the worker thread that made the request, never on the caller's thread, with either
	 * the response body or "3|0|0" once retries run out.
	 */
	public interface GetChannelOpListener {
		public void onPrePayFinish(String res);
	}
	
	public static void getChannelOP(final String gid,final String type,final String channelId, final GetChannelOpListener listener){
		new Thread(new Runnable() {		
			@Override
			public void run() {
				// The same whole-second string goes into the signed text and the ts field, so the
				// two always agree.
				String ts = ""+System.currentTimeMillis() / 1000;
				// Method, percent-encoded path, the four fields in alphabetical key order joined
				// by &, a trailing &, then the salt. For example, channelId 7, gid 1429, ts 1000
				// and type 1 give
				// POST&%2Fgame%2FgetTargetGid.xl&channelId=7&gid=1429&ts=1000&type=1& followed by
				// the salt.
				String str = 
						"POST"
								+ "&"
								+ "%2Fgame%2FgetTargetGid.xl" + "&" + "channelId="+channelId +"&"
								+ "gid=" +gid+ "&ts=" + ts + "&type="+type+"&"
								+ "YOUR_SIGN_SALT";
				Log.d("TQSDK", "~~getChannelOP~~tmp="+str);
				String sig  = MD5.getMD5(str);
				Log.d("TQSDK", "~~getChannelOP~~sig ="+sig );
				HttpPost httpRequest = new HttpPost("http://sdklogin.example/game/getTargetGid.xl");
				String strResult = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();  
	            params.add(new BasicNameValuePair("gid",gid));
	            params.add(new BasicNameValuePair("type",type));
	            params.add(new BasicNameValuePair("channelId",channelId));
	            params.add(new BasicNameValuePair("ts",ts));
	            params.add(new BasicNameValuePair("sig",sig));
	            
	            // Counts failed attempts; the inner loop never repeats, because every path through
	            // it returns or throws.
	            int nTime = 0;
	            while(true){
		            try{
		            	// A non-200 answer counts as a failed try, as an exception does.
		            	while(true){
			                // A fresh entity and client are built per attempt, while the HttpPost
			                // and its signed fields are reused, so a retry sends the original ts
			                // and sig.
			                httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));  
			                HttpClient client=new DefaultHttpClient();  
			                client.getParams().setParameter("http.connection.timeout", 2000);  
			                HttpResponse httpResponse=client.execute(httpRequest);  
			                Log.d("TQSDK", "==="+httpResponse.getStatusLine().getStatusCode());  
			                if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){ 
			                	strResult = EntityUtils.toString(httpResponse.getEntity()); 
			                	client.getConnectionManager().shutdown();
			                	Log.d("TQSDK", "result="+strResult); 
			                	listener.onPrePayFinish(strResult); 	
			                	if(strResult !=null){
			                		return;
			                	}
			                }
			                // Reached on any non-200 status; the client is shut down before the
			                // IOException passes control to the failure count.
			                client.getConnectionManager().shutdown();
			                throw new IOException("status="+httpResponse.getStatusLine().getStatusCode());
		            	}
		            }catch(Exception e){  
		            	nTime++;
		            	Log.d("TQSDK", "~~getoptime="+e.toString()+",time="+nTime); 
		            	// For example, failures one to three give nTime 1, 2 and 3 and loop again;
		            	// the fourth gives 4, sends "3|0|0" and breaks, so at most four requests
		            	// go out.
		            	if((nTime) > 3){
		                     listener.onPrePayFinish("3|0|0");
		            	}else{
		            		 continue;
		            	}
		            }
					break;
	            }	           
			}
		}).start(); 
	}
	
	/**
	 * Runs on a new thread with a single attempt and no retry; nothing reaches the caller, and the
	 * response body or failure is only logged.
	 */
	public static void reportSdkStart(final Context context){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String ts = ""+System.currentTimeMillis() / 1000;
				String imei = TQUnityContext.getInstance().getDeviceId(context);
				String macAddress = GetMacAddress(context);
				String ver = getModelVersion();
				String wifi = getCurrentNetType(context);
				String packageName = getPackageName(context);
				Log.i("TQSDK", "reportSdkStart imei="+imei +",mac="+macAddress+",ver="+ver+",wifi="+wifi+",package="+ packageName);

	            HttpPost httpRequest = new HttpPost("http://recharge.example/sdk.xl");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();  
	            params.add(new BasicNameValuePair("gid",SdkConfig.gameOP));
	            params.add(new BasicNameValuePair("imei",imei));
	            params.add(new BasicNameValuePair("mac",macAddress));
	            params.add(new BasicNameValuePair("ver",ver));
	            params.add(new BasicNameValuePair("wifi",wifi));
	            params.add(new BasicNameValuePair("time",ts));
	            params.add(new BasicNameValuePair("status","1"));
	            params.add(new BasicNameValuePair("package",packageName));
	            try{
	                httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));  
	                HttpClient client=new DefaultHttpClient();  
	                client.getParams().setParameter("http.connection.timeout", 6000);  
	                HttpResponse httpResponse=client.execute(httpRequest);  
	                Log.i("TQSDK", "reportSdkStart="+httpResponse.getStatusLine().getStatusCode());  
	                if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){ 
	                	String strResult = EntityUtils.toString(httpResponse.getEntity()); 
	            		Log.i("TQSDK", "reportSdkStart result="+strResult); 

	                }  
	                client.getConnectionManager().shutdown();
	            }catch(Exception e){  
	            	Log.i("TQSDK", "reportSdkStart network is faild");  
	            }
			
			}
		}).start();
		
	}
	
	protected static String getPackageName(final Context context) {

		return context.getPackageName();
	}
	
	/**
	 * Returns the integer meta-data tq_game_channdid as a decimal string; a missing bundle, a
	 * missing key (Bundle.getInt defaults to 0) or NameNotFoundException all give "0".
	 */
	public static String GetMetaData(final Context context) { 
		int channelId = 0;
        ApplicationInfo info;
		try {		
			info = context.getPackageManager().getApplicationInfo(
				context.getPackageName(),PackageManager.GET_META_DATA);
		
	         channelId = info.metaData == null ? 0 : info.metaData.getInt("tq_game_channdid");
	        }
	        catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
		return ""+channelId;
	}
		
    /**
     * Walks entries in TreeMap key order, skipping sign, signType and null values, writing
     * key=value with no separator, appending key, then hashing. For example, {b=2, a=1, sign=x}
     * with key K hashes "a=1b=2K". A null map key makes the TreeMap constructor throw
     * NullPointerException.
     */
    public static String sign(Map<String, String> data,String key) {
        TreeMap<String, String> sortMap = new TreeMap<String, String>(data);
        StringBuilder sb = new StringBuilder(1024);
        for (Map.Entry<String, String> entry : sortMap.entrySet()) {
            if ("sign".equals(entry.getKey())
                    || "signType".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        sb.append(key);
        // Strips every & anywhere, including inside values or key, so a=x&y hashes as a=xy.
        String str = sb.toString().replaceAll("&", "");
        return MD5.getMD5(str).toLowerCase();
    }
	
	/**
	 * Any exception from getDeviceId, such as a SecurityException without phone-state permission,
	 * propagates to the caller.
	 */
	public static String getImei(final Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	/**
	 * The single-space default survives only if an exception is thrown on the way, such as from a
	 * null WifiManager or WifiInfo.
	 */
	public static String GetMacAddress(final Context context) {
		String mac = " ";
		try{
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
		}catch(Exception e){
			Log.i("TQSDK", "macAddress is error");
		}
		return mac;
	}
	
	public static String getModelVersion(){ 
	   
		// For example, "Model X 2" becomes "Model_X_2".
		return android.os.Build.MODEL.replace(" ", "_"); 
	} 
	
	/**
	 * Gives "null" as a string when there is no active network. Mobile subtypes not listed, such
	 * as HSPA, and any other network type return the empty string.
	 */
	public static String getCurrentNetType(final Context context){
		 String type = "";
	     ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo info = cm.getActiveNetworkInfo();
	     
	     if(info == null){
	         type = "null";
	     }else if(info.getType() == ConnectivityManager.TYPE_WIFI){
	         type = "wifi";
	     }else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
	         int subType = info.getSubtype();
	         
	         if(subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS 
	                 || subType == TelephonyManager.NETWORK_TYPE_EDGE){
	             type = "2g";
	         }else if(subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA 
	                 || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 
	                 || subType == TelephonyManager.NETWORK_TYPE_EVDO_B){
	             type = "3g";
	         }else if(subType == TelephonyManager.NETWORK_TYPE_LTE){// LTE是3g到4g的过渡，是3.9G的全球标准
	             type = "4g";
	         }
	     }   
	     return type;
	}
		
	public static class MD5 {
		private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		public static final String getMD5(String content) {
			return getHash(content);
		}

		public static String getHash(String args) {
			try {
				MessageDigest msgDigest = MessageDigest.getInstance("MD5");
				msgDigest.update(args.getBytes());
				return toHexString(msgDigest.digest());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// If MD5 is unavailable the input comes back unhashed instead of a digest.
			return args;
		}

		public static String toHexString(byte[] bytes) {
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xf0 before the unsigned shift keeps the index in 0..15 for
				// negative bytes. For example, byte -81 (0xAF) gives 10 ('a') then 15 ('f'), so
				// "af"; a 16-byte digest becomes 32 characters.
				sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[bytes[i] & 0x0f]);
			}
			return sb.toString();
		}		  
	}
}
