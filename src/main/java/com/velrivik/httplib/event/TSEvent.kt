/*
 * Event carrying a type string, optional Parcelable data and the thread mode that picks where
 * observers run; it is itself Parcelable, but only eventType crosses a Parcel.
 */
package com.velrivik.httplib.event

import android.os.Parcel
import android.os.Parcelable

/**
 * @description EventBus事件，用于封装Activity/Fragment之间的消息和数据传输，或者App内跨进程的消息和数据传输
 */
open class TSEvent(
    // 事件类型
    var eventType: String,
    // 事件中携带的数据
    var data: Parcelable? = null,
    // 事件中线程模式
    var threadMode: ThreadMode = ThreadMode.Default,
) : Parcelable {

    /**
     * A TSEvent read back from a Parcel therefore has null data and Default threadMode; readString
     * must not return null here.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TSEvent> {
        override fun createFromParcel(parcel: Parcel): TSEvent {
            return TSEvent(parcel)
        }

        override fun newArray(size: Int): Array<TSEvent?> {
            return arrayOfNulls(size)
        }
    }

    enum class ThreadMode {
        Background, // 后台线程
        Main, // 主线程
        Default, // 和调用init()方法的线程一致
    }

}
