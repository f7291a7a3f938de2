/*
 * Routes a click on one of SearchChannelPopup's two channel buttons to its static handler. Type 0
 * goes to onSelfClicked, and every other type goes to onAgentClicked.
 */
package app.popup;

import android.view.View;

public final class ChannelClickListener implements View.OnClickListener {
    public final int type;
    public final SearchChannelPopup owner;

    public ChannelClickListener(SearchChannelPopup owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SearchChannelPopup.onSelfClicked(this.owner, view);
                return;
            default:
                SearchChannelPopup.onAgentClicked(this.owner, view);
                return;
        }
    }
}
