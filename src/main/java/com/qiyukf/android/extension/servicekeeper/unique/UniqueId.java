/*
 * Base for identifiable keepers that holds a unique id string, generated by IdGenerator when none
 * is passed in. Equality, hashing and toString depend on that id alone. The state field starts at
 * KeeperState.IDLE.
 */
package com.qiyukf.android.extension.servicekeeper.unique;

import androidx.annotation.NonNull;

import com.qiyukf.android.extension.servicekeeper.base.KeeperBase;
import com.qiyukf.android.extension.util.IdGenerator;
import com.qiyukf.android.extension.util.ObjectUtil;

import java.util.Arrays;

public abstract class UniqueId<ServiceKeeper extends KeeperBase>
        implements Identifiable<ServiceKeeper> {

    private int state = KeeperState.IDLE;
    @NonNull
    private String uniqueId;

    public UniqueId() {
        this(IdGenerator.newId());
    }

    public UniqueId(@NonNull String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    @NonNull
    public final String getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means objects of different concrete subclasses are never equal, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UniqueId<?> uniqueId1 = (UniqueId<?>) o;
        return ObjectUtil.isEqual(uniqueId, uniqueId1.uniqueId);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals.
        return Arrays.hashCode(new Object[]{uniqueId});
    }

    @NonNull
    @Override
    public String toString() {
        return "UniqueId{" + uniqueId + "}";
    }

}
