/*
 * Static credentials, game code and gameOP value read by the SDK init and the start report.
 */
package com.solvarex.sdk;

public class SdkConfig {
	public static String clientId ="YOUR_CLIENT_ID";
	public static String clientSecret ="YOUR_CLIENT_SECRET";
	public static String gamecode ="YJE";
	public static String paykey ="YOUR_PAY_KEY";
	
	public static String gameOP = "1429";
}
