package org.lasque.tusdk.core.seles.tusdk;

import java.io.File;

import org.lasque.tusdk.core.network.analysis.ImageAutoColorAnalysis;

/**
 * Copy callback does nothing; the copied file is not used.
 */
class SkinFilterManager$3 implements ImageAutoColorAnalysis.ImageAutoColorAnalysisCopyListener {
	private SkinFilterManager manager;

	@Override
	public void onImageAutoColorAnalysisCopyCompleted(File file) {
	}
}
