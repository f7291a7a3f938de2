package org.lasque.tusdk.core.seles.tusdk;

import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.seles.tusdk.filters.skins.TuSDKSkinWhiteningFilter;

class SkinFilterManager$4 extends FilterOption {
	private static final long serialVersionUID = 1L;

	SkinFilterManager$4(SkinFilterManager manager) {
		this.manager = manager;
	}

	private SkinFilterManager manager;

	/**
	 * Builds a fresh whitening filter from the manager's current settings. It stores that filter
	 * on the manager so the face-mark callback can update it.
	 */
	@Override
	public SelesOutInput getFilter() {
		TuSDKSkinWhiteningFilter filter = new TuSDKSkinWhiteningFilter();

		filter.setSmoothing(manager.smoothing);
		filter.setWhitening(manager.whitening);
		filter.setSkinColor(manager.skinColor);
		filter.setEyeEnlargeSize(manager.eyeSize);
		filter.setChinSize(manager.chinSize);

		manager.skinWhiteningFilter = filter;

		return filter;
	}
}
