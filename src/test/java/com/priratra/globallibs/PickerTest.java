/*
 * Drives the file, photo, camera and speech pickers of MyBaseActivity under Robolectric. Each
 * picker starts an activity for result. answer() takes that started intent from the shadow
 * activity, feeds it a result code and data, and hands the request back so the test can check how
 * it was built. File results arrive through pickedInto, which records both that the callback ran
 * and what it got. Each test gets a new activity and shadow, built after AppInfo is initialised
 * with the application context.
 */
package com.priratra.globallibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;

import androidx.test.core.app.ApplicationProvider;

import com.velritec.scanner2.base.MyBaseActivity;
import com.priratra.globallibs.file.PickedFile;
import com.priratra.globallibs.listener.IGetDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pickers of BaseActivity, through the app's MyBaseActivity; the system picker's part is the result given back through the shadow activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {
    private MyBaseActivity act;
    private ShadowActivity shadow;
    /**
     * Stays null both when the listener never runs and when it is handed null; called tells those
     * two cases apart.
     */
    private List<PickedFile> picked;
    private boolean called;

    @Before
    public void setUp() {
        AppInfo.init(ApplicationProvider.getApplicationContext());
        act = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        shadow = shadowOf(act);
    }

    /**
     * Passed as this::pickedInto wherever a picker takes its result listener.
     */
    private void pickedInto(List<PickedFile> r) {
        called = true;
        picked = r;
    }

    private Intent answer(int code, Intent data) {
        // getNextStartedActivityForResult removes the entry it returns, so each picker call is
        // answered once and two calls are answered in turn.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, code, data);
        return request;
    }

    @Test
    public void openFileHandsBackTheChosenDocument() {
        act.openFile(new String[]{"application/pdf", "text/plain"}, this::pickedInto);
        Uri doc = Uri.parse("content://docs/1");
        // A single-document result carries its Uri in the data field, not in ClipData.
        Intent req = answer(Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, req.getAction());
        assertArrayEquals(new String[]{"application/pdf", "text/plain"}, req.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The one Uri comes back as the first PickedFile.
        assertEquals(doc, picked.get(0).fileUri);
    }

    @Test
    public void cancelledPickGivesNull() {
        act.openAllFile(this::pickedInto);
        // A cancel with null data still calls the listener, with null rather than an empty list.
        answer(Activity.RESULT_CANCELED, null);
        assertTrue(called);
        assertNull(picked);
    }

    @Test
    public void selectPicsReturnsSeveralFiles() {
        act.selectPics(true, this::pickedInto);
        // Two ClipData items, the first under an empty label, must come back as two files in clip
        // order.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/2")));
        Intent data = new Intent();
        data.setClipData(clip);
        Intent req = answer(Activity.RESULT_OK, data);
        // Set because selectPics was called with true.
        assertTrue(req.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(2, picked.size());
        assertEquals(Uri.parse("content://media/2"), picked.get(1).fileUri);
    }

    @Test
    public void cameraPhotoComesBackAsTheOutputUri() {
        String path = new File(act.getCacheDir(), "shots/p.jpg").getPath();
        act.openCamera(path, this::pickedInto);
        // Peek leaves the request queued so answer() can still take and answer it.
        Intent req = shadow.peekNextStartedActivityForResult().intent;
        Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.getAction());
        // No data comes back, as with a camera that writes to EXTRA_OUTPUT, so the picked file is
        // that output Uri.
        answer(Activity.RESULT_OK, null);
        assertEquals(out, picked.get(0).fileUri);
    }

    @Test
    public void speechResultAndNoResult() {
        // Records both outcomes in call order, so one list shows the success of the first call and
        // the failure of the second.
        List<Object> got = new ArrayList<>();
        IGetDataListener<List<String>> l = new IGetDataListener<List<String>>() {
            public void onSuccess(List<String> data) { got.add(data); }
            public void onFailure(Object err) { got.add("fail"); }
        };
        act.speechRecognize("en-US", "Speak", l);
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello world")));
        Intent req = answer(Activity.RESULT_OK, data);
        assertEquals("en-US", req.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        act.speechRecognize("en-US", "Speak", l);
        // An empty intent has no EXTRA_RESULTS, which makes the second request end in onFailure.
        answer(Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(Arrays.asList("hello world"), "fail"), got);
    }
}
