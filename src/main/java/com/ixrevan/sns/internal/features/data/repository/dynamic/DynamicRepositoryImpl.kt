/*
 * Each of the three resources has its own DataKeeper, whose loader fetches one backend path and
 * parses the JSON. The three getters hand the force flag to their keeper and turn its DataState
 * into a DataResult through one shared helper. The parsers live in the companion, so they need no
 * repository instance to map raw JSON into the models.
 */
package com.ixrevan.sns.internal.features.data.repository.dynamic

import com.ixrevan.sns.internal.features.data.model.common.Applicant
import com.ixrevan.sns.internal.features.data.model.common.ApplicantDocument
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.DocSet
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.DocumentsInfo
import com.ixrevan.sns.internal.features.data.model.common.ReviewAnswerType
import com.ixrevan.sns.internal.features.data.model.common.ReviewItem
import com.ixrevan.sns.internal.features.data.model.common.ReviewResult
import com.ixrevan.sns.internal.features.data.model.common.StepConfig
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.objects
import com.ixrevan.sns.internal.features.data.network.strings
import com.ixrevan.sns.internal.features.data.network.toStringMap
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DataResult
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/** Strings ("resources/strings"), config ("resources/config") and applicant ("applicant"), cached. */
internal class DynamicRepositoryImpl(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : DynamicRepository {

    /**
     * The loaders ignore both arguments the keeper passes them and always call the backend.
     */
    private val strings = DataKeeper<DynamicStrings>(scope, dispatcher, { _, _ ->
        DynamicStrings(SnsApi.get("resources/strings").toStringMap())
    }, "strings")

    private val config = DataKeeper<ConfigModel>(scope, dispatcher, { _, _ ->
        parseConfig(SnsApi.get("resources/config"))
    }, "config")

    private val applicant = DataKeeper<Applicant>(scope, dispatcher, { _, _ ->
        parseApplicant(SnsApi.get("applicant"))
    }, "applicant")

    override suspend fun getStrings(force: Boolean): DataResult<DynamicStrings> = strings.result(force)

    override suspend fun getConfig(force: Boolean): DataResult<ConfigModel> = config.result(force)

    override suspend fun getApplicant(force: Boolean): DataResult<Applicant> = applicant.result(force)

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> DataKeeper<T>.result(force: Boolean): DataResult<T> {
        val state = getAsResult(force)
        // Success gives (value, null), Error gives (stale value, error) and Empty gives (null,
        // null), so a result can carry old data together with the error of a failed reload. The
        // cast is unchecked, so a value of the wrong type fails at the caller, not here.
        return DataResult(state.getValueOrNull() as T?, (state as? DataState.Error)?.error)
    }

    companion object {
        /**
         * A step without paymentMethods gets a StepConfig holding null. A missing steps object
         * gives an empty map, while a missing geoFields stays null. Example:
         * {"steps":{"a":{"paymentMethods":["card"]}}} gives steps = {a: StepConfig([card])}.
         */
        fun parseConfig(json: JSONObject) = ConfigModel(
            values = json.optJSONObject("values").toStringMap(),
            settings = json.optJSONObject("settings").toStringMap(),
            steps = json.optJSONObject("steps")?.let { steps ->
                steps.keys().asSequence().associateWith { key ->
                    StepConfig(steps.optJSONObject(key)?.optJSONArray("paymentMethods")?.strings())
                }
            } ?: emptyMap(),
            geoFields = json.optJSONObject("geoFields")?.toStringMap(),
        )

        /**
         * A review entry whose value is not a JSON object makes getJSONObject throw, and then the
         * whole applicant fails to parse.
         */
        fun parseApplicant(json: JSONObject) = Applicant(
            id = json.optString("id"),
            docSets = json.optJSONArray("docSets").objects().map {
                DocSet(DocumentType(it.optString("type")), it.optBoolean("restrictCountries"))
            },
            documentsInfo = DocumentsInfo(json.optJSONArray("documents").objects().map { doc ->
                val items = doc.optJSONObject("review")?.let { review ->
                    review.keys().asSequence().associateWith { key ->
                        val item = review.getJSONObject(key)
                        // The answer is matched to an entry name ignoring case, and an answer
                        // matching no name becomes Unknown. An empty comment is stored as null.
                        ReviewItem(
                            ReviewAnswerType.entries.firstOrNull { it.name.equals(item.optString("answer"), true) } ?: ReviewAnswerType.Unknown,
                            item.optString("comment").ifEmpty { null },
                        )
                    }
                }
                // A document with no review object gets a null ReviewResult. An empty review
                // object gives a ReviewResult with an empty map.
                ApplicantDocument(DocumentType(doc.optString("type")), items?.let { ReviewResult(it) })
            }),
        )
    }
}
