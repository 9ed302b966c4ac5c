/*
 * Converts a common-model data field into a form item, and both kinds carry the literal "appdata".
 * Select fields become FormItem.Select, with their options copied into OptionResponse entries and
 * the selected option's value preset. Text fields become FormItem.Text holding the string form of
 * their value. toFormItem$default is the Kotlin default-argument bridge, which sets the title to
 * null when bit 0 of the mask is set.
 */
package com.ixrevan.sns.internal.features.presentation.utils;

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem;
import com.ixrevan.sns.internal.features.data.model.common.CommonModelHolder;
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FieldDescription;
import com.ixrevan.sns.internal.features.data.model.common.remote.response.OptionResponse;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public abstract class FormItemMapper {

    public static final FormItem toFormItem(CommonModelHolder.DataField dataField, String title) {
        if (dataField instanceof CommonModelHolder.DataField.SelectField) {
            CommonModelHolder.DataField.SelectField selectField = (CommonModelHolder.DataField.SelectField) dataField;
            Iterable options = selectField.getOptions();
            // Pre-sizes the list to the option count when the options form a Collection, otherwise
            // to capacity 10.
            ArrayList list = new ArrayList<>(options instanceof Collection ? ((Collection) options).size() : 10);
            for (Object next : options) {
                CommonModelHolder.DataField.SelectField.Option option = (CommonModelHolder.DataField.SelectField.Option) next;
                list.add(new OptionResponse(option.getLabel(), option.getValue(), null));
            }
            // getOrNull yields null for an out-of-range index, such as -1, or 5 with three
            // options, so no value is preselected instead of an exception being thrown.
            OptionResponse selected = (OptionResponse) CollectionsKt.getOrNull(list, selectField.getSelectedIndex());
            String value = selected != null ? selected.getValue() : null;
            return new FormItem.Select(new FieldDescription(title, selectField.getName(), null, null, null, null, null, null, list, null), "appdata", value, false, null);
        } else if (dataField instanceof CommonModelHolder.DataField.TextField) {
            return new FormItem.Text(((CommonModelHolder.DataField.TextField) dataField).getValue().toString(), "appdata");
        } else {
            // Any DataField that is neither a select nor a text field throws
            // NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        }
    }

    public static FormItem toFormItem$default(CommonModelHolder.DataField dataField, String title, int mask, Object obj) {
        if ((mask & 1) != 0) {
            title = null;
        }
        return toFormItem(dataField, title);
    }
}
