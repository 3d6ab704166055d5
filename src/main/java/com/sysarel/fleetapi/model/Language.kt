/*
 * Carries a language's numeric id, name and code, and flattens them into an Android Parcel so an
 * instance can pass between components.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A language with his id code and name.
 *
 */
data class Language(val languageId: Int, val name: String, val code: String): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(languageId)
        dest.writeString(name)
        dest.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<Language>{
        /**
         * Reads an int and then two strings, the same order writeToParcel wrote them; reordering
         * either side shifts every field.
         */
        override fun createFromParcel(source: Parcel): Language = Language(source.readInt(), source.readString(), source.readString())

        override fun newArray(size: Int): Array<Language?> = arrayOfNulls(size)
    }
}
