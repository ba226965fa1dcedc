package app.event

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each update reaches the observers once, and an observer that
 * starts later (a recreated view) does not get the old event again.
 */
class MutableLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)
    private var version = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seen = if (pending.get()) version - 1 else version
        super.observe(owner) { value ->
            if (seen != version) {
                seen = version
                pending.set(false)
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T) {
        version++
        pending.set(true)
        super.setValue(value)
    }

    /** Sends an event; from a background thread it is posted to the main thread. */
    fun update(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
