package com.priratra.globallibs.misc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.listener.IGetDataListener;

import java.util.List;

/** Speech to text through the system recognizer; the host forwards its activity results to onResult. */
public class SpeechRecognize {
    public static final int REQ_SPEECH = 0x5310;
    private IGetDataListener<List<String>> listener;

    public void speechRecognize(Activity a, String language, String prompt, IGetDataListener<List<String>> l) {
        Intent it = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
                .putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        listener = l;
        try {
            a.startActivityForResult(it, REQ_SPEECH);
        } catch (ActivityNotFoundException e) {
            AppUtil.e(e);
            listener = null;
            l.onFailure(R.string.speech_unavailable);
        }
    }

    /** Hands the recognized texts (best first) to the listener; failure when cancelled or nothing was heard. */
    public void onResult(Activity a, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_SPEECH || listener == null) return;
        IGetDataListener<List<String>> l = listener;
        listener = null;
        List<String> texts = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (resultCode == Activity.RESULT_OK && texts != null && !texts.isEmpty()) l.onSuccess(texts);
        else l.onFailure(R.string.speech_no_result);
    }
}
