/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: the entity a push packet carries (a map of properties) and its MessagePack template,
 * and the SDK's error log.
 */
package com.ss.android.message.util;

import android.util.Log;

import org.msgpack.MessageTypeException;
import org.msgpack.packer.Packer;
import org.msgpack.template.AbstractTemplate;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Unpacker;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushUtils {
    static final String TAG = "PushUtils";

    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.w(TAG, t);
        }
    }

    /** One packet's properties by their short names. */
    public static class Entity {
        public Map<String, Object> properties = new HashMap<>();
    }

    /**
     * Packs an entity as one map of its properties; reads a map back: integers that fit an int as
     * Integer, larger ones as Long, raw bytes as byte[], arrays as lists and maps as maps.
     */
    public static class EntityTemplate extends AbstractTemplate<Entity> {
        @Override
        public void write(Packer pk, Entity v, boolean required) throws IOException {
            if (v == null) {
                if (required) {
                    throw new MessageTypeException("Attempted to write null");
                }
                pk.writeNil();
                return;
            }
            pk.write(v.properties);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Entity read(Unpacker u, Entity to, boolean required) throws IOException {
            if (!required && u.trySkipNil()) {
                return null;
            }
            Entity entity = to != null ? to : new Entity();
            entity.properties = (Map<String, Object>) toObject(u.readValue());
            return entity;
        }

        private static Object toObject(Value v) {
            switch (v.getType()) {
                case BOOLEAN:
                    return v.asBooleanValue().getBoolean();
                case INTEGER:
                    BigInteger n = v.asIntegerValue().getBigInteger();
                    if (n.bitLength() < 32) {
                        return n.intValue();
                    }
                    return n.bitLength() < 64 ? (Object) n.longValue() : n;
                case FLOAT:
                    return v.asFloatValue().getDouble();
                case RAW:
                    return v.asRawValue().getByteArray();
                case ARRAY:
                    List<Object> list = new ArrayList<>();
                    for (Value e : v.asArrayValue()) {
                        list.add(toObject(e));
                    }
                    return list;
                case MAP:
                    Map<String, Object> map = new HashMap<>();
                    for (Map.Entry<Value, Value> e : v.asMapValue().entrySet()) {
                        Value key = e.getKey();
                        map.put(key.isRawValue() ? key.asRawValue().getString() : key.toString(), toObject(e.getValue()));
                    }
                    return map;
                default:
                    return null;
            }
        }
    }
}
