/*
 * Fetches a document by id and writes it to the named file in the given directory on the IO
 * dispatcher, returning the file or a failure.
 */
package com.ixrevan.sns.internal.features.domain.esign

import com.ixrevan.sns.core.data.model.SNSGeneralException
import com.ixrevan.sns.internal.core.common.StreamUtils
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveDocumentUseCase {

    suspend fun saveDocument(
        dir: File,
        repository: ApplicantRepository,
        fileId: Int,
        fileName: String
    ): Result<File> = try {
        withContext(Dispatchers.IO) {
            // Creates any missing directories first so that opening the output stream does not
            // fail on a missing path.
            dir.mkdirs()

            val file = File(dir, fileName)
            // The repository hands back the whole document as bytes, which are wrapped in an
            // in-memory stream for the copy.
            val input = ByteArrayInputStream(repository.fetchDocument(fileId))
            val output = FileOutputStream(file)

            if (!StreamUtils.copy(input, output)) {
                Result.failure(SNSGeneralException("Error saving file"))
            } else {
                Result.success(file)
            }
        }
    } catch (exc: Exception) {
        Result.failure(exc)
    }
}
