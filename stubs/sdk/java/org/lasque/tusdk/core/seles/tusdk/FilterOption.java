// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.seles.tusdk;

import org.lasque.tusdk.core.seles.sources.SelesOutInput;

import java.io.Serializable;
import java.util.ArrayList;

/** The description of a filter; a subclass builds it. */
public class FilterOption implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public boolean canDefinition;
    public boolean isInternal;
    public ArrayList<String> internalTextures;

    public SelesOutInput getFilter() {
        return null;
    }
}
