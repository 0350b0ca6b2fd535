/*
 * Percent-encodes and decodes strings as UTF-8 form data, logging each result, and returns the
 * input unchanged when conversion throws.
 */
package com.quavavel.czcommons.util;

import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodingDecodingUtils {
	private static final String UTF_8 = "UTF-8";
	private static final String TAG = EncodingDecodingUtils.class.getName();

	// This method for encoding string

	public static String encodeString(String bStrToEncode) {
		String aEncodestr = null;
		Log.e("before encoding",bStrToEncode);
		try {
			// URLEncoder writes spaces as "+", so each is turned into "%20"; a literal plus was
			// already written as "%2B" and stays as it is.
			aEncodestr = URLEncoder.encode(bStrToEncode, UTF_8).replace("+",
					"%20");
		} catch (Exception aEx) {
			Log.e(TAG, "String encoding" + aEx);
		}
		if(aEncodestr!=null){
			Log.e("after encoding",aEncodestr);
			return aEncodestr;
		} else {
			return bStrToEncode;
		}
	}

	// This method for decoding string

	public static  String decodeString(String bStrToDecode) {
		String aDecodestr = null;
		try {
			// URLDecoder turns "+" into a space, so strings encoded above round-trip, but a raw
			// "+" in other input becomes a space.
			aDecodestr = URLDecoder.decode(bStrToDecode, UTF_8);
		} catch (Exception aEx) {
			Log.e(TAG, "String decoding" + aEx);
		}
		if(aDecodestr!=null){
			Log.e("after decoding",aDecodestr);
			return aDecodestr;
		} else {
			return bStrToDecode;
		}
	}

}
