/*
 * Sets up the process before any activity runs. MultiDex is installed in attachBaseContext.
 * onCreate then loads native libraries through SoLoader, connects JPush to the activity lifecycle,
 * publishes the application in the static CONTEXT and sets up FileDownloader with 15-second
 * connect and read timeouts. The ReactNativeHost serves the bundle's "index" module with developer
 * support off and registers the React Native packages. The first of these packages carries a
 * Fresco image pipeline on an OkHttp client, with downsampling, RGB_565 bitmaps and a memory cache
 * sized from the heap limit.
 */
package com.dorvidor.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jiguang.plugins.push.JPushModule;
import cn.jiguang.plugins.push.JPushPackage;

import com.agontuk.RNFusedLocation.RNFusedLocationPackage;
import com.apsl.versionnumber.RNVersionNumberPackage;
import com.beefe.picker.PickerViewPackage;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.lugg.ReactNativeConfig.ReactNativeConfigPackage;
import com.mybigday.rns3.RNS3Package;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactcommunity.rnlanguages.RNLanguagesPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.rnfs.RNFSPackage;
import com.dorvidor.rn.autoupdate.RNAUPackage;
import com.dorvidor.rn.cfd.RNCfdPackage;
import com.dorvidor.rn.printer.RNPrinterPackage;
import com.dorvidor.rn.scanner.RNScannerPackage;
import com.dorvidor.rn.timezone.RNTimezonePackage;
import com.dorvidor.rn.watchdog.RNWatchDogPackage;

import io.quarara.reactnative.QuararaIOPackage;
import io.invertase.firebase.RNFirebasePackage;
import io.invertase.firebase.analytics.RNFirebaseAnalyticsPackage;
import io.invertase.firebase.fabric.crashlytics.RNFirebaseCrashlyticsPackage;
import io.invertase.firebase.perf.RNFirebasePerformancePackage;
import io.realm.react.RealmReactPackage;
import io.sentry.RNSentryPackage;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

public class MainApplication extends MultiDexApplication implements ReactApplication {
    /**
     * Assigned in onCreate and null before it; gives static access to the application for code
     * that has no Context.
     */
    public static Context CONTEXT;
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Always false, so the packaged JS bundle is loaded instead of a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Arrays.asList gives a fixed-size list in declaration order, with MainReactPackage
            // first carrying the custom Fresco config.
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = Arrays.asList(
                    new MainReactPackage(getMainPackageConfig()),

                    new PickerViewPackage(),
                    new RNLanguagesPackage(),
                    new ReactNativeConfigPackage(),
                    new VectorIconsPackage(),
                    new RealmReactPackage(),
                    new SvgPackage(),

                    // Firebase Packages
                    new RNFirebasePackage(),
                    new RNFirebaseAnalyticsPackage(),
                    new RNFirebaseCrashlyticsPackage(),
                    new RNFirebasePerformancePackage(),

                    // Project packages
                    new RNPrinterPackage(),
                    new RNScannerPackage(),
                    new RNCfdPackage(),

                    // Third Party packages
                    new RNSentryPackage(),
                    new QuararaIOPackage(),
                    new RNVersionNumberPackage(),
                    new RNAUPackage(),
                    new RNFSPackage(),
                    new RNDeviceInfo(),
                    new RNTimezonePackage(),
                    new NetInfoPackage(),
                    new RNFusedLocationPackage(),
                    new JPushPackage(),
                    new RNS3Package(),
                    new SplashScreenReactPackage(),
                    new RNWatchDogPackage()
            );
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        /**
         * Get the main config
         *
         * @return Main package config
         */
        private MainPackageConfig getMainPackageConfig() {
            // Client created by React Native's provider and handed to Fresco, so images are
            // fetched through OkHttp.
            OkHttpClient client = OkHttpClientProvider.createClient();
            ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(getApplicationContext(), client)
                    .setDownsampleEnabled(true)
                    .setBitmapsConfig(Bitmap.Config.RGB_565)
                    .setBitmapMemoryCacheParamsSupplier(() -> {
                        int maxCacheSize = getMaxCacheSize();
                        // Arguments in order: cache size, entry count, eviction-queue size,
                        // eviction-queue entries and single-entry size; only the two sizes are
                        // bounded by maxCacheSize, and the rest are unlimited.
                        return new MemoryCacheParams(maxCacheSize, Integer.MAX_VALUE,
                                maxCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    })
                    .build();
            return new MainPackageConfig.Builder()
                    .setFrescoConfig(config)
                    .build();
        }

        // Tiers by heap limit: under 32 MiB gives 4 MiB, under 64 MiB gives 6 MiB, otherwise one
        // eighth of the heap; for example, a 256 MiB heap yields 32 MiB and a 48 MiB heap yields 6
        // MiB.
        private int getMaxCacheSize() {
            final int maxMemory = Math.min((int) Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);

            final int MAX_CACHE_SIZE;
            if (maxMemory < 32 * 1024 * 1024) {
                MAX_CACHE_SIZE = 4 * 1024 * 1024;
            } else if (maxMemory < 64 * 1024 * 1024) {
                MAX_CACHE_SIZE = 6 * 1024 * 1024;
            } else {
                MAX_CACHE_SIZE = maxMemory / 8;
            }
            return MAX_CACHE_SIZE;
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so that classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads native code for React Native before anything uses it; false disables native
        // exopackage loading.
        SoLoader.init(this, /* native exopackage */ false);
        JPushModule.registerActivityLifecycle(this);
        CONTEXT = this;

        // Turns on FileDownloader's internal logging for the whole process.
        FileDownloadLog.NEED_LOG = true;

        // Run once in Application.onCreate so the downloader is configured before MainActivity
        // starts an update download; 15_000 ms is 15 s for each timeout.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
    }
}
