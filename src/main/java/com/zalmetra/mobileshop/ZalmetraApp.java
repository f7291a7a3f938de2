package com.zalmetra.mobileshop;

import app.click.SchemeRouter;
import app.config.ActivityTracker;
import app.push.AppPushMessageHandler;
import app.unicorn.support.CustomerService;
import com.sdk.base.framework.handler.CrashHandler;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.memory.BitmapPoolType;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.platform.PlatformDecoderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import init.AppInitializer;

import java.io.File;
import java.util.List;

import oaid.OaidHelper;
import push.PushRegistrar;

/**
 * The app's own state beside the Android Application: DelegateApplicationLike creates it when the
 * process starts and everything else reaches the Application through getApplication().
 * initAppConstants() runs at every start; init(...) runs the setup that needs the user's consent
 * to the protocol, once the user has given it (at start when it was given before, or from the
 * consent screens). Later parts add their setup calls to these two methods.
 */
public class ZalmetraApp {
    private static ZalmetraApp instance;

    /**
     * The Application; a field so that Kotlin callers read getInstance().application.
     */
    public final Application application;
    private boolean initialized;
    private boolean needKillProcess;

    private ZalmetraApp(Application application) {
        this.application = application;
    }

    /**
     * Called once from the Application's onCreate.
     */
    public static ZalmetraApp create(Application application) {
        instance = new ZalmetraApp(application);
        initAppConstants();
        return instance;
    }

    public static ZalmetraApp getInstance() {
        return instance;
    }

    /**
     * The Application context, or null before the Application was created.
     */
    public static Application getApplication() {
        return instance == null ? null : instance.application;
    }

    /**
     * The setup that needs the user's consent. It runs once per process; visitor tells whether
     * the consent came from the visitor-mode screen (the set-up is the same).
     */
    public static void init(boolean visitor) {
        if (instance == null || instance.initialized) {
            return;
        }
        instance.initialized = true;
        Application app = instance.application;
        // the SDKs' crash handler prints an uncaught error, then hands it to the handler before it
        CrashHandler.setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        // carrier (one-key) sign-in set-up, in the background
        AppInitializer.init(app);
        // the device id; its answer sends the "xxl_aid" event popup request, which MainActivity
        // waits for (popupShown, readyLatch) before its tabs and startup dialogs
        ActivityTracker.INSTANCE.getPopupShown().set(true);
        OaidHelper.getInstance().init(app);
        CustomerService.INSTANCE.initSdk(app);
        // push: the vendor channels hand their token and the tapped action to the app's handler
        PushRegistrar.register(app, new AppPushMessageHandler());
    }

    public static boolean isInitialized() {
        return instance != null && instance.initialized;
    }

    /**
     * The setup that every start needs, with or without consent.
     */
    public static void initAppConstants() {
        // image loading: Fresco (drawee views, the pipeline BaseActivity clears) and Universal
        // Image Loader (ImageLoader.getInstance().displayImage) are used everywhere and need
        // their set-up first
        if (!Fresco.hasBeenInitialized()) {
            // encoded images in Java buffers, bitmaps decoded without reuse: the defaults need
            // Fresco's native library and a decoder that honours inBitmap, and on a host without
            // them no image (nor an image popup) ever finishes loading
            ImagePipelineConfig.Builder images = ImagePipelineConfig.newBuilder(instance.application)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setPoolFactory(new PoolFactory(PoolConfig.newBuilder().setBitmapPoolType(BitmapPoolType.DUMMY).build()));
            images.experiment().setPlatformDecoderOptions(new PlatformDecoderOptions(true, true));
            Fresco.initialize(instance.application, images.build());
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(instance.application));
        }
        // toasts: ViewUtils shows every toast (a request's failure message among them) through
        // Toaster, which shows nothing before its set-up
        toast.ToastHelper.init(instance.application);
        // the cardSrc extra of routed links: the analytics source string as a map
        SchemeRouter.sourceParser = Analysis::splitCharsToMap;
    }

    /**
     * Called when the user leaves the app from the main screen (second back press), to drop what
     * the process keeps in memory for the screens.
     */
    public static void clearData() {
        // the images decoded for the screens
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        // a start-up popup that was not shown
        ActivityTracker.INSTANCE.getEventPopup().set(null);
    }

    /**
     * Deletes the files of the app's cache directories (settings, "clear cache").
     */
    public static void clearCache() {
        Application app = getApplication();
        if (app == null) {
            return;
        }
        deleteContents(app.getCacheDir());
        deleteContents(app.getExternalCacheDir());
    }

    /**
     * True when this app's process is the one the user sees.
     */
    public static boolean isAppOnForeground() {
        Application app = getApplication();
        if (app == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = app.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the process is to end when the main screen closes (set when a change, such as a
     * new region, needs a fresh start).
     */
    public boolean isNeedKillProcess() {
        return needKillProcess;
    }

    public void setNeedKillProcess(boolean needKillProcess) {
        this.needKillProcess = needKillProcess;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
