/*
 * Turns captured files, questionnaires and country lists into backend calls. Uploads go through
 * one shared helper, and the loader plus the toJson/toQuestionnaire pair map between JSON and the
 * Questionnaire model. toJson writes sections as objects of item to string array, which is the
 * same shape toQuestionnaire reads.
 */
package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.ApplicantData
import com.ixrevan.sns.internal.features.data.model.common.CaptureResult
import com.ixrevan.sns.internal.features.data.model.common.Countries
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.Questionnaire
import com.ixrevan.sns.internal.features.data.model.common.QuestionnaireConfig
import com.ixrevan.sns.internal.features.data.model.common.QuestionnaireSection
import com.ixrevan.sns.internal.features.data.model.common.UseCaseResult
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FieldDescription
import com.ixrevan.sns.internal.features.data.model.common.remote.response.OptionResponse
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.objects
import com.ixrevan.sns.internal.features.data.network.optStringOrNull
import com.ixrevan.sns.internal.features.data.network.strings
import com.ixrevan.sns.internal.features.data.network.toStringMap
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import org.json.JSONArray
import org.json.JSONObject

/** Uploads of captured files. */
open class BaseUploadUseCase {
    /** A file the backend keeps, by its id. */
    data class RemoteFile(val fileId: String?, val fileName: String?)

    data class UploadResult(val capture: CaptureResult, val remoteFile: RemoteFile?)

    protected suspend fun upload(document: Document, country: String?, capture: CaptureResult): UploadResult {
        /**
         * Only non-null fields are sent. Example: a country "DEU" with no category gives
         * {idDocSetType, country}.
         */
        val fields = listOfNotNull("idDocSetType" to document.type.value, capture.category?.let { "category" to it }, country?.let { "country" to it }).toMap()
        val json = SnsApi.upload("applicant/files", capture.file, "image", fields)
        /**
         * With no fileId in the answer, remoteFile is null. fileName may still be null when there
         * is an id.
         */
        return UploadResult(capture, json.optStringOrNull("fileId")?.let { RemoteFile(it, json.optStringOrNull("fileName")) })
    }
}

class UploadDocumentsUseCase : BaseUploadUseCase() {
    data class Params(val document: Document, val country: String?, val results: List<CaptureResult>)

    suspend operator fun invoke(params: Params): UseCaseResult<List<UploadResult>> = try {
        /**
         * The files upload one after another. The first exception stops the rest, and the results
         * already gathered are dropped.
         */
        UseCaseResult.Success(params.results.map { upload(params.document, params.country, it) })
    } catch (e: Exception) {
        UseCaseResult.Failure(e)
    }
}

/** Deletes uploaded files; the answer is the ids the backend deleted. */
class DeleteFilesUseCase {
    suspend operator fun invoke(ids: List<String>): Result<List<String>> = runCatching {
        // The answer can list fewer ids than were asked for, so callers compare the two lists.
        SnsApi.post("applicant/files/delete", JSONObject().put("ids", JSONArray(ids))).optJSONArray("deleted").strings()
    }
}

/** The countries to choose from: all, or only those the applicant's level allows ([restricted]). */
class GetCountriesUseCase {
    suspend operator fun invoke(restricted: Boolean): Result<Countries> = runCatching {
        // The flag goes into the query as "true" or "false".
        val json = SnsApi.get("resources/countries?restricted=$restricted")
        Countries(json.optStringOrNull("countryKey"), json.optJSONObject("countries").toStringMap())
    }
}

/** The questionnaire of a document set: its form and the applicant's stored answers. */
class QuestionnaireConfigUseCase {
    data class Data(val questionnaireId: String, val applicantData: ApplicantData, val questionnaireConfig: QuestionnaireConfig)

    suspend operator fun invoke(docSetType: String?): Data {
        /**
         * A null docSetType is sent as an empty value.
         */
        val json = SnsApi.get("applicant/questionnaire?docSetType=${docSetType.orEmpty()}")
        /**
         * getJSONObject and getString throw when the config, its id or a section id is missing, so
         * the call fails instead of giving an empty form.
         */
        val config = json.getJSONObject("config").let { c ->
            QuestionnaireConfig(c.getString("id"), c.optJSONArray("sections").objects().map { s ->
                QuestionnaireSection(s.getString("id"), s.optStringOrNull("title"), s.optStringOrNull("condition"), s.optJSONArray("items").objects().map { it.toField() })
            })
        }
        return Data(config.id, ApplicantData(json.optJSONArray("answers").objects().map { it.toQuestionnaire() }), config)
    }

    /**
     * The first four values are title, id, type and required, in that order. required is false
     * when absent.
     */
    private fun JSONObject.toField() = FieldDescription(
        optStringOrNull("title"), optStringOrNull("id"), optStringOrNull("type"), optBoolean("required"),
        condition = optStringOrNull("condition"), category = optStringOrNull("category"),
        options = optJSONArray("options")?.objects()?.map { OptionResponse(it.optStringOrNull("label"), it.optStringOrNull("value")) },
    )
}

/** Sends the answers; the backend answers with what it stored. */
class SubmitQuestionnaireUseCase {
    /**
     * The repository is passed in on each call rather than held by the use case.
     */
    suspend operator fun invoke(repository: ApplicantRepository, questionnaire: Questionnaire): Result<Questionnaire?> =
        runCatching { repository.submitQuestionnaire(questionnaire) }
}

fun Questionnaire.toJson(): JSONObject = JSONObject().put("id", id).put("sections", JSONObject().apply {
    // Each item's values become an array, so an empty list is written as [].
    sections.forEach { (section, items) -> put(section, JSONObject().apply { items.forEach { (item, values) -> put(item, JSONArray(values)) } }) }
})

fun JSONObject.toQuestionnaire(): Questionnaire {
    val sections = optJSONObject("sections")
    // A missing "sections" object gives an empty map. The linked maps keep the keys in the order
    // the JSON yields them.
    return Questionnaire(optStringOrNull("id"), sections?.keys()?.asSequence()?.associateTo(linkedMapOf()) { s ->
        val items = sections.getJSONObject(s)
        s to items.keys().asSequence().associateTo(linkedMapOf()) { it to items.optJSONArray(it).strings() }
    } ?: linkedMapOf())
}
