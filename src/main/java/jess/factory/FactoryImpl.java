/*
 * Builds Rete tokens by passing each overload's arguments straight to the matching Token
 * constructor, keeping no state of its own: from a fact and memory index, a token plus a fact, two
 * tokens, or one token.
 */
package jess.factory;

import java.io.Serializable;

import jess.Fact;
import jess.JessException;
import jess.Token;

/**
 * A simple implementation of the <code>jess.factory.Factory</code> interface that
 * creates plain <code>Token</code> instances.
 */
public class FactoryImpl implements Factory, Serializable {
    public Token newToken(Fact fact, int leftMemoryIndex) throws JessException {
        return new Token(fact, leftMemoryIndex);
    }

    public Token newToken(Token token, Fact otherFact) throws JessException {
        return new Token(token, otherFact);
    }

    public Token newToken(Token left, Token right) throws JessException {
        return new Token(left, right);
    }

    public Token newToken(Token token) throws JessException {
        return new Token(token);
    }

}
