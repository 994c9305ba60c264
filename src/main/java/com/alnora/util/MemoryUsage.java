package com.alnora.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Estimates the memory held by an object graph: every object reachable from the root through
 * instance fields and array elements, each counted once, without the excluded objects and what
 * is reachable only through them. Sizes assume 12-byte object headers, 4-byte references and
 * 8-byte alignment. Fields the runtime keeps closed are counted but not followed (a String
 * counts its characters).
 */
public class MemoryUsage
{
    private final Object mRoot;
    private final Object[] mExclude;

    public MemoryUsage(Object root, Object[] exclude)
    {
        mRoot = root;
        mExclude = exclude == null ? new Object[0] : exclude;
    }

    /** @return the estimated bytes of the graph. */
    public long getHardSize()
    {
        IdentitySet seen = new IdentitySet();
        for (int i = 0; i < mExclude.length; i++) {
            if (mExclude[i] != null) {
                seen.add(mExclude[i]);
            }
        }
        long size = 0;
        List todo = new ArrayList();
        if (mRoot != null && seen.add(mRoot)) {
            todo.add(mRoot);
        }
        while (!todo.isEmpty()) {
            Object obj = todo.remove(todo.size() - 1);
            Class cls = obj.getClass();
            if (cls.isArray()) {
                int length = Array.getLength(obj);
                Class comp = cls.getComponentType();
                size += align(16 + (long) length * sizeOf(comp));
                if (!comp.isPrimitive()) {
                    for (int i = 0; i < length; i++) {
                        push(Array.get(obj, i), seen, todo);
                    }
                }
                continue;
            }
            size += shallowSize(cls);
            if (obj instanceof String) {
                size += align(16 + 2L * ((String) obj).length());
            }
            for (Iterator f = ClassMemory.getMemoryInfo(cls).getNonprimitiveIterator(); f.hasNext(); ) {
                try {
                    push(((Field) f.next()).get(obj), seen, todo);
                } catch (IllegalAccessException ex) {
                    // counted, not followed
                }
            }
        }
        return size;
    }

    private static void push(Object o, IdentitySet seen, List todo)
    {
        if (o != null && seen.add(o)) {
            todo.add(o);
        }
    }

    private static long shallowSize(Class cls)
    {
        long size = 12;
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (!Modifier.isStatic(fields[i].getModifiers())) {
                    size += sizeOf(fields[i].getType());
                }
            }
        }
        return align(size);
    }

    private static int sizeOf(Class type)
    {
        if (type == long.class || type == double.class) {
            return 8;
        } else if (type == int.class || type == float.class) {
            return 4;
        } else if (type == short.class || type == char.class) {
            return 2;
        } else if (type == byte.class || type == boolean.class) {
            return 1;
        }
        return 4;
    }

    private static long align(long size)
    {
        return (size + 7) & ~7L;
    }
}
