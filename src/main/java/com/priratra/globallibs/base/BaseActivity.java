/*
 * Base activity that bundles file, camera, album and image picking, Google login, speech
 * recognition, tip and loading dialogs, ImmersionBar status-bar setup, and app-event listener
 * bookkeeping. Pickers, speech recognition and Google login report back through onActivityResult,
 * which hands every result to the shared FileSelector, to the SpeechRecognize instance once
 * created, and to GoogleMgr. Callbacks added with addListener are registered with AppEvent and
 * recorded in evtlist by type, so onDestroy can unregister each of them.
 */
package com.priratra.globallibs.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.GoogleMgr;
import com.priratra.globallibs.doceditor.DocEditor2View;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.event.AppEventCallback;
import com.priratra.globallibs.file.FilePickListener;
import com.priratra.globallibs.file.FileSelector;
import com.priratra.globallibs.file.ImageSelector;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.misc.SpeechRecognize;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.Tips;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    /**
     * One FileSelector serves every file, camera and album request; onActivityResult passes
     * results back to it so the pending request can reach its listener.
     */
    private final FileSelector filetool = new FileSelector();
    /**
     * Event type to callback for listeners added through this activity; addListener keeps at most
     * one entry per type, and onDestroy empties it and sets it to null.
     */
    public HashMap<Integer, AppEventCallback> evtlist = new HashMap<>();
    /**
     * Created lazily by speechRecognize() and then reused, which is why onActivityResult checks it
     * for null.
     */
    private SpeechRecognize speechRecognize;
    protected AppCompatActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every instance listens for event type 105 from creation; when it fires and the account
        // is registered, the auth-error tip is shown, and onDestroy removes this listener with the
        // rest.
        addListener(105, (arg) -> {
            if (AccountMgr.getInstance().isRegistered()) Tips.tipAuthErr();
        });
    }

    public void enableSecure() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * The picker result is not handed to the listener directly but wrapped in
     * AppUtil.execAfterOpenAdComplete, so delivery is governed by that helper; both openFile
     * overloads do the same.
     */
    public void openAllFile(FilePickListener listener) {
        filetool.openAllFile(this, (result) -> {
            AppUtil.execAfterOpenAdComplete(() -> listener.onOpenFile(result));
        });
    }

    public void openFile(String mimeType, FilePickListener listener) {
        filetool.openFile(this, mimeType, (result) -> {
            AppUtil.execAfterOpenAdComplete(() -> listener.onOpenFile(result));
        });
    }

    public void openFile(String[] mimeTypes, FilePickListener listener) {
        filetool.openFile(this, mimeTypes, (result) -> {
            AppUtil.execAfterOpenAdComplete(() -> listener.onOpenFile(result));
        });
    }

    /**
     * Camera, album and image selection pass the listener straight through, without the deferral
     * the file pickers use.
     */
    public void openCamera(String path, FilePickListener listener) {
        filetool.openCamera(this, path, listener);
    }

    public void openFrontCamera(String path, FilePickListener listener) {
        filetool.openFrontCamera(this, path, listener);
    }

    public void openAlbum(String path, FilePickListener listener) {
        filetool.openAlbum(this, path, listener);
    }

    public void selectPics(boolean multiple, FilePickListener listener) {
        ImageSelector.selectPics(this, multiple, listener);
    }

    public void googleLogin(IGetDataListener<JSONObject> listener) {
        // The login result comes back through onActivityResult, which forwards it to
        // GoogleMgr.handleLoginResult.
        GoogleMgr.getInstance().Login(this, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // No requestCode filtering happens here: each result goes to filetool, to speechRecognize
        // when it exists, and then to GoogleMgr.
        AppUtil.d("onActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        this.context = this;
        if (filetool != null) filetool.onResult(requestCode, resultCode, data);
        if (speechRecognize != null) {
            speechRecognize.onResult(this, requestCode, resultCode, data);
        }

        //处理google登录结果
        GoogleMgr.getInstance().handleLoginResult(requestCode, resultCode, data);

    }

    public void tip(Object msg) {
        // msg.toString() is called first, so a null msg throws NullPointerException before any tip
        // is shown.
        Tips.tip(this, msg.toString());
    }

    public void tip(int msg) {
        Tips.tip(this, msg);
    }

    public void tipSysOK() {
        Tips.tipSysOK(this);
    }

    public void tipSysErr() {
        Tips.tipSysErr(this);
    }

    public void tipSysErr(String reason) {
        // The text is the sys_failed string, a full-width colon and the reason, for example
        // "<sys_failed>：timeout".
        Tips.tip(this, AppInfo.appContext.getString(R.string.sys_failed) + "：" + reason);
    }

    /**
     * 初始化通知栏
     **/
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    protected void initStatusBar(boolean darkFont, @IdRes int viewId) {
        // findViewById returns null when the id is not in the current layout, and that null is
        // passed on as the status-bar view.
        initStatusBar(darkFont, findViewById(viewId));
    }

    protected void initStatusBar(boolean darkFont, @IdRes int viewId, String solidColor) {
        initStatusBar(darkFont, findViewById(viewId), solidColor);
    }

    protected void initStatusBar(boolean darkFont, View statusBar) {
        ImmersionBar.with(this)
                .statusBarDarkFont(darkFont)
                .statusBarView(statusBar)
                .init();

    }

    protected void initStatusBar(boolean darkFont, View statusBar, String solidColor) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything it cannot parse, before ImmersionBar is touched.
        statusBar.setBackgroundColor(Color.parseColor(solidColor));
        ImmersionBar.with(this)
                .statusBarDarkFont(darkFont)
                .statusBarView(statusBar)
                .init();

    }

    protected void initStatusBar(boolean darkFont) {
        ImmersionBar.with(this)
                .statusBarDarkFont(darkFont)
                .init();
    }

    protected int getStatusBarHight() {
        return ImmersionBar.getStatusBarHeight(this);
    }

    protected void initOfficeStatusbar(View statusBar, String color) {
        // The color string is first mapped through DocEditor2View.getStatusColor, and the font is
        // always light because darkFont is false.
        initStatusBar(false, statusBar, DocEditor2View.getStatusColor(color));
    }

    public void addListener(Integer evtType, AppEventCallback cb) {
        // Nothing is registered once the activity is destroyed, or when the type already has an
        // entry, so a second callback for the same type is ignored until removeListener clears
        // that type.
        if (UIUtil.isDestoryed(this)) return;
        if (evtlist.containsKey(evtType)) {
            return;
        }
        AppEvent.getInstance().addListener(evtType, cb);
        if (cb != null || evtType != null) evtlist.put(evtType, cb);
    }

    public void removeListener(Integer evtType) {
        // Removes every listener of the type, and its evtlist entry, so addListener works again.
        AppEvent.getInstance().removeListeners(evtType);
        evtlist.remove(evtType);
    }

    public void removeListener(Integer evtType, AppEventCallback cb) {
        // Only the given callback is removed from AppEvent, but the evtlist entry for the type is
        // dropped whatever callback it held.
        if (UIUtil.isDestoryed(this)) return;
        AppEvent.getInstance().removeListener(evtType, cb);
        evtlist.remove(evtType);
    }

    public void speechRecognize(String language, String prompt, IGetDataListener<List<String>> listener) {
        // Reusing one instance lets onActivityResult deliver the result to the same object that
        // started recognition.
        if (speechRecognize == null) speechRecognize = new SpeechRecognize();
        speechRecognize.speechRecognize(this, language, prompt, listener);
    }

    public void showLoading() {
        Loading.show(this);
    }

    public void hideLoading() {
        Loading.hide(this);
    }

    public void runUI(Runnable r) {
        AppUtil.run(this, r);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each recorded type and callback pair is unregistered from AppEvent so the singleton
        // stops calling into this destroyed activity.
        for (Map.Entry<Integer, AppEventCallback> pair : evtlist.entrySet()) {
            AppEvent.getInstance().removeListener(pair.getKey(), pair.getValue());
        }
        evtlist.clear();
        evtlist = null;
    }
}
