/*
 * Reduces a whole feed to one non-null value, as a Mapper from the feed to the result.
 */
package com.jaldelia.common.feed;

public interface Summary<From, To> extends Mapper<Feed<From>,To> {
}
