package jess.factory;

import jess.Fact;
import jess.JessException;
import jess.Token;

/**
 * Makes the tokens that the engine builds while it matches facts to a rule's patterns.
 */
public interface Factory {
    Token newToken(Fact fact, int leftMemoryIndex) throws JessException;

    Token newToken(Token token, Fact otherFact) throws JessException;

    Token newToken(Token left, Token right) throws JessException;

    Token newToken(Token token) throws JessException;
}
