/*
 * Provides OUT, a handler that prints each item's toString() on its own line to standard output.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;

public class Handlers {
    public static final Handler<Object> OUT = new Handler<Object>() {
        @Override
        public void handle(@NotNull Object o) {
            System.out.println(o);
        }
    };

}
