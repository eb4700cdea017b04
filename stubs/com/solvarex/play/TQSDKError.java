package com.solvarex.play;

/**
 * Stand-in for the game's TQ play framework (the host program): the error codes an adapter hands
 * to CallNotify.
 */
public class TQSDKError {
	public static final int LoginFailed = 2;
	public static final int ErrorParm = 3;
}
