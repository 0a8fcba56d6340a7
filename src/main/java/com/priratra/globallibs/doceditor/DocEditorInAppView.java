/*
 * Hosts a web-based document editor inside a WebView and links the page to the native app in both
 * directions. The page calls the bridge object exposed as ReactNativeWebView, and each JSON
 * postMessage is parsed in onPostMessage and dispatched by its action in handlePostMsg. Native
 * code calls back into the page through execJavascript, which posts evaluateJavascript to the UI
 * thread. Saving is a round trip: native asks the page to produce a download, the page answers
 * with a "save" action carrying a URL, and the file is then downloaded or handed to the listener
 * before any pending after-save callback fires. setActivity must be called before init, because
 * dialogs, JavaScript calls and the image chooser all use the stored activity.
 */
package com.priratra.globallibs.doceditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import com.priratra.analysis.AppEventRecorder;
import com.priratra.analysis.EditorRecorder;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.FilesMgr;
import com.priratra.globallibs.business.OfficeEditorMgr;
import com.priratra.globallibs.file.DocsUtil;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.file.ImageOption;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.DialogAlert;
import com.priratra.globallibs.ui.dialog.DialogAlert_DocErr;
import com.priratra.globallibs.ui.dialog.H5Dialog;
import com.priratra.globallibs.ui.dialog.Progress;
import com.priratra.globallibs.ui.dialog.Tips;
import com.priratra.langlibs.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocEditorInAppView extends WebView implements ActivityTouchListener.OnUserEventListener {

    /**
     * Upper bound of 90 MiB (94,371,840 bytes), compared in onShowFileChooser against the size of
     * the open document, not of the picked image.
     */
    private final static int MAX_INSERT_IMG_FILESIZE = 90 * 1024 * 1024;

    // 编辑器收到JAVASCRIPT_INTERFACE消息时，转发给此类
    protected static final String JAVASCRIPT_INTERFACE = "ReactNativeWebView";
    /**
     * Prefix and suffix that wrap a script in an immediately invoked function expression.
     */
    final String JSSTR_DocumentInstance_begin = "(function(){";
    final String JSSTR_DocumentInstance_end = "})()";

    // 切换到后台180秒（3分钟）后重置
    private final static int MAX_IDLE_TIME = 180;

    private String editorUrl; // 编辑器url地址
    private String filename; // 打开的文件名
    private String savefilepath;// 文档保存路劲(注意：如果文档由云创建或者导入时存储在编辑器中，此变量可能为空)
    /**
     * Size given to init, used only to decide whether images may be inserted.
     */
    private int filesize = 0;
    /**
     * Derived from the file name by DocsUtil.getDocType; it picks the status bar color and the
     * help manual index.
     */
    private int doctype;

    private EditorListener editorListener;
    private AppCompatActivity mActivity;
    /**
     * Created in setActivity with the idle limit; it reports keyboard changes and the user-leave
     * event back to this view.
     */
    private ActivityTouchListener activityTouchListener;

    /**
     * When true, onSaveFile hands the editor URL to EditorListener.onSaving instead of downloading
     * it to savefilepath.
     */
    public boolean useCustomSaving = false;
    private boolean isDocLoaded = false; // 文档是否已加载完毕
    /**
     * Set by the page through the bridge, or at once when reopening "last_open"; cleared after
     * every successful save. save() skips the page round trip when this is false and the local
     * file exists.
     */
    private boolean isDocChanged = false;
    private boolean isVIP = false;

    private boolean isEditable = true; // 文档可编辑

    // 上传图片回调
    private static final int FILECHOOSER_REQUEST_CODE = 101;
    /**
     * File chooser callback held from onShowFileChooser until onActivityResultAboveL; each path
     * there clears it so a later result cannot reuse it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * One-shot callback set by save(); docSaved fires it with the save URL and then clears it.
     */
    IExecListener actionAfterSaveListener = null;

    private final Progress progressBar;


    /**
     * Hiding the keyboard blurs the editor's input element and restores its layout; showing it
     * raises the editor by the keyboard height measured by ActivityTouchListener.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (!visible) {
            js_inputHide();
            js_resumeEditor();
        } else {
            if (activityTouchListener != null) {
                js_raiseEditor(activityTouchListener.kb_height);
            }
        }
    }

    /**
     * Records reason 1 and offers to reload the editor or exit without saving.
     */
    @Override
    public void onUserLeave() {
        AppUtil.d("onUserLeave");
        reloadWithTip(1);
    }

    public String getStatusColor() {
        // Sheets and slides get their own colors; every other type, including unknown ones, falls
        // back to the third color.
        return doctype == DocsUtil.DOC_SHEET ? "#40865C" : doctype == DocsUtil.DOC_SLIDE ? "#AA5252" : "#446995";
    }

    /**
     * 执行编辑器初始化
     *
     * @param context
     */
    public DocEditorInAppView(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The progress dialog is reused for every save and shows the saving title.
        progressBar = new Progress();
        progressBar.progressTitle = UIUtil.getString(R.string.btn_saveing);
        initCfg();
    }

    /**
     * 配置基础参数
     */
    void initCfg() {
        WebSettings webSet = this.getSettings();
        // 开发模式下禁用缓存
        if (OfficeEditorMgr.isDevelopMode()) {
            webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // An https page may still show http images and media; http scripts and styles are blocked, so
        // nothing loaded over plain http can call the bridge.
        webSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSet.setJavaScriptEnabled(true);// 网页内容是JS
        webSet.setDomStorageEnabled(true);// DOM Storage (localStorage等）
        webSet.setDatabaseEnabled(true);// 启用数据库
        webSet.setAllowFileAccess(true);// 允许访问文件
        // Fixes text zoom at 100 percent so system font scaling does not change the editor's page
        // layout.
        webSet.setTextZoom(100);

        if (AppUtil.isDebug()) {
            // Remote debugging of page content is switched on only in debug builds.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The page reaches this object as window.ReactNativeWebView; its methods run on a WebView
        // background thread, not the UI thread.
        this.addJavascriptInterface(new WebViewBridge(this), JAVASCRIPT_INTERFACE);
    }

    /**
     * 打开文档页面 (推荐方法) 当文档进行保存、另存后，请调用DocEditorUtils.storeSession更新缓存的文档信息
     *
     * @param template_or_url 编辑器打开指定类型的模板时，由本地生成，传模板地址，如："template_xx.docx"；
     *                        打开云端文档时，传编辑器生成的url地址
     * @param filename        文档名称，如果是远程打开则填写LocalName
     * @param savefilepath    文档保存路径 注意：如果文档是由编辑器生成的，则此项传递为null，保存文档时把url传递给自定义保存逻辑
     * @param filesize        文件大小
     */
    public void init(String template_or_url, String filename, String savefilepath, int filesize) {
        // Session fields are set before loading so that bridge calls made during the load see the
        // new file's name, path and size.
        this.filename = filename;
        this.savefilepath = savefilepath;
        this.filesize = filesize;
        this.doctype = DocsUtil.getDocType(filename);

        // "last_open" reloads the URL stored by DocEditorUtils instead of treating the argument as
        // a URL.
        if (template_or_url.equals("last_open")) {
            // 重新打开最后的页面
            this.editorUrl = DocEditorUtils.getLastEditorURL();
            isDocChanged = true; // 状态改为已修改过，关闭不提示保存
        } else {
            this.editorUrl = template_or_url;
            isDocChanged = false;
        }

        // The clients must be installed before loadUrl so that the first request is already
        // checked against local assets and the cache.
        setWebviewClient();

        this.loadUrl(this.editorUrl);
        // Stays false until the page posts "docloaded"; until then quitEditor closes at once
        // rather than asking the page.
        isDocLoaded = false;
        // Drops any after-save callback left from the previous document.
        actionAfterSaveListener = null;
        // 保存当前打开文档的会话信息
        DocEditorUtils.storeSession(editorUrl, filename, savefilepath, filesize);

        // 添加已打开列表
        DocEditorUtils.addOpened(editorUrl, this.doctype);
        EditorRecorder.open_init();
    }

    /**
     * web端资源拦截处理
     */
    void setWebviewClient() {
        this.setWebChromeClient(new EditorChromeClient(this));

        String host = OfficeEditorMgr.getHost(this.editorUrl);
        final WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                .setDomain(host)
                .setHttpAllowed(true)// : 由于不是https协议，默认会拦截这个请求，需要放行http请求
                .addPathHandler("/assets/",
                        new WebViewAssetLoader.AssetsPathHandler(AppInfo.appContext))
                .build();
        // 如果文件存在就用assetLoader加载走本地缓存，否则走网页缓存
        this.setWebViewClient(new EditorWebViewClient(assetLoader));
    }

    /**
     * Must run before init, because JavaScript calls, dialogs and the image chooser all use this
     * activity.
     */
    public void setActivity(AppCompatActivity activity) {
        this.mActivity = activity;
        this.activityTouchListener = new ActivityTouchListener(activity, MAX_IDLE_TIME, this);
    }

    /**
     * 设置编辑器监听器
     *
     * @param editorListener
     */
    public void setListener(EditorListener editorListener) {
        this.editorListener = editorListener;
    }

    public void setVIP(boolean isVIP) {
        this.isVIP = isVIP;
    }

    /**
     * 显示loading窗口
     */
    public void showLoading() {
        // 取消loading时重新加载编辑器
        progressBar.pop(mActivity, new IDialogListener() {
            @Override
            public void onOK() {

            }

            @Override
            public void onCancel() {
                // Cancelling the loading dialog reloads the page and records reason 1.
                reload(1);
            }
        });
    }

    /**
     * 收到编辑器传来的信息，做对应的处理
     *
     * @param msg
     */
    private void onPostMessage(String msg) {
        // Expects JSON such as {"action":"menuclick","type":"help"}. A missing or non-string
        // action, or malformed JSON, is logged and the message is dropped; missing url or type
        // fields stay null.
        String saveUrl = null;
        String action = null;
        String type = null;
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
            action = json.getString("action");
            if (json.has("url")) {
                saveUrl = json.getString("url");
            }
            if (json.has("type")) {
                type = json.getString("type");
            }
        } catch (JSONException e) {
            AppUtil.e(e);
        }
        AppUtil.d("action = " + action);
        if (json != null && action != null) {
            handlePostMsg(saveUrl, action, type);
        }
    }

    /**
     * The "type" field arrives here as menuid, and for "err" the url field carries the error JSON
     * rather than a URL.
     */
    private void handlePostMsg(String saveUrl, String action, String menuid) {
        HashMap<String, String> args = new HashMap<>();
        args.put("saveurl", saveUrl);
        args.put("filename", filename);
        args.put("action", action);

        // 状态改变时进行处理
        if (action.equals("init")) {
            if (editorListener != null) {
                editorListener.onInited();
            }
        } else if (action.equals("docloaded")) {  //文档加载完成
            AppUtil.d("DocEditorView docloaded ---------------------------------");
            EditorRecorder.open_complete();
            onDocLoaded();
        } else if (action.equals("menuclick")) { //用户操作
            menuClick(menuid);
        } else if (action.equals("err")) {
            handleEditorErr(args);
        } else if (action.equals("save")) {
            // The bridge thread is not the UI thread, so the save is run through AppUtil.run with
            // the activity, and the editor stays open afterwards.
            AppUtil.run(mActivity, () -> onSaveFile(saveUrl, false));
        } else if (action.equals("quit")) {
            progressBar.close();
            // The page sends a URL with "quit" only when there is content to save, so a URL
            // triggers the save prompt and its absence closes at once.
            if (StringUtil.isURL(saveUrl)) {
                // 有编辑过，退出前先提示进行保存
                showUnsaveDialog(args);
            } else {
                // 未编辑过，直接退出
                closeEditor();
            }
        }
    }

    /***
     * 文档已载入完毕后调用
     */
    private void onDocLoaded() {
        // Marks the page as ready, so quitEditor from now on goes through the page's own close
        // flow.
        isDocLoaded = true;
    }

    private void menuClick(String menuid) {
        // Both save and save-as ask the page for a download in format 0; the page then posts a
        // "save" action with the URL.
        if (menuid.equals("save")) {
            js_startDownload(0);
        } else if (menuid.equals("saveas")) {
            js_startDownload(0);
        } else if (menuid.equals("help")) {
            // The manual index is the document type plus one.
            AppUtil.run(mActivity, () -> H5Dialog.getInstance().showProductManual(mActivity, this.getDocType() + 1));
        } else {
            // 操作不存在，编辑器不处理，通知外部处理
            if (editorListener != null) {
                // Ids not handled here are passed to the host through the listener.
                editorListener.onEditorMenu(menuid);
            }
        }
    }

    /**
     * 文档已经保存完毕
     *
     * @param saveUrl
     */
    private void docSaved(String saveUrl) {
        // Only a pending callback from save() is fired, and it is cleared so it fires once.
        if (actionAfterSaveListener != null) {
            actionAfterSaveListener.onSuccess(saveUrl);
            actionAfterSaveListener = null;
        }
    }

    @Override
    public void onPause() {
        // Idle tracking starts when the view is paused and stops on resume, so the host must
        // forward activity pause and resume here.
        super.onPause();
        if (activityTouchListener != null) {
            activityTouchListener.startActiveCheck();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityTouchListener != null) {
            activityTouchListener.stopActiveCheck();
        }
    }

    /**
     * 退出编辑器
     */
    public boolean quitEditor() {
        // Returns true when the editor was closed at once; false means the page was asked to close
        // and will post "quit" later.
        if (!isDocLoaded) {
            closeEditor();
            return true;
        } else {
            js_closeEditor();
            return false;
        }
    }

    /**
     * Callbacks through which the host activity learns of editor state, menu clicks, closing,
     * saving and restore requests.
     */
    public interface EditorListener {
        /**
         * 编辑器初始化完毕
         */
        void onInited();

        /**
         * 当前编辑器按钮被点击
         *
         * @param menuid 按钮id
         */
        void onEditorMenu(String menuid);

        /**
         * 编辑器关闭
         */
        void onEditorClose();

        /**
         * 要进行保存文件的操作
         *
         * @param saveurl  编辑器链接
         * @param isclose  是否为退出前的保存
         * @param listener 保存后的回调监听
         */
        void onSaving(String saveurl, boolean isclose, IExecListener listener);

        /**
         * 因后台驻留时间过长，或是文档报错，要重置编辑器到之前的场景
         */
        void goRestoreScene();
    }

    /**
     * 没有保存文档，退出时提示弹窗
     */
    private void showUnsaveDialog(HashMap<String, String> args) {
        // Returns quietly if the activity has been destroyed, so no dialog is attached to a dead
        // window.
        if (UIUtil.isDestoryed(mActivity)) {
            return;
        }
        DialogAlert alertDialog = new DialogAlert(2);
        alertDialog.titleStr = mActivity.getString(R.string.lb_system_prompt);
        alertDialog.descStr = mActivity.getString(R.string.lb_please_save_first);
        alertDialog.cancelStr = mActivity.getString(R.string.btn_discard);
        alertDialog.okStr = mActivity.getString(R.string.btn_save_quit);
        // Sets the text and buttons of a second confirmation step inside the same dialog.
        alertDialog.setConfirmAgain(mActivity.getString(R.string.msg_save_discard_tip),
                mActivity.getString(R.string.btn_save),
                mActivity.getString(R.string.btn_discard));
        alertDialog.pop(mActivity);
        alertDialog.listener = new IDialogListener() {
            @Override
            public void onOK() {
                showLoading();// 开始保存，显示Loading窗口
                // 不退出，保存后再关闭
                onSaveFile(args.get("saveurl"), true);
            }

            @Override
            public void onCancel() {
                // 直接退出，不保存
                closeEditor();
            }
        };
    }

    /**
     * 关闭编辑器
     */
    private void closeEditor() {
        // Only tells the listener; the host decides whether to finish the activity or destroy the
        // view.
        AppUtil.d("closeEditor");
        if (editorListener != null) {
            editorListener.onEditorClose();
        }
    }

    /**
     * 释放所有编辑器相关资源
     */
    public void disposeEditor() {
        // Clears the stored session and every reference to the activity and listeners; the view
        // needs setActivity and init again before reuse.
        DocEditorUtils.clearSession();
        // 释放内存
        if (activityTouchListener != null) {
            activityTouchListener.stopActiveCheck();
        }
        this.actionAfterSaveListener = null;
        this.activityTouchListener = null;
        this.mUploadCallbackAboveL = null;
        this.mActivity = null;
        this.editorListener = null;
        this.editorUrl = null;
    }

    /**
     * 响应打开列表事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here; only request code 101 with a pending
        // callback is handled.
        if (requestCode == FILECHOOSER_REQUEST_CODE && mUploadCallbackAboveL != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AppUtil.execAfterOpenAdComplete(() -> {
                    onImgsSelected(data);
                });
            } else {
                // Cancel or empty data sends null so the page's file input completes and can be
                // used again.
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        } else {
            // Any other request code clears the pending callback without notifying the page.
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * 用户选择图片后，处理图片
     *
     * @param data
     */
    private void onImgsSelected(Intent data) {
        // Picked images are scaled to at most 1920 pixels wide at quality 80 before their URIs go
        // to the page.
        List<Uri> list = DocEditorUtils.collectUrisFromData(data);
        ImageOption opt = new ImageOption();
        opt.maxWidth = 1920;
        opt.quality = 80;
        Uri[] resultsArray = DocEditorUtils.getProcessList(list, opt, mActivity);
        mUploadCallbackAboveL.onReceiveValue(resultsArray);
        mUploadCallbackAboveL = null;
    }

    /**
     * 当前文档是可编辑，不可编辑状态
     *
     * @param editable
     */
    public void switchEdit(boolean editable) {
        this.isEditable = editable;
        js_switchEdit();
    }

    /**
     * 将文档保存到本地
     *
     * @param actionAfter 保存完成后的回调
     */
    public void save(IExecListener actionAfter) {
        // Example: with isDocChanged false and the file present at savefilepath, actionAfter gets
        // onSuccess(null) at once. Otherwise it is stored, and it fires with the save URL after
        // the page posts "save" and the download completes.
        if (isDocChanged || !localfileExist()) {
            this.actionAfterSaveListener = actionAfter;
            js_startDownload(0);
        } else {
            this.actionAfterSaveListener = null;
            actionAfter.onSuccess(null);
        }
    }

    /**
     * The format code is passed through to the page unchanged; every call here uses 0.
     */
    private void js_startDownload(int docfmt) {
        this.execJavascript("js_startDownload(" + docfmt + ")");
    }

    private void js_inputHide() {
        // Blurs the element with id area_id inside the editor window's document, which dismisses
        // page-side input focus.
        this.execJavascript("editorWin.document.getElementById(\"area_id\").blur()");
    }

    private void js_closeEditor() {
        this.execJavascript("js_closeEditor()");
    }

    private void js_raiseEditor(float kb_height) {
        // The height is written as Java float text, so 300 becomes "300.0" in the script.
        this.execJavascript("editorWin['Velritec_raiseEditor'](" + kb_height + ")");
    }

    private void js_resumeEditor() {
        this.execJavascript("editorWin['Velritec_resumeEditor']()");
    }

    private void js_switchEdit() {
        this.execJavascript("js_switchEdit(" + (isEditable ? "true" : "false") + ")");
    }

    /**
     * Skips the call when the activity is destroyed. evaluateJavascript must run on the UI thread,
     * and bridge-triggered calls come from another thread, so the call is posted.
     */
    private void execJavascript(String js) {
        if (UIUtil.isDestoryed(mActivity)) {
            return;
        }

        AppUtil.d("execJavascript:" + js);
        mActivity.runOnUiThread(() -> evaluateJavascript(js, null));
    }

    public int getDocType() {
        return doctype;
    }

    /**
     * 检查本地文件是否存在
     *
     * @return
     */
    boolean localfileExist() {
        // Without a save path this returns false, so save() always goes through the page for
        // documents that have no local file.
        if (savefilepath == null) {
            return false;
        }
        return new File(savefilepath).exists();
    }

    /**
     * 保存文件
     *
     * @param saveurl
     * @param closeAfterSave 是否是退出编辑时保存文件
     */
    private void onSaveFile(String saveurl, boolean closeAfterSave) {
        // A "save" message without a URL ends here, and nothing is saved.
        if (saveurl == null) {
            return;
        }
        AppUtil.d("saveFile, isquit=" + closeAfterSave);

        if (useCustomSaving) {
            // 进行自定义下载保存逻辑
            if (editorListener != null) {
                editorListener.onSaving(saveurl, closeAfterSave, new IExecListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        progressBar.close();
                        afterSaveSuccess(closeAfterSave, saveurl);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        progressBar.close();
                    }
                });
            }
        } else {
            // The default path downloads the editor URL over the local save path and shows the
            // save success message.
            __saveFile(saveurl, savefilepath, closeAfterSave, R.string.lb_save_success);
        }
    }

    /**
     * Shared by document saves and bridge downloads; the progress dialog is closed on either
     * outcome.
     */
    private void __saveFile(String saveurl, String filepath, boolean closeAfterSave, int msgid) {
        FilesMgr.getInstance().download2local(mActivity, saveurl, filepath, msgid, new IExecListener<Object>() {
            @Override
            public void onSuccess(Object savedPath) {
                progressBar.close();
                afterSaveSuccess(closeAfterSave, saveurl);
            }

            @Override
            public void onFailure(Object err) {
                progressBar.close();
            }
        });
    }

    private void afterSaveSuccess(boolean closeAfterSave, String saveurl) {
        // Because downloadURL also goes through __saveFile, a plain download clears the changed
        // flag and fires any pending after-save callback too.
        isDocChanged = false;
        docSaved(saveurl);
        if (closeAfterSave) {
            closeEditor();
        }
    }

    /**
     * 调用手机按键关闭等操作
     */
    public void invoke_backAction(IExecListener<String> listener) {
        // evaluateJavascript returns the result JSON-encoded. An empty string arrives as "\"\""
        // and an absent value as "null", and both become null; a string x arrives as "\"x\"" with
        // its quotes kept.
        this.evaluateJavascript("javascript:(function(){return editorWin[\"Velritec_closePop\"]()})()", (str) -> {
            if (StringUtil.isEmpty(str) || str.equals("\"\"") || "null".equals(str)) {
                str = null;
            }
            listener.onSuccess(str);
        });
    }

    protected class WebViewBridge {
        DocEditorInAppView editorView;

        public WebViewBridge(DocEditorInAppView editorView) {
            this.editorView = editorView;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            // Every editor event goes through this one entry point as a JSON string.
            onPostMessage(message);
        }

        @JavascriptInterface
        public void showLoading() {
            editorView.showLoading();
        }

        /**
         * 获取系统剪切板用户复制的内容
         *
         * @return
         */
        @SuppressLint("NewApi")
        @JavascriptInterface
        public String getClipboardData() {
            AppEventRecorder.uiEvent("获取剪贴板");
            // Returns the clipboard text to page script through HelperFunc.
            return HelperFunc.getClipboardContent();
        }

        /**
         * 写入到剪切板
         */
        @SuppressLint("NewApi")
        @JavascriptInterface
        public void setClipboardData(String text) {
            AppEventRecorder.uiEvent("获取剪贴板");
            HelperFunc.setClipboardContent(AppInfo.appContext, text);
        }

        /**
         * 是否为海外版本
         *
         * @return
         */
        @JavascriptInterface
        public boolean isGlobal() {
            // The page reads this flag from AppUtil to adjust its behavior.
            return AppUtil.isGoogle();
        }

        /**
         * 文档有没有动过，有保存过或是没有修改过，可以不提示保存
         *
         * @return
         */
        @JavascriptInterface
        public boolean isDocChanged() {
            // Lets the page decide whether to prompt for saving before it closes.
            return isDocChanged;
        }

        /**
         * 用户是否是VIP用户
         *
         * @return
         */
        @JavascriptInterface
        public boolean isVIP() {
            return isVIP;
        }

        /**
         * 提示会员限制
         */
        @JavascriptInterface
        public void tipVIP() {
            Tips.tipMemberLimit();
        }

        @JavascriptInterface
        public void docChanged() {
            // Called by the page on its first edit; save() and the page's own close flow read the
            // flag back.
            isDocChanged = true;
        }

        @JavascriptInterface
        public void reloadEditor() {
            // Page-requested reload, recorded as reason 2.
            editorView.reloadWithTip(2);
        }

        /**
         * 打开指定链接
         *
         * @param fileURL   文件地址，打开模式下为dataURL，跳转模式下为URL
         * @param localName 文件名称
         */
        @JavascriptInterface
        public void openURL(String fileURL, String localName) {
            AppUtil.run(mActivity, () -> {
                // Only fileURL is shown, in an H5Dialog in mode 0; localName is not used.
                H5Dialog.getInstance().showDialog(mActivity, fileURL, 0);
            });
        }

        /**
         * 文件下载到本地(手机本地目录)
         *
         * @param url 要下载的地址
         */
        @JavascriptInterface
        public void downloadURL(String url) {
            // The target path in the download directory is built from the URL's file info and the
            // current document name.
            String downloadpath = FileUtil.getDownloadPath(FileUtil.getFileInfo(url), filename);
            __saveFile(url, downloadpath, false, R.string.lb_download_to_directory_success);
        }
    }

    /**
     * 处理网页选择文件等请求
     */
    protected class EditorChromeClient extends WebChromeClient {
        /**
         * Keeps the outer view to reach its activity for the error tip.
         */
        DocEditorInAppView editorView;

        public EditorChromeClient(DocEditorInAppView editorView) {
            this.editorView = editorView;
        }

        /**
         * 底层WebView调用此方法，通过系统控件选择媒体文件
         *
         * @param webView
         * @param filePathCallback
         * @param fileChooserParams
         * @return
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning false tells the WebView that no chooser is shown, and the callback is not
            // kept, so an over-limit document cannot take images.
            if (filesize > MAX_INSERT_IMG_FILESIZE) {
                Tips.tipErr(editorView.mActivity, R.string.msg_doc_cannot_insert_img);
                return false;
            }
            mUploadCallbackAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_PICK);
            // 只选择图片
            intent.setType("image/*");
            // The result reaches the activity, which must forward it to onActivityResultAboveL
            // with request code 101.
            mActivity.startActivityForResult(Intent.createChooser(intent, "图片选择"),
                    FILECHOOSER_REQUEST_CODE);
            return true;
        }

    }

    protected class EditorWebViewClient extends WebViewClientCompat {
        /**
         * Serves packaged assets for the editor host; built in setWebviewClient.
         */
        private final WebViewAssetLoader mAssetLoader;

        EditorWebViewClient(WebViewAssetLoader webViewAssetLoader) {
            mAssetLoader = webViewAssetLoader;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            String url = request.getUrl().toString();
            // In development mode every request goes to the network and is logged, skipping local
            // assets and the cache.
            if (OfficeEditorMgr.isDevelopMode()) {
                AppUtil.d("test= " + request.getMethod() + " : " + url);
                return super.shouldInterceptRequest(view, request);
            }

            // Lookup order is packaged assets, then InAppCache, then the network when both return
            // null.
            WebResourceResponse resp = mAssetLoader.shouldInterceptRequest(request.getUrl());
            if (resp != null) {
                return resp;
            }

            resp = InAppCache.getCache(url);
            if (resp == null) {
                AppUtil.d("http= " + url);
            }
            return resp;
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // RenderProcessGoneDetail.didCrash exists from API 26, so crashes are recorded only on
            // those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail.didCrash()) {
                EditorRecorder.crash(detail.toString());
            }
            return super.onRenderProcessGone(view, detail);
        }
    }

    /**
     * 当编辑器出现错误等情况时，强制重置编辑器
     */
    DialogAlert reloadDialog;

    /**
     * Closes any earlier reload dialog so only one is shown. The reason code goes to
     * EditorRecorder: 1 for user leave, 2 for a page request.
     */
    private void reloadWithTip(int reason) {
        EditorRecorder.reloadTip(reason);
        AppUtil.run(mActivity, () -> stopLoading());
        if (reloadDialog != null) {
            reloadDialog.close();
        }
        reloadDialog = new DialogAlert(2);
        reloadDialog.titleStr = UIUtil.getString(R.string.lb_system_prompt);
        reloadDialog.descStr = UIUtil.getString(R.string.msg_continue_to_edit);
        reloadDialog.okStr = UIUtil.getString(R.string.btn_continue_edit);
        reloadDialog.cancelStr = UIUtil.getString(R.string.lb_exit_without_saving);
        reloadDialog.setConfirmAgain(mActivity.getString(R.string.msg_save_discard_tip),
                mActivity.getString(R.string.btn_continue_edit),
                mActivity.getString(R.string.btn_exit));
        reloadDialog.listener = new IDialogListener() {
            @Override
            public void onOK() {
                // 继续编辑
                AppUtil.run(mActivity, () -> {
                    // Clears the page's beforeunload handler so the reload is not held up by an
                    // unload prompt; the reload follows 100 ms later.
                    loadUrl("javascript:window.onbeforeunload=null;");
                    postDelayed(() -> {
                        // 重新打开编辑器
                        reload(2);
                    }, 100);
                });
            }

            @Override
            public void onCancel() {
                // 取消，关闭编辑器
                closeEditor();
            }
        };
        reloadDialog.pop(mActivity);
    }

    private void handleEditorErr(HashMap<String, String> args) {
        // The error JSON arrives in the url field. For example, {"errorCode":-82} opens the
        // document error dialog, -102 reloads with reason 3, and any other code, or a missing one
        // (read as 0), is only logged.
        String errstr = args.get("saveurl");
        JSONObject json = null;
        try {
            json = new JSONObject(errstr);
        } catch (JSONException e) {
            AppUtil.e(e);
        }
        if (json == null) return;
        int errcode = json.optInt("errorCode");
        AppUtil.d("errstr:", errstr);
        if (errcode == -82) {
            DialogAlert_DocErr docerr = new DialogAlert_DocErr();
            docerr.listener = (Integer type) -> {
                // Restore asks the host to rebuild the earlier scene; close ends the editor
                // without saving.
                if (type == DialogAlert_DocErr.TYPE_RESTORE) {
                    // resume 继续编辑
                    if (editorListener != null) {
                        editorListener.goRestoreScene();
                    }
                } else if (type == DialogAlert_DocErr.TYPE_CLOSE) {
                    // 关闭编辑器
                    this.closeEditor();
                }
            };
            docerr.pop(mActivity);
        } else if (errcode == -102) {
            // The bridge calls this off the UI thread, where the WebView may not be touched.
            AppUtil.run(mActivity, () -> reload(3));
        }
    }

    /**
     * Reloads the current page and records why, so reload causes can be told apart.
     */
    private void reload(int reason) {
        this.reload();
        EditorRecorder.reload(reason);
    }
}
