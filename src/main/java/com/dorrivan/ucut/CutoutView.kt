/*
 * Shows a cropping screen: it inflates the layout, puts a bitmap into a fit-to-screen image view
 * with scaling turned off, and listens to the crop panel and the shared menu. Each finished
 * rectangle or free-cut shape is handed to ChooseAppPlug together with the current bitmap, and the
 * menu is attached if needed and then repositioned. Full-screen and free-cut toggles from the menu
 * are passed back to the crop panel.
 */
package com.dorrivan.ucut

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.dorrivan.labapposs.DorrivanOSS
import com.dorrivan.lang.kit.LangKit
import com.dorrivan.ucut.databinding.ActivityMainBinding
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import java.util.Locale

class CutoutView(context: Context) : RelativeLayout(context), View.OnClickListener,
  CropImageView.OnRectChangedListener, MenuView.OnMenuClickListener {
  private val binding = ActivityMainBinding.inflate(LayoutInflater.from(context), this, true)
  private var isOtherApp = false
  var mCropPanel: CropImageView? = null
  var mainImage: ImageViewTouch? = null
  private var imageWidth = 0
  private var imageHeight = 0
  private var macAddress: String? = null
  private var oss: DorrivanOSS? = null
  private var appName: String? = null

  init {
    initview()
    // Registers this view as the listener on the shared menu, so only the most recently built
    // CutoutView gets menu clicks.
    ChooseAppPlug.menuView.listener = this
    isOtherApp = ChooseAppPlug.appTag
    mCropPanel = binding.cropPanel2
    mCropPanel?.setRectChangedListener(this)
    mainImage = binding.mainImage
    mainImage?.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
    mainImage?.setScaleEnabled(false)
  }

  var mainBitmap: Bitmap? = null
  /**
   * Until this runs, mainBitmap is null, and rect callbacks pass null to ChooseAppPlug.setCurRect.
   */
  fun initImage(bitmap: Bitmap) {
    mainBitmap = bitmap
    mainImage?.setImageBitmap(bitmap)
    mainImage?.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
  }

  private fun initview() {
    val displayMetrics = resources.displayMetrics
    // These values are written into the resources' display metrics object, so imageWidth becomes
    // 3840 / 2 = 1920 and imageHeight becomes 2160 / 2 = 1080.
    displayMetrics.widthPixels = 3840
    displayMetrics.heightPixels = 2160
    imageWidth = displayMetrics.widthPixels / 2
    imageHeight = displayMetrics.heightPixels / 2
    macAddress = getMacAddress()
    appName = LangKit.getString("app_name")
  }

  fun getMacAddress(): String {
    var macAddress: String = DeviceUtils.getMacAddress()
    // An empty result is returned as it is; anything else is uppercased with the default locale.
    macAddress =
      if (TextUtils.isEmpty(macAddress)) macAddress else macAddress.uppercase(Locale.getDefault())
    return macAddress
  }

  fun onSelectedPhoto(multiPath: List<String>?, singlePath: String?) {}
  override fun onClick(v: View?) {}
  private var pkg: String? = null

  override fun onRectChanged(rect: Rect) {
    ChooseAppPlug.setCurRect(rect, mainBitmap, isOtherApp)
    // The menu is attached only while it is not shown, so repeated rect changes don't attach it
    // twice.
    if (!ChooseAppPlug.isMenuDisplayed) {
      ChooseAppPlug.attachMenu()
    }
    ChooseAppPlug.updateLocation()
  }

  override fun onFreeCutFinish(path: Path, rect: Rect) {
    ChooseAppPlug.setCurRect(rect, mainBitmap, isOtherApp)
    LogUtils.w("又跑", "1")
    if (!ChooseAppPlug.isMenuDisplayed) {
      ChooseAppPlug.attachMenu()
    }
    ChooseAppPlug.updateLocation()
    // The free-cut path is stored only after the rect update and menu positioning have run.
    ChooseAppPlug.path = path
  }

  override fun onFullScreen(isFullScreen: Boolean) {
    // If the crop panel is null, the toggle is ignored.
    if (mCropPanel != null) {
      mCropPanel!!.onFullScreen(isFullScreen)
    }
  }

  override fun onFreeCut(isFreeCut: Boolean) {
    if (mCropPanel != null) {
      mCropPanel!!.onFreeCut(isFreeCut)
    }
  }
}
