/*
 * Connects a MethodCallHandler to the Flutter engine and Android activity lifecycles. Engine
 * attach starts listening and sets the application context, while engine detach clears the
 * activity and context before it stops listening. Activity attach stores the Activity, and each
 * activity detach clears it.
 */
package com.ixrevan.idensic.mobile.sdk.plugin

import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import android.app.Activity
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding

/**
 * All platform calls handled by this plugin.
 */
class IdensicMobileSDKPlugin : FlutterPlugin, ActivityAware {

    /**
     * One handler serves the whole plugin lifetime; the callbacks below set and clear its context
     * and activity.
     */
    private val handler = MethodCallHandler()

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        Log.v("IdensicSDKPlugin", "onAttachedToEngine")
        handler.startListening(binding.binaryMessenger)
        handler.ctx = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        Log.v("IdensicSDKPlugin", "onDetachedFromEngine")
        handler.activity = null
        handler.ctx = null
        handler.stopListening()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.v("IdensicSDKPlugin", "onAttachedToActivity")
        // Requires the binding to hold an Activity; a binding without one throws here.
        handler.activity = binding.activity as Activity
    }

    /**
     * Config changes reuse the plain detach and attach paths, so the activity stays null until
     * reattachment.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        Log.v("IdensicSDKPlugin", "onDetachedFromActivity")
        handler.activity = null
    }

}
