/*
 * Holds an untyped impl and source whose contents depend on the constructor: a data source chosen
 * by SourceType plus that type, or an empty list with no source.
 */
package app.community2;

import android.content.Context;

import java.util.ArrayList;

import source.SourceType;
import datasource.BizDataSource;
import datasource.DefaultDataSource;

public class SourceHolder {
    public Object impl;
    public Object source;

    public SourceHolder(Context context, SourceType sourceType) {
        // Only SourceType.BIZ picks the business data source; any other type, including null, gets
        // the default one.
        impl = sourceType == SourceType.BIZ ? new BizDataSource(context) : new DefaultDataSource(context);
        this.source = sourceType;
    }

    public SourceHolder() {
        impl = new ArrayList<>();
    }
}
