/*
 * Declares three call-control operations: ending a call with a boolean result, answering a ringing
 * call and silencing the ringer.
 */
package com.quavavel.czcommons.telephony;

public interface ITelephony {
	
	boolean endCall();
	
	void answerRingingCall();
	
	void silenceRinger();
}
