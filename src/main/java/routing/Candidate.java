package routing;

/** A host with its priority (lower first) and weight. */
public final class Candidate {
    public final String host;
    public final int priority;
    public final int weight;

    public Candidate(String host, int priority, int weight) {
        this.host = host;
        this.priority = priority;
        this.weight = weight;
    }
}
