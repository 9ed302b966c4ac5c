package app.view;

/** A view transition that an animation config belongs to. */
public class Transition {
}
