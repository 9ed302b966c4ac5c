package app.pipeline;

/** Maps a pipeline step to the one that runs. */
public interface StepMapper {
    Step identity(Step step);
}
