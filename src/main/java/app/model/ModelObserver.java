package app.model;

/** Watches a model; pendingId is the id of the operation it waits on, if any. */
public final class ModelObserver {
    public final ModelManager viewModel;
    public String pendingId;

    public ModelObserver(ModelManager viewModel) {
        this.viewModel = viewModel;
        viewModel.state.observer = this;
    }
}
