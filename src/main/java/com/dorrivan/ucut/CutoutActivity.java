/*
 * Shows a captured screen bitmap in a full-screen overlay window where the user marks a rectangle
 * or draws a free path. Each finished selection goes to ChooseAppPlug together with the bitmap,
 * and the menu is then attached and moved. onCreate takes the bitmap from the application object,
 * builds CutoutView and adds it through WindowManager. onPause and onDestroy remove the overlay
 * and detach the menu, and onResume puts both back. skipNextResume is shared by addWindow and
 * onResume so the overlay added in onCreate is not added twice. A static helper writes a bitmap as
 * PNG and asks the media scanner to index it.
 */
package com.dorrivan.ucut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ishow.common.app.activity.BaseActivity;
import com.ishow.common.utils.image.loader.ImageLoader;
import com.ishow.common.utils.image.select.OnSelectPhotoListener;
import com.ishow.common.utils.image.select.SelectPhotoUtils;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.dorrivan.labapposs.DorrivanOSS;
import com.dorrivan.labapposs.OkHttpUtil;
import com.dorrivan.lang.kit.LangKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CutoutActivity extends BaseActivity implements OnSelectPhotoListener, View.OnClickListener, CropImageView.OnRectChangedListener, MenuView.OnMenuClickListener {

    private String macAddress, appName;
    private int imageWidth, imageHeight;
    /**
     * Captured screen image, drawn by CutoutView and passed with every selection to ChooseAppPlug.
     */
    public Bitmap mainBitmap;


    public ImageViewTouch mainImage;
    public CropImageView mCropPanel;
    public CutoutView cutoutView;

    private SelectPhotoUtils mSelectPhotoUtils;
    private DorrivanOSS oss;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Set by addWindow; while it is true, the next onResume only clears it instead of adding
     * cutoutView again.
     */
    private boolean skipNextResume = false;
    private String pkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the activity's own window from painting a solid fill behind the overlay.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        OkHttpUtil.initOkHttp();
        ImageLoader.init(this);

        oss = new DorrivanOSS(this);

        // The application object must already hold this bitmap when the activity starts, since
        // CutoutView is initialised with it next.
        mainBitmap = ((ScreenCaptureApplication)getApplication()).getmScreenCaptureBitmap();

        //添加前景图
        cutoutView = new CutoutView(this);
        cutoutView.initImage(mainBitmap);

        // addWindow also sets skipNextResume, so the onResume that follows onCreate does not add
        // the same view again, which WindowManager rejects for a view that is already added.
        addWindow();
    }

    /**
     * 初始化尺寸和设备信息
     */
    private void initview() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        metrics.widthPixels = 3840;
        metrics.heightPixels = 2160;

        // Halves the values set just above: 3840 x 2160 gives 1920 x 1080.
        imageWidth = metrics.widthPixels / 2;
        imageHeight = metrics.heightPixels / 2;
        macAddress = getMacAddress();
        appName = LangKit.INSTANCE.getString("app_name");
    }

    public String getMacAddress() {
        // Only a non-empty result is upper-cased; a null or empty value is returned unchanged.
        String macAddress = DeviceUtils.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase();
        }
        return macAddress;
    }

    @Override//点击事件实现方法
    public void onClick(View v) {
    }

    @Override
    public void onSelectedPhoto(final List<String> photoPaths, String photoPath) {
    }

    /**
     * 保存图片到SD卡
     *
     * @param context 上下文环境
     * @param bmp     需要保存的bitmap图片
     * @return 保存成功时返回图片的路径，失败时返回null
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Ucut/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name is the time to the minute followed by a random number: Math.random() * 9000
        // cast to int is 0 to 8999, and adding 1000 gives a four-digit value from 1000 to 9999.
        String fileName = new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + ((int) (Math.random() * 9000.0) + 1000) + ".png";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        boolean isCompress = false;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 30; only its boolean result
            // decides what this method returns.
            isCompress = bmp.compress(Bitmap.CompressFormat.PNG, 30, fos);
            fos.flush();
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on success and on failure, so the caller must not use bmp after this call.
            bmp.recycle();
        }
        // An IOException leaves isCompress false, so any failure to write returns null.
        if (isCompress) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the photo selection helper after the base class has handled it.
        mSelectPhotoUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the utility view, then drops the menu and the overlay; removeWindow checks
        // attachment, so nothing more happens if onPause already removed the view.
        AppUtil.showUtillView(this);
        ChooseAppPlug.INSTANCE.detachMenu();
        removeWindow();
        LogUtils.a("onDestroy");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The menu and the overlay leave the screen while paused; onResume adds them back.
        ChooseAppPlug.INSTANCE.detachMenu();

        removeWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // addWindow sets skipNextResume to true, so the first resume after it skips attaching the
        // menu and resets the flag; later resumes put back the overlay that onPause removed, then
        // attach and reposition the menu.
        if (!skipNextResume) {
            windowManager.addView(cutoutView, layoutParams);
            ChooseAppPlug.INSTANCE.attachMenu();
            ChooseAppPlug.INSTANCE.updateLocation();
        } else {
            skipNextResume = !skipNextResume;
        }

        // Runs on every resume, including the one where the overlay is not re-added.
        AppUtil.hideUtillView(this);

    }

    @Override
    public void onRectChanged(Rect rect) {

        // The rectangle and bitmap are stored first; the menu is then attached and moved.
        ChooseAppPlug.INSTANCE.setCurRect(rect, mainBitmap, isOtherApp);

        ChooseAppPlug.INSTANCE.attachMenu();
        ChooseAppPlug.INSTANCE.updateLocation();
    }

    @Override
    public void onFreeCutFinish(Path path, Rect rect) {

        ChooseAppPlug.INSTANCE.setCurRect(rect, mainBitmap, isOtherApp);
        LogUtils.w("又跑", "1");


        ChooseAppPlug.INSTANCE.attachMenu();
        ChooseAppPlug.INSTANCE.updateLocation();

        //画圈的路径对象
        ChooseAppPlug.INSTANCE.setPath(path);

    }

    @Override
    public void onFullScreen(boolean flag) {
        // Forwards the full-screen toggle to the crop panel.
        mCropPanel.onFullScreen(flag);
    }

    @Override
    public void onFreeCut(boolean flag) {
        // Forwards the free-cut toggle to the crop panel.
        mCropPanel.onFreeCut(flag);
    }

    /**
     * Passed to ChooseAppPlug with every selection; as a Boolean object it can hold null as well
     * as true or false.
     */
    private Boolean isOtherApp;

    /**
     * 初始化 WindowManager和 LayoutParams。
     */
    private void initializeWindow() {

        // Builds the same overlay parameters as addWindow and also makes the activity window
        // translucent, but adds no view.
        skipNextResume = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        ViewGroup container = (ViewGroup) findViewById(android.R.id.content);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // A full-screen overlay anchored at the top-left corner; FLAG_NOT_FOCUSABLE keeps it from
        // taking key focus, and TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps
        // permission.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;


    }

    /**
     * 添加抠图视图到屏幕
     */
    private void addWindow() {
        LogUtils.w("跑");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        skipNextResume = true;

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;



        // Adds the overlay only when both the window service and the view exist.
        if (null != windowManager && null != cutoutView) {
            try {
                // Without the overlay there is no cut: the failure is shown and the activity closes.
                windowManager.addView(cutoutView, layoutParams);
                LogUtils.w("跑");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("cut fail");
                finish();
            }
        }
    }

    /**
     * 从屏幕移除抠图视图
     */
    private void removeWindow() {
        // This guard lets onPause and onDestroy both call the method without removing the view
        // twice; windowManager must already have been set by addWindow.
        if (cutoutView.isAttachedToWindow()) {
            windowManager.removeView(cutoutView);
        }

    }

}
