package com.alnora.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The instance fields of classes, looked up once per class, for walking object graphs.
 */
public class ClassMemory
{
    private static final Map INFOS = new HashMap();

    public static synchronized Info getMemoryInfo(Class cls)
    {
        Info info = (Info) INFOS.get(cls);
        if (info == null) {
            info = new Info(cls);
            INFOS.put(cls, info);
        }
        return info;
    }

    /**
     * The instance fields of one class and its superclasses, made accessible. Fields that the
     * runtime does not let us open (e.g. inside java.base on JDK 9 and later) are left out.
     */
    public static class Info
    {
        private final List mFields = new ArrayList();
        private final List mNonprimitive = new ArrayList();

        Info(Class cls)
        {
            for (Class c = cls; c != null; c = c.getSuperclass()) {
                Field[] fields = c.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if (Modifier.isStatic(fields[i].getModifiers())) {
                        continue;
                    }
                    try {
                        fields[i].setAccessible(true);
                    } catch (RuntimeException ex) {
                        continue;
                    }
                    mFields.add(fields[i]);
                    if (!fields[i].getType().isPrimitive()) {
                        mNonprimitive.add(fields[i]);
                    }
                }
            }
        }

        /** @return an Iterator of every accessible instance Field */
        public Iterator getFieldIterator()
        {
            return mFields.iterator();
        }

        /** @return an Iterator of the accessible instance Fields of reference type */
        public Iterator getNonprimitiveIterator()
        {
            return mNonprimitive.iterator();
        }
    }
}
