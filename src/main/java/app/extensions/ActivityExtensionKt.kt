/*
 * Ties a message-bus subscription to an activity's lifecycle and runs one-off work once the
 * activity is resumed. subscribeMessages adds an observer that subscribes to MessageEvent on each
 * resume and releases the subscription on destroy. The bus's cancel handle is kept in a
 * CompositeDisposable so it can be disposed later.
 */
@file:JvmName("ActivityExtensionKt")

package app.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import bus.BusSubscriber
import events.EventBus
import events.MessageEvent
import app.rx.disposables.Cancellable
import app.rx.disposables.CompositeDisposable

inline fun AppCompatActivity.subscribeMessages(crossinline onNext: (MessageEvent) -> Unit) {
    this.lifecycle.addObserver(object : DefaultLifecycleObserver {
        private var subscription: CompositeDisposable? = null

        private fun subscribe() {
            // The observer never unsubscribes on pause, so dropping the old subscription here
            // keeps at most one live subscription across repeated resumes.
            unsubscribe()
            subscription = CompositeDisposable()
            EventBus.getDefault()
                .toObservable(MessageEvent::class.java)
                .subscribe(object : BusSubscriber<MessageEvent>() {
                    override fun onSubscribe(disposable: Cancellable) {
                        // Storing the bus handle lets unsubscribe cancel it later.
                        subscription?.add(disposable)
                    }

                    // Forwards to the caller's callback, not to this override
                    override fun onNext(msgEvent: MessageEvent) = onNext.invoke(msgEvent)
                })
        }

        private fun unsubscribe() {
            subscription?.run {
                if (!isDisposed) {
                    dispose()
                    clear()
                }
                // Cleared even when already disposed, so the next subscribe starts fresh.
                subscription = null
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            subscribe()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            unsubscribe()
        }
    })
}

/**
 * The job runs once, on the first resumed state, not on every resume.
 */
fun AppCompatActivity.runWhenResumed(job: ()->Unit){
    lifecycleScope.launchWhenResumed {
        job()
    }
}
