package com.adobe.extflashplayer;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {
	/**
	 * Set by the constructor and cleared in stop(); the static helpers dereference it, so calling
	 * them before construction or after stop() throws a NullPointerException.
	 */
	private static Activator ourPlugin;
	
	/**
	 * Tri-state cache: -1 means the debug option has not been read yet, 0 means tracing is off and
	 * 1 means it is on.
	 */
	private static int ourTraceOption = -1; 	

/**
	 * The constructor
	 */
	public Activator() {
		// The framework creates the plug-in once, so the last constructed instance becomes the
		// shared one.
		ourPlugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		// Currently only macosx has the external player library.
		if (Platform.getOS().equals("macosx")) {
			// A null library path is accepted here; initializeExternalPlayer reports it and
			// returns without loading anything.
			Player.initializeExternalPlayer(this.getPlayerLibPath());
		}
	}
	
	/*
	 * "<plugin id>/trace" is a custom plugin trace option; it is read once and cached.
	 */
	public static boolean traceIsEnabled() {
		// The option is read only on the first call, so changing it at runtime has no effect until
		// the plug-in is reloaded.
		if (ourTraceOption == -1) {
			String pluginIdentifier = ourPlugin.getBundle().getSymbolicName();
			String traceOption = Platform.getDebugOption(pluginIdentifier + "/trace");
			if (traceOption == null) {
				ourTraceOption = 0;
			}
			else {
				// Only the exact string "true" enables tracing; any other value, including "TRUE",
				// counts as off.
				ourTraceOption = (traceOption.equals("true")) ? 1 : 0;				
			}
		}
		
		if (ourTraceOption == 1) {
			return true;
		}
		return false;
	}
	
	private String getPlayerLibPath() {
		IPath playerLibPath;
        // The Windows branch still builds a path but prints a warning and fails the assertion when
        // assertions are enabled.
        if (Platform.getOS().equals("win32")) {
        	playerLibPath = new Path("\\ws\\win32\\player\\authplay.dll");
        	System.err.println("com.adobe.extflashplayer is not yet implemented on Windows");
        	assert(false);
        }
        else {
        	playerLibPath = new Path("os/macosx/player/AuthPlayLib.bundle");
        }
        
        // Looks the path up relative to this bundle; the result is null if the bundle does not
        // contain the file, and then there is no path to give.
        URL bundledPlayerURL = find(playerLibPath);
        if (bundledPlayerURL == null) {
        	return null;
        }
        
        try {
        	// Turns a bundle-internal URL into a local file URL so that getFile() gives a path the
        	// native loader can open.
        	bundledPlayerURL = Platform.resolve(bundledPlayerURL);
        } catch (IOException exc) {
        	return null;
		}
		return bundledPlayerURL.getFile();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so that nothing reaches this plug-in through the static field
		// while it shuts down.
		ourPlugin = null;
		super.stop(context);
	}

	public static void log(String inMessage, Throwable inError) {
		// Every message is logged at ERROR severity with code 1, under this bundle's symbolic name
		// as the plug-in id.
		ourPlugin.getLog().log(new Status(IStatus.ERROR, ourPlugin.getBundle().getSymbolicName(), 1, inMessage, inError));
	}

}
