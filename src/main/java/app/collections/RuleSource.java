package app.collections;

import java.util.ArrayList;
import java.util.List;

/** Gathers entries in order; getRules() gives them as they stand. */
public final class RuleSource {
    private final List<Object> rules = new ArrayList<>();

    public RuleSource add(Object rule) {
        rules.add(rule);
        return this;
    }

    public List<Object> getRules() {
        return new ArrayList<>(rules);
    }
}
