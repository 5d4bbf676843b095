package com.adobe.extflashplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's host that records each callback it gets and answers with a value made from it.
 */
public class RecordingHost implements IPlayerHost {
	/**
	 * Public so tests can compare the exact calls, in order.
	 */
	public final List<String> myCalls = new ArrayList<>();

	public int setCursor(int inCursor) {
		myCalls.add("setCursor " + inCursor);
		// Answers derived from the argument show whether the value passes through unchanged; for
		// example, 3 gives 103.
		return 100 + inCursor;
	}

	public int trace(String inMessage) {
		myCalls.add("trace " + inMessage);
		return 7;
	}

	public int sendError(int inErrorCode, String inContextString) {
		myCalls.add("sendError " + inErrorCode + " " + inContextString);
		return 200 + inErrorCode;
	}

	public boolean askToKillScript() {
		myCalls.add("askToKillScript");
		return false;
	}

	public String callFunction(String inRequestStr) {
		myCalls.add("callFunction " + inRequestStr);
		return "reply to " + inRequestStr;
	}
}
