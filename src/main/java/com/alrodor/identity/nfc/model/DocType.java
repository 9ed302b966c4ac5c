package com.alrodor.identity.nfc.model;

/**
 * Kind of travel document, from the MRZ document code of DG1.
 */
public enum DocType {
    OTHER,
    ID_CARD,
    PASSPORT
}
