/*
 * Parcelable holder for two nullable strings, url and thumbnail, that Android can pass between
 * components.
 */
package com.pridator.module.tanlu.model

import android.os.Parcel
import android.os.Parcelable

class Items(var url: String? = null, var thumbnail: String? = null) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; if either side changes order,
     * the url and thumbnail values get swapped.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(thumbnail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Items> {
        override fun createFromParcel(parcel: Parcel): Items {
            return Items(parcel)
        }

        override fun newArray(size: Int): Array<Items?> {
            return arrayOfNulls(size)
        }
    }


}
