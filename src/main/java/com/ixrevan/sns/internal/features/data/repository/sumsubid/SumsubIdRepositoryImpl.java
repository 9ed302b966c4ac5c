package com.ixrevan.sns.internal.features.data.repository.sumsubid;

import u8.B0_2;
import u8.g0_2;
import u8.o0_2;

public final class SumsubIdRepositoryImpl implements SumsubIdStore {
    /**
     * Every field starts at its default, which is the same state that reset() writes back.
     */
    public final g0_2 stateFlow = o0_2.c(new State(null, false, false, null, 15, null));

    // Each update retries a compare-and-set until the state is replaced.
    @Override
    public void setToken(String token) {
        g0_2 mutableStateFlow = this.stateFlow;
        B0_2 stateFlowImpl;
        Object value;
        do {
            stateFlowImpl = (B0_2) mutableStateFlow;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.n(value, State.copy$default((State) value, token, false, false, null, 14, null)));
    }

    @Override
    public State getState() {
        return (State) ((B0_2) this.stateFlow).getValue();
    }

    @Override
    public void updateOptions(boolean firstOption, String text, boolean secondOption) {
        g0_2 mutableStateFlow = this.stateFlow;
        B0_2 stateFlowImpl;
        Object value;
        do {
            stateFlowImpl = (B0_2) mutableStateFlow;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.n(value, State.copy$default((State) value, null, firstOption, secondOption, text, 1, null)));
    }

    @Override
    public void reset() {
        g0_2 mutableStateFlow = this.stateFlow;
        B0_2 stateFlowImpl;
        Object value;
        do {
            stateFlowImpl = (B0_2) mutableStateFlow;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.n(value, new State(null, false, false, null, 15, null)));
    }
}
