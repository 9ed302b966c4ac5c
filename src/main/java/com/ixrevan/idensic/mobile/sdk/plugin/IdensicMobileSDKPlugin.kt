package com.ixrevan.idensic.mobile.sdk.plugin

import io.flutter.embedding.engine.plugins.activity.ActivityAware as ActivityListener
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding as ConnectionHelper
import android.app.Activity
import android.util.Log
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding as ActivityWrapper
import io.flutter.embedding.engine.plugins.FlutterPlugin as AnimationSourceType
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding as EngineBinding

/**
 * All platform calls handled by this plugin.
 */
class IdensicMobileSDKPlugin : AnimationSourceType, ActivityListener {

    private val handler = MethodCallHandler()

    override fun onAttachedToEngine(binding: EngineBinding) {
        Log.v("IdensicSDKPlugin", "onAttachedToEngine")
        handler.startListening(binding.binaryMessenger)
        handler.ctx = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: EngineBinding) {
        Log.v("IdensicSDKPlugin", "onDetachedFromEngine")
        handler.activity = null
        handler.ctx = null
        handler.stopListening()
    }

    override fun onAttachedToActivity(binding: ConnectionHelper) {
        Log.v("IdensicSDKPlugin", "onAttachedToActivity")
        // Requires the binding to be an ActivityWrapper holding an Activity; any other type throws
        // ClassCastException here.
        handler.activity = (binding as ActivityWrapper).activity as Activity
    }

    /**
     * A configuration change reuses the normal detach and attach paths, so the handler drops the
     * old Activity and then receives the recreated one.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ConnectionHelper) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        Log.v("IdensicSDKPlugin", "onDetachedFromActivity")
        handler.activity = null
    }

}
