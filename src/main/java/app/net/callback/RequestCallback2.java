package app.net.callback;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import notice.RequestError;

import java.lang.ref.WeakReference;

/**
 * The callback that screens hand to the API classes. It holds its owner (an Activity, a
 * Fragment, a view or any other object) weakly and drops the answer once an owning Activity is
 * finishing or destroyed, or an owning Fragment is no longer added, so that a late answer does
 * not touch a closed screen. A result goes to onSuccess; an error goes to onError, whose default
 * hands it to onFailure. Subclasses override the ones they need.
 */
public class RequestCallback2<T> implements TaskCallback<T> {
    private final WeakReference<Object> owner;
    private final boolean owned;

    public RequestCallback2(Object owner) {
        this.owner = new WeakReference<>(owner);
        this.owned = owner != null;
    }

    @Override
    public void onResult(String tag, boolean fromCache, T data) {
        if (isOwnerAlive()) {
            onSuccess(tag, fromCache, data);
        }
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        if (isOwnerAlive()) {
            onError(tag, error);
        }
    }

    public void onSuccess(String tag, boolean fromCache, T data) {
    }

    public void onError(String tag, RequestError error) {
        onFailure(tag, error);
    }

    public void onFailure(String tag, RequestError error) {
    }

    public Object getOwner() {
        return owner.get();
    }

    /**
     * False once the owner is gone, is a finishing or destroyed Activity, or a Fragment that is
     * not added. Any other owner counts as alive while it is referenced; without an owner every
     * answer is delivered.
     */
    protected boolean isOwnerAlive() {
        Object o = owner.get();
        if (o == null) {
            return !owned;
        }
        if (o instanceof Activity) {
            Activity activity = (Activity) o;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (o instanceof Fragment) {
            return ((Fragment) o).isAdded();
        }
        return true;
    }
}
