/*
 * Tells whether a RecyclerView is scrolled to its start or end edge. At construction it picks a
 * horizontal or vertical strategy from the layout manager's orientation. Each check asks
 * canScrollHorizontally or canScrollVertically in one direction, so an edge counts as reached when
 * no further scrolling is possible that way. A list too short to scroll is therefore at both edges
 * at once.
 */
package recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerEdgeDetector implements ScrollEdgeDetector {
    protected final RecyclerView recyclerView;
    protected final EdgeStrategy strategy;

    protected interface EdgeStrategy {
        boolean isAtEnd();

        boolean isAtStart();
    }

    public RecyclerEdgeDetector(RecyclerView recyclerView) {
        int i;
        this.recyclerView = recyclerView;
        // The layout manager must already be set when the detector is built; a null manager or any
        // other type ends in IllegalArgumentException.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check too.
        if ((layoutManager instanceof LinearLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {
            if (layoutManager instanceof LinearLayoutManager) {
                i = ((LinearLayoutManager) layoutManager).getOrientation();
            } else {
                i = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            }
            // Orientation 0 is horizontal
            if (i == 0) {
                this.strategy = new HorizontalEdgeStrategy();
            } else {
                this.strategy = new VerticalEdgeStrategy();
            }
        } else {
            throw new IllegalArgumentException("Recycler views with custom layout managers are not supported by this adapter out of the box.Try implementing and providing an explicit 'impl' parameter to the other c'tors, or otherwise create a custom adapter subclass of your own.");
        }
    }

    @Override
    public boolean isAtEnd() {
        return this.strategy.isAtEnd();
    }

    @Override
    public boolean isAtStart() {
        return this.strategy.isAtStart();
    }

    @Override
    public View getView() {
        return this.recyclerView;
    }

    protected class VerticalEdgeStrategy implements EdgeStrategy {
        protected VerticalEdgeStrategy() {
        }

        @Override
        public boolean isAtEnd() {
            // Direction 1 looks toward the end and -1 toward the start; the scroll check is false
            // when no more content lies that way.
            return !RecyclerEdgeDetector.this.recyclerView.canScrollVertically(1);
        }

        @Override
        public boolean isAtStart() {
            return !RecyclerEdgeDetector.this.recyclerView.canScrollVertically(-1);
        }
    }

    protected class HorizontalEdgeStrategy implements EdgeStrategy {
        protected HorizontalEdgeStrategy() {
        }

        @Override
        public boolean isAtEnd() {
            return !RecyclerEdgeDetector.this.recyclerView.canScrollHorizontally(1);
        }

        @Override
        public boolean isAtStart() {
            return !RecyclerEdgeDetector.this.recyclerView.canScrollHorizontally(-1);
        }
    }
}
