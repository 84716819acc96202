/*
 * Takes one screenshot when the activity opens and passes it to an editing screen. onCreate starts
 * CutService, asks for screen capture through captureLauncher, and sets isOtherApp from the "pkg"
 * extra and ChooseAppPlug. The MediaProjection result reaches captureScreen, which mirrors the
 * display into an ImageReader on a worker thread and converts the first frame it gets. The other
 * methods capture by other routes: a one-second screenrecord clip, a reflective window-manager
 * capture, a ScreenControlManager buffer and the screencap shell tool. On success each stores the
 * bitmap on ScreenCaptureApplication, starts CutoutActivity and finishes this activity.
 */
package com.dorrivan.ucut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ShellUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.droidlogic.app.ScreenControlManager;
import com.dorrivan.lib.updater.UpdaterKit;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainCutActivity extends AppCompatActivity {

    /**
     * Registered in a field initializer, so registration happens before the activity starts, which
     * registerForActivityResult requires. captureScreen receives the contract's result.
     */
    private final ActivityResultLauncher<Integer> captureLauncher = registerForActivityResult(new CutContract(), this::captureScreen);
    /**
     * Copied once at the end of onCreate and only read afterwards by the capture methods.
     */
    private Boolean isOtherApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        AppUtil.hideUtillView(this);
        UpdaterKit.autoCheckUpdate(false, false, false);
        ServiceUtils.startService(CutService.class);
        // The launch returns at once, and captureScreen runs later, so the code below still runs
        // before any capture.
        captureLauncher.launch(0);
        // Only a "pkg" extra containing "aiassistant" changes ChooseAppPlug; any other value
        // leaves its earlier tag and package in place.
        if (getIntent().getExtra("pkg") != null) {
            LogUtils.w("修复问题", getIntent().getExtra("pkg"));
            // The cast assumes the extra is a String; any other type throws ClassCastException
            // here.
            String inputPkg = (String) getIntent().getExtra("pkg");
            if (inputPkg.contains("aiassistant")) {
                ChooseAppPlug.INSTANCE.setAppTag(true);
                ChooseAppPlug.INSTANCE.setPkg(inputPkg);
            }
        }
        // Read after the extra is handled, so a tag set just above is seen. A tag left in the
        // singleton from before is also seen.
        isOtherApp = ChooseAppPlug.INSTANCE.getAppTag();

    }

    /**
     * The plane's rows may be padded past width*4 bytes, so the buffer is copied into a bitmap as
     * wide as a row and then cut to the image's width. The image is closed here, so callers must
     * not read it afterwards.
     */
    public static Bitmap image2Bitmap(Image image) {
        Image.Plane plane = image.getPlanes()[0];
        // Example: width 1080 with a row stride of 4352 and pixel stride 4 gives a 1088-pixel-wide
        // bitmap, and the next step crops it back to 1080.
        Bitmap bitmap = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(plane.getBuffer());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, image.getWidth(), image.getHeight());

        image.close();
        return bitmap;
    }

    public void screenShot3588() {
        try {
            Long timelimit = 1L;

            // The cache folder must exist before screenrecord writes temp.mp4 into it.
            File fileCache = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "UCut" + File.separator + "cache");
            if (!fileCache.exists()) {
                fileCache.mkdirs();
            }
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator +
                    "UCut" + File.separator + "cache/temp.mp4";

            // With a time limit of 1 the recorder writes about one second of video.
            String command = "screenrecord --bit-rate 80000000 --time-limit " + timelimit + " --capture-hdmiin 200 " + path;

            // Waits at most timelimit + 1 seconds, here 2, which gives the recorder one second
            // beyond its own limit to exit.
            Runtime.getRuntime().exec(command).waitFor(timelimit + 1, TimeUnit.SECONDS);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // If the clip has no duration metadata, Long.valueOf(null) throws
            // NumberFormatException, and the catch below rethrows it.
            long timeInMillisec = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Example: a duration of 1000 ms becomes 1,000,000 µs, the end of the clip.
            // OPTION_CLOSEST_SYNC then takes the sync frame nearest that time.
            long oneFrame = timeInMillisec * 1000;//微秒
            Bitmap bitmap = retriever.getFrameAtTime(oneFrame, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            ((ScreenCaptureApplication) getApplication()).setmScreenCaptureBitmap(bitmap);
            if (isOtherApp) {
                startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                finish();
            } else {
                startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                finish();
            }

            // finish() does not stop this method, so the retriever is released and the clip
            // deleted after navigation.
            retriever.release();
            FileUtils.delete(path);
        } catch (Exception e) {
            // Unlike the other capture methods, failures here become an unchecked exception and
            // reach the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Captures the default display through hidden framework classes that are reached only by
     * reflection: ServiceManager, IWindowManager and ScreenCapture.
     */
    public void screenShot100() {
        //2. 显示器
        Display display = getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        //3. CaptureArgs
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the crop rectangle covers the whole panel.
        display.getRealMetrics(dm);  // 注意：使用了 DisplayManager#getDisplay()
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Rect rect = new Rect(0, 0, width, height);
        try {
            Method getDisplayId = Class.forName("android.view.Display").getDeclaredMethod("getDisplayId");
            int displayId = (int) getDisplayId.invoke(display);
            //2. 得到 IWindowManager 服务
            Method getService = Class.forName("android.os.ServiceManager")
                    .getDeclaredMethod("getService",  String.class);
            // The "window" binder is wrapped by IWindowManager.Stub.asInterface into a proxy for
            // calling captureDisplay.
            IBinder windowService = (IBinder) getService.invoke(null, "window");


            Method asInterface = Class.forName("android.view.IWindowManager$Stub")
                    .getMethod("asInterface", IBinder.class);

            Object iWindowManager = asInterface.invoke(null, windowService);
            Class screenClass = Class.forName("android.window.ScreenCapture");

            Class captureArgsClass = Class.forName("android.window.ScreenCapture$CaptureArgs");
            Class argsBuilderClass = Class.forName("android.window.ScreenCapture$CaptureArgs$Builder");
            Class captureListenerClass = Class.forName("android.window.ScreenCapture$ScreenCaptureListener");
            Class syncCaptureListenerClass = Class.forName("android.window.ScreenCapture$SynchronousScreenCaptureListener");
            Class screenshotHardwareBufferClass = Class.forName("android.window.ScreenCapture$ScreenshotHardwareBuffer");

            Method setSourceCrop = argsBuilderClass.getDeclaredMethod("setSourceCrop", Rect.class);
            Object argsBuilder = argsBuilderClass.newInstance();
            setSourceCrop.invoke(argsBuilder, rect);
            // The capture arguments carry only the full-screen source crop and keep the builder's
            // other defaults.
            Object captureArgs = argsBuilderClass.getDeclaredMethod("build").invoke(argsBuilder);

            Method createSyncCaptureListener = screenClass.getMethod("createSyncCaptureListener");
            // The synchronous listener passed to captureDisplay is queried with getBuffer for the
            // result.
            Object listener = createSyncCaptureListener.invoke(null);

            Method captureDisplay = iWindowManager.getClass().getMethod("captureDisplay", int.class, captureArgsClass, captureListenerClass);
            captureDisplay.invoke(iWindowManager, displayId, captureArgs, listener);

            Method getBuffer = syncCaptureListenerClass.getMethod("getBuffer");
            Object screenShotHardwareBuffer = getBuffer.invoke(listener);

            // If the listener holds no buffer, nothing is stored and the activity stays open.
            if (screenShotHardwareBuffer != null) {
                Method asBitmap = screenshotHardwareBufferClass.getMethod("asBitmap");
                Bitmap bmp = (Bitmap) asBitmap.invoke(screenShotHardwareBuffer);
                ((ScreenCaptureApplication) getApplication()).setmScreenCaptureBitmap(bmp);
                if (isOtherApp) {
                    startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                    finish();
                } else {
                    startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                    finish();
                }

            }


        } catch (Exception e) {
            // Reflection failures are only logged, for example a class or method that is not found
            // on this platform release.
            e.printStackTrace();
        }
    }

    /**
     * Gets raw pixels from ScreenControlManager and copies them into a bitmap of the window
     * metrics' size.
     */
    public void screenShot982() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;
        byte[] image = ScreenControlManager.getInstance().startScreenCapBuffer(0, 0,
                mWidth, mHeight, mWidth, mHeight, 1);
        if (image != null) {
            // copyPixelsFromBuffer throws if the array holds fewer than mWidth*mHeight*4 bytes,
            // and it takes the bytes in the bitmap's native pixel order.
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

            ByteBuffer buffer = ByteBuffer.wrap(image);
            bitmap.copyPixelsFromBuffer(buffer);

            ((ScreenCaptureApplication) getApplication()).setmScreenCaptureBitmap(bitmap);
            if (isOtherApp) {
                startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                finish();
            } else {
                startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                finish();
            }

        }


    }

    /**
     * A null projection shows a toast, and the activity stays open. The rest runs on a new thread
     * because the polling loop sleeps.
     */
    public void captureScreen(MediaProjection projection) {

        if (projection == null) {
            ToastUtils.showShort("cut fail");
            return;
        }
        new Thread(() -> {
            try {
                int width = ScreenUtils.getScreenWidth();
                int height = ScreenUtils.getScreenHeight();
                // Recent Android releases make createVirtualDisplay throw unless a callback is
                // registered first, so this step must come before it. Its methods do nothing.
                projection.registerCallback(new MediaProjection.Callback() {
                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onCapturedContentResize(int width, int height) {

                    }

                    @Override
                    public void onCapturedContentVisibilityChanged(boolean isVisible) {
                    }
                }, new Handler(Looper.getMainLooper()));
                // RGBA_8888 gives 4 bytes per pixel, which matches the ARGB_8888 bitmap
                // image2Bitmap builds. Up to 60 images can be held.
                final ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 60);
                @SuppressLint("WrongConstant")
                VirtualDisplay vdisplay = projection.createVirtualDisplay(
                        "screen",
                        width,
                        height,
                        Utils.getApp().getResources().getDisplayMetrics().densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader.getSurface(),
                        null,
                        null);
                // An atomic flag lets the main-thread listener set what the worker loop reads.
                AtomicBoolean process = new AtomicBoolean(false);
                // The main-thread listener only raises the flag. The worker acquires the image, so
                // repeated callbacks are harmless.
                imageReader.setOnImageAvailableListener(reader -> {
                    // 这里会执行不止一次，所以后续逻辑要防止重复执行
                    process.set(true);
                }, Handler.getMain());

                // startTime is taken after this 300 ms pause, so the whole wait can last about 2.3
                // seconds.
                Thread.sleep(300L);
                long startTime = System.currentTimeMillis();
                LogUtils.a("captureScreen-轮询");
                while (true) {
                    // If no usable frame arrives within 2000 ms, the reader and projection are
                    // closed and the whole app exits.
                    if (System.currentTimeMillis() - startTime > 2000L) {
                        LogUtils.a("captureScreen-自杀");
                        imageReader.close();
                        projection.stop();
                        AppUtils.exitApp();
                        break;
                    }
                    if (!process.get()) {
                        Thread.sleep(50L);
                        continue;
                    }
                    // acquireLatestImage drops older queued frames and can return null even after
                    // the flag is set, so the loop polls again.
                    final Image image = imageReader.acquireLatestImage();
                    LogUtils.a("image", image);
                    if (image == null) {
                        Thread.sleep(50L);
                        continue;
                    }

                    // image2Bitmap closes the image itself.
                    Bitmap bitmap = image2Bitmap(image);
                    image.close();
                    // The reader, projection and virtual display are released before navigation,
                    // because the loop ends after this one frame.
                    imageReader.close();
                    projection.stop();
                    vdisplay.release();
                    LogUtils.a("bitmap", bitmap);

                    if (bitmap != null) {
                        ((ScreenCaptureApplication) getApplication()).setmScreenCaptureBitmap(bitmap);
                        if (isOtherApp) {
                            startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                            finish();
                        } else {
                            startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                            finish();
                        }
                    }

                    break;
                }
            } catch (Exception e) {
                // Any failure in setup or polling ends with the same "cut fail" toast as a null
                // projection.
                e.printStackTrace();
                ToastUtils.showShort("cut fail");
            }

        }).start();

    }

    /**
     * Takes a shell screencap after 500 ms, decodes the PNG into a bitmap and deletes the file.
     */
    private void startCap() {
        new Thread(() -> {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }

            // The name comes from the current time, for example "250314_09_05_07.png", and is
            // written in the app's files directory.
            String name = TimeUtils.millis2String(System.currentTimeMillis(), "YYMMdd_HH_mm_ss") + ".png";
            String bitMapPath = Utils.getApp().getFilesDir() + File.separator + name;
            // The false argument runs the command without root.
            ShellUtils.execCmd("screencap -p " + bitMapPath, false); // take screenshot
            // decodeFile returns null if screencap wrote nothing readable, and then no navigation
            // happens.
            Bitmap bitmap = BitmapFactory.decodeFile(bitMapPath);

            if (bitmap != null) {
                LogUtils.a("bitmap", bitmap.getWidth(), bitmap.getHeight());
                ((ScreenCaptureApplication) getApplication()).setmScreenCaptureBitmap(bitmap);
                if (isOtherApp) {
                    startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                    finish();
                } else {
                    startActivity(new Intent(MainCutActivity.this, CutoutActivity.class));//跳到普通
                    finish();
                }
            }
            // Runs whether or not decoding succeeded, so the PNG never stays on disk after this
            // point.
            FileUtils.delete(bitMapPath);/// delete picture
        }).start();
    }

}
