/*
 * Mirrors Pinner field for field and key for key, so the same profile JSON parses into either
 * type, with omitted keys keeping their empty or zero defaults.
 */
package id.lorlarex.wallsasuke.data.remote.response

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("about")
    val about: String = "",
    @SerializedName("image_small_url")
    val imageSmallUrl: String = "",
    @SerializedName("location")
    val location: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("pin_count")
    val pinCount: Int = 0,
    @SerializedName("follower_count")
    val followerCount: Int = 0,
    @SerializedName("profile_url")
    val profileUrl: String = "",
    @SerializedName("full_name")
    val fullName: String = ""
)
