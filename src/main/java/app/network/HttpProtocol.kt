package app.network

/** An HTTP protocol: OkHttp's Protocol. */
typealias HttpProtocol = okhttp3.Protocol
