/*
 * Builds a table from Java bean objects. Reflection finds the class's public, non-static,
 * no-argument methods named get-something whose wrapped return type passes isFieldType. Each one
 * becomes a field named by the text after get, with an accessor class that is generated as source
 * and compiled at runtime with Janino. The fields and accessors are passed, in matching order, to
 * an ObjectDatizer that turns each row object into a datum. The JDK does not specify the order of
 * getMethods, so column order can differ between runs.
 */
package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Field;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.feed.Mapper;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.janino.SimpleCompiler;
import org.jetbrains.annotations.NotNull;

class BeanTable<T> extends DatizerTable<T>
{
    public BeanTable(@NotNull Class<T> clazz, T... rows)
    {
        super(rows, createDatizer(clazz));
    }

    public BeanTable(@NotNull Class<T> clazz, @NotNull List<? extends T> rows)
    {
        //noinspection SuspiciousToArrayCall
        this(clazz, rows.toArray((T[])Array.newInstance(clazz, rows.size())));
    }

    @NotNull
    private static <T> Datizer<T> createDatizer(final @NotNull Class<T> clazz)
    {
        List<Field> fis = new ArrayList<>();
        List<Mapper<T, ? extends Comparable>> accessors = new ArrayList<>();
        Method[] allMethods = clazz.getMethods();
        for (Method method : allMethods)
        {
            String name = method.getName();
            if (method.getParameterTypes().length==0 && name.startsWith("get"))
            {
                int modifiers = method.getModifiers();
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers))
                {
                    Class<?> type = getWrapperClass(method);
                    if (isFieldType(type))
                    {
                        // This makes reflective calls through this Method skip Java access checks;
                        // the generated accessor keeps the same Method for its reflective
                        // fallback.
                        method.setAccessible(true);
                        // The field name is the method name after its first three characters, so
                        // getPrice gives Price.
                        String fieldName = name.substring(3);
                        fis.add(new Field(fieldName, type));
                        Mapper<T, ? extends Comparable> accessor = compiledAccessor(method);
                        accessors.add(accessor);
                    }
                }
            }
        }

        // A class with no qualifying getter is rejected here instead of producing a table with no
        // columns.
        if (fis.isEmpty())
            throw new IllegalArgumentException(clazz + " is not a bean, it has no get() methods");

        return new ObjectDatizer<>(new Fields(fis), accessors);
    }

    private static final AtomicInteger id = new AtomicInteger();

    @NotNull
    static <T> Mapper<T, ? extends Comparable> compiledAccessor(@NotNull Method method)
    {
        // The atomic counter gives each generated class a distinct name across calls, including
        // calls from different threads.
        String name = "Accessor" + id.incrementAndGet();
        final String source = getSource(method, name);

        try
        {
            // The source is compiled in memory and loaded from the compiler's own class loader;
            // the name loaded must match the package and class name that getSource writes.
            SimpleCompiler compiler = new SimpleCompiler("accessors", new StringReader(source));
            Class<?> clazz = compiler.getClassLoader().loadClass("com.jaldelia.common.data.table." + name);
            return (Mapper<T, ? extends Comparable>)clazz.getConstructor(Method.class).newInstance(method);
        }
        catch (Exception e)
        {
            // Any compile, load or constructor error is wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @NotNull
    private static String getSource(@NotNull Method method, final String name)
    {
        // The generated accessor casts its argument to the getter's declaring class and calls the
        // getter directly, avoiding reflection on each call. If that call fails with
        // IllegalAccessError, it falls back to Utils.invoke with the stored Method. It implements
        // the raw Mapper type, so y takes and returns Object.
        StringBuilder code = new StringBuilder();
        final String objectClass = method.getDeclaringClass().getName();
        code.append("package com.jaldelia.common.data.table;\n");
        code.append("import java.lang.reflect.Method;\n");
        code.append("public class " + name + " implements com.jaldelia.common.feed.Mapper {\n");
        code.append("    private final Method method;\n");
        code.append("    public " + name + "(Method method) {\n");
        code.append("        this.method = method;\n");
        code.append("    }\n");
        code.append("    public Object y(Object pojo) {\n");
        code.append("        try {\n");
        code.append("            final " + objectClass + " a = (" + objectClass + ")pojo;\n");
        code.append("            return a." + method.getName() + "();\n");
        code.append("        }\n");
        code.append("        catch(IllegalAccessError e) {\n");
        code.append("            return com.jaldelia.common.misc.Utils.invoke(method, pojo);\n");
        code.append("        }\n");
        code.append("    }\n");
        code.append("}\n");
        return code.toString();
    }
}
