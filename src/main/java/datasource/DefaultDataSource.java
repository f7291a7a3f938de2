package datasource;

import android.content.Context;

/**
 * The default data source of a SourceHolder; it keeps the application context.
 */
public class DefaultDataSource {
    public final Context context;

    public DefaultDataSource(Context context) {
        this.context = context.getApplicationContext();
    }
}
