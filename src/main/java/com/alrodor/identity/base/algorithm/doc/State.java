package com.alrodor.identity.base.algorithm.doc;

/**
 * Detection state of a frame: no card, a card not yet steady, a steady card.
 */
public enum State {
    NO_CARD,
    CARD_DETECTED,
    CARD_STABLE
}
