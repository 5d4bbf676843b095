package com.adobe.extflashplayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside Equinox, as Eclipse runs the plug-in: the runtime bundles from the class
 * path, the plug-in as the folder bundle target/classes (started, OS macosx) and the tests as its
 * fragment target/test-classes, with trace.options as the -debug options file. The test class is
 * loaded through the plug-in bundle.
 */
public class EquinoxRunner extends BlockJUnit4ClassRunner {
	/**
	 * The framework is started once per JVM and shared by every test class; startPlugin is
	 * synchronized for that reason.
	 */
	private static Bundle ourPlugin;

	public EquinoxRunner(Class<?> inTestClass) throws Exception {
		// Loading the test class through the plug-in lets the tests, as its fragment, reach the
		// plug-in's package-private classes.
		super(startPlugin().loadClass(inTestClass.getName()));
	}

	private static synchronized Bundle startPlugin() throws Exception {
		if (ourPlugin != null) {
			return ourPlugin;
		}
		StringBuilder bundles = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String name = new File(entry).getName();
			// The framework itself is the system bundle.
			if ((name.startsWith("org.eclipse.") || name.startsWith("org.osgi.")) && !name.startsWith("org.eclipse.osgi-")) {
				bundles.append("reference:file:").append(entry).append(',');
			}
		}
		// Only the plug-in is marked @start. The test folder is a fragment and cannot be started.
		bundles.append("reference:file:").append(new File("target/classes").getAbsolutePath()).append("@start,");
		bundles.append("reference:file:").append(new File("target/test-classes").getAbsolutePath());

		Map<String, String> properties = new HashMap<>();
		properties.put("osgi.bundles", bundles.toString());
		properties.put("osgi.configuration.area", new File("target/equinox/configuration").getAbsolutePath());
		properties.put("osgi.instance.area", new File("target/equinox/instance").getAbsolutePath());
		// Discards framework state cached by an earlier run, so current classes are used.
		properties.put("osgi.clean", "true");
		// JUnit comes from the system class path, so the runner and the tests see the same Test,
		// Assert and RunWith classes.
		properties.put("org.osgi.framework.system.packages.extra", "org.junit,org.junit.rules,org.junit.runner");
		EclipseStarter.setInitialProperties(properties);
		String options = new File("target/test-classes/trace.options").getAbsolutePath();
		// macosx makes the plug-in's os/macosx library the one the framework resolves.
		BundleContext context = EclipseStarter.startup(new String[] {"-os", "macosx", "-debug", options}, null);
		for (Bundle bundle : context.getBundles()) {
			if ("com.adobe.extflashplayer".equals(bundle.getSymbolicName())) {
				ourPlugin = bundle;
			}
		}
		// Stays null if no bundle has this name, and the constructor then fails with
		// NullPointerException.
		return ourPlugin;
	}
}
