/*
 * Reports whether a view sits at its scroll start or end.
 */
package recyclerview;

import android.view.View;

public interface ScrollEdgeDetector {

    boolean isAtEnd();

    boolean isAtStart();

    View getView();
}
