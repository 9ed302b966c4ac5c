package com.ixrevan.sns.internal.features.data.model.common

import com.ixrevan.sns.internal.features.data.model.common.remote.response.FieldDescription
import java.io.File
import java.io.Serializable

/** The answers of one questionnaire: per section, per item, its value(s). */
data class Questionnaire(
    val id: String? = null,
    val sections: MutableMap<String, MutableMap<String, List<String>>> = linkedMapOf(),
) : Serializable

/** A questionnaire's form: sections of items, in page order (one section a page). */
data class QuestionnaireSection(val id: String, val title: String?, val condition: String?, val items: List<FieldDescription>) : Serializable

data class QuestionnaireConfig(val id: String, val sections: List<QuestionnaireSection>) : Serializable

/** The applicant's stored answers. */
data class ApplicantData(val questionnaires: List<Questionnaire>? = null) : Serializable

/** The countries the applicant may choose, and the one the applicant is in. */
data class Countries(val countryKey: String?, val names: Map<String, String>) : Serializable

/** A file from the camera or the gallery, with the upload category it goes under. */
data class CaptureResult(val file: File, val category: String? = null, val side: IdentitySide? = null) : Serializable

/** The outcome of a use case. */
sealed class UseCaseResult<T> {
    data class Success<T>(val value: T) : UseCaseResult<T>()
    data class Failure<T>(val error: Throwable) : UseCaseResult<T>()

    val isSuccess: Boolean get() = this is Success
    val isFailure: Boolean get() = this is Failure
}
