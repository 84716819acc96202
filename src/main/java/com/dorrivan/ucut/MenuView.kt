/*
 * Shows a row of seven menu buttons over a screen capture and turns each tap into an action on the
 * selected region. Every click first crops the captured bitmap held in ChooseAppPlug.curRect. The
 * mode buttons toggle full-screen or free-cut through the listener. The other buttons save the
 * image through getSavePath and hand the file on: to an overlay app picker, a launched activity,
 * an upload that ends in a QR dialog, or another app's launcher activity. The isFreeCut flag, set
 * by the mode buttons, decides whether later saves use that rectangle crop or the free-hand
 * outline in ChooseAppPlug.path. Many of these paths end the process with AppUtils.exitApp.
 */
package com.dorrivan.ucut

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.ishow.common.widget.loading.LoadingDialog
import com.dorrivan.labapposs.DorrivanOSS
import com.dorrivan.lang.kit.LangKit
import com.dorrivan.ucut.databinding.LayoutMenuBinding

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only a single-Context constructor exists, so the view is built in code and cannot be inflated
 * from XML, which needs a (Context, AttributeSet) constructor.
 */
class MenuView : FrameLayout, View.OnClickListener {

    /**
     * These sizes live in the companion, so every instance shares them; the constructor narrows
     * sizeWidth from 1050 to 900 when one button is hidden, and nothing here sets it back.
     */
    companion object {
        var sizeWidth = 1050
        var sizeHeight = 150
    }

    /**
     * Inflating with attachToParent true adds the layout as this view's child; the first access,
     * in the constructor's updateLanguage call, triggers it.
     */
    private val binding: LayoutMenuBinding by lazy { LayoutMenuBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Rebuilt from ChooseAppPlug.curRect on every click, even for the mode buttons that never use
     * it.
     */
    private var bitmap: Bitmap? = null
    /**
     * Kept in a field so the upload callbacks, which run later, can dismiss the dialog that export
     * showed.
     */
    private var mLoadingDialog: LoadingDialog? = null
    private val APP_NAME = "Ucut"
    private val oss: DorrivanOSS = DorrivanOSS(Utils.getApp())
    /**
     * Only the full-screen button (false) and the free-cut button (true) change this; getSavePath
     * reads it to pick the rectangle or the free-hand outline.
     */
    private var isFreeCut: Boolean = false
    /**
     * Each package gets its own explicit broadcast before the app-picker and whiteboard actions,
     * so only these packages receive it.
     */
    private val targetPackages = listOf(
        "com.dorrivan.annotation.v3588",
        "com.dorrivan.annotation.v982",
        "com.dorrivan.annotation.v100",
        "com.dorrivan.annotation.v311d2",
    )

    var listener: OnMenuClickListener? = null

    constructor(context: Context) : super(context) {
        updateLanguage()
        binding.layoutMenu0.setOnClickListener(this)
        binding.layoutMenu1.setOnClickListener(this)
        binding.layoutMenu2.setOnClickListener(this)
        binding.layoutMenu3.setOnClickListener(this)
        binding.layoutMenu4.setOnClickListener(this)
        binding.layoutMenu5.setOnClickListener(this)
        binding.layoutMenu6.setOnClickListener(this)
        // With a non-empty ChooseAppPlug.pkg the whiteboard button is removed and the width
        // shrinks by 150 to match one fewer button.
        if (ChooseAppPlug.pkg != "") {
            binding.layoutMenu3.visibility = View.GONE
            sizeWidth = 900
        }
    }

    /**
     * Labels come from LangKit keys, so button text follows whatever language LangKit serves at
     * construction time.
     */
    private fun updateLanguage() {
        binding.tvMenu0.text = LangKit.getString("menu_full_screen")
        binding.tvMenu1.text = LangKit.getString("menu_free")
        binding.tvMenu2.text = LangKit.getString("menu_app")
        binding.tvMenu3.text = LangKit.getString("menu_umind")
        binding.tvMenu4.text = LangKit.getString("menu_export")
        binding.tvMenu5.text = LangKit.getString("menu_cancel")
        binding.tvMenu6.text = LangKit.getString("menu_finish")
    }

    /**
     * Requires curRect to hold a non-null bitmap and a rect inside it; otherwise the !! or
     * createBitmap throws. The source is copied to mutable ARGB_8888, then cropped: a rect from
     * (100,50) to (500,350) yields a 400x300 bitmap, copied again so it is mutable too.
     */
    override fun onClick(v: View?) {
        val (rect, srcBitmap, isOtherApp) = ChooseAppPlug.curRect
        val sourceCopy = srcBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        bitmap = Bitmap.createBitmap(sourceCopy, rect!!.left, rect.top, rect.width(), rect.height()).copy(Bitmap.Config.ARGB_8888, true)
        when (v) {
            binding.layoutMenu0 -> {
                // Entering or leaving full screen always turns free-cut off first, so the listener
                // sees onFreeCut(false) before onFullScreen.
                ChooseAppPlug.isFullScreen = !ChooseAppPlug.isFullScreen
                isFreeCut = false
                listener?.onFreeCut(false)
                listener?.onFullScreen(ChooseAppPlug.isFullScreen)

            }
            binding.layoutMenu1 -> {
                isFreeCut = true
                listener?.onFreeCut(true)
            }
            binding.layoutMenu2 -> {
                for (target in targetPackages) {
                    val intent = Intent()
                    intent.action = "com.dorrivan.annotation.usepen"
                    intent.setPackage(target)
                    context.sendBroadcast(intent)
                }
                showAppsDialog(Gravity.CENTER, null)
            }
            binding.layoutMenu3 -> {
                for (target in targetPackages) {
                    val intent = Intent()
                    intent.action = "com.dorrivan.annotation.usepen"
                    intent.setPackage(target)
                    context.sendBroadcast(intent)
                }
                // The full source goes along because a free-cut save draws from it instead of the
                // rectangle crop.
                importWhiteBoard(bitmap!!, srcBitmap)
            }
            binding.layoutMenu4 -> export(bitmap!!, srcBitmap)
            // Cancel shows a toast and ends the whole process, not just this view.
            binding.layoutMenu5 -> {
                Toast.makeText(Utils.getApp(), LangKit.getString("cancel_screenshots"), Toast.LENGTH_SHORT).show()
                AppUtils.exitApp()
            }
            binding.layoutMenu6 -> finishCut(bitmap!!, srcBitmap, isOtherApp)
        }
    }

    /**
     * Saves the image, toasts the saved path on the UI thread and launches the whiteboard with it.
     * A failed save does nothing. Any exception from the launch is swallowed, so the app then
     * stays open without feedback.
     */
    private fun importWhiteBoard(pic: Bitmap, bgBitmap: Bitmap) {
        val filePath = getSavePath(pic, bgBitmap)
        if (!TextUtils.isEmpty(filePath)) {
            ThreadUtils.runOnUiThread {
                Toast.makeText(Utils.getApp(), filePath, Toast.LENGTH_SHORT).show()
            }
            try {
                Log.d("------DDYYPP---CUT--", filePath)
                checkWhiteBoard(filePath)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Shows a loading dialog, saves the image and uploads the file under the device MAC address
     * and APP_NAME. Both callbacks dismiss the dialog. Success with a non-empty download URL opens
     * the QR dialog, while failure only logs and toasts. A failed save just dismisses the dialog.
     */
    private fun export(bm: Bitmap, bgBitmap: Bitmap) {
        GlideCacheUtil.getInstance().clearImageDiskCache(Utils.getApp())
        mLoadingDialog = LoadingDialog.show(Utils.getApp(), mLoadingDialog)
        LogUtils.i("MyLog-------uploading", LangKit.getString("uploading"))
        val filePath = getSavePath(bm, bgBitmap)
        if (!TextUtils.isEmpty(filePath)) {
            Toast.makeText(Utils.getApp(), filePath, Toast.LENGTH_SHORT).show()
            oss.simpleUploadFile(
                File(filePath),
                DeviceUtils.getMacAddress(),
                APP_NAME,
                object : DorrivanOSS.OnSimpleUploadFileCall {

                    override fun onFailure(e: Exception) {
                        mLoadingDialog?.dismiss()
                        e.printStackTrace()
                        LogUtils.a("onFailure", e.printStackTrace())
                        Toast.makeText(Utils.getApp(), LangKit.getString("upload_fail"), Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(id: String, dowUrl: String) {
                        mLoadingDialog?.dismiss()
                        LogUtils.a("dowUrl:", dowUrl)
                        if (!TextUtils.isEmpty(dowUrl)) {
                            showTipDialog(dowUrl)
                        }
                    }
                })
        } else {
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * After a successful save, an image taken for another app goes to importApp with
     * ChooseAppPlug.pkg; otherwise the app toasts and exits. Exceptions from either branch are
     * swallowed, and a failed save leaves the app running.
     */
    private fun finishCut(bm: Bitmap, bgBitmap: Bitmap, isOtherApp: Boolean) {
        val filePath = getSavePath(bm, bgBitmap)
        if (!TextUtils.isEmpty(filePath)) {
            if (isOtherApp) {
                val appPkg = ChooseAppPlug.pkg
                try {
                    ThreadUtils.runOnUiThread {
                        Toast.makeText(Utils.getApp(), LangKit.getString("finish_screenshots"), Toast.LENGTH_SHORT).show()
                    }
                    importApp(appPkg, filePath)
                } catch (e: Exception) {

                }

            } else {
                try {
                    ThreadUtils.runOnUiThread {
                        Toast.makeText(Utils.getApp(), LangKit.getString("finish_screenshots"), Toast.LENGTH_SHORT).show()
                    }
                    AppUtils.exitApp()
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * The dialog is built on the application context, so it needs the TYPE_APPLICATION_OVERLAY
     * window type, which Android grants only with overlay permission. The URL is rendered as a
     * 200x200 QR code, and cancelling the dialog (back or outside tap) exits the app.
     */
    fun showTipDialog(qrUrl: String) {
        val dialog = Dialog(Utils.getApp(), R.style.share_dialog)
        val content = FrameLayout.inflate(Utils.getApp(), R.layout.dialog_dtctip, null)
        dialog.setContentView(content)
        dialog.setCancelable(true)
        val window = dialog.window
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.height = LayoutParams.WRAP_CONTENT
        lp.width = LayoutParams.WRAP_CONTENT
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        dialog.window.setAttributes(lp)
        dialog.show()
        val imgQr = content.findViewById<ImageView>(R.id.iv_qr)
        val tvQr = content.findViewById<TextView>(R.id.tv_qr)
        tvQr.text = LangKit.getString("qr_code_tips")
        LogUtils.a("ByteArrayOutputStream", "qrurl:$qrUrl")
        val qrcodeBitmap = CodeUtils.createQRImage(qrUrl, 200, 200, null)
        imgQr.setImageBitmap(qrcodeBitmap)
        dialog.setOnCancelListener {
            AppUtils.exitApp()
        }
    }

    /**
     * Targets the first package's activity when that package is installed, else the second
     * package's. The image path goes in as "insert_image_path", and the app exits right after
     * starting the activity.
     */
    private fun checkWhiteBoard(pic: String) {
        val isExist = AppUtils.isAppInstalled("com.dazzle.umind")
        val intent = Intent()
        if (isExist) {
            intent.setClassName("com.dazzle.umind", "com.dazzle.whiteboard.ui.UMindMainActivity")
        } else {
            intent.setClassName("com.dazzle.whiteboard", "com.dazzle.whiteboard.WhiteBoardActivity")
        }
        val bundle = Bundle()
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Starting an activity outside an activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        bundle.putString("insert_image_path", pic)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
        AppUtils.exitApp()
    }

    /**
     * Packages whose name contains the given substring get special handling. If the named service
     * is not among running services, the package's main activity starts with "cutPath", or a toast
     * shows when it is missing. Otherwise an implicit "CutFile" broadcast carries the path. Every
     * package then goes through the launcher lookup below.
     */
    private fun importApp(pkg: String, pic: String) {
        if (pkg.contains("aiassistant")) {
            val activityManager = Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningService = activityManager
                .getRunningServices(Int.MAX_VALUE)
            var serverRunning = false
            for (serviceInfo in runningService) {
                if (serviceInfo.service.className == "com.daisyos.aiassistant.server.AiAssistantServer") {
                    serverRunning = true
                    LogUtils.w("修复问题", "123")
                }
            }
            if (!serverRunning) {
                val isExist = AppUtils.isAppInstalled("com.daisyos.aiassistant")
                if (isExist) {
                    val intent = Intent()
                    intent.setClassName("com.daisyos.aiassistant", "com.daisyos.aiassistant.MainActivity")
                    intent.putExtra("cutPath", pic)
                    ActivityUtils.startActivity(intent)
                } else {
                    ToastUtils.showShort("AI Assistant have not installed, Please install it on AppStore first.")
                }
            } else {
                val intent = Intent()
                intent.action = "com.dorrivan.AiAssistant.CutFile"
                intent.putExtra("cutPath", pic)
                LogUtils.w("修复问题", pic)
                Utils.getApp().sendBroadcast(intent)
            }
            AppUtils.exitApp()
        }
        //查询所有已经安装的应用程序
        val packageManager = Utils.getApp().packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Lists every launcher activity on the device; matching is by exact package name.
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        var className: String? = null
        // The loop does not stop at a match, so when a package has several launcher activities the
        // last one listed wins.
        for (resolveInfo in resolveInfos) {
            //app的包名
            val packageName = resolveInfo.activityInfo.packageName
            if (pkg == packageName) {   //app要启动的Activity的名称
                className = resolveInfo.activityInfo.name
            }
        }
        val launchIntent = Intent()
        // Requires the package to have a launcher activity; with none, className stays null and
        // this throws, which finishCut's catch swallows.
        launchIntent.setClassName(pkg, className!!)
        val bundle = Bundle()
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        bundle.putString("insert_image_path", pic)
        launchIntent.putExtras(bundle)
        ActivityUtils.startActivity(launchIntent)
        AppUtils.exitApp()
    }

    /**
     * Only the gravity argument is applied; the overlay window type lets the dialog appear over
     * other apps from the application context.
     */
    private fun showAppsDialog(gravity: Int, pkg: String?) {
        val dialog = AppsDialog(Utils.getApp(), R.style.FloatingDialog, "")
        dialog.window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        val wl = dialog.window.attributes
        wl.gravity = gravity
        dialog.window.attributes = wl
        dialog.show()
    }

    /**
     * Writes to UCut/UCut-yyyy-MM-dd_HHmmss.png on external storage, so two saves in the same
     * second share a name. The path is returned only when the file was written; otherwise, as
     * with an empty free-cut path, the result is empty.
     */
    private fun getSavePath(pic: Bitmap, bgBitmap: Bitmap): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault())
        val curDate = Date()
        val str = formatter.format(curDate)
        var controlType = "UCut"
        // controlType serves as both folder name and file prefix, so files land in UCut under the
        // external storage root.
        var cacheFilePath = Environment.getExternalStorageDirectory().path + File.separator + controlType + File.separator + controlType + "-" + str + ".png"
        var saved = false
        // Free-cut ignores the rectangle crop and draws from the full source bitmap inside the
        // free-hand outline.
        if (isFreeCut) {
            val path: Path = ChooseAppPlug.path
            val r = RectF()
            // With exact false the bounds may include curve control points, so the crop can be
            // slightly larger than the drawn outline.
            path.computeBounds(r, false)
            // clip the background to the free-cut path, then crop to the path's bounds
            if (!path.isEmpty) {
                // The canvas is screen-sized, so source pixels past the screen edges are dropped
                // and everything outside the path stays transparent.
                val bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888)
                val c = Canvas(bitmap)
                c.save()
                c.clipPath(path)
                c.drawBitmap(bgBitmap, 0f, 0f, null)

                c.restore()

                // Bounds are truncated by toInt: left 120.7 becomes 120, a width of 300.9 becomes
                // 300. Passing true to clip releases the full-screen bitmap afterwards.
                saved = ImageUtils.save(ImageUtils.clip(bitmap, r.left.toInt(), r.top.toInt(), r.width().toInt(), r.height().toInt(), true), cacheFilePath, Bitmap.CompressFormat.PNG, true)
            }
        } else {
            // The rectangle crop from onClick is saved as-is.
            saved = ImageUtils.save(pic, cacheFilePath, Bitmap.CompressFormat.PNG, true)
        }
        return if (saved) cacheFilePath else ""
    }

    /**
     * onClick is the only caller: the full-screen button sends onFreeCut(false) then onFullScreen,
     * and the free-cut button sends only onFreeCut(true).
     */
    interface OnMenuClickListener {
        /**
         * 自由裁剪
         *
         * @param isFreeCut 是否自由裁剪
         */
        fun onFreeCut(isFreeCut: Boolean)

        /**
         * 全屏
         *
         * @param isFullScreen 全屏
         */
        fun onFullScreen(isFullScreen: Boolean)
    }
}
