/*
 * Turns rule-language text into nested values: a parenthesised list becomes an ArrayList, a quoted
 * string a String, an integer word a Long, a decimal word a Double, and any other word a Symbol.
 * readAll, skipBlanks and read share the cursor pos, and each call leaves it just after what it
 * consumed. read expects skipBlanks to have returned true first, so pos sits on a non-blank
 * character.
 */
package jess;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rule language: lists, symbols, "strings", integers, decimals and ';' comments.
 */
class Parser {
    private final String text;
    private int pos;

    Parser(String text) {
        this.text = text;
    }

    /**
     * Reads every expression of the text.
     */
    List<Object> readAll() throws JessException {
        List<Object> all = new ArrayList<>();
        while (skipBlanks()) {
            all.add(read());
        }
        return all;
    }

    /**
     * Skips white space and comments; false at the end of the text.
     */
    private boolean skipBlanks() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == ';') {
                while (pos < text.length() && text.charAt(pos) != '\n') pos++;
            }
            else if (Character.isWhitespace(c)) pos++;
            else return true;
        }
        return false;
    }

    private Object read() throws JessException {
        char c = text.charAt(pos);
        if (c == ')') {
            throw new JessException("Unbalanced parentheses: unexpected ')' at character " + pos);
        }
        if (c == '(') {
            pos++;
            List<Object> list = new ArrayList<>();
            while (skipBlanks()) {
                // A ')' here closes this list, so the ')' check in read only catches one with no
                // open list to close.
                if (text.charAt(pos) == ')') {
                    pos++;
                    return list;
                }
                list.add(read());
            }
            throw new JessException("Unbalanced parentheses: missing ')' at the end of the text");
        }
        if (c == '"') {
            StringBuilder s = new StringBuilder();
            for (pos++; pos < text.length(); pos++) {
                char d = text.charAt(pos);
                if (d == '"') {
                    pos++;
                    return s.toString();
                }
                // A backslash keeps the next character as it is, so the text "a\"b" reads as a"b.
                // A backslash that is the last character of the text is kept.
                if (d == '\\' && pos + 1 < text.length()) d = text.charAt(++pos);
                s.append(d);
            }
            throw new JessException("Unterminated string at the end of the text");
        }
        int start = pos;
        while (pos < text.length() && "();\"".indexOf(text.charAt(pos)) < 0 && !Character.isWhitespace(text.charAt(pos))) pos++;
        String word = text.substring(start, pos);
        // For example, -12 becomes a Long, 3. and .5 become Doubles, and -, 1e3 and 1.2.3 stay
        // Symbols.
        if (word.matches("-?\\d+")) return Long.valueOf(word);
        if (word.matches("-?(\\d+\\.\\d*|\\.\\d+)")) return Double.valueOf(word);
        return new Symbol(word);
    }
}
