/*
 * Plain holder for one privilege entry: an optional text, a list of privilege types, and selected
 * and enabled flags that callers set through the accessors.
 */
package app.checkout;

import com.zalmetra.mobileshop.biz.checkout.protocol.PrivilegeType;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrivilegeInfo {
    @Nullable
    private String text;
    @NotNull
    private ArrayList<PrivilegeType> privileges = new ArrayList();
    private boolean selected;
    private boolean enabled;

    @Nullable
    public final String getText() {
        return this.text;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    @NotNull
    public final ArrayList<PrivilegeType> getPrivileges() {
        return this.privileges;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean value) {
        this.selected = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }
}
