package jess;

import java.util.ArrayList;
import java.util.List;

/**
 * The facts that have matched a rule's patterns so far, in pattern order.
 */
public class Token {
    final List<Fact> facts = new ArrayList<>();

    /**
     * Starts a token with the first matched fact; the memory index is not used by this engine.
     */
    public Token(Fact fact, int leftMemoryIndex) {
        facts.add(fact);
    }

    public Token(Token token, Fact otherFact) {
        facts.addAll(token.facts);
        facts.add(otherFact);
    }

    public Token(Token left, Token right) {
        facts.addAll(left.facts);
        facts.addAll(right.facts);
    }

    public Token(Token token) {
        facts.addAll(token.facts);
    }
}
