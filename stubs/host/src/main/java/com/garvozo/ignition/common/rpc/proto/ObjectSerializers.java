// Stand-in for the host SDK's ObjectSerializers (Java serialization, optionally limited to allowed classes).
package com.garvozo.ignition.common.rpc.proto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ObjectSerializers {
    private static final List<Class<?>> ALWAYS_SAFE = List.of(String.class, Boolean.class, Character.class,
            Number.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class, Enum.class, Date.class);

    public static final BinarySerializer<Object> UNSAFE_OBJECT = forUnsafeObject(Object.class);

    private ObjectSerializers() {}

    public static <T> BinarySerializer<T> forUnsafeObject(Class<T> type) {
        return new JavaSerializer<>(type, null);
    }

    /** Decoding accepts only the allowed classes, their serializable supertypes and field types, and basic java.lang values. */
    public static <T> BinarySerializer<T> forSafeObject(Class<T> type, Class<?>... allowed) {
        Set<Class<?>> ok = new HashSet<>(ALWAYS_SAFE);
        for (Class<?> c : allowed) {
            addWithNeeds(ok, c);
        }
        return new JavaSerializer<>(type, info -> {
            Class<?> c = info.serialClass();
            while (c != null && c.isArray()) {
                c = c.getComponentType();
            }
            return c == null ? ObjectInputFilter.Status.UNDECIDED
                    : c.isPrimitive() || ok.contains(c) ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
        });
    }

    private static void addWithNeeds(Set<Class<?>> ok, Class<?> c) {
        while (c != null && c.isArray()) {
            c = c.getComponentType();
        }
        if (c == null || c.isPrimitive() || !ok.add(c)) {
            return;
        }
        addWithNeeds(ok, c.getSuperclass());
        for (Field f : c.getDeclaredFields()) {
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                addWithNeeds(ok, f.getType());
            }
        }
    }

    private record JavaSerializer<T>(Class<T> type, ObjectInputFilter filter) implements BinarySerializer<T> {
        @Override
        public byte[] encode(T value) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        }

        @Override
        public T decode(byte[] data) {
            try (ObjectInputStream in = new LoaderAwareInput(new ByteArrayInputStream(data))) {
                if (filter != null) {
                    in.setObjectInputFilter(filter);
                }
                return type.cast(in.readObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** Resolves classes through the thread's context loader first, for hosts with several loaders. */
    private static final class LoaderAwareInput extends ObjectInputStream {
        LoaderAwareInput(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            try {
                return cl == null ? super.resolveClass(desc) : Class.forName(desc.getName(), false, cl);
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
