package jess;

/**
 * A bare word of the rule language; a name starting with '?' is a variable.
 */
final class Symbol {
    final String name;

    Symbol(String name) {
        this.name = name;
    }

    boolean isVariable() {
        return name.startsWith("?");
    }

    public boolean equals(Object other) {
        return other instanceof Symbol && name.equals(((Symbol) other).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
