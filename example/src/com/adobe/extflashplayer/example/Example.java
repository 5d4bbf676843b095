/*
 * On bundle start, runs one complete player session for each application argument, taking the
 * argument as the movie to load. Each session gets its own ExternalPlayer and PrintingHost, so
 * nothing is shared between movies. Calls go in a fixed order: window handle and view first, then
 * load, bounds, play, draw, a script call, stop and destroy. Every result is printed, and failures
 * do not stop the sequence.
 */
package com.adobe.extflashplayer.example;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import com.adobe.extflashplayer.ExternalPlayer;
import com.adobe.extflashplayer.IPlayerHost;

/**
 * An example caller of the plug-in: when started, it plays each movie file named on the command
 * line through an ExternalPlayer, printing what each call answered and each callback of its host.
 */
public class Example implements BundleActivator {
	public void start(BundleContext inContext) {
		// With no arguments, nothing is played.
		for (String movie : Platform.getApplicationArgs()) {
			play(movie);
		}
	}

	public void stop(BundleContext inContext) {
	}

	private static void play(String inMovie) {
		System.out.println("== " + inMovie);
		ExternalPlayer player = new ExternalPlayer(new PrintingHost());
		player.setHostWindowHandle(1);
		// The portal starts at the origin and has the same 640 x 480 size as the content, so it
		// covers all of it.
		System.out.println("setContentSize: " + player.setContentSize(640, 480));
		System.out.println("setPortalLocation: " + player.setPortalLocation(0, 0));
		System.out.println("setPortalSize: " + player.setPortalSize(640, 480));
		System.out.println("loadMovie: " + player.loadMovie(inMovie));
		// One-element arrays act as out parameters that getMovieBounds fills; if the call fails
		// they stay 0 and are printed as 0 x 0.
		int[] width = new int[1];
		int[] height = new int[1];
		System.out.println("getMovieBounds: " + player.getMovieBounds(width, height) + ", " + width[0] + " x " + height[0]);
		System.out.println("doPlay: " + player.doPlay());
		// The rectangle is the movie bounds just read; drawScreen takes height before width.
		System.out.println("drawScreen: " + player.drawScreen(0, 0, height[0], width[0]));
		// The request is an XML invoke of getTitle with no arguments, and whatever the player
		// answers is printed.
		System.out.println("callFunction2: " + player.callFunction2("<invoke name=\"getTitle\" returntype=\"xml\"><arguments></arguments></invoke>"));
		System.out.println("stopPlay: " + player.stopPlay());
		// The player is not used after destroy.
		System.out.println("destroy: " + player.destroy());
	}

	/**
	 * Prints each callback; callFunction answers with the request it was given.
	 */
	private static class PrintingHost implements IPlayerHost {
		public int setCursor(int inCursor) {
			System.out.println("host.setCursor: " + inCursor);
			return 0;
		}

		public int trace(String inMessage) {
			System.out.println("host.trace: " + inMessage);
			return 0;
		}

		public int sendError(int inErrorCode, String inContextString) {
			System.out.println("host.sendError: " + inErrorCode + " " + inContextString);
			return 0;
		}

		/**
		 * Always answers false.
		 */
		public boolean askToKillScript() {
			System.out.println("host.askToKillScript");
			return false;
		}

		public String callFunction(String inRequestStr) {
			System.out.println("host.callFunction: " + inRequestStr);
			return "<string>received " + inRequestStr + "</string>";
		}
	}
}
