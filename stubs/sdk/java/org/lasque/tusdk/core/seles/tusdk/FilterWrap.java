// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

/** A filter built from its option; processing hands the image back unchanged. */
public class FilterWrap {
    private final FilterOption option;
    private final SelesOutInput filter;

    private FilterWrap(FilterOption option) {
        this.option = option;
        this.filter = option.getFilter();
    }

    public static FilterWrap creat(FilterOption option) {
        return new FilterWrap(option);
    }

    @Override
    public FilterWrap clone() {
        return new FilterWrap(option);
    }

    public void setFilterParameter(SelesParameters parameters) {
    }

    public SelesOutInput getFilter() {
        return filter;
    }

    public Bitmap process(Bitmap image, ImageOrientation orientation, float angle) {
        return image;
    }
}
