// Stand-in for Unity Ads' SCAR adapter DispatchGroup (Unity Ads is not served here): counts
// pending signal requests (enter/leave) and runs the notify action once all have left.
package com.unity3d.scar.adapter.common;

public class DispatchGroup {
    private int count;
    private Runnable runnable;

    public synchronized void enter() {
        count++;
    }

    public void leave() {
        Runnable toRun = null;
        synchronized (this) {
            count--;
            if (count <= 0 && runnable != null) {
                toRun = runnable;
                runnable = null;
            }
        }
        if (toRun != null) toRun.run();
    }

    public void notify(Runnable runnable) {
        boolean runNow;
        synchronized (this) {
            runNow = count <= 0;
            if (!runNow) this.runnable = runnable;
        }
        if (runNow) runnable.run();
    }
}
