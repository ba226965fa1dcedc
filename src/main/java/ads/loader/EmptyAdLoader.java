/*
 * A loader that never loads anything: load ignores its arguments and always returns a result with
 * no wrapper and an AdLoadException with code 1.
 */
package ads.loader;

import android.content.Context;

import core.AdLoadResult;
import core.AdLoader2;

import app.ad.AdInfo;

import ads.callback.AdLoadException;

public class EmptyAdLoader extends AdLoader2{

    private EmptyAdLoader() {
    }

    /**
     * Initialized the first time getInstance is called, and the JVM creates the instance only
     * once.
     */
    private static class SingletonHolder {
        static volatile EmptyAdLoader sInstance = new EmptyAdLoader();
    }

    public static EmptyAdLoader getInstance(){
        return EmptyAdLoader.SingletonHolder.sInstance;
    }


    @Override
    public AdLoadResult load(Context context, AdInfo adInfo) {
        return new AdLoadResult(null, new AdLoadException(1, "empty loader", new Throwable("AD.Loader.EmptyLoader")));
    }
}
