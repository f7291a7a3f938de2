/*
 * Keeps a process-wide stack of DialogTag priorities, so a new dialog can be checked against the
 * entry on top. Entries are pushed by addTag, pushTag or tryEnqueue and removed by removeTag or
 * removeTagById, which drop the newest matching entry wherever it sits, not just the top. The
 * levels run from lowest -1000 through low -10, normal 10, high 20, urgent 30 and critical 40 to
 * top 100. The suppressed flag is only stored and read here.
 */
package app.popup;

import com.zalmetra.mobileshop.biz.popup.DialogTag;

import java.util.Stack;

import org.jetbrains.annotations.NotNull;

public final class DialogQueue {
    private static final Stack<DialogTag> tags;

    @NotNull
    public static final DialogQueue INSTANCE;

    private static int priorityNormal;
    private static boolean suppressed;
    private static final int priorityTop;
    private static int priorityLowest;
    private static int priorityHigh;
    private static int priorityLow;
    private static int priorityCritical;
    private static int priorityUrgent;

    static {
        tags = new Stack<>();
        priorityLowest = -1000;
        priorityLow = -10;
        priorityNormal = 10;
        priorityHigh = 20;
        priorityUrgent = 30;
        priorityCritical = 40;
        priorityTop = 100;
    }

    public static void addTag(int i) {
        DialogQueue.tags.push(new DialogTag(i));
    }

    public static void removeTag(int i) {
        DialogTag tag = new DialogTag(i);
        // lastIndexOf matches with DialogTag's equals; with duplicate entries only the newest
        // goes, and a tag that is absent is ignored.
        int lastIndexOf = DialogQueue.tags.lastIndexOf(tag);
        if (lastIndexOf >= 0) {
            DialogQueue.tags.removeElementAt(lastIndexOf);
        }

    }

    public static void setSuppressed(boolean z) {
        suppressed = z;
    }

    public static boolean canShow(int i) {
        Stack<DialogTag> tags = DialogQueue.tags;
        // Requires strictly more than the top priority: with 20 on top, canShow(20) is false and
        // canShow(21) is true; an empty stack allows any value.
        return tags.size() <= 0 || i > tags.peek().tagValue;
    }

    public static boolean tryEnqueue(int i) {
        DialogTag tag = new DialogTag(i);
        if (tags.size() > 0) {
            // Unlike canShow, an equal priority is accepted here; a lower one is refused and
            // leaves the stack unchanged.
            if (tag.tagValue >= tags.peek().tagValue) {
                tags.push(tag);
                return true;
            }
            return false;
        }
        tags.push(tag);
        return true;
    }

    public static void removeTagById(int i) {
        DialogTag tag = new DialogTag(i);
        int lastIndexOf = DialogQueue.tags.lastIndexOf(tag);
        if (lastIndexOf >= 0) {
            DialogQueue.tags.removeElementAt(lastIndexOf);
        }

    }

    /**
     * The priority on top of the stack (the dialog shown last), or Integer.MIN_VALUE when none is.
     */
    public static int currentTag() {
        return tags.isEmpty() ? Integer.MIN_VALUE : tags.peek().tagValue;
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static void pushTag(int i) {
        DialogQueue.tags.push(new DialogTag(i));
    }

    public static int getPriorityCritical() {
        return priorityCritical;
    }

    public static int getPriorityNormal() {
        return priorityNormal;
    }

    public static int getPriorityTop() {
        return priorityTop;
    }

    public static int getPriorityLowest() {
        return priorityLowest;
    }

    public static int getPriorityHigh() {
        return priorityHigh;
    }

    public static int getPriorityLow() {
        return priorityLow;
    }

    public static int getPriorityUrgent() {
        return priorityUrgent;
    }

    static {
        INSTANCE = null;
    }
}
