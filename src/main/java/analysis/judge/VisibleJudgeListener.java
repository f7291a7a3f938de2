package analysis.judge;

import android.view.View;

/**
 * Consulted by an AnalysisView once set through setVisibleJudgeListener.
 */
public interface VisibleJudgeListener {
	/**
	 * Decides whether the given view counts as visible.
	 */
	boolean judgeVisible(View view, int visible);
}
