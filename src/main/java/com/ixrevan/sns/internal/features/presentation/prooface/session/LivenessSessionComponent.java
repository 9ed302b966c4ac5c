/*
 * Turns a repository, face detector, detection config and AppDomainComponent into liveness capture
 * sessions. createLivenessSession builds a DefaultLivenessCaptureSession and gives it an anonymous
 * LivenessSessionFactory. That session uses the factory to make its view model, face tracker,
 * overlay, idle session and proof session. Proof sessions chain a request context, upload manager
 * and proof uploader into a SegmentSender, then into an ImageGatheringSession. Every object built
 * for one capture session shares the caller's scope, flow and AppInfo, plus this component's
 * repository and detector.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import com.ixrevan.sns.internal.core.common.TimeProvider;
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;
import com.ixrevan.sns.internal.fingerprint.Fingerprinter;

public final class LivenessSessionComponent {
    /**
     * Face-detection settings that each FaceQualityChecker is built from.
     */
    public final com.ixrevan.sns.internal.core.domain.facedetector.FaceDetection.Config config;
    public final com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector faceDetector;
    public final com.ixrevan.sns.internal.core.domain.AppDomainComponent dependencies;
    public final Liveness3dFaceRepository repository;

    public LivenessSessionComponent(Liveness3dFaceRepository liveness3dFaceRepository, com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector faceDetector, com.ixrevan.sns.internal.core.domain.AppDomainComponent appDomainComponent, com.ixrevan.sns.internal.core.domain.facedetector.FaceDetection.Config config) {
        this.repository = liveness3dFaceRepository;
        this.faceDetector = faceDetector;
        this.dependencies = appDomainComponent;
        this.config = config;
    }

    /**
     * Each call returns an independent capture session. The scope passed in bounds the coroutines
     * of that session's view models, senders and gathering sessions.
     */
    public final LivenessCaptureSession createLivenessSession(final kotlinx.coroutines.CoroutineScope coroutineScope, final String cameraName, final kotlinx.coroutines.flow.Flow flow, final AppInfo appInfo) {
        // Built once per capture session and shared by every proof session the factory creates,
        // rather than made per proof.
        final com.ixrevan.sns.internal.features.presentation.prooface.utils.FaceQualityChecker faceQualityChecker = new com.ixrevan.sns.internal.features.presentation.prooface.utils.FaceQualityChecker(this.config, appInfo);
        // The factory callbacks capture coroutineScope, cameraName, flow and appInfo from this call.
        // Every view model and proof session of one capture session therefore runs on the same
        // scope and flow.
        return new DefaultLivenessCaptureSession(coroutineScope, this.repository, this.faceDetector, new LivenessSessionFactory() {
            @Override
            public LivenessSessionViewModel createViewModel(LivenessSessionData sessionData) {
                // Each view model gets a new frame filter and analyzer, so no filtering state
                // carries over between view models.
                return new LivenessSessionViewModel(coroutineScope, sessionData, flow, new FrameFilter(), new FrameAnalyzer());
            }

            @Override
            public FaceTracker createFaceTracker() {
                return new FaceTracker();
            }

            @Override
            public FlowLivenessSession createOverlay() {
                return new FlowLivenessSession();
            }

            @Override
            public IdleLivenessSession createIdleSession() {
                return new IdleLivenessSession();
            }

            @Override
            public ImageGatheringSession createProofSession(LivenessSessionData sessionData, com.ixrevan.sns.internal.features.data.model.prooface.LivenessConfig livenessConfig) {
                // The session id is set on the request context before the uploader receives it.
                // The same id is also passed to the uploader directly.
                com.ixrevan.sns.internal.features.data.network.prooface.LivenessRequestContext requestContext = new com.ixrevan.sns.internal.features.data.network.prooface.LivenessRequestContext();
                requestContext.setSessionId(sessionData.getSessionId());
                Fingerprinter fingerprinter = LivenessSessionComponent.this.dependencies.getFingerprinter();
                com.ixrevan.sns.internal.util.camera.CameraInfoProvider cameraInfoProvider = LivenessSessionComponent.this.dependencies.getCameraInfoProvider();
                com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider commonRepository = LivenessSessionComponent.this.dependencies.getCommonRepository();
                // The upload manager gets the fingerprinter, the common repository and camera
                // info, all taken from the shared component at the moment the proof session is
                // built.
                UploadManager uploadManager = new UploadManager(fingerprinter, commonRepository, cameraInfoProvider);
                LivenessProofUploader proofUploader = new LivenessProofUploader(LivenessSessionComponent.this.dependencies.getLivenessService(), requestContext, cameraName, sessionData.getSessionId(), appInfo, uploadManager);
                // The seventh parameter, the dispatcher, is left at its default
                SegmentSender segmentSender = new SegmentSender(coroutineScope, new TimeProvider(), LivenessSessionComponent.this.repository, proofUploader, livenessConfig, sessionData.getSettings());
                // The gathering session detects faces, checks their quality with the shared
                // checker and sends segments through the sender, on the capture session's scope
                // and flow.
                return new ImageGatheringSession(coroutineScope, faceQualityChecker, LivenessSessionComponent.this.faceDetector, segmentSender, new com.ixrevan.sns.internal.features.presentation.prooface.utils.LivenessEventLogger(appInfo), appInfo, flow);
            }
        });
    }
}
