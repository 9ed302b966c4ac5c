/*
 * Builds the SDK's repositories and services and hands out one shared holder of them. The support
 * and settings repositories wrap the same dynamic repository, which runs its work on a background
 * IO scope. Two getters give the state and dynamic repositories second names without making new
 * instances.
 */
package com.ixrevan.sns.internal.core.domain

import android.content.Context
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.support.SettingsRepository
import com.ixrevan.sns.internal.features.data.repository.support.SupportRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The SDK's dependencies: one set per process, made on first use. */
class AppDomainComponent(val appContext: Context) {

    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the scope or its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val sdkStateProvider: SdkStateProvider = SdkStateRepository()

    /** The SDK state under the name the view models use for it. */
    val commonRepository: SdkStateProvider
        get() = sdkStateProvider

    val dynamicRepository: DynamicRepository = DynamicRepositoryImpl(scope)

    /** The strings, config and applicant under the name the support and restriction screens use. */
    val dataRepository: DynamicRepository
        get() = dynamicRepository

    /**
     * Initializers run in declaration order, so dynamicRepository must stay above this line.
     */
    val supportRepository = SupportRepository(dynamicRepository)

    val settingsRepository = SettingsRepository(dynamicRepository)

    val fingerprinter = com.ixrevan.sns.internal.fingerprint.Fingerprinter()

    val cameraInfoProvider = com.ixrevan.sns.internal.util.camera.CameraInfoProvider(appContext)

    val livenessService = com.ixrevan.sns.internal.features.data.network.prooface.LivenessService()

    val modelLoader = com.ixrevan.sns.internal.ml.core.ModelLoader()

    val repositoryExtensions = com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions()

    val documentRepository = com.ixrevan.sns.internal.features.data.repository.documents.DocumentRepository()

    val applicantInteractor = com.ixrevan.sns.internal.features.domain.ApplicantInteractor()

    val commonSettings = com.ixrevan.sns.internal.core.common.CommonSettings()

    val documentSettings = com.ixrevan.sns.internal.features.domain.DocumentSettings()

    /**
     * Not cached: each read asks getInstance again.
     */
    val analytics: com.ixrevan.sns.internal.core.analytics.Analytics
        get() = com.ixrevan.sns.internal.core.analytics.Analytics.getInstance()

    companion object {
        @Volatile
        private var instance: AppDomainComponent? = null

        // Once the instance is set, the volatile read returns it without taking the lock.
        @JvmStatic
        fun get(context: Context): AppDomainComponent = instance ?: synchronized(this) {
            // The second check under the lock stops two racing threads from each building a
            // component. Only the application context is kept, so an activity passed in is not
            // held.
            instance ?: AppDomainComponent(context.applicationContext).also { instance = it }
        }
    }
}
