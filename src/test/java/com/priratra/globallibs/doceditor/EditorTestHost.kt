package com.priratra.globallibs.doceditor

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.priratra.globallibs.AppInfo
import com.priratra.globallibs.listener.IExecListener
import com.sun.net.httpserver.HttpServer
import com.velritec.scanner2.AppTest.Companion.idle
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Application for the editor tests and example: only what the library needs (the app context). */
class EditorTestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppInfo.init(this)
    }
}

/** A host as an app writes it: the view fills the screen; pause, resume and picker results are forwarded. */
class EditorHostActivity : AppCompatActivity(), DocEditorInAppView.EditorListener {
    lateinit var editor: DocEditorInAppView
    val events = CopyOnWriteArrayList<String>()
    /** custom saving: called with the page's URL; null = report success at once */
    var saver: ((String, IExecListener<Any?>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editor = DocEditorInAppView(this)
        setContentView(editor)
        editor.setActivity(this)
        editor.setListener(this)
    }

    override fun onPause() { super.onPause(); editor.onPause() }
    override fun onResume() { super.onResume(); editor.onResume() }

    @Deprecated("forwarded to the editor")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        editor.onActivityResultAboveL(requestCode, resultCode, data)
    }

    override fun onInited() { events += "inited" }
    override fun onEditorMenu(menuid: String) { events += "menu:$menuid" }
    override fun onEditorClose() { events += "close" }
    override fun goRestoreScene() { events += "restore" }

    @Suppress("UNCHECKED_CAST")
    override fun onSaving(saveurl: String, isclose: Boolean, listener: IExecListener<*>) {
        events += "saving:$isclose"
        val l = listener as IExecListener<Any?>
        saver?.invoke(saveurl, l) ?: l.onSuccess(saveurl)
    }
}

/** Plays the web page: calls the registered JavaScript interface from a "JavaBridge" thread, as WebView does. */
class Page(private val view: DocEditorInAppView) {
    private val bridge: Any = shadowOf(view).getJavascriptInterface("ReactNativeWebView")

    fun call(name: String, vararg args: Any?): Any? = callOnBridge(name, *args).also { idle() }

    /** as [call], leaving what the call posted to the UI thread queued */
    fun callOnBridge(name: String, vararg args: Any?): Any? {
        val m = bridge.javaClass.methods.first {
            it.name == name && it.parameterCount == args.size && it.isAnnotationPresent(JavascriptInterface::class.java)
        }
        m.isAccessible = true
        var result: Any? = null
        var error: Throwable? = null
        Thread({ try { result = m.invoke(bridge, *args) } catch (t: Throwable) { error = t } }, "JavaBridge")
            .apply { start(); join() }
        error?.let { throw it }
        return result
    }

    fun post(json: String) = call("postMessage", json)

    /** the JavaScript the view ran last */
    val lastJs: String? get() = shadowOf(view).lastEvaluatedJavascript
}

/** Local server: GET /export/<name> (the editor's exported files) answers "exported <name>", /editor/<name> "editor <name>". */
fun exportServer(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { ex ->
        val path = ex.requestURI.path
        val body = "${if (path.startsWith("/export/")) "exported" else "editor"} ${path.substringAfterLast('/')}".toByteArray()
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }
    start()
}

/** The shown dialog fragments of type T (all BaseFragmentDialogs share one tag). */
inline fun <reified T : DialogFragment> AppCompatActivity.shown(): List<T> =
    supportFragmentManager.fragments.filterIsInstance<T>().filter { it.dialog?.isShowing == true }

/** Clicks the button labelled [text] in a fragment's view or its AlertDialog. */
fun DialogFragment.click(text: String) {
    fun find(v: View): Button? = when {
        v is Button && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    val root = view ?: requireDialog().window!!.decorView
    checkNotNull(find(root)) { "no button $text" }.performClick()
    idle()
}
