package com.ixrevan.sns.internal.features.domain.documents

import android.graphics.Bitmap
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import java.io.File

/** Where a file's upload stands. */
sealed class UploadStatus {
    data object Idle : UploadStatus()
    data object Uploading : UploadStatus()
    data object Processing : UploadStatus()
    data object Done : UploadStatus()
    data object Warning : UploadStatus()
    data class Failed(val error: Throwable?) : UploadStatus()
}

/** One picked file as the upload screen shows it. */
data class DocumentItem(
    val bitmap: Bitmap?,
    val file: File,
    val rotatedDegrees: Int,
    val isDuplicate: Boolean,
    val id: String,
    val warning: CharSequence?,
    val status: UploadStatus = UploadStatus.Idle,
)

/** How an upload of a document's files ended: all taken, or taken with warnings (codes by file key). */
sealed class UploadResult {
    data object Success : UploadResult()
    data class WithWarnings(val warnings: Map<String, List<String>>) : UploadResult()
}

/** The texts of upload warnings: "sns_warning_<code>" for each code, joined per file. */
class DocumentsUseCase() {
    fun getWarnings(config: Any?, result: UploadResult.WithWarnings, strings: DynamicStrings): Result<Map<String, CharSequence?>> =
        runCatching {
            result.warnings.mapValues { (_, codes) -> codes.joinToString("\n") { strings["sns_warning_$it"] ?: it }.ifEmpty { null } }
        }

    /** The preview screens' factories hand the SDK state and strings over; the warnings need neither. */
    constructor(commonRepository: com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider, dynamicRepository: com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository) : this()
}

class DefaultKeyResolver {
    fun resolveWarnings(set: Any?, warnings: UploadResult.WithWarnings, strings: DynamicStrings): Result<Map<String, CharSequence>> =
        DocumentsUseCase().getWarnings(set, warnings, strings).map { map -> map.filterValues { it != null }.mapValues { it.value!! } }
}

