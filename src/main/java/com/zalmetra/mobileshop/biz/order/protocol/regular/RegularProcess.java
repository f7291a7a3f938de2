/*
 * Describes one period of a recurring order as parsed by RegularOrder: its serial number, order
 * time, status and the window in which that order may be rescheduled. It parcels these fields in a
 * fixed order. getStartTime and getEndTime give the rescheduling window and fall back to the order
 * time when no window was supplied.
 */
package com.zalmetra.mobileshop.biz.order.protocol.regular;

import android.os.Parcel;
import android.os.Parcelable;

public class RegularProcess implements Parcelable {
    public String periodsId;// 周期id
    public String serialNum;// 期数
    public String date;// 日期
    public String desc;// 描述
    public String note;// 说明
    public long orderTime;// 下单时间戳，单位毫秒
    public boolean modifyOrderTime;// 改单开关,表示是否可改期
    public String orderId;// 订单id
    public int status; // 本期状态
    public boolean recovery;// 是否恢复点
    /**
     * -1 marks no window, and the getters treat any value not above 0 the same way.
     */
    public long modifyStartTime = -1;// 可改单开始时间
    public long modifyEndTime = -1;// 可改单结束时间

    public RegularProcess() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(periodsId);
        parcel.writeString(serialNum);
        parcel.writeString(date);
        parcel.writeString(desc);
        parcel.writeString(note);
        parcel.writeLong(orderTime);
        // modifyOrderTime travels as a byte and recovery as an int, so the constructor must read
        // each with the matching call and at the same position.
        parcel.writeByte((byte) (modifyOrderTime ? 1 : 0));
        parcel.writeString(orderId);
        parcel.writeInt(status);
        parcel.writeLong(modifyStartTime);
        parcel.writeLong(modifyEndTime);
        parcel.writeInt(recovery ? 1 : 0);
    }

    public static final Creator<RegularProcess> CREATOR = new Creator<RegularProcess>() {
        public RegularProcess createFromParcel(Parcel in) {
            return new RegularProcess(in);
        }

        public RegularProcess[] newArray(int size) {
            return new RegularProcess[size];
        }
    };

    protected RegularProcess(Parcel in) {
        periodsId = in.readString();
        serialNum = in.readString();
        date = in.readString();
        desc = in.readString();
        note = in.readString();
        orderTime = in.readLong();
        modifyOrderTime = in.readByte() != 0;
        orderId = in.readString();
        status = in.readInt();
        modifyStartTime = in.readLong();
        modifyEndTime = in.readLong();
        recovery = in.readInt() == 1;
    }

    public long getStartTime() {
        // Example: modifyStartTime -1 with orderTime 5000 returns 5000, while modifyStartTime 7000
        // returns 7000.
        return modifyStartTime > 0 ? modifyStartTime : orderTime;
    }

    public long getEndTime() {
        return modifyEndTime > 0 ? modifyEndTime : orderTime;
    }
}
