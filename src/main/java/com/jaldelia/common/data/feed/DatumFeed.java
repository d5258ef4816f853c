/*
 * Adapts an arbitrary feed into a DataFeed by handing the whole source feed to a Transformer on
 * each call, so the transformer may consume any number of source items to build one Datum. The
 * fields come from the caller and are not checked against what the transformer produces.
 */
package com.jaldelia.common.data.feed;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.Fields;
import com.jaldelia.common.feed.Feed;
import com.jaldelia.common.feed.Transformer;

import org.jetbrains.annotations.NotNull;

class DatumFeed<T> extends DataFeed
{
    @NotNull
    private final Feed<T> feed;

    private final Transformer<? super T, Datum> combiner;

    public DatumFeed(@NotNull Feed<T> feed, @NotNull Fields fields, Transformer<? super T, Datum> combiner)
    {
        super(fields);

        this.feed = feed;
        this.combiner = combiner;
    }

    @Override
    public Datum next()
    {
        return combiner.next(feed);
    }
}
