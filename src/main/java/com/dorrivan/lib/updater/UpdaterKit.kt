/*
 * Runs the app's self-update flow. It asks the update API for an AppInfo, compares it with the
 * installed version, and then shows an install prompt, shows an info dialog or starts a background
 * download. Two fields are shared by every path. hasWindow decides whether a screen is shown here
 * or handed to ProxyAct, and task holds URLs for which showAppInfo and showStartProgress do
 * nothing. Each package is checked with checkMd5 before it is installed, and dialogs attach to the
 * top activity.
 */
package com.dorrivan.lib.updater

import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dorrivan.lib.updater.dialog.AppDownloadDialog
import com.dorrivan.lib.updater.dialog.AppInfoDialog
import com.dorrivan.lib.updater.dialog.AppInstallDialog
import com.dorrivan.lib.updater.net.AbsCall
import com.dorrivan.lib.updater.net.ApiRetrofit
import com.dorrivan.lib.updater.net.model.AppInfo

/**
 * AppInfo 生命周期维护
 */
object UpdaterKit {
    /**
     * If a URL is present here, showAppInfo and showStartProgress return at once; nothing in this
     * object adds entries.
     */
    val task = HashSet<String>()
    /**
     * Every autoCheckUpdate call overwrites this; when it is false, a show call without a dismiss
     * callback is sent to ProxyAct.
     */
    var hasWindow = true

    /**
     * @param call 更新检查结果回调
     */
    @JvmStatic
    fun checkAppInfo(call: QueryCall) {
        // The result goes to the caller unchanged, with no version comparison, and no package name
        // is passed, unlike autoCheckUpdate.
        ApiRetrofit.appApi.queryUpdate().enqueue(object : AbsCall<AppInfo>() {
            override fun onSuccess(data: AppInfo) {
                call.onSuccess(data)
            }

            override fun onFail(code: Int, msg: String) {
                call.onFail(code, msg)
            }
        })
    }

    /**
     * 自动检测更新，有新版本则显示对应更新、安装界面。
     * 如果设置参数 skipProgress=skipInstallTip=true，则更新流程不显示任何界面，可能造成用户不便。
     */
    @JvmStatic
    fun autoCheckUpdate(skipProgress: Boolean = false, skipInstallTip: Boolean = false, hasWindow: Boolean = true) {
        // This is stored before the request because the later show calls read the field, not this
        // parameter.
        this.hasWindow = hasWindow
        val pkgName = AppUtils.getAppPackageName()
        //检测更新
        ApiRetrofit.appApi.queryUpdate(pkgName).enqueue(object : AbsCall<AppInfo>() {
            override fun onSuccess(data: AppInfo) {
                val appVersionCode = AppUtils.getAppVersionCode()
                val versionName = AppUtils.getAppVersionName()
                // Both must hold: a higher versionCode, compared as numbers, with an unchanged
                // versionName is not treated as an update.
                if (data.versionCode.toLong() > appVersionCode && data.versionName != versionName) {
                    //有新版本，执行下载更新流程
                    //先检测当前是否已下载好最新安装包,如检测失败则显示更新信息界面
                    data.checkMd5 { md5Real ->
                        if (md5Real) {
                            if (skipInstallTip) {
                                data.install()
                            } else {
                                showStartInstall(data)
                            }
                        } else {
                            showAppInfo(data, skipProgress, skipInstallTip)
                        }
                    }
                }
            }

            override fun onFail(code: Int, msg: String) {
                // A failed check is only logged, and no UI appears.
                LogUtils.a("autoCheckUpdate-fail", code, msg)
            }
        })
    }

    fun showAppInfo(
        data: AppInfo,
        skipProgress: Boolean = false,
        skipInstallTip: Boolean = false,
        f: (() -> Unit)? = null
    ) {
        // Only calls without f are sent to ProxyAct, so passing f keeps the dialog here even when
        // hasWindow is false.
        if (!hasWindow && f == null) {
            ProxyAct.showAppInfo(data, skipProgress, skipInstallTip)
            return
        }
        if (task.contains(data.url)) {
            return
        }
        // No progress dialog is shown on this path: the download runs silently, and only its
        // result decides what follows.
        if (skipProgress) {
            //用户设置将跳过下载进度条弹窗，故自动后台下载更新包。
            AppDownloader.start(data, object : DownloadCall {
                override fun onDownloadComplete(path: String) {
                    LogUtils.a("download-ok", data.path(), data.fileName())
                    // A digest mismatch deletes the file at data.path() and ends the flow
                    // silently; a match either prompts for install or installs directly.
                    data.checkMd5 {
                        if (!it) {
                            //下载的文件校验失败，删除。
                            FileUtils.delete(data.path())
                        } else {
                            if (!skipInstallTip) {
                                showStartInstall(data)
                            } else {
                                data.install()
                            }
                        }
                    }
                }

                override fun onDownloadProgress(value: Float) {
                }

                // A download error is only logged, and no retry or UI follows.
                override fun onError(error: Exception) {
                    error.printStackTrace()
                    LogUtils.a("download-fail", error.localizedMessage)
                }
            })
        } else {
            ThreadUtils.runOnUiThread {
                AppInfoDialog(ActivityUtils.getTopActivity(), data, skipInstallTip).apply {
                    if (AppUtils.isAppSystem()) {
                        // The overlay window type is used only for system apps, so the dialog can
                        // show above other apps.
                        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    }
                    setOnDismissListener {
                        // f runs on every dismissal, whatever closed the dialog.
                        f?.invoke()
                    }
                }.show()
            }
        }
    }

    fun showStartProgress(info: AppInfo, skipInstallTip: Boolean = false, f: (() -> Unit)? = null) {
        if (!hasWindow && f == null) {
            ProxyAct.showProgress(info, skipInstallTip)
            return
        }
        // Same gate as showAppInfo: a URL in task suppresses the progress dialog.
        if (task.contains(info.url)) {
            return
        }
        AppDownloadDialog(ActivityUtils.getTopActivity(), info, skipInstallTip).apply {
            if (AppUtils.isAppSystem()) {
                window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            }
            setOnDismissListener {
                f?.invoke()
            }
        }.show()
    }

    /**
     * 安装提示面板
     */
    fun showStartInstall(info: AppInfo, f: (() -> Unit)? = null) {
        // The same proxy rule as showAppInfo applies.
        if (!hasWindow && f == null) {
            ProxyAct.showStartInstall(info)
            return
        }
        ThreadUtils.runOnUiThread {
            AppInstallDialog(ActivityUtils.getTopActivity(), info).apply {
                if (AppUtils.isAppSystem()) {
                    window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                }
                setOnDismissListener {
                    f?.invoke()
                }
            }.show()
        }
    }
}
