package com.ixrevan.sns.internal.features.data.model.common

/** The applicant data fields by name; [key] is the field's key in the stored values. */
sealed class FieldName(val key: String) {
    data object FirstName : FieldName("firstName")
    data object LastName : FieldName("lastName")
    data object DateOfBirth : FieldName("dob")
    data object Tin : FieldName("tin")
    data object Nationality : FieldName("nationality")
    data object Citizenship : FieldName("citizenship")
    data object Email : FieldName("email")
    data object Phone : FieldName("phone")
    data object Address : FieldName("address")
    data object Occupation : FieldName("occupation")
    data object Source : FieldName("sourceOfFunds")
    data object Document : FieldName("document")
    data object Company : FieldName("company")
    data object CompanyName : FieldName("companyName")
    data object CompanyCountry : FieldName("companyCountry")
    data object CompanyAddress : FieldName("companyAddress")
    data object CompanyRegistrationNumber : FieldName("companyRegistrationNumber")
    data object CompanyCity : FieldName("companyCity")
    data object CompanyPostCode : FieldName("companyPostCode")
    data object Beneficiary : FieldName("beneficiary")
    data object Representative : FieldName("representative")

    /** A field group (a heading over several fields); it has no value of its own. */
    data class Group(val id: String) : FieldName("group_$id")

    /** The [index]th custom field. */
    data class Indexed(val index: Int) : FieldName("custom_$index")

    /** A custom field whose format depends on the value of custom field [index]. */
    data class Dependent(val index: Int) : FieldName("dependent_$index") {
        companion object {
            fun parentOf(name: FieldName): FieldName = Indexed((name as Dependent).index)
        }
    }
}

/** An entry of the applicant data form: a named field, or a data field to show as a form item. */
sealed class CommonModelHolder {
    abstract val key: String

    data class Field(val name: FieldName, val isRequired: Boolean) : CommonModelHolder() {
        override val key get() = name.key
    }

    sealed class DataField : CommonModelHolder() {
        data class SelectField(val name: String, val options: List<Option>, val selectedIndex: Int) : DataField() {
            override val key get() = name

            data class Option(val label: String?, val value: String?)
        }

        data class TextField(override val key: String, val value: Any) : DataField()
    }
}

/** The applicant's stored data: the personal and company fields, and the extra rows. */
data class CommonInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val dateOfBirth: String? = null,
    val tin: String? = null,
    val companyName: String? = null,
    val representative: String? = null,
    val companyCountry: String? = null,
    val companyAddress: String? = null,
    val companyRegistrationNumber: String? = null,
    val companyCity: String? = null,
    val companyPostCode: String? = null,
    val rows: List<Map<String, String>>? = null,
)

data class CommonModel(val info: CommonInfo?, val nationality: String?, val citizenship: String?)
