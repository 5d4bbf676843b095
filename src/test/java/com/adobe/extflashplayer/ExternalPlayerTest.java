/*
 * Drives ExternalPlayer against the native player inside Equinox. It covers view setup, loading
 * movies written on the fly in plain and compressed form, play, draw and stop before and after a
 * load, calls out to the host, trace output and destroy. Field initialisers give each test a fresh
 * RecordingHost and player. The movie files live in a TemporaryFolder that JUnit deletes after
 * each test.
 */
package com.adobe.extflashplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import com.adobe.extflashplayer.Player.FPError;

@RunWith(EquinoxRunner.class)
public class ExternalPlayerTest {
	@Rule
	public TemporaryFolder myFolder = new TemporaryFolder();

	private RecordingHost myHost = new RecordingHost();

	private ExternalPlayer myPlayer = new ExternalPlayer(myHost);

	/**
	 * Writes a movie whose header holds the frame rectangle of a stage of the given size: "FWS" as
	 * it is, "CWS" compressed after the first 8 bytes.
	 */
	private String writeMovie(String inSignature, int inWidth, int inHeight) throws IOException {
		// A 5-bit field size of 14, then Xmin 0, Xmax, Ymin 0 and Ymax in twips, padded to 64 bits
		long rectangle = (14L << 59) | ((inWidth * 20L) << 31) | ((inHeight * 20L) << 3);
		// The body is 12 bytes: the 64-bit rectangle followed by two 16-bit header fields.
		byte[] body = ByteBuffer.allocate(12).putLong(rectangle).putShort((short) 0x1800).putShort((short) 1).array();
		ByteArrayOutputStream movie = new ByteArrayOutputStream();
		movie.write(inSignature.getBytes("US-ASCII"));
		// Version byte 10, then a little-endian length of 8 + 12 = 20: the 3-byte signature, the
		// version byte, the 4-byte length and the body. The length is computed before compression,
		// so for CWS it is the uncompressed size.
		movie.write(ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 10).putInt(8 + body.length).array());
		// Only the body is deflated; the first 8 bytes stay plain.
		if (inSignature.equals("CWS")) {
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			try (DeflaterOutputStream out = new DeflaterOutputStream(compressed)) {
				out.write(body);
			}
			body = compressed.toByteArray();
		}
		movie.write(body);
		// The name comes from the signature and the width, and newFile fails if that name already
		// exists in the folder.
		File file = myFolder.newFile(inSignature + inWidth + ".swf");
		Files.write(file.toPath(), movie.toByteArray());
		return file.getPath();
	}

	private int[] boundsOf(ExternalPlayer inPlayer) {
		int[] width = new int[1];
		int[] height = new int[1];
		// Asserting success here makes a failed bounds read fail the test before the arrays are
		// used.
		assertEquals(FPError.FPErrorNone, inPlayer.getMovieBounds(width, height));
		return new int[] {width[0], height[0]};
	}

	@Test
	public void openAPlayerAndSetItsView() {
		myPlayer.setHostWindowHandle(7);
		assertEquals(FPError.FPErrorNone, myPlayer.setContentSize(640, 480));
		assertEquals(FPError.FPErrorNone, myPlayer.setPortalLocation(10, 20));
		assertEquals(FPError.FPErrorNone, myPlayer.setPortalSize(320, 240));
	}

	@Test
	public void loadMoviesAndReadTheirBounds() throws IOException {
		assertEquals(FPError.FPErrorNone, myPlayer.loadMovie(writeMovie("FWS", 400, 300)));
		assertArrayEquals(new int[] {400, 300}, boundsOf(myPlayer));
		// loadMovie accepts a file URI as well as a plain path.
		assertEquals(FPError.FPErrorNone, myPlayer.loadMovie(new File(writeMovie("CWS", 320, 240)).toURI().toString()));
		assertArrayEquals(new int[] {320, 240}, boundsOf(myPlayer));

		String missing = new File(myFolder.getRoot(), "missing.swf").getPath();
		// A missing file gives FPErrorGeneric, and the host receives sendError with that code and
		// the path.
		assertEquals(FPError.FPErrorGeneric, myPlayer.loadMovie(missing));
		assertTrue(myHost.myCalls.contains("sendError " + FPError.FPErrorGeneric + " " + missing));
	}

	@Test
	public void playDrawAndStopNeedALoadedMovie() throws IOException {
		// With no movie loaded, all three calls give FPErrorGeneric.
		assertEquals(FPError.FPErrorGeneric, myPlayer.doPlay());
		assertEquals(FPError.FPErrorGeneric, myPlayer.drawScreen(0, 0, 300, 400));
		assertEquals(FPError.FPErrorGeneric, myPlayer.stopPlay());
		myPlayer.loadMovie(writeMovie("FWS", 400, 300));
		assertEquals(FPError.FPErrorNone, myPlayer.doPlay());
		assertEquals(FPError.FPErrorNone, myPlayer.drawScreen(0, 0, 300, 400));
		assertEquals(FPError.FPErrorNone, myPlayer.stopPlay());
	}

	@Test
	public void callFunction2ReturnsTheHostsReply() {
		// The host's reply comes back unchanged, and it is the only callback.
		assertEquals("reply to <invoke name=\"f\"/>", myPlayer.callFunction2("<invoke name=\"f\"/>"));
		assertEquals(Arrays.asList("callFunction <invoke name=\"f\"/>"), myHost.myCalls);
	}

	@Test
	public void theTraceOptionMakesATracePlayer() throws IOException {
		// The trace option comes from trace.options, which EquinoxRunner passes with -debug.
		assertTrue(Activator.traceIsEnabled());
		String movie = writeMovie("FWS", 400, 300);
		myPlayer.loadMovie(movie);
		// A traced load sends exactly one trace with the path and the bounds in pixels.
		assertEquals(Arrays.asList("trace Loaded " + movie + ": 400 x 300"), myHost.myCalls);
	}

	@Test
	public void destroyDropsTheHostAndZeroesTheId() throws Exception {
		// Reflection reads the private id so the test can check it after destroy.
		Field instanceID = ExternalPlayer.class.getDeclaredField("myInstanceID");
		instanceID.setAccessible(true);
		int oldID = instanceID.getInt(myPlayer);
		assertEquals(FPError.FPErrorNone, myPlayer.destroy());
		// Once destroyed, the old id no longer finds a host.
		assertEquals(FPError.FPErrorInvalidInstance, PlayerCallbacks.FPA_SetCursor(oldID, 1));
		assertEquals(0, instanceID.getInt(myPlayer));
		// A second destroy, now with id 0, is rejected.
		assertEquals(FPError.FPErrorInvalidInstance, myPlayer.destroy());
	}
}
