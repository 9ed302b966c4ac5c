package app.pipeline;

/** A step of a pipeline. */
public interface Step {
}
