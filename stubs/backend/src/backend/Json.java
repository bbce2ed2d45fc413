/*
 * Stand-in for the app's backend server (which cannot be had): the tiny JSON reader and writer it
 * uses for its data file and its answers, so that it needs nothing beyond the JDK (org.json is only
 * on the class path inside Robolectric).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads JSON into Map (key order kept), List, String, Long, Double, Boolean and null; writes them back. */
final class Json {

    private final String mText;
    private int mPos;

    private Json(String text) {
        mText = text;
    }

    static Object parse(String text) {
        return new Json(text).value();
    }

    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                write(String.valueOf(e.getKey()), out);
                out.append(':');
                write(e.getValue(), out);
                sep = ",";
            }
            out.append(sep.equals("{") ? "{}" : "}");
        } else if (value instanceof List) {
            String sep = "[";
            for (Object item : (List<?>) value) {
                out.append(sep);
                write(item, out);
                sep = ",";
            }
            out.append(sep.equals("[") ? "[]" : "]");
        } else if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }

    private Object value() {
        char c = next();
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            while (next() != (c == '{' ? '}' : ']')) {
                mPos--;
                if (c == '{') {
                    String key = (String) value();
                    expect(':');
                    map.put(key, value());
                } else {
                    list.add(value());
                }
                if (next() != ',') {
                    mPos--;
                }
            }
            return c == '{' ? map : list;
        }
        if (c == '"') {
            StringBuilder out = new StringBuilder();
            for (char ch = mText.charAt(mPos++); ch != '"'; ch = mText.charAt(mPos++)) {
                if (ch == '\\') {
                    ch = mText.charAt(mPos++);
                    if (ch == 'u') {
                        ch = (char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16);
                        mPos += 4;
                    } else if ("nrtbf".indexOf(ch) >= 0) {
                        ch = "\n\r\t\b\f".charAt("nrtbf".indexOf(ch));
                    }
                }
                out.append(ch);
            }
            return out.toString();
        }
        int start = --mPos;
        while (mPos < mText.length() && "+-.eE0123456789truefalsn".indexOf(mText.charAt(mPos)) >= 0) {
            mPos++;
        }
        String word = mText.substring(start, mPos);
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        if (word.equals("null")) {
            return null;
        }
        try {
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("JSON: unexpected '" + word + "' at offset " + start);
        }
    }

    /** The next character that is not white space. */
    private char next() {
        while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) {
            mPos++;
        }
        if (mPos >= mText.length()) {
            throw new IllegalArgumentException("JSON: unexpected end");
        }
        return mText.charAt(mPos++);
    }

    private void expect(char c) {
        if (next() != c) {
            throw new IllegalArgumentException("JSON: expected '" + c + "' at offset " + (mPos - 1));
        }
    }
}
