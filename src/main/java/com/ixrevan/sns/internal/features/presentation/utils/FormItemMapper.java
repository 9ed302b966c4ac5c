package com.ixrevan.sns.internal.features.presentation.utils;

import collections.Iterables;
import collections.ListAccess;

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem;
import com.ixrevan.sns.internal.features.data.model.common.CommonModelHolder;
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FieldDescription;
import com.ixrevan.sns.internal.features.data.model.common.remote.response.OptionResponse;

import java.util.ArrayList;

import lang.UnmatchedBranchException;

public abstract class FormItemMapper {

    /**
     * Turns a select or text data field into a form item tagged "appdata". The string becomes the
     * first FieldDescription argument.
     */
    public static final FormItem toFormItem(CommonModelHolder.DataField dataField, String str) {
        if (dataField instanceof CommonModelHolder.DataField.SelectField) {
            CommonModelHolder.DataField.SelectField selectField = (CommonModelHolder.DataField.SelectField) dataField;
            Iterable options = selectField.getOptions();
            // Sized to the option count, or 10 when that count is not known up front.
            ArrayList list = new ArrayList<>(Iterables.sizeOrDefault(options, 10));
            for (Object next : options) {
                CommonModelHolder.DataField.SelectField.Option option = (CommonModelHolder.DataField.SelectField.Option) next;
                list.add(new OptionResponse(option.getLabel(), option.getValue(), null, 4, null));
            }
            // An out-of-range selected index, such as -1, gives a null value, so no option is
            // preselected.
            OptionResponse selected = (OptionResponse) ListAccess.getOrNull(selectField.getSelectedIndex(), list);
            String value = selected != null ? selected.getValue() : null;
            return new FormItem.Select(new FieldDescription(str, selectField.getName(), null, null, null, null, null, null, list, null, 764, null), "appdata", value, false, null, 24, null);
        } else if (dataField instanceof CommonModelHolder.DataField.TextField) {
            // The field value is stored as its string form.
            return new FormItem.Text(((CommonModelHolder.DataField.TextField) dataField).getValue().toString(), "appdata");
        } else {
            // Any other DataField subtype is rejected with an exception.
            throw new UnmatchedBranchException();
        }
    }

    /**
     * If bit 0 of the mask is set, the caller left out the string, and it becomes null.
     */
    public static FormItem toFormItem$default(CommonModelHolder.DataField dataField, String str, int mask, Object obj) {
        if ((mask & 1) != 0) {
            str = null;
        }
        return toFormItem(dataField, str);
    }
}
