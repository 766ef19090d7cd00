/*
 * Maps JSON objects to entity classes by matching keys to public field names, and maps entities
 * back to JSON. parse makes an instance and fills each public non-static field whose key is
 * present. read turns each value into the field's type, recursing into lists and nested entities.
 * toJson and write do the reverse for non-null fields. ListOf lets parseList reuse read's list
 * branch for a top-level array.
 */
package com.sollelix.android.protocols.base;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads protocol JSON into entity classes by their public field names, and writes them back.
 */
public final class EntityParser {

    public static <T> T parse(JSONObject json, Class<T> type) throws Exception {
        if (json == null) {
            return null;
        }
        // The type needs an accessible no-argument constructor, or this throws.
        T entity = type.getDeclaredConstructor().newInstance();
        // getFields gives public fields only, inherited ones included; fields that are not public
        // are never read or written.
        for (Field field : type.getFields()) {
            // A missing key or a JSON null leaves the field at the value the constructor gave it.
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            field.set(entity, read(json.get(field.getName()), field.getType(), field.getGenericType()));
        }
        return entity;
    }

    public static <T> List<T> parseList(JSONArray array, Class<T> type) throws Exception {
        return (List<T>) read(array, List.class, new ListOf(type));
    }

    private static Object read(Object value, Class<?> type, Type generic) throws Exception {
        // Numbers may arrive as strings: "12" goes through Double.valueOf and intValue gives 12,
        // and "3.7" gives 3 for an int field; text that is not a number throws.
        if (type == int.class || type == Integer.class) return ((Number) num(value)).intValue();
        if (type == long.class || type == Long.class) return ((Number) num(value)).longValue();
        if (type == double.class || type == Double.class) return ((Number) num(value)).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) num(value)).floatValue();
        if (type == boolean.class || type == Boolean.class) {
            // Only true, "1" or "true" read as true; for example 0, "yes" or "TRUE" read as false.
            return value instanceof Boolean ? value : "1".equals(String.valueOf(value)) || "true".equals(String.valueOf(value));
        }
        // Any value becomes text, so the number 5 reads as "5".
        if (type == String.class) return String.valueOf(value);
        if (List.class.isAssignableFrom(type)) {
            // The element type is cast to a Class, so it must be a plain class, not a nested
            // generic such as List<List<X>>.
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // JSON null elements are kept as null entries.
                list.add(array.isNull(i) ? null : read(array.get(i), (Class<?>) item, item));
            }
            return list;
        }
        // A JSONObject field gets the raw object; any other type is read as a nested entity and
        // must be a JSON object.
        if (type == JSONObject.class) return value;
        return parse((JSONObject) value, type);
    }

    private static Object num(Object value) {
        return value instanceof Number ? value : Double.valueOf(String.valueOf(value));
    }

    /**
     * The public fields of an entity as JSON, nested entities and lists included.
     */
    public static JSONObject toJson(Object entity) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : entity.getClass().getFields()) {
            Object value = field.get(entity);
            // Null fields are left out, so reading the JSON back leaves those fields at their
            // defaults.
            if (Modifier.isStatic(field.getModifiers()) || value == null) {
                continue;
            }
            json.put(field.getName(), write(value));
        }
        return json;
    }

    private static Object write(Object value) throws Exception {
        // Numbers, booleans and strings are written as they are; any other object, for example a
        // map or an array, is written as an entity through its public fields.
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                // Null list items are written as JSON null, so the positions stay the same.
                array.put(item == null ? JSONObject.NULL : write(item));
            }
            return array;
        }
        return toJson(value);
    }

    /**
     * A ParameterizedType for List<item>, so parseList can give read the element type that a
     * field's generic type would otherwise provide.
     */
    private static final class ListOf implements ParameterizedType {
        private final Type item;

        ListOf(Type item) {
            this.item = item;
        }

        public Type[] getActualTypeArguments() {
            return new Type[]{item};
        }

        public Type getRawType() {
            return List.class;
        }

        public Type getOwnerType() {
            return null;
        }
    }
}
