/*
 * Holds shared state for two overlay windows, a full plug view and a small menu, and adds, moves
 * and removes them through one WindowManager. attach adds the plug view and attachMenu adds the
 * menu. updateLocation then places the menu under the rectangle stored by setCurRect, so
 * setCurRect and attachMenu must come first. AppsDialog and ChooseAppActivity write into this same
 * object through appTag, pkg and location.
 */
package com.dorrivan.ucut

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils

object ChooseAppPlug {
    private var curRectIsOtherApp = false
    var path: Path = Path()
    private val ctx = Utils.getApp()
    var isMenuDisplayed = false
    private var isOtherApp = false
    var isAiAss = false
    var isFullScreen = false
    val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val params = WindowManager.LayoutParams()
    val menuParams = WindowManager.LayoutParams()
    private var intLocations: IntArray? = null
    private var intLocationsMenu: IntArray? = null
    private var bitmap: Bitmap? = null
    private var cutRect: Rect = Rect()
    var pkg = ""

    /**
     * Read once, when the object is first used, and used in updateLocation as the centre
     * reference.
     */
    private val screenWidth = ScreenUtils.getScreenWidth()
    private val screenHeight = ScreenUtils.getScreenHeight()

    private val plugView : ChooseAppPlugView by lazy { ChooseAppPlugView(Utils.getApp()) }

    val menuView : MenuView by lazy { MenuView(Utils.getApp()) }
    /**
     * Alias for isOtherApp, which AppsDialog sets to true before it restarts MainCutActivity.
     */
    var appTag: Boolean
        get() = isOtherApp
        set(value) {
            this.isOtherApp = value
        }

    fun aiAssisantAdd() {
        this.plugView.getRunningTask()
    }

    fun attach() {
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        params.gravity = Gravity.CENTER
        params.flags =
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.format = PixelFormat.TRANSLUCENT
        // The attached check keeps a repeated call from adding the same view twice, which
        // WindowManager rejects.
        if (!plugView.isAttachedToWindow) {
            wm.addView(plugView, params)
            plugView.getRunningTask()
            plugView.updateLocation()
        }
    }

    fun detach() {
        if (plugView.isAttachedToWindow) {
            wm.removeView(plugView)
        }
    }

    fun attachMenu() {
        menuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        menuParams.height = MenuView.sizeHeight
        menuParams.width = MenuView.sizeWidth
        menuParams.flags =
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        menuParams.format = PixelFormat.TRANSLUCENT
        if (!menuView.isAttachedToWindow) {
            wm.addView(menuView, menuParams)
            isMenuDisplayed = true
        }
    }

    fun updateLocation() {

        // The menu is anchored at the horizontal middle of cutRect, on its bottom edge.
        val locations = intArrayOf(
            (cutRect.right - cutRect.left) / 2 + cutRect.left,
            cutRect.bottom
        )
        // Offsets are measured from the screen centre. With cutRect spanning 100 to 500, a bottom
        // of 800, a 1080x1920 screen and a sizeHeight of 200, x = 300 - 540 = -240 and y = 800 -
        // 960 + 100 + 10 = -50.
        menuParams.x = locations[0] - screenWidth / 2
        menuParams.y =
            locations[1] - screenHeight / 2 + (MenuView.sizeHeight / 2) + 10
        // updateViewLayout needs menuView to be attached already, so attachMenu must run first.
        wm.updateViewLayout(menuView, menuParams)
    }

    fun detachMenu() {
        if (menuView.isAttachedToWindow) {
            wm.removeView(menuView)
            isMenuDisplayed = false
        }
    }

    fun setCurRect(rect: Rect, bitmap: Bitmap?, isOtherApp: Boolean) {
        this.cutRect = rect
        this.bitmap = bitmap
        this.curRectIsOtherApp = isOtherApp
    }

    val curRect: Triple<Rect, Bitmap?, Boolean>
        get() = Triple(cutRect,bitmap,curRectIsOtherApp)

    var location : IntArray?
        get() = intLocations
        set(value) {
            intLocations = value
        }



}
