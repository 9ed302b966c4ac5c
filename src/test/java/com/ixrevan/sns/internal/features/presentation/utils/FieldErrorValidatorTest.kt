/*
 * Checks collectFieldErrors with a localizer built from two error strings and a validator with one
 * pattern per key. It also checks how FormItemMapper converts select fields and how
 * resolveFieldValue reads a model. The errors helper turns the result into a map from field key to
 * message, and null there means no errors.
 */
package com.ixrevan.sns.internal.features.presentation.utils

import com.ixrevan.sns.internal.core.common.ValueValidator
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.CommonInfo
import com.ixrevan.sns.internal.features.data.model.common.CommonModel
import com.ixrevan.sns.internal.features.data.model.common.CommonModelHolder
import com.ixrevan.sns.internal.features.data.model.common.CommonModelHolder.DataField.SelectField
import com.ixrevan.sns.internal.features.data.model.common.FieldName
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FieldErrorValidatorTest {
    /**
     * The localizer maps the required and malformed keys to short words, so the expected messages
     * compare as plain strings.
     */
    private val strings = DynamicStrings(mapOf("sns_data_error_fieldIsRequired" to "required", "sns_data_error_fieldIsMalformed" to "malformed")).localizer()
    /**
     * The validator looks patterns up by key: DEU is the TIN country's eleven digits, and passport
     * is a letter followed by eight digits.
     */
    private val validator = ValueValidator(mapOf("DEU" to "\\d{11}", "passport" to "[A-Z]\\d{8}"))

    private fun errors(fields: List<CommonModelHolder>, values: Map<String, String>, excluded: Set<Int> = emptySet()) =
        collectFieldErrors(fields, strings, validator, null, values = values, excluded = excluded)?.associate { it.field.key to it.message }

    @Test
    fun requiredEmptyFieldsAreRefusedAndFormatsChecked() {
        val name = CommonModelHolder.Field(FieldName.FirstName, isRequired = true)
        val tin = CommonModelHolder.Field(FieldName.Tin, isRequired = false)
        val custom = CommonModelHolder.Field(FieldName.Dependent(2), isRequired = true)
        val fields = listOf(name, tin, custom)

        // A value of only spaces counts as empty for a required field.
        assertEquals(mapOf("firstName" to "required"), errors(listOf(name), mapOf("firstName" to "  ")))
        // An empty optional TIN gets no format check.
        assertNull(errors(listOf(name, tin), mapOf("firstName" to "Ann", "tin" to "")))
        // The TIN 123 fails the DEU pattern chosen through msdk_local_tin_validation_country.
        // dependent_2 fails the passport pattern named by custom_2.
        assertEquals(mapOf("tin" to "malformed", "dependent_2" to "malformed"),
            errors(fields, mapOf("firstName" to "Ann", "tin" to "123", "msdk_local_tin_validation_country" to "DEU", "custom_2" to "passport", "dependent_2" to "123")))
        // An excluded custom field gets no further checks; the TIN check comes before the exclusion.
        assertNull(errors(listOf(name, custom), mapOf("firstName" to "Ann", "custom_2" to "passport", "dependent_2" to "x"), excluded = setOf(2)))
        // An optional beneficiary is demanded only once a company is entered.
        assertNull(errors(listOf(CommonModelHolder.Field(FieldName.Beneficiary, false)), emptyMap()))
        // Once company has a value, the optional beneficiary becomes required.
        assertEquals(mapOf("beneficiary" to "required"), errors(listOf(CommonModelHolder.Field(FieldName.Company, false),
            CommonModelHolder.Field(FieldName.Beneficiary, false)), mapOf("company" to "Acme")))
    }

    @Test
    fun selectFieldsPreselectTheirOptionAndValuesResolveByName() {
        val options = listOf(SelectField.Option("Yes", "y"), SelectField.Option("No", "n"))
        // Index 1 preselects the second option, so the value is n; the labels keep the list order.
        val select = FormItemMapper.toFormItem(SelectField("answer", options, 1), "Title") as FormItem.Select
        assertEquals("n", select.value)
        assertEquals(listOf("Yes", "No"), select.field.options!!.map { it.label })
        // Index -1 leaves the select without a value.
        assertNull((FormItemMapper.toFormItem(SelectField("answer", options, -1), null) as FormItem.Select).value)

        // Name and email are read from the info, email through its rows entry, and nationality
        // from the model's second argument.
        val model = CommonModel(CommonInfo(firstName = "Ann", rows = listOf(mapOf("email" to "a@b.c"))), "DEU", null)
        assertEquals("Ann", resolveFieldValue(model, FieldName.FirstName))
        assertEquals("a@b.c", resolveFieldValue(model, FieldName.Email))
        assertEquals("DEU", resolveFieldValue(model, FieldName.Nationality))
    }
}
