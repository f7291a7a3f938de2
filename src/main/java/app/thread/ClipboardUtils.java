package app.thread;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads and writes the system clipboard as plain text. A missing clipboard service (or a read
 * that the system refuses) gives an empty text; writes are then dropped.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    private static ClipboardManager manager(Context context) {
        if (context == null) {
            return null;
        }
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Puts the text on the clipboard (null puts an empty text).
     */
    public static void setText(Context context, CharSequence text) {
        ClipboardManager clipboard = manager(context);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }

    public static void copyText(Context context, CharSequence text) {
        setText(context, text);
    }

    public static void copy(Context context, CharSequence text) {
        setText(context, text);
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        setText(context, text);
    }

    public static void setClipboardText(Context context, CharSequence text) {
        setText(context, text);
    }

    /**
     * The text of the clipboard's first item, or "" when there is none.
     */
    public static String getText(Context context) {
        ClipboardManager clipboard = manager(context);
        if (clipboard == null) {
            return "";
        }
        try {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return "";
            }
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text == null ? "" : text.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getClipboardText(Context context) {
        return getText(context);
    }
}
