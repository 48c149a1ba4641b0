/*
 * Evaluates rule-language commands against one engine state: objects kept by store, rules in
 * definition order, facts in assertion order, and the keys of activations fired since the last
 * reset. executeCommand parses with Parser and evaluates each expression, and defrule and assert
 * change the state. run keeps taking the first unfired activation from nextActivation, records its
 * key and evaluates the rule's actions with that match's bindings, so facts those actions assert
 * are seen by the next search. match and bind walk the patterns depth first, building Tokens
 * through the Factory, and call reaches Java objects by reflection.
 */
package jess;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jess.factory.Factory;
import jess.factory.FactoryImpl;

/**
 * The rule engine: evaluates commands of the rule language, holds the facts and rules, and fires
 * the rules whose patterns the facts match.
 */
public class Rete {
    private static final Symbol TEST = new Symbol("test");
    private static final Symbol ARROW = new Symbol("=>");
    private static final Symbol CRLF = new Symbol("crlf");

    /**
     * Patterns are non-empty lists headed by a fact head or by test; actions are expressions
     * evaluated in order when the rule fires.
     */
    private record Rule(String name, List<Object> patterns, List<Object> actions) {}

    /**
     * The key has the same form as the entries of fired, so one rule and fact combination fires
     * once per reset.
     */
    private record Activation(Rule rule, List<Object> key, Map<String, Object> bindings) {}

    private final Map<String, Object> stored = new HashMap<>();
    private final Map<String, Rule> rules = new LinkedHashMap<>();
    private final List<Fact> facts = new ArrayList<>();
    // rule name followed by the matched facts, for each activation fired since the reset
    private final Set<List<Object>> fired = new HashSet<>();
    private final Factory factory = new FactoryImpl();

    /**
     * Keeps an object under a name, for (fetch name).
     */
    public void store(String name, Object value) {
        stored.put(name, value);
    }

    /**
     * Evaluates each expression of the command in order and returns the value of the last.
     */
    public Object executeCommand(String command) throws JessException {
        // Each command starts with empty bindings, so variables never carry from one command to
        // the next.
        return evalAll(new Parser(command).readAll(), new HashMap<>());
    }

    private Object evalAll(List<Object> expressions, Map<String, Object> bindings) throws JessException {
        Object last = null;
        for (Object e : expressions) {
            last = eval(e, bindings);
        }
        return last;
    }

    private Object eval(Object e, Map<String, Object> bindings) throws JessException {
        // A variable bound to null still counts as bound, because the check uses containsKey.
        if (e instanceof Symbol && ((Symbol) e).isVariable()) {
            if (!bindings.containsKey(e.toString())) throw new JessException("Unbound variable " + e);
            return bindings.get(e.toString());
        }
        // Numbers, strings and symbols that are not variables evaluate to themselves.
        if (!(e instanceof List)) return e;
        List<?> call = (List<?>) e;
        if (call.isEmpty() || !(call.get(0) instanceof Symbol)) throw new JessException("Not a function call: " + e);
        String name = call.get(0).toString();
        switch (name) {
            case "defrule":
                defrule(call);
                return Boolean.TRUE;
            case "assert":
                // The pattern's head stays unevaluated while its fields are evaluated. An equal
                // fact is not added twice, but (a 1) and (a 1.0) are different facts, because Fact
                // compares a Long and a Double with equals.
                for (Object f : call.subList(1, call.size())) {
                    List<?> pattern = (List<?>) f;
                    List<Object> values = new ArrayList<>();
                    for (Object v : pattern.subList(1, pattern.size())) values.add(eval(v, bindings));
                    Fact fact = new Fact(pattern.get(0), values);
                    if (!facts.contains(fact)) facts.add(fact);
                }
                return Boolean.TRUE;
            case "and":
                for (Object a : call.subList(1, call.size())) {
                    // Stops at the first FALSE. Any other value, null included, counts as true,
                    // and the result is always a Boolean.
                    if (Boolean.FALSE.equals(eval(a, bindings))) return Boolean.FALSE;
                }
                return Boolean.TRUE;
            default:
                List<Object> args = new ArrayList<>();
                for (Object a : call.subList(1, call.size())) args.add(eval(a, bindings));
                return apply(name, args);
        }
    }

    /**
     * Applies a function to its evaluated arguments.
     */
    private Object apply(String name, List<Object> args) throws JessException {
        switch (name) {
            case "batch":
                // The batch file runs with fresh bindings but shares the facts, rules and stored
                // objects, and its value is that of its last expression.
                return evalAll(new Parser(readBatch(String.valueOf(args.get(0)))).readAll(), new HashMap<>());
            case "reset":
                // Facts and fired keys are cleared together, so the same matches can fire again
                // after new asserts; rules and stored objects stay.
                facts.clear();
                fired.clear();
                return Boolean.TRUE;
            case "run":
                long count = 0;
                for (Activation a = nextActivation(); a != null; a = nextActivation()) {
                    // The key is recorded before the actions run, so an action that throws still
                    // leaves its activation counted as fired. The loop ends once every current
                    // match has fired and returns the count as a Long.
                    fired.add(a.key());
                    evalAll(a.rule().actions(), a.bindings());
                    count++;
                }
                return count;
            case "fetch":
                return stored.get(String.valueOf(args.get(0)));
            case "call":
                // The first argument is the target, the second the method name, and the rest are
                // the method's arguments; a fetch of an unknown name gives a null target.
                return callMethod(args.get(0), String.valueOf(args.get(1)), args.subList(2, args.size()));
            case "printout":
                StringBuilder out = new StringBuilder();
                // The first argument, the output destination, is skipped, and the symbol crlf
                // prints a newline, so (printout t "x" crlf) prints x followed by a line break.
                for (Object a : args.subList(1, args.size())) out.append(CRLF.equals(a) ? "\n" : String.valueOf(a));
                System.out.print(out);
                System.out.flush();
                return Boolean.TRUE;
            case "str-cat":
                StringBuilder s = new StringBuilder();
                for (Object a : args) s.append(String.valueOf(a));
                return s.toString();
            case "<": case ">": case "<=": case ">=": case "=": case "<>":
                // Comparisons chain over neighbouring pairs: (< 1 2 3) is TRUE, and (< 1 3 2) is
                // FALSE at the pair 3, 2. With fewer than two arguments the result is TRUE and no
                // argument is checked for being a number.
                for (int i = 0; i + 1 < args.size(); i++) {
                    if (!compare(name, number(args.get(i)), number(args.get(i + 1)))) return Boolean.FALSE;
                }
                return Boolean.TRUE;
            default:
                throw new JessException("Undefined function " + name);
        }
    }

    private void defrule(List<?> call) throws JessException {
        String name = call.get(1).toString();
        int arrow = call.indexOf(ARROW);
        if (arrow < 0) throw new JessException("Rule " + name + " has no =>");
        // An optional string after the name is skipped, as in (defrule band "between" (n ?v) ...),
        // where the patterns start at index 3. Redefining a name replaces the rule but keeps its
        // place in the LinkedHashMap order.
        int first = call.get(2) instanceof String ? 3 : 2;
        List<Object> patterns = new ArrayList<>(call.subList(first, arrow));
        for (Object p : patterns) {
            // A rule may have no patterns; its key is then just its name, so it fires once per
            // reset.
            if (!(p instanceof List) || ((List<?>) p).isEmpty()) throw new JessException("Bad pattern in rule " + name + ": " + p);
        }
        rules.put(name, new Rule(name, patterns, new ArrayList<>(call.subList(arrow + 1, call.size()))));
    }

    /**
     * The first activation, in rule and fact order, that has not fired since the reset.
     */
    private Activation nextActivation() throws JessException {
        for (Rule rule : rules.values()) {
            Activation a = match(rule, 0, null, new HashMap<>());
            if (a != null) return a;
        }
        return null;
    }

    /**
     * Tries pattern i against the facts matched so far in token and the bindings so far. It
     * returns the first complete match whose key is not in fired, or null so that the caller moves
     * on to its next fact.
     */
    private Activation match(Rule rule, int i, Token token, Map<String, Object> bindings) throws JessException {
        if (i == rule.patterns().size()) {
            List<Object> key = new ArrayList<>();
            key.add(rule.name());
            if (token != null) key.addAll(token.facts);
            return fired.contains(key) ? null : new Activation(rule, key, bindings);
        }
        List<?> pattern = (List<?>) rule.patterns().get(i);
        if (TEST.equals(pattern.get(0))) {
            // A test pattern sees only variables bound by earlier patterns, since a later one
            // throws as unbound. Only FALSE rejects, and the test adds no fact to the key.
            return Boolean.FALSE.equals(eval(pattern.get(1), bindings)) ? null : match(rule, i + 1, token, bindings);
        }
        // Facts are tried in assertion order, and the search backtracks to the next fact when
        // deeper patterns find no unfired match.
        for (Fact fact : facts) {
            Map<String, Object> extended = bind(pattern, fact, bindings);
            if (extended == null) continue;
            Token next = token == null ? factory.newToken(fact, 0) : factory.newToken(token, fact);
            Activation a = match(rule, i + 1, next, extended);
            if (a != null) return a;
        }
        return null;
    }

    /**
     * The bindings extended by matching the pattern's fields to the fact's values, or null.
     */
    private static Map<String, Object> bind(List<?> pattern, Fact fact, Map<String, Object> bindings) {
        if (!pattern.get(0).equals(fact.head) || pattern.size() - 1 != fact.values.size()) return null;
        // The copy keeps one fact's bindings away from the alternatives that match tries next.
        Map<String, Object> extended = new HashMap<>(bindings);
        for (int k = 1; k < pattern.size(); k++) {
            Object field = pattern.get(k);
            Object value = fact.values.get(k - 1);
            if (field instanceof Symbol && ((Symbol) field).isVariable()) {
                // A repeated variable must see the same value: for (pair ?x ?x), (pair 3 3)
                // matches with ?x bound to 3, and (pair 1 2) fails at the second field.
                if (!extended.containsKey(field.toString())) extended.put(field.toString(), value);
                else if (!same(extended.get(field.toString()), value)) return null;
            }
            else if (!same(field, value)) return null;
        }
        return extended;
    }

    private static boolean same(Object a, Object b) {
        // Numbers are compared as doubles, so 4 and 4.0 match here even though Fact equality keeps
        // them apart.
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    private static boolean compare(String op, double a, double b) {
        switch (op) {
            case "<": return a < b;
            case ">": return a > b;
            case "<=": return a <= b;
            case ">=": return a >= b;
            case "=": return a == b;
            // Only "<>" reaches the default, because apply passes just the six comparison names.
            default: return a != b;
        }
    }

    private static double number(Object v) throws JessException {
        if (!(v instanceof Number)) throw new JessException("Not a number: " + v);
        // A long beyond 2^53 is rounded to the nearest double.
        return ((Number) v).doubleValue();
    }

    /**
     * The text of a file relative to the working directory or, where there is none, of the
     * classpath resource of that name.
     */
    private static String readBatch(String path) throws JessException {
        try {
            File file = new File(path);
            // An existing regular file at that path is read, as UTF-8, before the classpath is
            // tried.
            if (file.isFile()) return Files.readString(file.toPath());
            InputStream in = Rete.class.getClassLoader().getResourceAsStream(path);
            if (in == null) throw new JessException("Cannot open file " + path);
            // The try closes the stream once its bytes are read.
            try (in) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        catch (IOException e) {
            throw new JessException("Cannot read " + path + ": " + e.getMessage(), e);
        }
    }

    /**
     * Calls the public method of that name and argument count, numbers converted to the
     * parameter's type and symbols given as strings.
     */
    private static Object callMethod(Object target, String name, List<Object> args) throws JessException {
        if (target == null) throw new JessException("No object to call " + name + " on");
        // getMethods lists public methods, inherited ones included, and the first whose name,
        // count and converted arguments fit is called. JessCipher.setShift shows why conversion
        // decides: a number fits only setShift(int) and a string only setShift(String).
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            Object[] converted = convert(m.getParameterTypes(), args);
            if (converted == null) continue;
            try {
                return m.invoke(target, converted);
            }
            catch (InvocationTargetException e) {
                // The message carries the cause's class and message, for example an
                // IndexOutOfBoundsException thrown by List.get.
                throw new JessException("Error calling " + name + ": " + e.getCause(), e.getCause());
            }
            catch (IllegalAccessException e) {
                throw new JessException("Cannot call " + name + ": " + e.getMessage(), e);
            }
        }
        throw new JessException("No method " + name + " taking " + args.size() + " arguments in " + target.getClass().getName());
    }

    private static Object[] convert(Class<?>[] types, List<Object> args) {
        Object[] converted = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // wrap maps a primitive such as int to Integer, so primitive and boxed parameters are
            // converted and checked alike.
            Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
            Object a = args.get(i);
            if (a instanceof Number) {
                Number n = (Number) a;
                // Only Integer, Long, Double and Float parameters get a conversion. A number for
                // any other type stays as parsed and passes only if that type accepts it, as
                // Object accepts a Long.
                if (type == Integer.class) a = n.intValue();
                else if (type == Long.class) a = n.longValue();
                else if (type == Double.class) a = n.doubleValue();
                else if (type == Float.class) a = n.floatValue();
            }
            else if (a instanceof Symbol) a = a.toString();
            // Null is accepted only for a reference parameter. Any mismatch returns null, so
            // callMethod moves on to the next method.
            if (a == null ? types[i].isPrimitive() : !type.isInstance(a)) return null;
            converted[i] = a;
        }
        return converted;
    }
}
