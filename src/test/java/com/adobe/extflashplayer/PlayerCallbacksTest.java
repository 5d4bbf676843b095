/*
 * Checks that the static callbacks in PlayerCallbacks route each call to the host registered for
 * the given instance id and return the host's answer unchanged. It also checks what each callback
 * returns for an id with no host.
 */
package com.adobe.extflashplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.adobe.extflashplayer.Player.FPError;

@RunWith(EquinoxRunner.class)
public class PlayerCallbacksTest {
	@Test
	public void callbacksReachTheHostOfTheirInstance() {
		RecordingHost host = new RecordingHost();
		RecordingHost otherHost = new RecordingHost();
		int instanceID = Player.createInstance(host);
		// A second instance is registered to show that callbacks do not reach the wrong host.
		Player.createInstance(otherHost);

		// 103 is RecordingHost's 100 + 3; likewise, 201 below is 200 + 1.
		assertEquals(103, PlayerCallbacks.FPA_SetCursor(instanceID, 3));
		assertEquals(7, PlayerCallbacks.FPA_Trace(instanceID, "hello"));
		assertEquals(201, PlayerCallbacks.FPA_SendError(instanceID, 1, "context"));
		assertFalse(PlayerCallbacks.FPA_AskToKillScript(instanceID));
		assertEquals("reply to request", PlayerCallbacks.FPA_CallFunction(instanceID, "request"));
		assertEquals(Arrays.asList("setCursor 3", "trace hello", "sendError 1 context", "askToKillScript", "callFunction request"), host.myCalls);
		assertTrue(otherHost.myCalls.isEmpty());
	}

	@Test
	public void callbacksForAnIdWithNoHost() {
		// -1 is used as an id that createInstance did not return.
		assertEquals(FPError.FPErrorInvalidInstance, PlayerCallbacks.FPA_SetCursor(-1, 3));
		assertEquals(FPError.FPErrorInvalidInstance, PlayerCallbacks.FPA_Trace(-1, "hello"));
		assertEquals(FPError.FPErrorInvalidInstance, PlayerCallbacks.FPA_SendError(-1, 1, "context"));
		// With no host, askToKillScript answers true and callFunction answers null.
		assertTrue(PlayerCallbacks.FPA_AskToKillScript(-1));
		assertNull(PlayerCallbacks.FPA_CallFunction(-1, "request"));
	}
}
