/*
 * Holds one pinner profile parsed by Gson from snake_case JSON keys; every parameter has a
 * default, so a key the JSON omits keeps its empty string or zero.
 */
package id.lorlarex.wallsasuke.data.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin gives this class a no-argument constructor.
 */
data class Pinner(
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
