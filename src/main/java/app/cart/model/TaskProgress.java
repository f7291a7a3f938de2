/*
 * Holds one task's progress read from JSON: icon, title, action with its label, end time, and
 * finished versus total task counts. parseFrom sets all seven fields, and the getters only read
 * them.
 */
package app.cart.model;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class TaskProgress {
    @Nullable
    private String icon;
    @Nullable
    private String actionName;
    private long endTime;
    private int taskCount;
    private int finishCount;
    @Nullable
    private String title;
    @Nullable
    private String action;

    /**
     * Each call overwrites every field; a missing key gives an empty string or 0.
     */
    public final void parseFrom(@Nullable JSONObject json) {
        this.icon = json.optString("icon");
        this.actionName = json.optString("action_name");
        this.endTime = json.optLong("end_time");
        // Both counts are stored as sent, without a range check against each other.
        this.taskCount = json.optInt("task_count");
        this.finishCount = json.optInt("finish_count");
        this.title = json.optString("title");
        this.action = json.optString("action");
    }

    @Nullable
    public final String getActionName() {
        return this.actionName;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    @Nullable
    public final String getIcon() {
        return this.icon;
    }

    @Nullable
    public final String getAction() {
        return this.action;
    }

    public final int getTaskCount() {
        return this.taskCount;
    }

    public final int getFinishCount() {
        return this.finishCount;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }
}
