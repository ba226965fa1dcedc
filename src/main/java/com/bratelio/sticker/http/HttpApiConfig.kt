package com.bratelio.sticker.http

import java.util.concurrent.Executor
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs HttpApiHelper's asynchronous request tasks. The queue is ordered by the tasks themselves
 * (RequestTask is Comparable), so tasks with fewer retries left go first.
 */
object HttpApiConfig {

    private const val THREADS = 4

    private val executor: ThreadPoolExecutor by lazy {
        val count = AtomicInteger()
        val factory = ThreadFactory { r ->
            Thread(r, "HttpApi-" + count.incrementAndGet()).apply { isDaemon = true }
        }
        ThreadPoolExecutor(THREADS, THREADS, 30L, TimeUnit.SECONDS, PriorityBlockingQueue(), factory).apply {
            allowCoreThreadTimeOut(true)
        }
    }

    @JvmStatic
    fun getExecutor(): Executor = executor
}
