/*
 * Base for statistics that render themselves as a small HTML table. toHtml writes optional Name
 * and Class rows, then the subclass rows from appendValueRows, each through appendHtmlRow, which
 * escapes key and value.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Stats {

    @Nullable
    private Class clazz;

    @Nullable
    private String name;

    public void setName(@NotNull String name) {
        this.name = name;
    }

    public void setClass(@NotNull Class clazz) {
        this.clazz = clazz;
    }

    @NotNull
    public String toHtml() {
        StringBuilder sb = new StringBuilder();
        // For name "latency" and no class the output starts <HTML><TABLE
        // BORDER=1><TR><TH>Name</TH><TD>latency</TD></TR> and ends </TABLE></HTML>.
        sb.append("<HTML><TABLE BORDER=1>");

        if (name != null) {
            appendHtmlRow(sb, "Name", name);
        }
        if (clazz != null) {
            appendHtmlRow(sb, "Class", clazz.getSimpleName());
        }
        appendValueRows(sb);
        sb.append("</TABLE></HTML>");
        return sb.toString();
    }

    /**
     * Called once per toHtml after the optional header rows; subclasses add one appendHtmlRow call
     * per value.
     */
    protected abstract void appendValueRows(@NotNull StringBuilder sb);

    protected static void appendHtmlRow(@NotNull StringBuilder sb,
                                        @NotNull String key,
                                        @NotNull Object value)
    {
        // value.toString() is used as is, so callers format values such as a mean before passing
        // them.
        sb.append("<TR>")
                .append("<TH>").append(escape(key)).append("</TH>")
                .append("<TD>").append(escape(value.toString())).append("</TD>")
                .append("</TR>");

    }

    /**
     * & must be replaced first, or the & in "&lt;" would be escaped again. For example, "a<b"
     * becomes "a&lt;b".
     */
    private static String escape(@NotNull String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

}
