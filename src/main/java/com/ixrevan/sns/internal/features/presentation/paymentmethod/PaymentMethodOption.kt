package com.ixrevan.sns.internal.features.presentation.paymentmethod

import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount

/** A payment method the applicant may verify, with its analytics key and title string key. */
sealed class PaymentMethodOption(val typeKey: String, val titleKey: String) {
    data class BankCard(val photosAmount: PhotosAmount) : PaymentMethodOption("bankCard", "sns_paymentmethods_type_bankCard")
}

/**
 * The options of the step config's "paymentMethods": "bankCard" (one photo) or
 * "bankCard:TWO" / "bankCard:SOME"; unknown methods are left out.
 */
fun createPaymentMethodOptions(methods: List<String>): List<PaymentMethodOption> = methods.mapNotNull { method ->
    val (type, amount) = method.split(':').let { it[0] to it.getOrNull(1) }
    when (type) {
        "bankCard" -> PaymentMethodOption.BankCard(PhotosAmount.entries.firstOrNull { it.name == amount } ?: PhotosAmount.ONE)
        else -> null
    }
}
