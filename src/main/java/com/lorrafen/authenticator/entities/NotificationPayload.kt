/*
 * Carries one push notification's fields between components as a Parcelable. fromMap builds it
 * from a string map, and CREATOR rebuilds it from a parcel written by writeToParcel. Parcel reads
 * are positional, so writeToParcel and createFromParcel must list the sixteen fields in the same
 * order as the constructor. Only city, countryCode, ip and region may be null.
 */
package com.lorrafen.authenticator.entities

import android.os.Parcel
import android.os.Parcelable

data class NotificationPayload(
    val applicationName: String,
    val expirationTime: String,
    val companyName: String,
    val tid: String,
    val phid: String,
    val action: String,
    val username: String,
    val body: String,
    val city: String?,
    val confirmUrl: String,
    val countryCode: String?,
    val ip: String?,
    val issuedTime: String,
    val region: String?,
    val rejectUrl: String,
    val token: String
) : Parcelable {
    companion object {
        /**
         * Missing required keys become empty strings; the four optional fields stay null when
         * absent. For example, a map holding only "tid" yields a payload with that tid, ""
         * elsewhere and null city, countryCode, ip and region.
         */
        fun fromMap(map: Map<String, String>): NotificationPayload {
            return NotificationPayload(
                applicationName = map["applicationName"] ?: "",
                expirationTime = map["expirationTime"] ?: "",
                companyName = map["companyName"] ?: "",
                tid = map["tid"] ?: "",
                phid = map["phid"] ?: "",
                action = map["action"] ?: "",
                username = map["username"] ?: "",
                body = map["body"] ?: "",
                city = map["city"],
                confirmUrl = map["confirmUrl"] ?: "",
                countryCode = map["countryCode"],
                ip = map["ip"],
                issuedTime = map["issuedTime"] ?: "",
                region = map["region"],
                rejectUrl = map["rejectUrl"] ?: "",
                token = map["token"] ?: ""
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationPayload> = object : Parcelable.Creator<NotificationPayload> {
            // Reads in constructor order. The !! calls throw if a required slot holds null, which
            // cannot happen for parcels from writeToParcel because those fields are non-null.
            override fun createFromParcel(source: Parcel): NotificationPayload {
                return NotificationPayload(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!
                )
            }

            // Required by the Parcelable contract for creating typed arrays.
            override fun newArray(size: Int): Array<NotificationPayload?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 declares that the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the contract that createFromParcel reads back, so reordering either side
     * shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(applicationName)
        dest.writeString(expirationTime)
        dest.writeString(companyName)
        dest.writeString(tid)
        dest.writeString(phid)
        dest.writeString(action)
        dest.writeString(username)
        dest.writeString(body)
        dest.writeString(city)
        dest.writeString(confirmUrl)
        dest.writeString(countryCode)
        dest.writeString(ip)
        dest.writeString(issuedTime)
        dest.writeString(region)
        dest.writeString(rejectUrl)
        dest.writeString(token)
    }
}
