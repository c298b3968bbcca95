/*
 * Forwards speech recognizer callbacks to the listener of the owning VoiceRecognitionController,
 * skipping each forward while that listener is null. A final result whose first text is non-empty
 * sets the controller's executeId to a SHA-256 key of that text and starts an
 * NSpeechRequestCallback. That request later compares its own id against this field to drop stale
 * answers. An empty first text calls onEqualizerChanged instead, and errors are logged at error
 * level, reported to the listener and sent to NeloLog.
 */
package com.nhn.android.music.search.voicecommand;

import android.text.TextUtils;
import android.util.Log;

import com.naver.speech.clientapi.SpeechConfig;
import com.nhn.android.music.api.type.NSpeechApiType;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.utils.HashKeyGenerator;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;

class RecognizerEventListener implements com.naver.speech.clientapi.b{
	
	final VoiceRecognitionController owner;
	
	
	RecognizerEventListener(final VoiceRecognitionController owner){
		this.owner = owner;
	}

	// recognizer became inactive
	@Override
	public void a() {
		Logger2.debug(VoiceRecognitionController.TAG, "Event occurred : Inactive");
	}

	// recognizer is ready
	@Override
	public void b() {
		Logger2.debug(VoiceRecognitionController.TAG, "Event occurred : Ready");
		if (owner.listener != null) {
			owner.listener.hideLoading();
		}
	}

	// recorded audio buffer
	@Override
	public void a(short[] buffer) {
		Logger2.debug(VoiceRecognitionController.TAG, "Event occurred : Record");
		if(owner.listener != null){
			owner.listener.onRecord(buffer);
		}
	}

	// partial recognition result
	@Override
	public void a(String s) {
		Logger2.debug(VoiceRecognitionController.TAG, "Partial Result!! (" + s + ")");
		if(owner.listener != null){
			owner.listener.onPartialResult(s);
		}
	}

	// end point detected
	@Override
	public void c() {
		Logger2.debug(VoiceRecognitionController.TAG, "Event occurred : EndPointDetected");
	}

	// final recognition result
	@Override
	public void a(com.naver.speech.clientapi.c recognitionResult) {
		// Only the first element of recognitionResult.a() is checked for emptiness and used as the
		// request text, but the whole list is still sent; b() equal to 0 yields "M", and any other
		// value yields "F".
		if(recognitionResult == null){
			return;
		}
		String text = recognitionResult.a().get(0);
		String gender = recognitionResult.b() == 0 ? "M" : "F";
		if (TextUtils.isEmpty(text)) {
			if (owner.listener != null) {
				owner.listener.onEqualizerChanged();
			}

			return;
		}

		// Overwriting executeId makes any request still in flight stale; identical texts hash to
		// the same key, so a late answer for an earlier identical utterance still matches.
		owner.executeId = HashKeyGenerator.sha256Key(new StringImageKey(text));
		Logger2.debug(VoiceRecognitionController.TAG, "executeId : " + owner.executeId);

		ArrayList<String> list = new ArrayList<>();
		for (String temp : recognitionResult.a()) {
			list.add(temp);
		}

		NSpeechRequestCallback callback=	new NSpeechRequestCallback(this,NSpeechApiType.NSPEECH, SearchApi.class, owner.executeId, text, list, gender);
		callback.execute();

	}

	// recognition error
	@Override
	public void a(int errorCode) {
		android.util.Log.e(VoiceRecognitionController.TAG, "Error!! (" + Integer.toString(errorCode) + ")");
		if (owner.listener != null) {
			owner.listener.onError(errorCode);
		}
		NeloLog.error("SPEECH_RECOGNIZER_ERROR", "voiceRecogntion Service : Naver Recognizer Error !! ("+Integer.toString(errorCode)+")");
	}

	@Override
	public void a(SpeechConfig.EndPointDetectType epdType) {
		Logger2.debug(VoiceRecognitionController.TAG, "EndPointDetectType is selected!! ("+Integer.toString(epdType.toInteger())+")");
	}
}
