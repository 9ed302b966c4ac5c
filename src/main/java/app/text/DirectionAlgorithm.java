package app.text;

/** An algorithm that decides a text's direction; its presence makes the first strong character decide. */
public interface DirectionAlgorithm {
}
