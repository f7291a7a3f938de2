/*
 * Dialog showing a progress bar, a message and an optional OK button, inflated from
 * dialog_progress_text; callers update the message and progress through the setters while it stays
 * open.
 */
package app.ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

public class ProgressTextDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView messageView;
    private View okContainer;
    private TextView okView;

    public ProgressTextDialog(Context context) {
        super(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_text, null);
        this.progressBar = view.findViewById(R.id.progress_bar);
        // The message view id comes from the com.lihang library's R class, not the app's own, so
        // the layout must use that id.
        this.messageView = view.findViewById(com.lihang.R.id.message);
        // Cancel only dismisses, which fires a dismiss listener but not a Dialog cancel listener.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProgressTextDialog.this.dismiss();
            }
        });
        this.okContainer = view.findViewById(R.id.ok_container);
        this.okView = view.findViewById(R.id.ok);
        setContentView(view);
        // Outside touches do not close the dialog; the back key still can, since setCancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
    }

    public void setOkClickListener(View.OnClickListener onClickListener) {
        // The listener goes on the container, not the text view, so the whole OK area is
        // clickable.
        this.okContainer.setOnClickListener(onClickListener);
    }

    public void setOkText(String str) {
        this.okView.setText(str);
    }

    public void setOkVisible(boolean z) {
        this.okContainer.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String str) {
        this.messageView.setText(str);
    }

    public void setMessageWithProgress(String str, int i) {
        this.messageView.setText(str);
        this.progressBar.setProgress(i);
    }
}
