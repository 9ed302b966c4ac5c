/*
 * Converts each MRTD read view-model state into the matching preview view state, one subtype to
 * one subtype, copying over its title, subtitle or body, action labels and extra data. Intro,
 * Listening, Reading, Complete and Error are checked in that order.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

public abstract class MrtdStateMapper {
    public static final MrtdPreviewView.MrtdPreviewState toPreviewState(MrtdReadViewModel.MrtdViewState viewState) {
        if (viewState instanceof MrtdReadViewModel.MrtdViewState.Intro) {
            MrtdReadViewModel.MrtdViewState.Intro intro = (MrtdReadViewModel.MrtdViewState.Intro) viewState;
            return new MrtdPreviewView.MrtdPreviewState.MrtdIntroState(intro.getTitle(), intro.getBodyMarkdown(), intro.getActionMore(), intro.getActionStart(), intro.getActionSkip());
        }
        if (viewState instanceof MrtdReadViewModel.MrtdViewState.Listening) {
            MrtdReadViewModel.MrtdViewState.Listening listening = (MrtdReadViewModel.MrtdViewState.Listening) viewState;
            return new MrtdPreviewView.MrtdPreviewState.MrtdListeningState(listening.getTitle(), listening.getSubtitle(), listening.getActionCancel());
        }
        if (viewState instanceof MrtdReadViewModel.MrtdViewState.Reading) {
            MrtdReadViewModel.MrtdViewState.Reading reading = (MrtdReadViewModel.MrtdViewState.Reading) viewState;
            // Only the reading state carries a progress value on top of its texts and cancel
            // action.
            return new MrtdPreviewView.MrtdPreviewState.MrtdReadingState(reading.getTitle(), reading.getSubtitle(), reading.getActionCancel(), reading.getProgress());
        }
        if (viewState instanceof MrtdReadViewModel.MrtdViewState.Complete) {
            MrtdReadViewModel.MrtdViewState.Complete complete = (MrtdReadViewModel.MrtdViewState.Complete) viewState;
            // The complete state maps to texts only, with no actions.
            return new MrtdPreviewView.MrtdPreviewState.MrtdCompleteState(complete.getTitle(), complete.getSubtitle());
        }
        // The Error check is last, so any subtype not listed above, and also null (instanceof is
        // false for null), throws NoWhenBranchMatchedException.
        if (!(viewState instanceof MrtdReadViewModel.MrtdViewState.Error)) {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        MrtdReadViewModel.MrtdViewState.Error failure = (MrtdReadViewModel.MrtdViewState.Error) viewState;
        // The error state is the only one that keeps a fallback document, alongside its retry and
        // skip actions.
        return new MrtdPreviewView.MrtdPreviewState.MrtdErrorState(failure.getTitle(), failure.getSubtitle(), failure.getActionRetry(), failure.getActionSkip(), failure.getFallbackDocument());
    }
}
