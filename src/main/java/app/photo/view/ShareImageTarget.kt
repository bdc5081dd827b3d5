/*
 * Receives the image file Glide fetches for sharing and copies it into the app's files directory
 * on an IO thread. Back on the main thread, it opens the share chooser after a one-second delay.
 * The copy is added to the activity's disposables, and any failure goes to the activity's
 * showFailure. The progress dialog is hidden only when the share actually runs.
 */
package app.photo.view

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.huda.wallpaper_sasuke_2021.R
import id.lorlarex.wallsasuke.presentation.main.PhotoViewActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class ShareImageTarget(val activity: PhotoViewActivity) : CustomTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        // Registered with the activity's disposables, so disposing them drops the result before
        // scheduleShare runs.
        activity.disposables.add(
            Single.fromCallable { saveToTempFile(resource, activity) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ scheduleShare(activity, it) }, {
                    it.printStackTrace()
                    activity.showFailure(it)
                }),
        )
    }

    /**
     * No reference to the resource is held here, so there is nothing to clear.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    companion object {
        @Throws(IOException::class)
        private fun saveToTempFile(resource: File, activity: PhotoViewActivity): String {
            // The file name is fixed, so each share overwrites the previous copy.
            val file = File(activity.filesDir, "photo_temp.jpg")
            val inputStream = FileInputStream(resource)
            var output: FileOutputStream? = null
            return try {
                output = FileOutputStream(file)
                val buffer = ByteArray(1024)
                var read: Int
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while (inputStream.read(buffer).also { read = it } > 0) {
                    output.write(buffer, 0, read)
                }
                output.close()
                inputStream.close()
                file.absolutePath
            } catch (e: Throwable) {
                output?.close()
                inputStream.close()
                throw IllegalArgumentException(e)
            }
        }

        private fun scheduleShare(activity: PhotoViewActivity, path: String) {
            // This runs after observeOn(mainThread), so myLooper is the main looper, and the share
            // starts 1000 ms later, unless the screen is closed by then.
            Looper.myLooper()?.let {
                Handler(it)
                    .postDelayed({ if (!activity.isDestroyed) shareImage(activity, path) }, 1000L)
            }
        }

        private fun shareImage(activity: PhotoViewActivity, path: String) {
            activity.hideProgress()
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority is set up to cover the file's directory.
            val authority = activity.packageName + ".fileprovider"
            val photoUri = FileProvider.getUriForFile(activity, authority, File(path))
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, photoUri)
            // The chooser offers every app that accepts an image stream, and its title comes from
            // the share_photo string.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_photo)))
        }
    }
}
