/*
 * Binds a User to the person-detail header. setUser stores the object, marks dirty bit 0x1 and
 * requests a rebind, and executeBindings later writes the profile text and four counts into five
 * text views. invalidateAll marks bit 0x2 instead, which forces the same refresh with whatever
 * user is current. The flags are read and cleared under the instance lock, while the view writes
 * happen outside it.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.User;

public class PersonDetailItemUserInfoBindingImpl extends PersonDetailItemUserInfoBinding {

    /**
     * Maps layout view ids to array slots 6 to 19. Slots 0 to 5 have no entry here, and the
     * constructor clears the tags of the root and the five text views after mapping.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.user_info_container, 6);
        viewIdMap.put(R.id.person_detail_user_back_image, 7);
        viewIdMap.put(R.id.user_avatar_container, 8);
        viewIdMap.put(R.id.person_image, 9);
        viewIdMap.put(R.id.person_detail_user_badge, 10);
        viewIdMap.put(R.id.person_detail_user_badge_detail, 11);
        viewIdMap.put(R.id.person_follow_btn, 12);
        viewIdMap.put(R.id.person_diary_praise, 13);
        viewIdMap.put(R.id.user_post_view, 14);
        viewIdMap.put(R.id.person_detail_user_post, 15);
        viewIdMap.put(R.id.user_follow_view, 16);
        viewIdMap.put(R.id.person_detail_user_follow, 17);
        viewIdMap.put(R.id.user_fans_view, 18);
        viewIdMap.put(R.id.person_detail_user_fans, 19);
    }

    /**
     * Dirty bits; -1 sets every bit, so the binding is pending from creation until its first bind.
     */
    private long dirtyFlags = -1;

    public PersonDetailItemUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots cover indices 0 to 19, the highest index used in the constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, viewIdMap));
    }

    /**
     * Casts each slot to its widget type in the order the base constructor expects. If the layout
     * puts a different widget type at a slot, construction fails here with ClassCastException.
     */
    private PersonDetailItemUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[7],
                (NetImageView) bindings[10],
                (ImageView) bindings[11],
                (TextView) bindings[19],
                (TextView) bindings[5],
                (TextView) bindings[17],
                (TextView) bindings[4],
                (TextView) bindings[15],
                (TextView) bindings[3],
                (TextView) bindings[13],
                (TextView) bindings[2],
                (TextView) bindings[12],
                (NetImageView) bindings[9],
                (TextView) bindings[1],
                (RelativeLayout) bindings[8],
                (LinearLayout) bindings[18],
                (LinearLayout) bindings[16],
                (RelativeLayout) bindings[6],
                (LinearLayout) bindings[14]);
        ((LinearLayout) bindings[0]).setTag(null);
        fansCountView.setTag(null);
        followCountView.setTag(null);
        postDigCountView.setTag(null);
        postCountView.setTag(null);
        perProfileView.setTag(null);
        setRootTag(root);
        // The first invalidateAll sets bit 0x2 and schedules an initial bind. With no user set
        // yet, that bind shows "0" in each count view and a null profile text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 14 is handled, and it goes through setUser so callers by id get the same dirty
        // marking and rebind. Any other id returns false and changes nothing.
        boolean variableSet = true;
        // 14 is the id of the user variable
        if (14 == variableId) {
            setUser((User) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a local field count of 0, so no observable field is tracked and no
        // field change triggers a rebind.
        return false;
    }

    @Override
    public void setUser(@Nullable User _user) {
        // Bit 0x1 records that the user changed. notifyPropertyChanged(14) informs property
        // listeners, and requestRebind schedules executeBindings.
        this.user = _user;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and resets them in one locked step. A setUser that arrives
        // during this bind therefore sets a bit again and causes another pass, instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the field once, so every view in this pass shows values from the same User object.
        User user = this.user;
        int followCount = 0;
        int postCount = 0;
        int fansCount = 0;
        int postDigCount = 0;
        java.lang.String perProfile = null;
        java.lang.String userFollowCount = null;
        java.lang.String userPostCount = null;
        java.lang.String userFansCount = null;
        java.lang.String userPostDigCount = null;

        // Mask 0x3 matches either the setUser bit or the invalidateAll bit. With a null user the
        // counts stay 0 and perProfile stays null. For example, a user with followCount 12 and
        // fansCount 0 yields the texts "12" and "0".
        if ((dirtyFlags & 0x3L) != 0) {
            if (user != null) {
                perProfile = user.perProfile;
                followCount = user.followCount;
                postCount = user.postCount;
                fansCount = user.fansCount;
                postDigCount = user.postDigCount;
            }

            userFollowCount = java.lang.String.valueOf(followCount);
            userPostCount = java.lang.String.valueOf(postCount);
            userFansCount = java.lang.String.valueOf(fansCount);
            userPostDigCount = java.lang.String.valueOf(postDigCount);
        }
        // Uses the same mask as the block above, so the five setText calls run exactly when new
        // strings were computed. perProfile is passed as is, including null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.fansCountView, userFansCount);
            TextViewBindingAdapter.setText(this.followCountView, userFollowCount);
            TextViewBindingAdapter.setText(this.postDigCountView, userPostDigCount);
            TextViewBindingAdapter.setText(this.postCountView, userPostCount);
            TextViewBindingAdapter.setText(this.perProfileView, perProfile);
        }
    }
}
