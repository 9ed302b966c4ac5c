package com.ixrevan.idensic.mobile.sdk.plugin

import activity.ActivityListener
import activity.ConnectionHelper
import android.app.Activity
import android.util.Log
import androidx.appcompat.widget.ActivityWrapper
import engine.AnimationSourceType
import engine.EngineBinding

/**
 * All platform calls handled by this plugin.
 */
class IdensicMobileSDKPlugin : AnimationSourceType, ActivityListener {

    private val handler = MethodCallHandler()

    override fun onAttachedToEngine(binding: EngineBinding) {
        Log.v("IdensicSDKPlugin", "onAttachedToEngine")
        handler.startListening(binding.messenger)
        handler.ctx = binding.context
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
