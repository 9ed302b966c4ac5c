package com.ixrevan.sns.internal.features.domain.documents

import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions
import com.ixrevan.sns.internal.features.presentation.preview.photo.identity.PhotoIdentityPreviewConfig

/** The text a preview shows for the warnings the backend raised on its photo, one line each. */
open class KeyResolver(private val extensions: RepositoryExtensions) {
    fun warningText(documentsUseCase: DocumentsUseCase, warnings: UploadResult.WithWarnings, strings: DynamicStrings): CharSequence? =
        documentsUseCase.getWarnings(null, warnings, strings).getOrNull()?.values?.filterNotNull()
            ?.joinToString("\n") { extensions.format(it.toString()) }?.ifEmpty { null }
}

// The identity preview's resolver; its factory hands it the preview's config, which nothing here reads.
class SelectorKeyResolver(config: PhotoIdentityPreviewConfig, extensions: RepositoryExtensions) : KeyResolver(extensions)
