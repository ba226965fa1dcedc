package loadstate;

import ads.loader.VungleLoader;

import app.ad.AdWrapper;

/**
 * Wrapper of a Vungle load: carries the callback of the load it belongs to. It is active once that
 * callback is attached; SDK callbacks for a state without one are ignored.
 */
public class AdLoadState extends AdWrapper {
    private volatile VungleLoader.LoadCallback callback;

    public void setCallback(VungleLoader.LoadCallback callback) {
        this.callback = callback;
    }

    public boolean isActive() {
        return callback != null;
    }
}
