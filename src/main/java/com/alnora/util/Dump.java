/*
 * Renders an object graph as indented text, reached through the static toString methods, each of
 * which makes a fresh Dump. The private dump(buf, obj) writes a header with the identity hash and
 * short class name, then the recursive dump walks arrays element by element and other objects
 * field by field, using field lists from ClassMemory. Every object visited goes into mRefs first,
 * so a later reference to it prints as ^hash instead of recursing again, which stops cycles from
 * looping. Each nested object is printed one indent level deeper.
 */
package com.alnora.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Iterator;

public class Dump {
    public static final boolean DEBUG = false;

    /**
     * The visited set belongs to the instance, so it starts empty for each toString call; reusing
     * one instance would print earlier objects as ^ references.
     */
    private IdentitySet mRefs = new IdentitySet();
    private static String INDENT_SEPARATOR = "  ";
    /**
     * Indent markers cycle through this string, one character per level, chosen by level modulo
     * its length.
     */
    private static String SEPARATORS = "..,,__::;;--++==**##&&!!||??$$%%^^\"\"";

    public String toString() {
        return super.toString();
    }

    public static String toString(Object o) {
        StringBuffer buf = new StringBuffer();
        Dump dump = new Dump();
        dump.dump(buf, o);
        return buf.toString();
    }

    public static void toString(StringBuffer buf, Object o) {
        Dump dump = new Dump();
        dump.dump(buf, o);
    }

    /**
     * Writes one marker plus two spaces per level; level 2 writes the marker at index 0, two
     * spaces, the marker at index 1, two spaces, and level 0 writes nothing.
     */
    private static void indent(StringBuffer buf, int level) {
        for (int i = 0; i < level; i++) {
            int pos = i % SEPARATORS.length();
            buf.append(SEPARATORS.charAt(pos));
            buf.append(INDENT_SEPARATOR);
        }
    }

    /**
     * Keeps only the text after the last dot, so java.lang.Float becomes Float; with no dot,
     * lastIndexOf gives -1 and the whole name is kept.
     */
    protected static void shortName(StringBuffer buf, String name) {
        int start = name.lastIndexOf(".");
        buf.append(name.substring(start+1));
    }

    /**
     * Null is handled here because the recursive dump calls getClass on its argument.
     */
    private void dump(StringBuffer buf, Object obj) {
        buf.append("\nMemory dump of object: ");
        if (obj == null) {
            buf.append("null");
        } else {
            buf.append("@").append(System.identityHashCode(obj)).append(" ");
            shortName(buf, obj.getClass().getName());
            buf.append("\n");
            dump(buf, obj, 0);
        }
        buf.append("\n");
    }

    private static void prim(StringBuffer buf, Object o) {
        buf.append(o.toString());
    }

    /**
     * Expects a non-null obj and records it as visited before descending, so any path leading back
     * to it prints ^ instead of recursing.
     */
    private
        void dump(StringBuffer buf, Object obj, int level)
    {
        mRefs.add(obj);
        Class cls = obj.getClass();
        ClassMemory.Info info = ClassMemory.getMemoryInfo(cls);

        if (cls.isArray()) {
            Class comp = cls.getComponentType();
            ClassMemory.getMemoryInfo(comp);
            int size = Array.getLength(obj);
            if (cls.isArray()) {
                indent(buf, level);
                // The upper bound is the length, so a three-element array shows [0..3].
                buf.append("[0..").append(size).append("]\n");
                if (comp.isPrimitive()) {
                    // Char arrays print as one quoted string, not element by element.
                    if (obj instanceof char[]) {
                        String str = new String((char[])obj);
                        indent(buf, level);
                        buf.append("\"").append(str).append("\"\n");
                    } else {
                        indent(buf, level);
                        for (int i = 0; i < size; i++) {
                            // Ten elements per line: before index 10, 20 and so on, a newline and
                            // fresh indent are written.
                            if ((i%10) == 0 && i > 0) {
                                buf.append("\n");
                                indent(buf, level);
                            }
                            Object o = Array.get(obj, i);
                            buf.append("[").append(i).append("]:");
                            prim(buf, o);
                            buf.append(" ");
                        }
                        buf.append("\n");
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        Object o = Array.get(obj, i);
                        // Null elements are skipped entirely, so missing indices mark where nulls
                        // were.
                        if (o != null) {
                            indent(buf, level);
                            buf.append("[").append(i).append("] ");
                            if (mRefs.contains(o)) {
                                buf.append("^").append(System.identityHashCode(o)).append("\n");
                            } else {
                                buf.append("@").append(System.identityHashCode(o)).append("\n");
                                dump(buf, o, level + 1);
                            }
                        }
                    }
                }
            }
        } else {
            // col counts primitive fields printed so far; every tenth starts a new indented line.
            int col = 0;
            Iterator p = info.getFieldIterator();
            while(p.hasNext()) {
                Field f = (Field)p.next();
                // The first pass prints only primitive fields; references are printed afterwards
                // in the second loop.
                if (!f.getType().isPrimitive()) continue;
                if ((col % 10) == 0) {
                    if (col > 0) buf.append("\n");
                    indent(buf, level);
                }
                Object fval = null;
                try {
                    fval = f.get(obj);
                } catch (IllegalAccessException ex) {
                    // An inaccessible field is rethrown unchecked, naming the field, object and
                    // class.
                    throw new RuntimeException("attempting to access" +
                                               " value of field:" +f +
                                               " on object:" + obj +
                                               " of class:" + cls);
                }
                shortName(buf, f.getName());
                buf.append(":");
                buf.append(fval);
                buf.append(" ");
                col++;
            }
            if (col > 0) buf.append("\n");
            // Second pass: each reference field gets its own line with the declared type and, when
            // non-null, the runtime type; values not yet seen are dumped at level + 1.
            for(Iterator r = info.getNonprimitiveIterator(); r.hasNext(); ) {
                Field f = (Field)r.next();
                Class fcls = f.getType();
                Object fobj = null;
                try {
                    fobj = f.get(obj);
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException("attempting to access" +
                                               " value of field:" +f +
                                               " on object:" + obj +
                                               " of class:" + cls);
                }
                indent(buf, level);
                shortName(buf, f.getName());
                buf.append(" ");
                if (fobj == null) {
                    buf.append("null ");
                    shortName(buf, fcls.getName());
                    buf.append("\n");
                } else if (mRefs.contains(fobj)) {
                    buf.append("^").append(System.identityHashCode(fobj)).append(" ");
                    shortName(buf, fcls.getName());
                    buf.append(" ");
                    shortName(buf, fobj.getClass().getName());
                    buf.append("\n");
                } else {
                    buf.append("@").append(System.identityHashCode(fobj)).append(" ");
                    shortName(buf, fcls.getName());
                    buf.append(" ");
                    shortName(buf, fobj.getClass().getName());
                    buf.append("\n");
                    dump(buf, fobj, level+1);
                }
            }
        }
    }
}
