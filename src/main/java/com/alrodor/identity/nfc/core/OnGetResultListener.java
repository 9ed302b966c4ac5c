package com.alrodor.identity.nfc.core;

import com.alrodor.identity.nfc.model.EDocument;

/**
 * Result of one chip read. onStart runs on the UI thread before the read; onSuccess and onFailed
 * after it.
 */
public abstract class OnGetResultListener {

    public void onStart() {
    }

    public abstract void onSuccess(EDocument eDocument);

    /**
     * @param statusWord the card's status word, -1 for an I/O error, -10 for any other error
     */
    public abstract void onFailed(int statusWord, String statusMsg);
}
