/*
 * Reads an identity document's NFC chip and sends what it reads to the backend. MrtdReader.read
 * runs a fixed sequence on the IO dispatcher: it opens the card service, calls the subclass's
 * prepare and then its authenticate, reads DG1 and DG2, and posts both Base64-encoded.
 * MrzMrtdReader opens the chip with BAC from the MRZ fields. CanMrtdReader reads the card access
 * file first and runs PACE with the CAN. Failures come back as Result values, and
 * MrtdResultInteractor posts a chip error on its own.
 */
package com.ixrevan.sns.internal.features.domain.mrtd

import android.nfc.tech.IsoDep
import android.util.Base64
import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import com.ixrevan.sns.internal.features.data.model.common.CanMrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.MRTDError
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.MrzMrtdDocument
import com.ixrevan.sns.internal.features.data.network.SnsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.IsoDepCardService
import org.jmrtd.BACKey
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.PACEInfo
import org.json.JSONObject

/**
 * Reads a document's chip: opens it with the document's key, reads the MRZ (DG1) and face (DG2)
 * data groups and hands them to the backend. Progress goes from 0 to 100.
 */
abstract class MrtdReader(private val document: MrtdDocument) {

    sealed interface Result

    data object Success : Result

    /**
     * Open so that AccessRejected is also a Failure, which means a caller must match the subtype
     * before Failure.
     */
    open class Failure(val reason: String) : Result

    class AccessRejected(reason: String) : Failure(reason)

    class ExceptionFailure(val exception: Throwable) : Failure(exception.toString())

    /** Gets the chip ready for the key (selects its application, reads its access info). */
    protected abstract fun prepare(service: PassportService)

    /** Opens the chip with the document's key; the chip refusing it is a rejected key. */
    protected abstract fun authenticate(service: PassportService)

    /**
     * Progress reaches 20 after authentication, 60 after DG1, 90 after DG2, and 100 only once the
     * post returns. The finally block closes the tag on every path, including the early
     * AccessRejected return, and a failing close is ignored.
     */
    suspend fun read(tag: IsoDep, onProgress: (Int) -> Unit): Result = withContext(Dispatchers.IO) {
        try {
            val service = PassportService(IsoDepCardService(tag), 256, 224, false, false)
            service.open()
            prepare(service)
            try {
                // Only a card error raised here becomes AccessRejected; the same error from
                // prepare or from a data group read falls to the outer catch instead.
                authenticate(service)
            } catch (e: CardServiceException) {
                // The status word is printed in hex, e.g. 0x6300 gives "6300".
                return@withContext AccessRejected("Access data rejected (${Integer.toHexString(e.sw)})")
            }
            onProgress(20)
            val dg1 = service.getInputStream(PassportService.EF_DG1).use { it.readBytes() }
            onProgress(60)
            val dg2 = service.getInputStream(PassportService.EF_DG2).use { it.readBytes() }
            onProgress(90)
            SnsApi.post("resources/mrtd/data", JSONObject()
                .put("documentId", document.documentId())
                .put("idDocType", document.idDocType())
                .put("dg1", Base64.encodeToString(dg1, Base64.NO_WRAP))
                .put("dg2", Base64.encodeToString(dg2, Base64.NO_WRAP)))
            onProgress(100)
            Success
        } catch (e: Exception) {
            // Any other exception, the backend post's included, becomes ExceptionFailure, possibly
            // after some progress was already reported.
            ExceptionFailure(e)
        } finally {
            runCatching { tag.close() }
        }
    }
}

class MrzMrtdReader(private val component: AppDomainComponent, private val document: MrzMrtdDocument) : MrtdReader(document) {
    override fun prepare(service: PassportService) = service.sendSelectApplet(false)

    override fun authenticate(service: PassportService) {
        service.doBAC(BACKey(document.documentNumber, document.dateOfBirth, document.dateOfExpiry))
    }
}

class CanMrtdReader(private val component: AppDomainComponent, private val document: CanMrtdDocument) : MrtdReader(document) {
    /**
     * Set by prepare and read by authenticate, so it relies on read's prepare-then-authenticate
     * order.
     */
    private lateinit var pace: PACEInfo

    override fun prepare(service: PassportService) {
        val access = CardAccessFile(service.getInputStream(PassportService.EF_CARD_ACCESS))
        // first() throws when the card lists no PACEInfo, and read turns that into
        // ExceptionFailure.
        pace = access.securityInfos.filterIsInstance<PACEInfo>().first()
    }

    override fun authenticate(service: PassportService) {
        service.doPACE(PACEKeySpec.createCANKey(document.can), pace.objectIdentifier, PACEInfo.toParameterSpec(pace.parameterId), pace.parameterId)
        // Here the applet is selected after PACE with the flag true, while the MRZ path selects it
        // before BAC.
        service.sendSelectApplet(true)
    }
}

/** Reports the outcome of the chip step to the backend. */
interface MrtdInteractor {
    suspend fun reportError(documentId: String?, stepId: String?, idDocType: String, error: MRTDError): kotlin.Result<Unit>
}

class MrtdResultInteractor(private val component: AppDomainComponent) : MrtdInteractor {
    /**
     * JSONObject.put drops the key when documentId or stepId is null, and a failed post comes back
     * as a failed Result.
     */
    override suspend fun reportError(documentId: String?, stepId: String?, idDocType: String, error: MRTDError) = runCatching {
        SnsApi.post("resources/mrtd/error", JSONObject()
            .put("documentId", documentId).put("stepId", stepId).put("idDocType", idDocType).put("error", error.value))
        Unit
    }
}
