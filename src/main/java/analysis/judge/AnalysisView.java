/*
 * Interface for a view that takes exposure items and a visibility-judging listener, tracks a
 * pause/resume time range, and can be reset.
 */
package analysis.judge;

import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;

public interface AnalysisView {
	void setVisibleJudgeListener(VisibleJudgeListener listener);
	void setData(ExposureItem... items);
	void updateTimeRange(long pauseTime, long resumeTime);
	void setJudgeRect(boolean judgeRect);
	void reset();
}
