/*
 * Answers "nativeSnapshot" calls on the "network_diagnosis" Flutter channel with a map of network
 * and device facts read from ConnectivityManager and Build. Attaching stores the application
 * context and registers the handler, and detaching clears both. Any other method name gets
 * notImplemented.
 */
package app.ralretor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class RalreTorPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
  private lateinit var channel: MethodChannel
  private var context: Context? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    context = binding.applicationContext
    channel = MethodChannel(binding.binaryMessenger, "network_diagnosis")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    context = null
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (call.method != "nativeSnapshot") {
      result.notImplemented()
      return
    }
    // With no context (before attach or after detach), connectivity is null, so every
    // connectivity-derived flag below is false.
    val ctx = context
    val connectivity = ctx?.let {
      it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    // True only when a default proxy exists with a non-empty host. The same value fills both the
    // http and https keys.
    val proxy = connectivity?.defaultProxy?.host?.isNotEmpty() == true
    val capabilities = connectivity?.let {
      val network = it.activeNetwork
      network?.let { active -> it.getNetworkCapabilities(active) }
    }
    val vpnSuspected = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    val isCellular = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    val routeReachable = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    // The emulator check uses substrings only, e.g. a model containing "sdk" counts as a
    // simulator.
    val isSimulator = Build.FINGERPRINT.contains("generic") || Build.MODEL.contains("sdk")
    // The ATS and local-network keys are always false on this platform. The device model and
    // version come straight from Build.
    result.success(mapOf(
        "httpProxyEnabled" to proxy,
        "httpsProxyEnabled" to proxy,
        "vpnSuspected" to vpnSuspected,
        "routeReachable" to routeReachable,
        "isCellular" to isCellular,
        "isSimulator" to isSimulator,
        "atsAllowsArbitraryLoads" to false,
        "localNetworkUsageConfigured" to false,
        "deviceModel" to Build.MODEL,
        "systemVersion" to "Android ${Build.VERSION.RELEASE}",
    ))
  }
}
