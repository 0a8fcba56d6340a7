/*
 * Shows a web page full screen, under a bar that holds a title and a close button. The caller sets
 * the address and title through showDialog, or through showProductManual, which appends the
 * document kind to manualUrl. Only then is the dialog popped, because onCreateView reads url and
 * title once when it builds the views. Links open inside the embedded WebView, and the bar shows
 * the page's own title when no title resource was given. Back first steps through the page
 * history, and the WebView is destroyed together with the view.
 */
package com.priratra.globallibs.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.langlibs.R;

/**
 * 全屏网页窗口（产品手册、用户协议、隐私政策等）
 */
public class H5Dialog extends BaseFragmentDialog {
    /** 产品手册地址，后接文档种类（1 文字，2 表格，3 演示）；系统属性 h5.manual 可改 */
    public static String manualUrl = System.getProperty("h5.manual", "http://www.docs.example/manual.html?type=");

    /**
     * Set by showDialog before pop; when it is null, the WebView loads nothing.
     */
    private String url;
    /**
     * Null when titleRes was 0; the page-title callback then writes into the bar.
     */
    private String title;
    private WebView webView;

    public static H5Dialog getInstance() {
        return new H5Dialog();
    }

    /**
     * 打开某类文档的产品手册
     *
     * @param kind 1 文字文档，2 表格，3 演示文稿
     */
    public void showProductManual(AppCompatActivity a, int kind) {
        // Example: kind 2 appends "2" to manualUrl, so the default address ends in type=2.
        showDialog(a, manualUrl + kind, R.string.lb_product_manual);
    }

    /**
     * 打开网页
     *
     * @param titleRes 标题的字符串资源，0 时显示网页自己的标题
     */
    public void showDialog(AppCompatActivity a, String url, int titleRes) {
        this.url = url;
        // Resolved here from the activity, because the fragment has no context of its own before
        // pop.
        this.title = titleRes == 0 ? null : a.getString(titleRes);
        pop(a);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen light theme with no title and no action bar; it is set in onCreate so it is
        // in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(requireContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(requireContext());
        titleView.setTextSize(17);
        titleView.setPadding(32, 0, 0, 0);
        titleView.setText(title);
        Button close = new Button(requireContext());
        close.setText(R.string.btn_close);
        close.setOnClickListener(v -> close());
        // Width 0 with weight 1 lets the title take all the width the close button leaves.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(close);
        root.addView(bar);

        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient()); // 链接在窗口内打开
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // Checks the title field on every callback, so a fixed title from showDialog is
                // never replaced by the page title.
                if (title == null) titleView.setText(t);
            }
        });
        // Height 0 with weight 1 gives the page all the height below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (url != null) {
            webView.loadUrl(url);
        }
        return root;
    }

    @Override
    protected boolean onBackPress() {
        // Returns true when it used the back press to go back one page; false leaves the press to
        // the base class.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super.onDestroyView and then nulled, so a later back press finds no
        // WebView and returns false.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
