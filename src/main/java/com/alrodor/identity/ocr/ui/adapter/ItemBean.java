package com.alrodor.identity.ocr.ui.adapter;

/**
 * One row of the editable OCR result: field name and value.
 */
public class ItemBean {
    public String key;
    public String value;

    public ItemBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
