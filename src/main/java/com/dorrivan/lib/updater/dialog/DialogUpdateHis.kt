/*
 * Shows a cancellable dialog whose WebView loads the given update-notes page with JavaScript
 * enabled. Before the layout is set, hookWebView uses reflection to fill WebViewFactory's static
 * provider field if it is still empty, building the provider from the platform's provider class
 * and factory method. A reflection failure is logged and the dialog still goes on to inflate its
 * layout.
 */
package com.dorrivan.lib.updater.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils
import com.dorrivan.lib.updater.R
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 功能： 更新历史对话框
 */

class DialogUpdateHis(
    context: Context?,
    private val url: String,
) : AlertDialog(context) {

    /**
     * The view is looked up only after setContentView, because findViewById finds nothing before
     * the layout is set.
     */
    private val webView by lazy {findViewById<WebView>(R.id.web_view)}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContentView so that the provider field is filled before the layout
        // constructs its WebView.
        hookWebView()

        // 设置对话框内容视图
        setContentView(R.layout.dialog_update_his)

        // 点击对话框外部可取消对话框
        setCanceledOnTouchOutside(true)
        // 设置按下 BACK 键可取消对话框
        setCancelable(true)

        // http 和 https 混合显示
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // 启用 js
        webView.settings.javaScriptEnabled = true
        // 缓存处理
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        LogUtils.a("DialogUpdateHis", url)
        webView.loadUrl(url)
    }

    /**
     * Hook WebView：通过反射创建 WebView provider 并写入 sProviderInstance
     */
    @SuppressLint("PrivateApi")
    fun hookWebView(): Boolean {
        try {
            //noinspection PrivateApi
            val factoryClass = Class.forName("android.webkit.WebViewFactory")
            val sProviderInstanceField: Field = factoryClass.getDeclaredField("sProviderInstance")
            sProviderInstanceField.isAccessible = true
            // The field is static, so it is read with a null receiver, and an existing provider
            // means nothing needs to be built, so true is returned.
            val sProviderInstance = sProviderInstanceField[null]
            if (sProviderInstance != null) {
                LogUtils.i("sProviderInstance isn't null")
                return true
            }

            @SuppressLint("DiscouragedPrivateApi")
            val getProviderClass: Method = try {
                factoryClass.getDeclaredMethod("getProviderClass").apply { isAccessible = true }
            } catch (e: NoSuchMethodException) {
                factoryClass.getDeclaredMethod("getFactoryClass").apply { isAccessible = true }
            }
            val delegateClass = Class.forName("android.webkit.WebViewDelegate")
            val delegateConstructor: Constructor<*> = delegateClass.getDeclaredConstructor()
            delegateConstructor.isAccessible = true
            val field = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD")
            field.isAccessible = true
            // 工厂方法名，取不到时使用 "create"
            val factoryMethodName = field[null]?.toString() ?: "create"
            // Both lookups are static and are invoked with a null receiver, and the returned class
            // supplies the factory method that takes a WebViewDelegate.
            val providerClass = getProviderClass.invoke(null) as Class<*>
            val method = providerClass.getDeclaredMethod(factoryMethodName, delegateClass)
            method.isAccessible = true
            val provider = method.invoke(null, delegateConstructor.newInstance())
            if (provider != null) {
                sProviderInstanceField.set("sProviderInstance", provider)
                LogUtils.i("Hook success!")
            } else LogUtils.i("Hook failed!")
        } catch (e: Throwable) {
            LogUtils.w(e)
            return false
        }
        return true
    }

}
