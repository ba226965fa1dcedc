/*
 * A callback with three separate notifications: a model id, a flag and a count.
 */
package beldetro;

import androidx.annotation.NonNull;

public interface ResultCallback {

    void onName(@NonNull  String modelId);

    void onFlag(boolean withModes);
    void onCount(int count);
}
