// Stand-in for the app's REST server: minimal JSON writer and parser (objects keep keys case-insensitively).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Json {

	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(v, sb);
		return sb.toString();
	}

	private static void write(Object v, StringBuilder sb) {
		if (v == null || v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				write(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof Iterable) {
			sb.append('[');
			String sep = "";
			for (Object o : (Iterable<?>) v) {
				sb.append(sep);
				write(o, sb);
				sep = ",";
			}
			sb.append(']');
		} else {
			sb.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			sb.append('"');
		}
	}

	static Object parse(String s) {
		Json p = new Json(s);
		Object v = p.value();
		p.ws();
		if (p.i != s.length())
			throw p.error();
		return v;
	}

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	private boolean eat(char c) {
		ws();
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private Object value() {
		ws();
		if (i >= s.length())
			throw error();
		char c = s.charAt(i);
		if (eat('{')) {
			Map<String, Object> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			if (eat('}'))
				return m;
			do {
				ws();
				String k = string();
				if (!eat(':'))
					throw error();
				m.put(k, value());
			} while (eat(','));
			if (!eat('}'))
				throw error();
			return m;
		}
		if (eat('[')) {
			List<Object> l = new ArrayList<>();
			if (eat(']'))
				return l;
			do
				l.add(value());
			while (eat(','));
			if (!eat(']'))
				throw error();
			return l;
		}
		if (c == '"')
			return string();
		for (String w : new String[] { "true", "false", "null" })
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		String n = s.substring(st, i);
		try {
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		} catch (NumberFormatException e) {
			throw error();
		}
	}

	private String string() {
		if (i >= s.length() || s.charAt(i) != '"')
			throw error();
		StringBuilder sb = new StringBuilder();
		for (i++; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"') {
				i++;
				return sb.toString();
			}
			if (c == '\\') {
				c = s.charAt(++i);
				switch (c) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
				default: sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		throw error();
	}
}
