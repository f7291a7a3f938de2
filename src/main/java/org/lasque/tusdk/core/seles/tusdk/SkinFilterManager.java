/*
 * Singleton that beautifies a photo in two stages, each on a background thread. process stores the
 * delegate and the source bitmap and starts online auto-colour analysis. Its listener passes the
 * adjusted bitmap, or the source bitmap on failure, to handleSkinFilterProcess, which starts face
 * landmark analysis and builds a skin-whitening filter from the manager's parameter fields. A
 * worker thread waits on lock until the face callback sets faceMarkDone, then hands the face
 * points to the filter, renders, and gives the result to the delegate. init must be called before
 * shared returns a non-null instance.
 */
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.File;
import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.network.analysis.ImageAutoColorAnalysis;
import org.lasque.tusdk.core.network.analysis.ImageMark5FaceArgument;
import org.lasque.tusdk.core.network.analysis.ImageMarkFaceAnalysis;
import org.lasque.tusdk.core.network.analysis.ImageMarkFaceResult;
import org.lasque.tusdk.core.network.analysis.ImageOnlineAnalysis;
import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.seles.tusdk.filters.skins.TuSDKSkinWhiteningFilter;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

public class SkinFilterManager {

	/**
	 * Created lazily by init; shared returns this field as it is, so it is null until init has
	 * run.
	 */
	private static SkinFilterManager instance = null;
	/**
	 * Five landmarks in this order: left eye, right eye, nose, left mouth corner, right mouth
	 * corner. Stays null unless exactly one face was found.
	 */
	private PointF[] facePoints;

	private ImageAutoColorAnalysis autoColorAnalysis;
	private ImageMarkFaceAnalysis faceAnalysis;

	private Bitmap sourceBitmap;

	private SkinFilterManagerDelegate delegate;
	private AutoAdjustResultDelegate autoAdjustDelegate;

	/**
	 * Monitor that guards faceMarkDone; the processing thread waits on it and the face callback
	 * notifies it.
	 */
	private Object lock = new Object();
	/**
	 * The wait condition itself, so a notify that arrives before the worker starts waiting is not
	 * lost.
	 */
	private boolean faceMarkDone = false;

	TuSDKSkinWhiteningFilter skinWhiteningFilter;

	/**
	 * Defaults for the filter; they are copied into a new filter each time
	 * SkinWhiteningFilterOption.getFilter runs, so setter changes take effect on the next run.
	 */
	float smoothing = 0.3f;
	float whitening = 0.3f;
	float skinColor = 5000.f;
	float eyeSize = 1.045f;
	float chinSize = 0.048f;

	public static SkinFilterManager init() {
		if (instance == null) {
			instance = new SkinFilterManager();
		}
		return instance;
	}

	public static SkinFilterManager shared() {
		return instance;
	}

	/**
	 * Reuses one analysis object and resets it between runs. On a worker thread the image is saved
	 * as a timestamped temp file at quality 95 and then analysed; a null image triggers no
	 * callback, so the pipeline stops there.
	 */
	protected void handleAutoAdjust(final Bitmap image) {
		if (autoColorAnalysis == null) {
			autoColorAnalysis = new ImageAutoColorAnalysis();
		} else {
			autoColorAnalysis.reset();
		}

		final SkinFilterManager manager = this;

		ThreadHelper.runThread(() -> {
			if (image != null) {
				File thumb = new File(TuSdk.getAppTempPath(), String.format("captureImage_%s.tmp",
						StringHelper.timeStampString()));
				BitmapHelper.saveBitmap(thumb, image, 95);
				manager.autoColorAnalysis.analysisWithThumb(image, thumb, null, manager.autoColorListener, manager.autoColorCopyListener);
			}
		});
	}

	private ImageAutoColorAnalysis.ImageAutoColorAnalysisListener autoColorListener = new ImageAutoColorAnalysis.ImageAutoColorAnalysisListener() {
		@Override
		public void onImageAutoColorAnalysisCompleted(Bitmap bitmap, ImageOnlineAnalysis.ImageAnalysisType type) {
			// On failure the original sourceBitmap is forwarded instead, so the skin stage still
			// runs without the colour adjustment.
			if (type == ImageOnlineAnalysis.ImageAnalysisType.Succeed) {
				if (autoAdjustDelegate != null) {
					autoAdjustDelegate.onGetAutoAdjustResult(bitmap);
				}
			} else {
				if (autoAdjustDelegate != null) {
					autoAdjustDelegate.onGetAutoAdjustResult(sourceBitmap);
				}
				TLog.e("error on auto adjust:%s", type);
			}
		}
	};

	private ImageAutoColorAnalysis.ImageAutoColorAnalysisCopyListener autoColorCopyListener = new AutoColorCopyListener();

	protected void startImageMarkFaceAnalysis(final Bitmap image) {
		if (faceAnalysis == null) {
			faceAnalysis = new ImageMarkFaceAnalysis();
		} else {
			faceAnalysis.reset();
		}

		final SkinFilterManager manager = this;

		ThreadHelper.runThread(() -> {
			manager.faceAnalysis.analysisWithThumb(image, manager.faceMarkListener);
		});
	}

	private ImageMarkFaceAnalysis.ImageFaceMarkAnalysisListener faceMarkListener = new ImageMarkFaceAnalysis.ImageFaceMarkAnalysisListener() {
		@Override
		public void onImageFaceAnalysisCompleted(ImageMarkFaceResult result, ImageOnlineAnalysis.ImageAnalysisType type) {
			// faceMarkDone is set before any branch, so every outcome, including errors and
			// no-face results, releases the waiting worker.
			synchronized (lock) {
				faceMarkDone = true;

				if (type == ImageOnlineAnalysis.ImageAnalysisType.Succeed) {
					if (result != null && result.count > 0) {
						// Points are taken only when there is exactly one face; with none or
						// several, facePoints stays null and the filter gets null features.
						if (result.count == 1) {
							PointF[] points = new PointF[5];

							ImageMark5FaceArgument.ImageItems items = result.items.get(0);
							points[0] = new PointF(items.marks.eye_left.x, items.marks.eye_left.y);
							points[1] = new PointF(items.marks.eye_right.x, items.marks.eye_right.y);
							points[2] = new PointF(items.marks.nose.x, items.marks.nose.y);
							points[3] = new PointF(items.marks.mouth_left.x, items.marks.mouth_left.y);
							points[4] = new PointF(items.marks.mouth_right.x, items.marks.mouth_right.y);

							facePoints = points;

							// Updates a filter that already exists right away; the worker also
							// applies facePoints again after its wait.
							if (skinWhiteningFilter != null) {
								skinWhiteningFilter.updateFaceFeatures(facePoints, 0);
							}

							// The success path notifies here because it returns early; every other
							// path reaches the notify at the end.
							lock.notify();
							return;
						} else {
							TLog.e("Error: multiple faces detected");
						}
					} else {
						TLog.e("Error: no face detected");
					}

				} else if (type == ImageOnlineAnalysis.ImageAnalysisType.NoAccessRight) {
					TLog.e("You are not allowed to use the face mark api, please see http://tusdk.com");
				} else {
					TLog.e("error on face mark :%s", type);
				}

				lock.notify();
			}
		}
	};

	public void handleSkinFilterProcess(final Bitmap image, SelesParameters parameters, final ImageOrientation orientation, final float angle) {
		// Clears the previous run's result before starting analysis, so a stale faceMarkDone does
		// not end the wait early.
		facePoints = null;
		faceMarkDone = false;
		startImageMarkFaceAnalysis(image);

		// Its getFilter also stores the new filter in skinWhiteningFilter, which lets the face
		// callback reach it.
		FilterOption option = new SkinWhiteningFilterOption(this);

		option.id = Long.MAX_VALUE;
		option.canDefinition = true;
		option.isInternal = true;
		ArrayList<String> internalTextures = new ArrayList<String>();
		internalTextures.add("f8a6ed3ec939d6941c94a272aff1791b");
		option.internalTextures = internalTextures;

		final FilterWrap filterWrap = FilterWrap.creat(option).clone();
		filterWrap.setFilterParameter(parameters);

		final TuSDKSkinWhiteningFilter whiteningFilter = (TuSDKSkinWhiteningFilter) filterWrap.getFilter();

		final SkinFilterManager manager = this;

		ThreadHelper.runThread(() -> {
			synchronized (manager.lock) {
				try {
					// The loop handles spurious wakeups and skips the wait if the callback has
					// already run. If interrupted, the worker goes on with whatever facePoints
					// holds, possibly null.
					while (!manager.faceMarkDone) {
						manager.lock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (whiteningFilter != null) {
				whiteningFilter.updateFaceFeatures(manager.facePoints, 0.f);
			}

			// Rendering and the delegate callback both happen on this worker thread.
			final Bitmap outputBitmap = filterWrap.process(image, orientation, angle);

			if (manager.delegate != null) {
				manager.delegate.onGetSkinFilterResult(outputBitmap);
			}
		});
	}

	public void handleSkinFilterProcess(final Bitmap image, final ImageOrientation orientation) {
		// Uses an angle of 0 when the caller gives none.
		final float defaultAngle = 0.f;
		handleSkinFilterProcess(image, orientation, defaultAngle);
	}

	public void handleSkinFilterProcess(final Bitmap image, final ImageOrientation orientation, final float angle) {
		// Passes null parameters, so the filter keeps the values copied from the manager's fields.
		handleSkinFilterProcess(image, null, orientation, angle);
	}

	public void process(final Bitmap image, final SkinFilterManagerDelegate delegate) {
		this.delegate = delegate;
		// Kept as the fallback image when auto-colour analysis fails.
		this.sourceBitmap = image;
		final SkinFilterManager manager = this;

		// Chains the auto-colour result into the skin stage, always with orientation Up.
		this.autoAdjustDelegate = bitmap -> manager.handleSkinFilterProcess(bitmap, ImageOrientation.Up);

		this.handleAutoAdjust(image);
	}

	public void setChinSize(float chinSize) {
		// Values outside 0 to 0.1 are ignored; for example 0.15 leaves the default 0.048 in place.
		if (chinSize < 0 || chinSize > 0.1f) {
			return;
		}

		this.chinSize = chinSize;
	}

	public void setEyeSize(float eyeSize) {
		// Accepts only 1 to 1.2 inclusive; other values are ignored.
		if (eyeSize < 1 || eyeSize > 1.2f) {
			return;
		}

		this.eyeSize = eyeSize;
	}

	public void setSkinColor(float skinColor) {
		// Accepts only 4000 to 6000 inclusive; other values are ignored.
		if (skinColor < 4000 || skinColor > 6000) {
			return;
		}

		this.skinColor = skinColor;
	}

	public void setSmoothing(float smoothing) {
		if (smoothing < 0 || smoothing > 1) {
			return;
		}

		this.smoothing = smoothing;
	}

	public void setWhitening(float whitening) {
		if (whitening < 0 || whitening > 1) {
			return;
		}

		this.whitening = whitening;
	}

	public interface AutoAdjustResultDelegate {
		public void onGetAutoAdjustResult(Bitmap bitmap);
	}

	public interface SkinFilterManagerDelegate {
		public void onGetSkinFilterResult(Bitmap bitmap);
	}

	static class AutoColorCopyListener implements ImageAutoColorAnalysis.ImageAutoColorAnalysisCopyListener {
		private SkinFilterManager manager;

		@Override
		public void onImageAutoColorAnalysisCopyCompleted(File file) {
		}
	}

	/**
	 * Filter option that builds a new skin-whitening filter from the manager's current parameters
	 * each time it is asked for one.
	 */
	static class SkinWhiteningFilterOption extends FilterOption {
		private static final long serialVersionUID = 1L;

		SkinWhiteningFilterOption(SkinFilterManager manager) {
			this.manager = manager;
		}

		private SkinFilterManager manager;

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

}
