package com.adobe.extflashplayer;

import java.util.HashMap;

/** 
 * This class is the container used to store and fetch IPlayerHost instances
 * based on an "instance" id.
 */
public class Player {
	/**
	 * Set even when native initialization returns an error, so a failed initialization is never
	 * retried.
	 */
	private static boolean ourPlayerInitialized = false;
	
	/**
	 * Raw map from Integer instance id to IPlayerHost. No synchronization is done here, so callers
	 * should serialize access.
	 */
	private static HashMap ourInstanceToHostMap = new HashMap();
	
	/*
	 * initializeExternalPlayer performs the actions required to enable the
	 * external Player.  Calls after the first one are ignored.
	 */
	public static void initializeExternalPlayer(String inPlayerLibPath) {
		if (ourPlayerInitialized == true) {
			return;
		}
		
		// Returns without setting the flag, so a later call with a valid path can still
		// initialize.
		if (inPlayerLibPath == null) {
			System.out.println("Unable to find external Player library");
			return;
		}
		
		// The JNI library must be loaded before registering the callbacks and before calling any
		// native method.
		System.loadLibrary("PlayerJNILib");
		PlayerCallbacks.initialize();
		int result = PlayerNatives.ExternalPlayer_Initialize(inPlayerLibPath);
		ourPlayerInitialized = true;
		if (result != 0) {
			System.out.println("Unable to initialize external Player. Error = "+result);
		}
	}
	
	/*
	 * This allows us to get the IPlayerHost that was associated with this instance
	 * id.  This is used by the native callback code to dispatch native callbacks
	 * to the appropriate instance of IPlayerHost.
	 */
	public static IPlayerHost getPlayerHost(int inInstanceID) {		
		IPlayerHost host = (IPlayerHost) ourInstanceToHostMap.get(new Integer(inInstanceID));
		if (host == null) {
			System.out.println("Unable to get IPlayerHost for instance "+inInstanceID);
		}
		return host;
	}
	
	/*
	 * use this when instantiating an ExternalPlayer instance.  The *id* provided by
	 * FPP_NewWithCallbacks is what is used as the instance id from that point forward.
	 */
	public static int createInstance(IPlayerHost inHost) {
		if (ourPlayerInitialized == false) {
			System.err.println("Must initialize Player before creating a new instance");
			return 0;
		}
		
		int[] instanceID = new int[1];
		int errorCode = PlayerNatives.FPP_NewWithCallbacks(instanceID);
		// Only a zero error code means instanceID[0] holds a valid id; on failure 0 is returned as
		// the "no instance" value.
		if (errorCode == FPError.FPErrorNone) {
			ourInstanceToHostMap.put(new Integer(instanceID[0]), inHost);
		}
		else {
			System.out.println("Failed to create player instance: error = "+errorCode);
			instanceID[0] = 0;
		}
		return instanceID[0];
	}
	
	/*
	 * Don't use this unless you know what you're doing.  
	 * This should only be called by ExternalPlayer as part of the destroy process.
	 */
	public static void removeInstance(int inInstanceID) {
		ourInstanceToHostMap.remove(new Integer(inInstanceID));
	}
	

	public static final class FPEventType {
		public final static int FPEventMouseDown = 0; 
		public final static int FPEventMouseUp = 1; 
		public final static int FPEventMouseMove = 2; 
		public final static int FPEventRMouseDown = 3; 
		public final static int FPEventMenuSelect = 4; 
		public final static int FPEventKeyDown = 5; 
		public final static int FPEventKeyUp = 6; 
		public final static int FPEventChar = 7; 
		public final static int FPEventSpecial = 8; 
		public final static int FPEventMouseWheel = 9; 
		public final static int FPEventIMEComposition = 10; 
		public final static int FPEventIMEStartComposition = 11; 
	};

	/**
	 * These numeric values have to match the error codes used by the native player API.
	 */
	public static final class FPError {
    	public final static int FPErrorNone = 0;
    	public final static int FPErrorGeneric  = 1;
    	public final static int FPErrorInvalidInstance = 2;
    	public final static int FPErrorInvalidPlayer = 3;
   		public final static int FPErrorInvalidAppData = 4;
    	public final static int FPErrorInvalidFuncTable = 5;
    	public final static int FPErrorInvalidEvent = 6;
	};

	public static final class FPcursor {
		public final static int FPCursorArrow = 0;
		public final static int FPCursorNadaArrow = 1;
		public final static int FPCursorButton = 2;
		public final static int FPCursorHand = 3;
		public final static int FPCursorIBeam = 4;
	};
	
	/**
	 * Values passed to FPP_SetPlayerType; they have to match the native enumeration.
	 */
	public static final class FPPlayerType {
		public final static int FPNormalPlayer = 0; 
		public final static int FPLivePreviewPlayer = 1;
		public final static int FPCustomUIPlayer = 2;
		public final static int FPAuthorTracePlayer = 3;
	}
}
