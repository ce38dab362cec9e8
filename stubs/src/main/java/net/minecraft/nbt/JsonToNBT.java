// Stand-in for Minecraft 1.12.2's JsonToNBT, written from Kozem's callers: a small SNBT parser.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class JsonToNBT {
    private static final Pattern DOUBLE_PLAIN = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final String in;
    private int pos;

    private JsonToNBT(String in) {
        this.in = in;
    }

    /** Parses an SNBT compound such as {a:1b,b:"x",c:[1,2],d:[I;1,2]}. */
    public static NBTTagCompound func_180713_a(String json) throws NBTException {
        JsonToNBT p = new JsonToNBT(json);
        NBTTagCompound tag = p.compound();
        p.skip();
        if (p.pos != p.in.length()) throw p.error("Trailing data found");
        return tag;
    }

    private NBTException error(String message) {
        return new NBTException(message, in, pos);
    }

    private void skip() {
        while (pos < in.length() && Character.isWhitespace(in.charAt(pos))) pos++;
    }

    private boolean more() {
        skip();
        return pos < in.length();
    }

    private char peek() {
        return in.charAt(pos);
    }

    private void expect(char c) throws NBTException {
        skip();
        if (pos >= in.length() || in.charAt(pos) != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private boolean unquotedChar(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String string() throws NBTException {
        skip();
        if (pos >= in.length()) throw error("Expected a string");
        char c = peek();
        if (c == '"' || c == '\'') {
            pos++;
            StringBuilder b = new StringBuilder();
            while (pos < in.length()) {
                char d = in.charAt(pos++);
                // Any escaped character is taken as is; the game accepts only an escaped quote or
                // backslash and throws on others.
                if (d == '\\' && pos < in.length()) {
                    b.append(in.charAt(pos++));
                } else if (d == c) {
                    return b.toString();
                } else {
                    b.append(d);
                }
            }
            throw error("Unterminated string");
        }
        int start = pos;
        while (pos < in.length() && unquotedChar(in.charAt(pos))) pos++;
        if (start == pos) throw error("Expected a string");
        return in.substring(start, pos);
    }

    private NBTBase value() throws NBTException {
        skip();
        if (pos >= in.length()) throw error("Expected a value");
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return new NBTTagString(string());
        return typed(string());
    }

    private NBTBase typed(String s) {
        try {
            if (FLOAT.matcher(s).matches()) return new NBTTagFloat(Float.parseFloat(s.substring(0, s.length() - 1)));
            if (BYTE.matcher(s).matches()) return new NBTTagByte(Byte.parseByte(s.substring(0, s.length() - 1)));
            if (LONG.matcher(s).matches()) return new NBTTagLong(Long.parseLong(s.substring(0, s.length() - 1)));
            if (SHORT.matcher(s).matches()) return new NBTTagShort(Short.parseShort(s.substring(0, s.length() - 1)));
            if (INT.matcher(s).matches()) return new NBTTagInt(Integer.parseInt(s));
            if (DOUBLE.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s.substring(0, s.length() - 1)));
            if (DOUBLE_PLAIN.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s));
        } catch (NumberFormatException outOfRange) {
            return new NBTTagString(s);
        }
        if ("true".equalsIgnoreCase(s)) return new NBTTagByte((byte) 1);
        if ("false".equalsIgnoreCase(s)) return new NBTTagByte((byte) 0);
        return new NBTTagString(s);
    }

    private NBTTagCompound compound() throws NBTException {
        expect('{');
        NBTTagCompound tag = new NBTTagCompound();
        skip();
        if (more() && peek() == '}') {
            pos++;
            return tag;
        }
        while (true) {
            String key = string();
            expect(':');
            tag.func_74782_a(key, value());
            skip();
            // A comma must be followed by another entry, in compounds and in lists alike, so
            // {a:1,} and [1,] fail; the game accepts a trailing comma.
            if (more() && peek() == ',') {
                pos++;
                continue;
            }
            expect('}');
            return tag;
        }
    }

    private NBTBase list() throws NBTException {
        expect('[');
        skip();
        if (pos + 1 < in.length() && "BIL".indexOf(in.charAt(pos)) >= 0 && in.charAt(pos + 1) == ';') {
            char kind = in.charAt(pos);
            pos += 2;
            return array(kind);
        }
        NBTTagList list = new NBTTagList();
        if (more() && peek() == ']') {
            pos++;
            return list;
        }
        while (true) {
            NBTBase v = value();
            if (list.func_74745_c() > 0 && list.func_150303_d() != v.func_74732_a()) {
                throw error("Can't insert " + v + " into a list of type " + list.func_150303_d());
            }
            list.func_74742_a(v);
            if (more() && peek() == ',') {
                pos++;
                continue;
            }
            expect(']');
            return list;
        }
    }

    private NBTBase array(char kind) throws NBTException {
        List<Long> values = new ArrayList<Long>();
        if (!(more() && peek() == ']')) {
            while (true) {
                NBTBase v = value();
                // Any numeric element is accepted and narrowed, so [B;300] gives 44; the game
                // requires each element to have the array's own type (1b in a B array, 1L in an L
                // array) and throws otherwise.
                if (!(v instanceof NBTPrimitive)) throw error("Invalid array element " + v);
                values.add(((NBTPrimitive) v).func_150291_c());
                if (more() && peek() == ',') {
                    pos++;
                    continue;
                }
                break;
            }
        }
        expect(']');
        if (kind == 'B') {
            byte[] a = new byte[values.size()];
            for (int i = 0; i < a.length; i++) a[i] = values.get(i).byteValue();
            return new NBTTagByteArray(a);
        }
        if (kind == 'I') {
            int[] a = new int[values.size()];
            for (int i = 0; i < a.length; i++) a[i] = values.get(i).intValue();
            return new NBTTagIntArray(a);
        }
        long[] a = new long[values.size()];
        for (int i = 0; i < a.length; i++) a[i] = values.get(i);
        return new NBTTagLongArray(a);
    }
}
