/*
 * Declares the Java side of the native bridge: every method is static native and bound to
 * PlayerJNILib, which Player.initializeExternalPlayer loads with System.loadLibrary, so a call
 * before that load throws UnsatisfiedLinkError. FPP_NewWithCallbacks hands out the instance id,
 * and the other methods take that id first, except ExternalPlayer_Initialize, FPP_Initialize,
 * FPP_Shutdown and the two local-security calls. ExternalPlayer wraps a subset and compares their
 * int results with Player.FPError, where 0 is FPErrorNone.
 */
package com.adobe.extflashplayer;

/** 
 * This class represents JNI declarations needed to load and communicate 
 * with the external player.
 */
public class PlayerNatives {
	/**
	 * These four are wrapped by ExternalPlayer's setters, and only SetHostWindowHandle has its
	 * result ignored there.
	 */
	public final static native int SetHostWindowHandle(int inInstanceID, int inHandle);
	public final static native int SetContentSize(int inInstanceID, int inWidth, int inHeight);
	public final static native int SetPortalLocation(int inInstanceID, int inX, int inY);
	public final static native int SetPortalSize(int inInstanceID, int inWidth, int inHeight);
	/**
	 * Called once by Player.initializeExternalPlayer with the resolved library path from
	 * Activator; a nonzero result is printed, but Player still marks itself initialized.
	 */
	public final static native int ExternalPlayer_Initialize(String aLibraryPathStr);
	
	/**
	 * Takes no instance id, so it acts on the library as a whole.
	 */
	public final static native int FPP_Initialize ();
	public final static native int FPP_Shutdown ();
	/**
	 * Out parameter: Player.createInstance passes a one-element array and, on FPErrorNone, maps
	 * element 0 to the host.
	 */
	public final static native int FPP_NewWithCallbacks (int[] aInstanceRef);
	/**
	 * ExternalPlayer.destroy calls this before removing the host mapping.
	 */
	public final static native int FPP_Destroy (int aInstanceId);
	public final static native int FPP_HandleEvent (int aInstanceId, FPEvent lpEvent);
	public final static native int FPP_SetLangCode (int aInstanceId, int lang);
	public final static native int FPP_IsPlaying (int aInstanceId);
	public final static native int FPP_TotalFrames (int aInstanceId);
	public final static native int FPP_CurrentFrame (int aInstanceId);
	public final static native int FPP_GotoFrame ( int aInstanceId, int number);
	public final static native int FPP_Play (int aInstanceId, boolean shouldHandleTimer);
	public final static native int FPP_StopPlay (int aInstanceId);
	public final static native int FPP_Rewind (int aInstanceId);
	public final static native int FPP_Back (int aInstanceId);
	public final static native int FPP_Forward (int aInstanceId);
	public final static native int FPP_PercentLoaded (int aInstanceId);
	public final static native int FPP_FrameLoaded (int aInstanceId, int number);
	public final static native int FLL_FlashVersion (int aInstanceId);
	public final static native int FPP_Pan (int aInstanceId, int x, int y, int mode);
	public final static native int FPP_Zoom (int aInstanceId, int percentage);
	/**
	 * The rectangle is returned through the caller's array.
	 */
	public final static native int FPP_GetZoomRect (int aInstanceId, int[] lpRect);
	public final static native int FPP_SetZoomRect (int aInstanceId, int l, int  t, int r, int b);
	/**
	 * ExternalPlayer.loadMovie passes layer 0 and true for baseOnSWFRoot.
	 */
	public final static native int FPP_LoadMovie (int aInstanceId, int layer, String url, boolean baseOnSWFRoot);
	public final static native int FPP_TGotoFrame (int aInstanceId, String target, int frame);
	public final static native int FPP_TGotoLabel (int aInstanceId, String target, String label);
	public final static native int FPP_TCurrentFrame (int aInstanceId, String target);
	public final static native String FPP_TCurrentLabel (int aInstanceId, String target);
	public final static native int FPP_TPlay (int aInstanceId, String target);
	public final static native int FPP_TStopPlay (int aInstanceId, String target);
	public final static native int FPP_KillEdittextFocus ( int aInstanceId);
	/**
	 * Width and height come back through the two caller-supplied arrays.
	 */
	public final static native int FPP_GetMovieBounds ( int aInstanceId, int[] lpWidth, int[] lpHeight);
	public final static native int FPP_NumFramesComplete (int aInstanceId);
	public final static native int FPP_ClearScript (int aInstanceId);
	public final static native int FPP_SetLoop (int aInstanceId, int shouldLoop);
	public final static native int FPP_GetLoop (int aInstanceId);
	public final static native int FPP_SetQuality (int aInstanceId, int quality);
	public final static native int FPP_GetQuality (int aInstanceId);
	public final static native int FPP_PushData (int aInstanceId, boolean isEof, int dataLen);
	/**
	 * Passes the data as a byte array with an explicit length, while FPP_PushData takes only a
	 * length and an end-of-data flag.
	 */
	public final static native int FPP_PushDataBuf (int aInstanceId, byte[] buffer, int dataLen);
	public final static native int FPP_DrawScreen (int aInstanceId, int top, int left, int bottom, int right);
	public final static native int FPP_GetFrameRate (int aInstanceId);
	public final static native int FPP_GetScaleMode (int aInstanceId);
	public final static native int FPP_SetScaleMode (int aInstanceId, int fparam1);
	public final static native int FPP_ZoomByType ( int aInstanceId, int type, int left, int top, int right, int bottom);
	public final static native int FPP_ZoomRectEmpty ( int aInstanceId);
	public final static native int FPP_HasEdittextFocus (int aInstanceId);
	public final static native int FPP_IsRunning ( int aInstanceId);
	public final static native int FPP_Run ( int aInstanceId);
	public final static native int FPP_Suspend (int aInstanceId);
	public final static native int FPP_GetEnabledCommands ( int aInstanceId, int[] lpCommands);
	public final static native int FPP_FreeBuffer ( int aInstanceId);
	public final static native int FPP_ResetDataPointer ( int aInstanceId);
	public final static native int FPP_NumBytesLoaded ( int aInstanceId);
	/**
	 * The only method taking a long argument.
	 */
	public final static native int FPP_SetAppHInst (int aInstanceId, long appHInst);
	public final static native int FPP_DoPlay ( int aInstanceId);
	public final static native int FPP_SetCoreUrl (int aInstanceId, String url);
	public final static native int FPP_CancelCapture (int aInstanceId, boolean res);
	/**
	 * Unlike most methods here, these two return a boolean rather than a status code.
	 */
	public final static native boolean FPP_UpdateCursor (int aInstanceId);
	public final static native boolean FPP_IsMovieProtected (int aInstanceId);
	/**
	 * Takes a Player.FPPlayerType value; ExternalPlayer's constructor passes FPAuthorTracePlayer
	 * (3) when tracing is on.
	 */
	public final static native int FPP_SetPlayerType ( int aInstanceId, int playerType);
	/**
	 * Returns an int, while FPP_CallFunction2 returns the reply as a String and is the one
	 * ExternalPlayer wraps.
	 */
	public final static native int FPP_CallFunction ( int aInstanceId, String request);
	/**
	 * These two take no instance id and so are not tied to any single player.
	 */
	public final static native int FPP_EnforceLocalSecurity ();
	public final static native int FPP_DisableLocalSecurity ();
	public final static native int FPP_ShowRedrawRegions ( int aInstanceId);
	public final static native int FPP_IsShowingRedrawRegions ( int aInstanceId);
	public final static native String FPP_CallFunction2 ( int aInstanceId, String request);
	public final static native int FPP_SetTransparentBackground (int aInstanceId, boolean trans);
	/**
	 * Its public mutable fields let a caller fill one in before passing it to FPP_HandleEvent, and
	 * being static it needs no PlayerNatives instance.
	 */
	public static final class FPEvent {
	    public int fpEventType;
	    public int param1;
	    public int param2;
	}
}
