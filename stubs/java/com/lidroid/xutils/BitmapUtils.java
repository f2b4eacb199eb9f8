// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which is not served by any registry:
// the members the app calls, handing the loading on to Universal-Image-Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
    private final Context context;
    private int loadingImage, failedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    /** Universal-Image-Loader already scales each image down to the size of its view. */
    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        return this;
    }

    private DisplayImageOptions options() {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingImage).showImageForEmptyUri(failedImage)
                .showImageOnFail(failedImage).bitmapConfig(bitmapConfig).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public <T extends View> void display(T container, String uri) {
        if (container instanceof ImageView) {
            ImageLoader.getInstance().displayImage(uri, (ImageView) container, options());
        }
    }

    /** Loads the image and hands it to the callback, which shows it itself, as in xUtils. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        ImageLoader.getInstance().loadImage(uri, options(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callBack.onLoadCompleted(container, uri, loadedImage, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Drawable failed = failedImage == 0 ? null : context.getResources().getDrawable(failedImage);
                callBack.onLoadFailed(container, uri, failed);
            }
        });
    }
}
