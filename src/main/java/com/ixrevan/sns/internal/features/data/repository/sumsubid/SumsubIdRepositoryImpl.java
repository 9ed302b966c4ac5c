/*
 * Holds the ID session state in a MutableStateFlow and acts both as the store that sets the token
 * and options and as the repository that runs the account calls. Each call reads the current token
 * when it is invoked and passes it to the shared calls object. setToken must therefore run first
 * for calls to carry a token; before that, or after reset, the token passed is null.
 */
package com.ixrevan.sns.internal.features.data.repository.sumsubid;

import com.ixrevan.sns.internal.features.data.model.sumsubid.SumsubIdApplication;
import com.ixrevan.sns.internal.features.data.model.sumsubid.SumsubIdDocument;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SumsubIdRepositoryImpl implements SumsubIdRepository, SumsubIdStore {
    /**
     * Starts with no token, both options false and no text. reset restores this same value, and
     * every writer replaces the whole State through copy instead of changing it in place.
     */
    public final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(new State(null, false, false, null));

    // Each update retries a compare-and-set until the state is replaced.
    @Override
    public void setToken(String token) {
        MutableStateFlow mutableStateFlow = this.stateFlow;
        Object value;
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, ((State) value).copy(token, ((State) value).getFirstOption(), ((State) value).getSecondOption(), ((State) value).getText())));
    }

    @Override
    public State getState() {
        return (State) this.stateFlow.getValue();
    }

    @Override
    public void updateOptions(boolean firstOption, String text, boolean secondOption) {
        // Arguments arrive as firstOption, text, secondOption, but copy takes token, firstOption,
        // secondOption, text, so keep that mapping when changing either signature; the token is
        // carried over unchanged.
        MutableStateFlow mutableStateFlow = this.stateFlow;
        Object value;
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, ((State) value).copy(((State) value).getToken(), firstOption, secondOption, text)));
    }

    @Override
    public void reset() {
        // Swaps in a fresh initial State whatever the current value is, so the loop succeeds on
        // its first try unless another writer gets in between.
        MutableStateFlow mutableStateFlow = this.stateFlow;
        Object value;
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, new State(null, false, false, null)));
    }

    // The ID account calls, each with the token this store holds.
    @Override
    public Object fetchStatus(Continuation continuation) {
        return SumsubIdCalls.INSTANCE.fetchStatus(getState().getToken(), continuation);
    }

    @Override
    public Object start(Continuation continuation) {
        return SumsubIdCalls.INSTANCE.start(getState().getToken(), continuation);
    }

    @Override
    public Object submitApplication(SumsubIdApplication application, Continuation continuation) {
        return SumsubIdCalls.INSTANCE.submitApplication(getState().getToken(), application, continuation);
    }

    @Override
    public Object submitVerification(String id, String value, Continuation continuation) {
        return SumsubIdCalls.INSTANCE.submitVerification(getState().getToken(), id, value, continuation);
    }

    @Override
    public Object uploadDocument(SumsubIdDocument document, Continuation continuation) {
        return SumsubIdCalls.INSTANCE.uploadDocument(getState().getToken(), document, continuation);
    }

    @Override
    public Object cancel(Continuation continuation) {
        return SumsubIdCalls.INSTANCE.cancel(getState().getToken(), continuation);
    }
}
