/*
 * Saves one value under a fixed bundle key and reads it back, and does nothing when the bundle is
 * null.
 */
package app.restore

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

class RestoreStateHelper {
    companion object {

        fun saveState(bundle: Bundle?, state: Any?) {
            if (bundle != null) {
                // Serializable is checked first, so a value that is both types is stored as
                // Serializable, and a value of any other type is not saved.
                when (state) {
                    is Serializable -> bundle.putSerializable("restore_save_key", state)
                    is Parcelable -> bundle.putParcelable("restore_save_key", state)
                }
            }
        }

        fun restoreState(bundle: Bundle?): Any? {
            return if (bundle == null) {
                null
            } else {
                bundle.get("restore_save_key")
            }
        }

    }

}
