package datasource;

import android.content.Context;

/**
 * The business data source of a SourceHolder; it keeps the application context.
 */
public class BizDataSource {
    public final Context context;

    public BizDataSource(Context context) {
        this.context = context.getApplicationContext();
    }
}
