/*
 * Photo record passed between screens as a Parcelable, written field by field and read back in the
 * same order.
 */
package app.photo.model

import android.os.Parcel
import android.os.Parcelable

data class Photo(
    val photoId: String = "",
    val album: String = "",
    val created: String = "",
    val path: String = "",
    val thumbnail: String = "",
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel, or the values end up in
     * the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(photoId)
        out.writeString(album)
        out.writeString(created)
        out.writeString(path)
        out.writeString(thumbnail)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            // Each !! throws if a null string comes back from the parcel. The fields are non-null
            // Strings, so a parcel written by writeToParcel reads back whole.
            override fun createFromParcel(parcel: Parcel) = Photo(
                photoId = parcel.readString()!!,
                album = parcel.readString()!!,
                created = parcel.readString()!!,
                path = parcel.readString()!!,
                thumbnail = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
        }
    }
}
