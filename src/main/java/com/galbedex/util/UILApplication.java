/*
 * Application subclass whose onCreate stores itself and sets up two image loaders, exposed through
 * static getters. One is the universal image loader singleton, with its default configuration and
 * logging switched off. The other is an ImageManager backed by an LRU bitmap cache. Both getters
 * return null until onCreate has run, and adapters that decode resources in their field
 * initialisers depend on that having happened.
 */
package com.galbedex.util;

import android.app.Application;

import com.galbedex.imageloader.core.ImageManager;
import com.galbedex.imageloader.core.LoaderSettings;
import com.galbedex.imageloader.core.cache.LruBitmapCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

public class UILApplication extends Application {

	private static ImageManager imageManager ;
	private static UILApplication mContext;
	

    public static ImageManager getImageLoader() {
		return imageManager;
	}
    public static UILApplication getApplication(){
    	return mContext;
    }
    private void normalImageManagerSettings() {
    	final LoaderSettings settings=new LoaderSettings.SettingsBuilder()
			.withCacheManager(new LruBitmapCache(this))
			.build(this);
		imageManager = new ImageManager(this, settings);
	}
    @Override
	public void onCreate() {
		super.onCreate();
		mContext=this;
		initImageLoading();
		//使用withCacheManager(info)的缓存模式
		normalImageManagerSettings();
	}
	private void initImageLoading() {
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		L.writeLogs(false);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);  
	}
}
