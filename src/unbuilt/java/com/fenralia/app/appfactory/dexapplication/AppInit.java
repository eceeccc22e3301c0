/*
 * Holds static startup steps that the app calls in stages: initMust hands the Application to
 * AppDoSomething.doSomething, initNormal sets up data calls, the download service and the voice
 * file, and initOther sets the video player, optional SDK logins and a user-session refresh.
 * initImageLoader sets up the global Universal Image Loader singleton: disk-only caching, an
 * optional Referer header, and a downloader chain that copies header maps onto connections and
 * rejects anything that is not an image. Nearly every step reads the Application through
 * AppDoSomething.doSomething.getApp(), so that hook must be set first.
 * loadServerDefaultLoadingImage uses the ImageLoader singleton and so needs initImageLoader to
 * have run before it.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.sydst.ISydstProvider;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.ModifyNickNameActivity;
import com.fenralia.app.appfactory.utils.OtherConfigCallBack;
import com.fenralia.app.asr.BsgDownload;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.FileFormatUtils;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.news.OtherConfigReceiver;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.newsmodule.service.DownloadManagers;
import com.fenralia.app.project.jinanaar.JiNanLightTowerSDK;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class AppInit {
    public static void initMust(Application app) {
        // Only app is checked; doSomething is dereferenced unguarded, so it must already be
        // assigned.
        if (app != null) {
            AppDoSomething.doSomething.initMust(app);
        }

    }


    static void initImageLoader(Context context) {
        // Nothing is kept in memory, so each display reads from disk or the network; RGB_565 uses
        // 2 bytes per pixel and IN_SAMPLE_INT downsamples by whole-number factors.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);

        // With the flag at "1", this map becomes the extra object the loader passes to the
        // downloader, and createConnection below turns each entry into a request header.
        if ("1".equals(context.getResources().getString(R.string.open_image_refere))) {
            Map<String, String> extraForDownloader = new HashMap<>();
            extraForDownloader.put("Referer", context.getResources().getString(R.string.img_referer_key));
            builder.extraForDownloader(extraForDownloader);
        }

        DisplayImageOptions displayImageOptions = builder.build();

        // Images are cached under the app cache directory, and UnlimitedDiskCache sets no size
        // limit for it.
        File file = FileUtil.createDirectory(context.getCacheDir().getAbsolutePath() + "/imageloader/");

        ImageLoaderConfiguration.Builder imageBuilder = new ImageLoaderConfiguration.Builder(context);
        imageBuilder.defaultDisplayImageOptions(displayImageOptions);

        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(file);
        imageBuilder.diskCache(diskCache);

        imageBuilder.threadPriority(9);


        // Connect and read timeouts are both 20 000 ms.
        BaseImageDownloader baseImageDownloader = new BaseImageDownloader(context, 20 * 1000, 20 * 1000) {
            @Override
            protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                Log.i("test", "imgurl:" + url);
                HttpURLConnection connection = super.createConnection(url, extra);
                // extra must be a String-to-String map or null; when the Referer flag is off it is
                // null and no header is added.
                Map<String, String> headers = (Map<String, String>) extra;
                if (headers != null) {
                    Set<Map.Entry<String, String>> entries = headers.entrySet();
                    for (Map.Entry<String, String> item : entries) {
                        connection.setRequestProperty(item.getKey(), item.getValue());
                    }
                }
                return connection;
            }
        };
        // Downloads pass through the image-type check first, then through this header-adding
        // downloader.
        imageBuilder.imageDownloader(new SlowNetworkImageDownloader(baseImageDownloader));
        imageBuilder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        imageBuilder.tasksProcessingOrder(QueueProcessingType.FIFO);
        imageBuilder.writeDebugLogs();

        ImageLoader.getInstance().init(imageBuilder.build());
    }

    public static void getOtherConfig() {
        DataInvokeUtil.getOtherConfig(new OtherConfigCallBack(), new OtherConfigReceiver());
    }

    /**
     * Wraps another downloader and passes its stream on only when the content is detected as BMP,
     * GIF, JPEG or PNG.
     */
    static class SlowNetworkImageDownloader implements ImageDownloader {
        private ImageDownloader wrappedDownloader;

        public SlowNetworkImageDownloader(ImageDownloader wrappedDownloader) {
            this.wrappedDownloader = wrappedDownloader;
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            InputStream imageStream = wrappedDownloader.getStream(imageUri, extra);
            FileFormatUtils.FileType type = FileFormatUtils.getType(imageStream, false);
            if (type == FileFormatUtils.FileType.BMP
                    || type == FileFormatUtils.FileType.GIF
                    || type == FileFormatUtils.FileType.JPEG
                    || type == FileFormatUtils.FileType.PNG) {
                // Only http and https streams get FlushedInputStream, which makes skip() keep
                // reading until it has skipped the full count on slow connections; other schemes
                // return the raw stream.
                switch (Scheme.ofUri(imageUri)) {
                    case HTTP:
                    case HTTPS:
                        return new FlushedInputStream(imageStream);
                    default:
                        return imageStream;
                }
            } else {
                // For any other detected type the stream is closed and the load fails with an
                // IOException.
                imageStream.close();
                throw new IOException("not a image format");
            }

        }
    }


    /**
     * The context argument is never used; everything goes through getApp(). initVariable runs
     * before initNormal and getOtherConfig, and the DownloadManagers service is started on every
     * call.
     */
    public static void initNormal(Context context) {

        DataInvokeUtil.initVariable(AppDoSomething.doSomething.getApp());
        AppDoSomething.doSomething.initNormal();
        getOtherConfig();
        Intent intent = new Intent(AppDoSomething.doSomething.getApp(), DownloadManagers.class);
        AppDoSomething.doSomething.getApp().startService(intent);
        // isNetworkUrl accepts only http and https URLs, so an empty, null or local voice-helper
        // path skips the download.
        if (URLUtil.isNetworkUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(AppDoSomething.doSomething.getApp()).getBaidu_voice_helper_file())) {
            BsgDownload.downloadBsg(AppFactoryGlobalConfig.getAppServerConfigInfo(AppDoSomething.doSomething.getApp()).getBaidu_voice_helper_file(), AppDoSomething.doSomething.getApp());
        }
    }

    public static void loadServerDefaultLoadingImage(Context context) {
        // If the server-configured loading image loads, it becomes the shared default drawable; a
        // failure or cancel leaves the earlier drawable in place.
        ImageLoader.getInstance().loadImage(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getLoading_img(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    Log.d("SPLASH_PAGE", "loadServerDefaultLoadingImage onLoadingComplete");
                    AppFactoryGlobalConfig.defaultImageLoadDrawable = new BitmapDrawable(AppDoSomething.doSomething.getApp().getResources(), bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancel goes to the empty failure handler, so it also changes nothing.
                onLoadingFailed(null, null, null);
            }
        });
    }

    /**
     * Runs only for a logged-in user; autoSaveUserInfo is set before the refresh starts.
     */
    static void refreshUserInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(AppDoSomething.doSomething.getApp());
        if (userInfo.isLogin()) {
            SignInController controller = new SignInController();
            controller.autoSaveUserInfo = true;
            ILoginStateRefreshResult<UserInfo> callback = new ILoginStateRefreshResult<UserInfo>() {


                @Override
                public void loginStateRefreshSuccess(UserInfo userInfo) {
                    //isSensitivity为1时表示昵称包含敏感词，需要修改昵称
                    try {
                        // The raw user JSON is checked for isSensitivity; NEW_TASK is needed
                        // because the activity starts from the Application context. A parse error
                        // is printed and the refresh result is dropped.
                        JSONObject jsonObject = new JSONObject(userInfo.getOriginData());
                        String isSensitivity = jsonObject.optString("isSensitivity");
                        if ("1".equals(isSensitivity)) {
                            Intent intent = new Intent(AppDoSomething.doSomething.getApp(), ModifyNickNameActivity.class);
                            intent.putExtra("hasSensitiveWords", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppDoSomething.doSomething.getApp().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void userExpired(String msg) {
                    // Order matters: the live module logs out using the still-stored user info,
                    // then cookies are cleared, and only then is the local login removed.
                    AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(AppDoSomething.doSomething.getApp()), false);
                    WebBrowserCookie.clearCookie(AppDoSomething.doSomething.getApp());
                    UserInfo.loginOut(AppDoSomething.doSomething.getApp());
                }

                // A failed refresh is ignored, so the stored session remains.
                @Override
                public void loginStateRefreshFailed(String msg) {

                }
            };
            controller.refreshLoginInfo(userInfo.getToken(), userInfo.getUserid(), userInfo.getPlatform(), false, callback);

        }
    }

    public static void initOther() {
        // Sets the global player factory so that every later VideoView decodes with IjkPlayer.
        VideoViewManager.setConfig(
                VideoViewConfig.newBuilder()//使用IjkPlayer解码
                        .setPlayerFactory(IjkPlayerFactory.create())
                        .build());

        // ARouter returns null when no provider is registered, and in that case this SDK init is
        // skipped.
        ISydstProvider provider = ARouter.getInstance().navigation(ISydstProvider.class);
        if (provider != null) {
            provider.init(AppDoSomething.doSomething.getApp(), "YOUR_SYDST_APP_ID", "YOUR_SYDST_APP_SECRET", "");
        }
        if (JiNanTenant.isParty(AppDoSomething.doSomething.getApp())) {
            //党建版本进行静默登录操作
            JiNanLightTowerSDK.autoLoginParty(AppDoSomething.doSomething.getApp());
        }
        // When the is_leader resource reads "1", the session refresh is skipped entirely.
        boolean isLeader = "1".equals(AppDoSomething.doSomething.getApp().getResources().getString(R.string.is_leader));
        if (!isLeader) {
            refreshUserInfo();
        }

    }
}
