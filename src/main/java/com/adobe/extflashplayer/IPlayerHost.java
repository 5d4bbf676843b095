package com.adobe.extflashplayer;

/**
 * Callback target for one native player instance; PlayerCallbacks routes native requests here by
 * instance id.
 */
public interface IPlayerHost {
	public int setCursor(int inCursor);
	public int trace(String inMessage);
	public int sendError(int inErrorCode, String inContextString);
	
	/*
	 * This is called when the player wants to know whether the host would
	 * like for the currently running ActionScript to terminate.
	 */
	public boolean askToKillScript();
	public String callFunction (String inRequestStr);
}
