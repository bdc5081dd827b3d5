package app.wallpaper.core.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Puts half the given spacing around each item, so neighbours are a whole spacing apart. */
class GridSpacingDecoration(context: Context, @DimenRes spacingRes: Int) : RecyclerView.ItemDecoration() {
    private val halfSpacing = context.resources.getDimensionPixelSize(spacingRes) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
    }
}
