/*
 * Receives calls from the native player and routes each one to the IPlayerHost that
 * Player.getPlayerHost finds for its instance id. Player.initializeExternalPlayer calls initialize
 * right after loading PlayerJNILib and before ExternalPlayer_Initialize.
 */
package com.adobe.extflashplayer;

import com.adobe.extflashplayer.Player.FPError;

/** 
 * This class is used as the interface to the PlayerJNILib callback linkages.
 */
public class PlayerCallbacks {
	public static final native void initialize();
	
	public static final int FPA_SetCursor(int inInstanceID, int inCursor) {
		IPlayerHost host = Player.getPlayerHost(inInstanceID);
		// With no registered host, as after ExternalPlayer.destroy, the int callbacks return
		// FPErrorInvalidInstance (2).
		if (host == null) {
			return FPError.FPErrorInvalidInstance;
		}
		return host.setCursor(inCursor);
	}

	public static final int FPA_Trace(int inInstanceID, String inMessage) {
		IPlayerHost host = Player.getPlayerHost(inInstanceID);
		if (host == null) {
			return FPError.FPErrorInvalidInstance;
		}
		return host.trace(inMessage);
	}
	
	public static final int FPA_SendError(int inInstanceID, int inErrorCode, String inContextString) {
		IPlayerHost host = Player.getPlayerHost(inInstanceID);
		if (host == null) {
			return FPError.FPErrorInvalidInstance;
		}
		return host.sendError(inErrorCode, inContextString);
	}
	
	public static final boolean FPA_AskToKillScript(int inInstanceID) {
		IPlayerHost host = Player.getPlayerHost(inInstanceID);
		if (host == null) {
			// An unknown instance answers true, asking that the script be terminated.
			return true;
		}
		return host.askToKillScript();
	}
	
	public static final String FPA_CallFunction(int inInstanceID, String inRequestStr) {
		IPlayerHost host = Player.getPlayerHost(inInstanceID);
		if (host == null) {
			// No host gives a null reply.
			return null;
		}
		return host.callFunction(inRequestStr);
	}
}
