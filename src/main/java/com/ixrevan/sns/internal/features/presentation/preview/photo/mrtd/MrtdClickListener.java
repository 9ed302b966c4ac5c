/*
 * Sends a click to one of five static MrtdLayoutHandler methods, chosen by the type fixed at
 * construction. 0 is action, 1 skip, 2 retry, 3 close; any other value, including negatives, opens
 * help.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import android.view.View;

public final class MrtdClickListener implements View.OnClickListener {

    public final int type;

    public final MrtdLayoutHandler handler;

    public MrtdClickListener(MrtdLayoutHandler mrtdLayoutHandler, int type) {
        this.type = type;
        this.handler = mrtdLayoutHandler;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MrtdLayoutHandler.onActionClick(this.handler, view);
                return;
            case 1:
                MrtdLayoutHandler.onSkipClick(this.handler, view);
                return;
            case 2:
                MrtdLayoutHandler.onRetryClick(this.handler, view);
                return;
            case 3:
                MrtdLayoutHandler.onCloseClick(this.handler, view);
                return;
            default:
                MrtdLayoutHandler.onHelpClick(this.handler, view);
                return;
        }
    }
}
