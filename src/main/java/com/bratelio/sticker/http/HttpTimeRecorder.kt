package com.bratelio.sticker.http

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * One per OkHttp call (the client's event listener factory). Writes the phase durations of the
 * call into the RequestMetrics bound to it with bind(); calls with nothing bound are not timed.
 */
class HttpTimeRecorder : EventListener() {

    private var dnsStart = 0L
    private var connectStart = 0L
    private var secureStart = 0L
    private var requestStart = 0L
    private var requestEnd = 0L
    private var headersStart = 0L
    private var bodyStart = 0L

    private fun now() = System.currentTimeMillis()

    private fun metrics(call: Call): RequestMetrics? = bound[call]

    override fun dnsStart(call: Call, domainName: String) {
        dnsStart = now()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        metrics(call)?.let { it.dnsDuration += now() - dnsStart }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        connectStart = now()
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        metrics(call)?.let { it.connectDuration += now() - connectStart }
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        metrics(call)?.let { it.connectDuration += now() - connectStart }
    }

    override fun secureConnectStart(call: Call) {
        secureStart = now()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        metrics(call)?.let { it.secureDuration += now() - secureStart }
    }

    override fun requestHeadersStart(call: Call) {
        requestStart = now()
    }

    override fun requestHeadersEnd(call: Call, request: okhttp3.Request) {
        requestEnd = now()
        metrics(call)?.let { it.requestDuration = requestEnd - requestStart }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        requestEnd = now()
        metrics(call)?.let { it.requestDuration = requestEnd - requestStart }
    }

    override fun responseHeadersStart(call: Call) {
        headersStart = now()
        // The time the server took between the end of the request and the first response byte.
        metrics(call)?.let { it.spanDuration = headersStart - requestEnd }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        metrics(call)?.let { it.headersDuration = now() - headersStart }
    }

    override fun responseBodyStart(call: Call) {
        bodyStart = now()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        metrics(call)?.let { it.responseDuration = now() - bodyStart }
    }

    override fun callEnd(call: Call) {
        bound.remove(call)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        bound.remove(call)
    }

    companion object {
        private val bound = ConcurrentHashMap<Call, RequestMetrics>()

        @JvmStatic
        fun bind(call: Call, metrics: RequestMetrics) {
            bound[call] = metrics
        }
    }
}
