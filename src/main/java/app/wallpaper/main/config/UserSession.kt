package app.wallpaper.main.config

/** The board that the photo screens load, as the ads config names it. */
object UserSession {
    private var user = ""
    val username: String get() = user
    var album = ""
    var initJumlahPhoto = 0

    fun setUsername(username: String) {
        user = username
    }
}
