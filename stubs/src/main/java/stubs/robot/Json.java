// Stand-in helper (no real counterpart): the JSON of the line protocol between the libqi-java stand-in
// (com.aldebaran.qi.Session) and the robot stand-in (stubs.robot.Robot). One JSON object per line.
// Values: null, booleans, numbers, strings, lists, maps; an object reference is the map {"$obj": id}.
package stubs.robot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Json {

    private final String s;
    private final Function<Long, Object> refs;
    private int i;

    private Json(String s, Function<Long, Object> refs) {
        this.s = s;
        this.refs = refs;
    }

    /** Writes a value; {@code other} turns any other object (an object reference) into a writable value. */
    public static String write(Object v, Function<Object, Object> other) {
        StringBuilder b = new StringBuilder();
        write(b, v, other);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v, Function<Object, Object> other) {
        if (v == null || v instanceof Boolean || v instanceof Number) {
            b.append(v);
        } else if (v instanceof CharSequence || v instanceof Character) {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()), other);
                b.append(':');
                write(b, e.getValue(), other);
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection || v instanceof Object[]) {
            b.append('[');
            String sep = "";
            for (Object o : v instanceof Object[] ? List.of((Object[]) v) : (Collection<?>) v) {
                b.append(sep);
                write(b, o, other);
                sep = ",";
            }
            b.append(']');
        } else {
            Object w = other.apply(v);
            write(b, w == v ? v.toString() : w, other);
        }
    }

    /** Reads a value; {@code refs} turns an object reference {"$obj": id} into an object. */
    public static Object read(String s, Function<Long, Object> refs) {
        Json p = new Json(s, refs);
        Object v = p.value();
        p.blank();
        if (p.i != s.length()) throw p.error();
        return v;
    }

    private Object value() {
        blank();
        if (i >= s.length()) throw error();
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            while (!next('}')) {
                if (!m.isEmpty()) expect(',');
                blank();
                String k = (String) value();
                blank();
                expect(':');
                m.put(k, value());
                blank();
            }
            Object id = m.get("$obj");
            return m.size() == 1 && id instanceof Number ? refs.apply(((Number) id).longValue()) : m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            i++;
            while (!next(']')) {
                if (!l.isEmpty()) expect(',');
                l.add(value());
                blank();
            }
            return l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (i++; s.charAt(i) != '"'; i++) {
                char d = s.charAt(i);
                if (d == '\\') {
                    d = s.charAt(++i);
                    if (d == 'u') {
                        d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                        i += 4;
                    } else {
                        // Any other escaped character stands for itself, so "\q" reads as q, where
                        // strict JSON would reject it.
                        d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                    }
                }
                b.append(d);
            }
            i++;
            return b.toString();
        }
        int start = i;
        while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) i++;
        String w = s.substring(start, i);
        switch (w) {
            case "null": return null;
            case "true": return true;
            case "false": return false;
            default:
                try {
                    if (w.matches("-?\\d+")) {
                        long l = Long.parseLong(w);
                        return l == (int) l ? (Object) (int) l : (Object) l;
                    }
                    // Any word Double.parseDouble accepts passes as a number, so forms that strict
                    // JSON rejects, such as +1, NaN or Infinity, are read too.
                    return Double.parseDouble(w);
                } catch (NumberFormatException e) {
                    throw error();
                }
        }
    }

    private void blank() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private boolean next(char c) {
        blank();
        if (i < s.length() && s.charAt(i) == c) {
            i++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!next(c)) throw error();
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("Bad JSON at " + i + ": " + s);
    }
}
