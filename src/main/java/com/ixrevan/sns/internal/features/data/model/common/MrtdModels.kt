package com.ixrevan.sns.internal.features.data.model.common

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** How the chip is read; [attempt] counts the reads made before this screen. */
sealed class NfcReaderConfig(val attempt: Int)

class BasicNfcReaderConfig(attempt: Int) : NfcReaderConfig(attempt)

class KinegramNfcReaderConfig(val sessionId: String, attempt: Int) : NfcReaderConfig(attempt)

/**
 * A document of a step, as the step's config gives it: its type and set, whether the step may go
 * on without it and after how many attempts, and the document to fall back to.
 */
open class IdDocConfig(
    private val idDocType: String,
    private val idDocSetType: String,
    private val optional: Boolean = false,
    private val attemptsBeforeSkip: Int = 3,
    private val attemptsBeforeFallback: Int = 3,
    private val previousAttempts: Int = 0,
    private val documentId: String? = null,
    private val stepId: String? = null,
    private val fallbackDocument: IdDocConfig? = null,
) : Serializable {
    fun idDocType() = idDocType
    fun idDocSet() = Document(DocumentType(idDocSetType))
    fun isOptional() = optional
    fun attemptsBeforeSkip() = attemptsBeforeSkip
    fun attemptsBeforeFallback() = attemptsBeforeFallback
    fun previousAttempts() = previousAttempts
    fun documentId() = documentId
    fun stepId() = stepId
    fun fallbackDocument() = fallbackDocument

    /** The reads made before this screen seed the chip reader. */
    fun nfcReaderConfig(): NfcReaderConfig = BasicNfcReaderConfig(previousAttempts)

    /** The same document with another fallback (none for null). */
    fun copy(fallbackDocument: IdDocConfig?) = IdDocConfig(
        idDocType, idDocSetType, optional, attemptsBeforeSkip, attemptsBeforeFallback, previousAttempts, documentId, stepId, fallbackDocument
    )

    /** This document taken instead of [document] after [attempts] reads of it; [document] is its way back. */
    fun asFallbackFor(document: IdDocConfig, attempts: Int) = IdDocConfig(
        idDocType, idDocSetType, optional, attemptsBeforeSkip, attemptsBeforeFallback, attempts, documentId, stepId, document
    )

    override fun toString() = "IdDocConfig($idDocType, $idDocSetType)"
}

/** A document whose chip is read, with the key the chip asks for. */
sealed class MrtdDocument(config: IdDocConfig) : IdDocConfig(
    config.idDocType(), config.idDocSet().type.value, config.isOptional(), config.attemptsBeforeSkip(),
    config.attemptsBeforeFallback(), config.previousAttempts(), config.documentId(), config.stepId(), config.fallbackDocument(),
), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MrtdDocument> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as MrtdDocument
            override fun newArray(size: Int) = arrayOfNulls<MrtdDocument>(size)
        }
    }
}

/** The chip opens with the machine-readable zone's number and dates (yyMMdd). */
class MrzMrtdDocument(config: IdDocConfig, val documentNumber: String, val dateOfBirth: String, val dateOfExpiry: String) : MrtdDocument(config)

/** The chip opens with the card access number printed on the card. */
class CanMrtdDocument(config: IdDocConfig, val can: String) : MrtdDocument(config)

/** Why a chip read ended without data, as reported to the backend. */
enum class MRTDError(val value: String) {
    AccessDataRejected("accessDataRejected"),
    UserCanceled("userCanceled"),
    UserSkipped("userSkipped"),
}

object ErrorWrapper {
    /** A failure of a background call, shown as the screen's error. */
    class Exception(cause: Throwable) : kotlin.Exception(cause.message, cause)
}
