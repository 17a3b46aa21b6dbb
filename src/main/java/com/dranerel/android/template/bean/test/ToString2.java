/*
 * Logs an object's fields as indented lines through Logger.d, using reflection. printString writes
 * a header, then getString walks the instance fields declared on the class and its direct
 * superclass. Simple values print inline; other values go to getObjectString, which routes lists,
 * arrays and nested objects, each of which recurses back into getString. A per-thread identity set
 * of the objects on the current path stops cycles. Indentation comes from turning every non-space
 * character of a prefix into a space.
 */
package com.dranerel.android.template.bean.test;

import com.dranerel.framework.util.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class ToString2 {

	/**
	 * Compares by identity, so equal but distinct objects are each printed. Entries are removed
	 * when getString returns, so only the current path is tracked, and an object reached through
	 * two branches prints twice.
	 */
	private static final ThreadLocal<Set<Object>> VISITING = new ThreadLocal<Set<Object>>() {
		@Override
		protected Set<Object> initialValue() {
			return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		}
	};

	public static void printString(String fix, Object obj) {

		String split = obj.getClass().getSimpleName() + "{ ";
		Logger.d(split);
		// Blanks every non-whitespace character so the lines below align with the header; for
		// example, "Foo{ " becomes five spaces.
		String fix2 = split.replaceAll("\\S", " ");
		List<String> list = getString(fix + fix2, "", obj);
		for (String objStr : list) {
			Logger.d(objStr);
		}
		Logger.d(String.format("%s}", fix2));
	}

	private static List<String> getString(String fix, String filedName, Object obj) {
		String fix2 = (fix + filedName).replaceAll("\\S", " ");
		List<String> list = new ArrayList<String>();
		Set<Object> visiting = VISITING.get();
		// When obj is already on the current path, the back-reference produces no lines instead of
		// recursing forever.
		if (!visiting.add(obj)) {
			return list;
		}
		StringBuffer sb = null;
		// Only fields declared on the class and its immediate superclass are walked, superclass
		// fields first.
		Field[] superFields = obj.getClass().getSuperclass().getDeclaredFields();
		Field[] selfFields = obj.getClass().getDeclaredFields();
		Field[] newFields = new Field[superFields.length + selfFields.length];
		System.arraycopy(superFields, 0, newFields, 0, superFields.length);
		System.arraycopy(selfFields, 0, newFields, superFields.length, selfFields.length);
		for (Field field : newFields) {
			// 过滤含 $ 的字段
			if (field.getName().contains("$")) {
				continue;
			}
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			if (sb != null) {
				sb.setLength(0);
			} else {
				sb = new StringBuffer();
			}
			try {
				// No setAccessible is called, so a field that can't be reached throws
				// IllegalAccessException, which is printed, and that field is skipped.
				Object object = field.get(obj);
				sb.append(fix2);
				sb.append(field.getName()).append(" = ");
				if (object == null) {
					sb.append("null,");
					list.add(sb.toString());
				} else {
					// Decided by the declared field type, so a field typed Object that holds an
					// Integer still goes through getObjectString.
					if (isBaseType(field)) {
						sb.append(object + ",");
						list.add(sb.toString());
					} else {
						list.addAll(getObjectString(fix2, field.getName(), object));
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
			}
		}
		visiting.remove(obj);
		return list;

	}

	private static List<String> getObjectString(String fix, String filedName, Object object) {
		Class<?> cls = object.getClass();
		List<String> list;
		// Only List gets special handling; other collections and maps are walked as plain objects
		// through their internal fields.
		if (object instanceof List) {
			list = getListString(fix, filedName, (List<?>) object);
		} else if (cls.isArray()) {
			list = getArrayString(fix, filedName, object);
		} else {
			list = new ArrayList<String>();
			list.add(fix + filedName + "{");
			list.addAll(getString(fix, filedName, object));
			list.add(fix + "},");
		}
		return list;
	}

	private static List<String> getListString(String fix, String filedName, List<?> array) {
		List<String> list;
		// An empty list prints nothing, not even its field name.
		if (array == null || array.isEmpty()) {
			list = new ArrayList<String>();
		} else {
			list = new ArrayList<String>();
			String split = fix + filedName + "{";
			list.add(split);
			String fix2 = split.replaceAll("\\S", " ");
			for (Object object : array) {
				// Elements are judged by their runtime class. Nested elements are bracketed and
				// passed to getString with " [" as the name, so their fields indent past the
				// bracket.
				if (object == null || isBaseType(object.getClass())) {
					list.add(fix2 + object + ",");
				} else {
					list.add(fix2 + " [");
					list.addAll(getString(fix2, " [", object));
					list.add(fix2 + " ],");
				}
			}
			list.add(fix2 + "}");
		}
		return list;
	}

	private static List<String> getArrayString(String fix, String filedName, Object object) {
		List<String> list;
		if (object == null) {
			list = new ArrayList<String>();
		} else {
			list = new ArrayList<String>();
			String split = fix + filedName + "{";
			list.add(split);
			String fix2 = split.replaceAll("\\S", " ");
			// Array.getLength and Array.get also handle primitive arrays by boxing each element,
			// so int[] entries print inline.
			int count = Array.getLength(object);
			for (int i = 0; i < count; i++) {
				Object obj = Array.get(object, i);
				if (obj == null || isBaseType(obj.getClass())) {
					list.add(fix2 + obj + ",");
				} else {
					list.add(fix2 + " [");
					list.addAll(getString(fix2, " [", obj));
					list.add(fix2 + " ],");
				}
			}

			list.add(fix2 + "}");
		}
		return list;
	}

	private static boolean isBaseType(Field field) {
		return isBaseType(field.getType());
	}

	private static boolean isBaseType(Class<?> cls) {
		// Types printed directly with toString: primitives, their wrappers, String and BigDecimal.
		if (cls == int.class || cls == Integer.class || cls == long.class || cls == Long.class || cls == short.class || cls == Short.class || cls == float.class || cls == Float.class || cls == double.class
				|| cls == Double.class || cls == boolean.class || cls == Boolean.class || cls == byte.class || cls == Byte.class || cls == char.class || cls == String.class || cls == BigDecimal.class) {
			return true;
		}
		return false;
	}

}
