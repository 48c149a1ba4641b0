package jess;

import java.util.List;

/**
 * A fact in working memory: a head symbol followed by its values.
 */
public class Fact {
    final Object head;
    final List<Object> values;

    Fact(Object head, List<Object> values) {
        this.head = head;
        this.values = values;
    }

    public boolean equals(Object other) {
        return other instanceof Fact && head.equals(((Fact) other).head) && values.equals(((Fact) other).values);
    }

    public int hashCode() {
        return 31 * head.hashCode() + values.hashCode();
    }
}
