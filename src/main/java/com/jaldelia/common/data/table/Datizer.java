package com.jaldelia.common.data.table;

import com.jaldelia.common.data.base.Datum;
import com.jaldelia.common.data.base.FieldContainer;
import com.jaldelia.common.feed.Mapper;

/**
 * A Datizer maps an object to a Datum.
 * <p/>
 * For example, A PojoTable knows how to convert a POJO into a Datum.
 *
 */
interface Datizer<T> extends FieldContainer, Mapper<T, Datum> {

}
