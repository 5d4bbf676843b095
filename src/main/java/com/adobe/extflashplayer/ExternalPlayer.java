/*
 * Wraps one native player instance: the constructor registers the given IPlayerHost through
 * Player.createInstance and keeps the returned id, and each method forwards that id to the
 * matching PlayerNatives call. Most wrappers print a result other than FPErrorNone to standard
 * error and still return the raw code. Player.initializeExternalPlayer must run before
 * construction, or the id stays 0.
 */
package com.adobe.extflashplayer;

import com.adobe.extflashplayer.Player.FPError;

/** 
 * This class wraps JNI calls to the flat API of the external Player.
 */
public class ExternalPlayer {
	/**
	 * 0 when Player.createInstance failed, and set back to 0 by destroy.
	 */
	private int myInstanceID = 0;
	
	public ExternalPlayer(IPlayerHost inPlayerHost) { 
		myInstanceID = Player.createInstance(inPlayerHost);
		// If the plugin's trace debug option is true, the new instance is switched to
		// FPAuthorTracePlayer (3); a failure is only logged.
		if (Activator.traceIsEnabled()) {
			int result = PlayerNatives.FPP_SetPlayerType(myInstanceID, Player.FPPlayerType.FPAuthorTracePlayer);
			if (result != FPError.FPErrorNone) {
				System.err.println("ERROR - ExternalPlayer constructor: "+result);
			}
		}			
	}
	
	public void setHostWindowHandle(int inWindowHandle) {
		// The native result is discarded here, unlike in the other setters.
		PlayerNatives.SetHostWindowHandle(myInstanceID, inWindowHandle);
	}
	
	public int setContentSize(int inWidth, int inHeight) {
		int result = PlayerNatives.SetContentSize(myInstanceID, inWidth, inHeight);
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.setContentSize("+inWidth+","+inHeight+"): "+result);
		}
		return result;
	}
	
	public int setPortalLocation(int inTargetX, int inTargetY) {
		int result = PlayerNatives.SetPortalLocation(myInstanceID, inTargetX, inTargetY);
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.setPortalLocation: "+result);
		}
		return result;
	}

	public int setPortalSize(int inWidth, int inHeight) {
		int result = PlayerNatives.SetPortalSize(myInstanceID, inWidth, inHeight);
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.setPortalSize: "+result);
		}
		return result;
	}

	public String callFunction2(String inRequest) {
		// Returns the native reply unchanged, with no status check.
		return PlayerNatives.FPP_CallFunction2(myInstanceID, inRequest);		
	}
	
	public int destroy() {
		// Native teardown runs before the host is unregistered, so callbacks arriving during
		// FPP_Destroy can still reach this host; the id is cleared whatever the result.
		int result = PlayerNatives.FPP_Destroy(myInstanceID);
		Player.removeInstance(myInstanceID);
		myInstanceID = 0;
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.destroy: "+result);
		}
		return result;
	}
	
	public int doPlay() {
		int result = PlayerNatives.FPP_DoPlay(myInstanceID);
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.doPlay: "+result);
		}
		return result;
	}

	public int drawScreen(int inTop, int inLeft, int inBottom, int inRight) {
		int result = PlayerNatives.FPP_DrawScreen(myInstanceID, inTop, inLeft, inBottom, inRight);
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.drawScreen: "+result);
		}
		return result;
	}
	
	public int getMovieBounds(int[] outWidth, int[] outHeight) {
		// The sizes come back through the caller's arrays; the return value is only the status
		// code.
		int result = PlayerNatives.FPP_GetMovieBounds(myInstanceID, outWidth, outHeight);
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.getMovieBounds: "+result);
		}
		return result;		
	}

	public int loadMovie(String inMovieUrl) {
		// Always loads into layer 0 with baseOnSWFRoot set to true.
		int result = PlayerNatives.FPP_LoadMovie(myInstanceID, 0, inMovieUrl, true);
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.loadMovie: "+result);
		}
		return result;
	}
	
	public int stopPlay() {
		int result = PlayerNatives.FPP_StopPlay(myInstanceID);
		if (result != FPError.FPErrorNone) {
			System.err.println("ERROR - ExternalPlayer.stopPlay: "+result);
		}
		return result;
	}
}
