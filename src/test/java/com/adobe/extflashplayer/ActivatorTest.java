/*
 * Checks the plug-in's Activator inside a running Equinox. It tests that the player can create
 * instances, that stop clears the shared instance, that start copes with a missing native library
 * and that log writes to the platform log. These tests stop and restart the real bundle, so each
 * restarts it in a finally block to leave it active for the next test.
 */
package com.adobe.extflashplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;

@RunWith(EquinoxRunner.class)
public class ActivatorTest {
	@Test
	public void startInitializesThePlayerAndStopClearsTheSharedInstance() throws Exception {
		RecordingHost host = new RecordingHost();
		// A registered host gets a nonzero id, and the registry hands back the same host object.
		int instanceID = Player.createInstance(host);
		assertNotEquals(0, instanceID);
		assertSame(host, Player.getPlayerHost(instanceID));
		// The native instance is destroyed before its id leaves the registry.
		PlayerNatives.FPP_Destroy(instanceID);
		Player.removeInstance(instanceID);

		Bundle plugin = Platform.getBundle("com.adobe.extflashplayer");
		// After stop, log throws NullPointerException, which shows the shared instance was
		// cleared.
		plugin.stop();
		try {
			Activator.log("after stop", null);
			fail("the shared instance outlived stop()");
		}
		catch (NullPointerException expected) {
		}
		finally {
			plugin.start();
		}
	}

	@Test
	public void startGoesOnWhenTheBundleLacksThePlayerLibrary() throws Exception {
		Bundle plugin = Platform.getBundle("com.adobe.extflashplayer");
		// The macOS library path matches the -os macosx that EquinoxRunner passes at startup.
		File library = new File(FileLocator.getBundleFile(plugin), "os/macosx/player/AuthPlayLib.bundle");
		File aside = new File(library.getPath() + ".aside");
		// If the rename fails, the test ends before the bundle is touched.
		assertTrue(library.renameTo(aside));
		try {
			plugin.stop();
			plugin.start();
			assertEquals(Bundle.ACTIVE, plugin.getState());
		}
		finally {
			// The library is put back before the restart, so later tests load it again.
			aside.renameTo(library);
			plugin.start();
		}
	}

	@Test
	public void logWritesAnErrorEntryUnderThePluginId() {
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Throwable error = new IllegalStateException("cause");
		Platform.addLogListener(listener);
		try {
			Activator.log("message", error);
		}
		finally {
			// The listener is removed even if log throws, so later tests do not add to this list.
			Platform.removeLogListener(listener);
		}
		assertEquals(1, logged.size());
		IStatus status = logged.get(0);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals("com.adobe.extflashplayer", status.getPlugin());
		// The status code is expected to be 1.
		assertEquals(1, status.getCode());
		assertEquals("message", status.getMessage());
		assertSame(error, status.getException());
	}
}
