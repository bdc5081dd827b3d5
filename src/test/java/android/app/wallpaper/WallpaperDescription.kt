// Host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this class, which
// android-all 15 lacks, so WallpaperManager can't load under Robolectric without it.
package android.app.wallpaper

class WallpaperDescription
