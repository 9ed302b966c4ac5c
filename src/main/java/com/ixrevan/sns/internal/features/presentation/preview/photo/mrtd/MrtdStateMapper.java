package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

/**
 * Converts each MrtdViewModel state into the matching preview view state, with one branch per
 * ViewState subtype.
 */
public abstract class MrtdStateMapper {
    public static final MrtdPreviewView.MrtdPreviewState toPreviewState(MrtdViewModel.ViewState viewState) {
        if (viewState instanceof MrtdViewModel.ViewState.Intro) {
            MrtdViewModel.ViewState.Intro intro = (MrtdViewModel.ViewState.Intro) viewState;
            // Argument order differs between states. Intro passes skip text before hint text,
            // while Failure passes hint text before skip text. Keep each order when editing.
            return new MrtdPreviewView.MrtdPreviewState.MrtdIntroState(intro.getTitle(), intro.getSubtitle(), intro.getActionText(), intro.getSkipText(), intro.getHintText());
        }
        if (viewState instanceof MrtdViewModel.ViewState.Listening) {
            MrtdViewModel.ViewState.Listening listening = (MrtdViewModel.ViewState.Listening) viewState;
            return new MrtdPreviewView.MrtdPreviewState.MrtdListeningState(listening.getTitle(), listening.getSubtitle(), listening.getHintText());
        }
        if (viewState instanceof MrtdViewModel.ViewState.Reading) {
            MrtdViewModel.ViewState.Reading reading = (MrtdViewModel.ViewState.Reading) viewState;
            // Reading is the only state that carries a progress value.
            return new MrtdPreviewView.MrtdPreviewState.MrtdReadingState(reading.getTitle(), reading.getSubtitle(), reading.getProgress(), reading.getHintText());
        }
        if (viewState instanceof MrtdViewModel.ViewState.Complete) {
            MrtdViewModel.ViewState.Complete complete = (MrtdViewModel.ViewState.Complete) viewState;
            // Complete carries no action, skip or hint text.
            return new MrtdPreviewView.MrtdPreviewState.MrtdCompleteState(complete.getTitle(), complete.getSubtitle());
        }
        // Any other subtype throws, and so does null, because instanceof is false for null. A new
        // ViewState needs its own branch above.
        if (!(viewState instanceof MrtdViewModel.ViewState.Failure)) {
            throw new S7.i();
        }
        MrtdViewModel.ViewState.Failure failure = (MrtdViewModel.ViewState.Failure) viewState;
        return new MrtdPreviewView.MrtdPreviewState.MrtdErrorState(failure.getTitle(), failure.getSubtitle(), failure.getActionText(), failure.getHintText(), failure.getSkipText());
    }
}
