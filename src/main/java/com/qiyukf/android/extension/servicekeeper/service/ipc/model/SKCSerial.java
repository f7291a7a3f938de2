/*
 * Identifies an IPC client by app name, name, process id and device number, and carries that
 * identity across processes as a Parcelable. equals and hashCode both use all four fields, so two
 * serials match only when every field does. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.android.extension.util.ObjectUtil;

import java.util.Arrays;

public class SKCSerial implements Parcelable {

    /**
     * Parcel uses this to rebuild instances on the receiving side through the Parcel constructor.
     */
    public static final Parcelable.Creator<SKCSerial> CREATOR = new Parcelable.Creator<SKCSerial>() {
        @Override
        public final SKCSerial createFromParcel(Parcel parcel) {
            return new SKCSerial(parcel);
        }

        @Override
        public final SKCSerial[] newArray(int size) {
            return new SKCSerial[size];
        }
    };
    private String appName;
    private String skcName;
    private int pid;
    private String deviceNum;

    public SKCSerial(String appName, String skcName, int pid) {
        // The public constructor always sets deviceNum to "0", so serials built here differ only
        // by app name, name or pid.
        this(appName, skcName, pid, "0");
    }

    private SKCSerial(String appName, String skcName, int pid, String deviceNum) {
        this.appName = appName;
        this.skcName = skcName;
        this.pid = pid;
        this.deviceNum = deviceNum;
    }

    /**
     * Reads string, string, int, string to mirror writeToParcel; changing one order without the
     * other shifts every later field.
     */
    protected SKCSerial(Parcel in) {
        appName = in.readString();
        skcName = in.readString();
        pid = in.readInt();
        deviceNum = in.readString();
    }

    public final String getSkcName() {
        return skcName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SKCSerial skcSerial = (SKCSerial) o;
        return pid == skcSerial.pid
                && ObjectUtil.isEqual(appName, skcSerial.appName)
                && ObjectUtil.isEqual(skcName, skcSerial.skcName)
                && ObjectUtil.isEqual(deviceNum, skcSerial.deviceNum);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, with pid boxed, keeping equal serials
        // in the same hash bucket.
        return Arrays.hashCode(new Object[]{appName, skcName, pid, deviceNum});
    }

    @Override
    public String toString() {
        return "SKCSerial{" +
                "app='" + appName + '\'' +
                ", skcName='" + skcName + '\'' +
                ", pid=" + pid +
                ", deviceNum='" + deviceNum + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(skcName);
        dest.writeInt(pid);
        dest.writeString(deviceNum);
    }
}
