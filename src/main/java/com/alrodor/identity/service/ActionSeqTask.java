/*
 * Turns a '#'-separated action key string into a comma-separated list of action codes, stores it
 * on the shared service, logs it and passes it to every registered callback. A new sequence counts
 * as a new attempt only when the service has already detected a face.
 */
package com.alrodor.identity.service;

import android.text.TextUtils;

import com.alrodor.identity.base.IdentityFaceCallback;
import com.alrodor.identity.platform.liveness.LivenessActionEnum;
import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;

public final class ActionSeqTask implements Runnable {

    public final IdentityFaceService service;
    public final String              rawActionSeq;

    public ActionSeqTask(IdentityFaceService service, String rawActionSeq) {
        this.service = service;
        this.rawActionSeq = rawActionSeq;
    }

    @Override
    public void run() {
        // A null sequence returns before anything changes, so attemptId and the stored actionSeq
        // keep their previous values.
        if (null == rawActionSeq) {
            return;
        }
        // This mirrors ResetTask: the attempt counter advances only if a face was seen since the
        // last reset.
        if (service.hasDetectFace) {
            service.attemptId++;
        }
        String[] actionSeq = rawActionSeq.split("#");
        StringBuffer actions = new StringBuffer();
        if (null != actionSeq && actionSeq.length > 0) {
            LivenessActionEnum firstAction = LivenessActionEnum.fromKey(actionSeq[0]);
            if (null != firstAction) {
                actions.append(firstAction.getCode());
            }
            // Keys that fromKey does not recognise are skipped. The comma is added only once
            // something is already in the buffer, so "bad#x#y" gives "codeX,codeY" with no leading
            // or empty entries.
            for (int i = 1; i < actionSeq.length; i++) {
                LivenessActionEnum action = LivenessActionEnum.fromKey(actionSeq[i]);
                if (null != action) {
                    actions.append(actions.length() > 0 ? "," : "").append(action.getCode());
                }
            }
        }
        // This assignment happens even when the result is empty, which clears any earlier
        // sequence. Logging and callbacks run only when at least one key was recognised.
        service.actionSeq = actions.toString();
        if (!TextUtils.isEmpty(service.actionSeq)) {
            RecordService.getInstance().recordEvent(
                RecordLevel.LOG_INFO,
                "onLivenessActionSeq",
                "actionSeq",
                service.actionSeq,
                "IdentityFaceService.this.attemptId",
                String.valueOf(service.attemptId));
            for (IdentityFaceCallback callback : service.identityFaceCallbacks) {
                callback.onLivenessActionSeq(service.actionSeq);
            }
        }
    }
}
