package id.lorlarex.wallsasuke.data.remote.response

import com.google.gson.annotations.SerializedName

/** A board's pins as the board service answers them. */
data class ListPhotoPinterestResponse(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("data")
    val data: BoardData = BoardData()
)

data class BoardData(
    @SerializedName("pins")
    val pins: List<Pin> = emptyList(),
    @SerializedName("user")
    val user: User = User()
)

data class Pin(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("images")
    val images: PinImages = PinImages(),
    @SerializedName("pinner")
    val pinner: Pinner = Pinner()
)

/** The small (237 px wide) and the large (564 px wide) image of a pin. */
data class PinImages(
    @SerializedName("237x")
    val small: PinImage = PinImage(),
    @SerializedName("564x")
    val large: PinImage = PinImage()
)

data class PinImage(
    @SerializedName("url")
    val url: String = ""
)
