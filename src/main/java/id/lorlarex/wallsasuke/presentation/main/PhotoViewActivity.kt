/*
 * Shows the photos of one album in a swipeable pager and lets the user save, share, view full
 * screen, favorite or set the current photo as wallpaper. onCreate reads the photo and album from
 * the intent and asks the view model for the album. onPhotosLoaded then fills the shared photos
 * list that the inner pager adapter reads. Save, share and wallpaper actions fetch the image as a
 * file through Glide and copy it on an io thread with RxJava; their callbacks report back, and
 * their subscriptions live in disposables until onDestroy. Still images pass through a uCrop
 * screen whose result returns in onActivityResult, while GIF paths go to a live wallpaper service,
 * and several actions count toward or show an interstitial keyed on AdConfig.ad_network.
 */
package id.lorlarex.wallsasuke.presentation.main

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ads.mediation.AdLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.huda.wallpaper_sasuke_2021.R
import com.stfalcon.imageviewer.StfalconImageViewer
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import app.wallpaper.main.config.AdConfig
import app.wallpaper.core.data.prefs.PreferencesHelper
import app.photo.model.Photo
import app.base.BaseActivity
import app.photo.view.PhotoPageListener
import app.photo.view.ShareImageTarget
import app.photo.list.PhotoViewFragment
import app.data.state.Resource
import app.ui.ads.PhotoViewModel
import app.wallpaper.core.util.WallpaperHelper
import app.wallpaper.core.util.WallpaperTarget
import id.lorlarex.wallsasuke.service.MaterialLiveWallpaperService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_photo_view.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

/**
 * Implements EasyPermissions.PermissionCallbacks so that a storage permission grant can resume the
 * save that asked for it.
 */
class PhotoViewActivity : BaseActivity(), EasyPermissions.PermissionCallbacks
{
    override fun getLayoutId() = R.layout.activity_photo_view

    // Koin supplies the view model and the preferences lazily, on first use.
    private val viewModel: PhotoViewModel by viewModel()
    private val preferences: PreferencesHelper by inject()

    // Set from the "photo" extra. Save, share and wallpaper actions dereference it with !!, so
    // they throw if the extra was missing. onPhotosLoaded also uses its path to pick the opening
    // page.
    var currentPhoto:Photo? = null
    var albumName: String? = null
    // Decides whether the star button removes or adds a favorite. onFavoriteStateLoaded and the
    // favorite callbacks keep it in step with the star icon.
    var isFavorite = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPhoto = intent.getParcelableExtra<Photo>("photo")
        albumName = intent.getStringExtra("album")

        // The network name is compared exactly, case included, so any value other than these three
        // strings leaves ads uninitialized. The same three-way choice repeats in every ad method
        // below.
        if (AdConfig.ad_network.equals("ADMOB"))
        {
            AdLauncher.initAdmob(
                this, AdConfig.app_id, AdConfig.interstitial_id, AdConfig.banner_id,
                AdConfig.applovin_banner, AdConfig.applovin_zone, AdConfig.applovin_interstitial,
                AdConfig.applovin_media, AdConfig.applovin_reward)

        }else if (AdConfig.ad_network.equals("APPLOVIN-D"))
        {
            AdLauncher.initApplovinDiscovery(
                this,  AdConfig.app_id, AdConfig.interstitial_id, AdConfig.banner_id,
                AdConfig.applovin_banner, AdConfig.applovin_zone, AdConfig.applovin_interstitial,
                AdConfig.applovin_media, AdConfig.applovin_reward)
        }else if (AdConfig.ad_network.equals("APPLOVIN-M"))
        {
            AdLauncher.initApplovinMax(
                this, AdConfig.app_id, AdConfig.interstitial_id, AdConfig.banner_id)
        }

        btnBack.setOnClickListener(this::onBackClicked)
        btnSavePhoto.setOnClickListener(this::onSavePhotoClicked)
        btnSetWallpaper.setOnClickListener(this::onSetWallpaperClicked)
        btnShare.setOnClickListener(this::onShareClicked)
        btnFullscreen.setOnClickListener(this::onFullscreenClicked)

        viewModel.photos.observe(this, ::onPhotosLoaded)
        // albumName!! throws if the intent carried no "album" extra.
        loadPhotos(albumName!!)
        val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // Any non-null active network info counts as connected. The snackbar only warns and does
        // not stop the loading started above.
        val isConnected = activeNetwork != null
        if (!isConnected)
        {
            val snackBar = Snackbar.make(viewPager, getString(R.string.no_internet), Snackbar.LENGTH_LONG)
            snackBar.show()
        }

        viewModel.favorites.observe(this, ::onFavoriteStateLoaded)
        // Skipped when the intent had no photo; the star then keeps the icon the layout gives it.
        currentPhoto?.let { loadPhoto(it.photoId) }
        btnFav.setOnClickListener(::onFavoriteClicked)

    }

    override fun onDestroy() {
        // Disposing before super ends pending copy and wallpaper jobs, so their callbacks no
        // longer touch this screen. A disposed CompositeDisposable also disposes anything added to
        // it later.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun onBackClicked(view: View)
    {
        onBackPressed()
    }

    private fun onSavePhotoClicked(view: View)
    {
        // With permission already held, the save starts at once. Otherwise the answer to the
        // request arrives through onPermissionsGranted, which starts the same save.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            saveToGallery()
        }
        else
        {
            EasyPermissions.requestPermissions(
                this, getString(R.string.rationale_storage), PERMISSION_REQUEST_CODE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun saveToGallery()
    {
         showProgress(getString(R.string.saving_photo))
         // Glide fetches the image at currentPhoto.path into a file. The copy then runs on an io
         // thread and its result comes back on the main thread: to notifyGallery on success, or to
         // logError and showFailure on failure, which hides the progress shown above.
         Glide.with(this)
                    .asFile()
                    .load(currentPhoto!!.path)
                    .into(object : CustomTarget<File>()
         {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                disposables.add(
                   Single.fromCallable { saveToGalleryFile(resource) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { file -> notifyGallery(file) },
                        { e -> logError(e); showFailure(e) })
                )
            }

            // Nothing to release, since the downloaded file is copied rather than held.
            override fun onLoadCleared(drawable: Drawable?) {

            }
       })
    }

    // Copies the downloaded file into a folder named after the app under Pictures on external
    // storage and returns the new path. The file name is the app name plus the time in
    // yyyy_MM_dd_hh_mm_ss form, where hh is a 12-hour clock, so 2:05:09 in the afternoon ends the
    // name with _02_05_09 before .jpg.
    private fun saveToGalleryFile(resource: File): String
    {
        val path = Environment.getExternalStorageDirectory().path
        val directory = File(path + "/Pictures/" + getString(R.string.app_name))
        if (!directory.exists()) {
            // The mkdirs result isn't checked. If the folder can't be made, the FileOutputStream
            // below fails and that error is rethrown.
            directory.mkdirs()
        }
        val fileName = getString(R.string.app_name) +
                DateFormat.format("yyyy_MM_dd_hh_mm_ss", Date()) + ".jpg"
        val file = File(directory, fileName)
        val input = FileInputStream(resource)
        var output: FileOutputStream? = null
        try {
            output = FileOutputStream(file)
            // Copies in 1024-byte chunks. read returns -1 at end of file, which the <= 0 test
            // stops on.
            val buffer = ByteArray(1024)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.close()
            input.close()
            file.absolutePath
        } catch (e: Throwable) {
            output?.close()
            input.close()
            throw IllegalArgumentException(e)
        }
        return file.path
    }

    // Called on the main thread because saveToGallery observes on it, so Looper.myLooper gives the
    // main looper here.
    private fun notifyGallery(path: String)
    {
        val looper = Looper.myLooper()
        if (looper != null) {
            // Posts onPhotoSaved one second later on the calling thread's looper, skipped once the
            // screen is closed. On a thread with no looper, nothing is posted.
            Handler(looper).postDelayed({ if (!isDestroyed) onPhotoSaved(path) }, 1000L)
        }
    }

    private fun onPhotoSaved(path: String)
    {
        hideProgress()
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
        // Each successful save counts toward the interstitial interval.
        countAndShowInterstitial()
        Snackbar.make(
            viewPager,
            "Photo saved in " + getString(R.string.app_name) + " Folder",
            Snackbar.LENGTH_LONG
        ).show()
    }

    // Public, and only passes the id on to the view model.
    fun loadPhoto(photoId:String)
    {
        viewModel.loadPhoto(photoId)
    }

    private fun loadPhotos(albumName:String)
    {
        viewModel.loadPhotos(albumName)
    }

    private fun onPhotosLoaded(resource: Resource<List<Photo>>)
    {
        if (resource is Resource.Success) {
            // The album is shuffled, so page order differs on each opening. The list is appended
            // to, not replaced.
            photos.addAll(resource.data.shuffled())

            // The adapter is created only once data exists, and it reads the photos list filled
            // just above.
            val adapter = PhotoPagerAdapter(this)
            viewPager.adapter = adapter
            viewPager.registerOnPageChangeCallback(PhotoPageListener(this))

            // Opens on the page whose path matches the photo from the intent. indexOfFirst gives
            // -1 when nothing matches or currentPhoto is null. false jumps to the page without a
            // scroll animation.
            viewPager.setCurrentItem(photos.indexOfFirst { it.path == currentPhoto?.path }, false)
        }
    }

    private fun onFavoriteClicked(view: View)
    {
        // Does nothing when no photo is known.
        val photo = currentPhoto?:return
        if (isFavorite)
        {
            // The flag, icon and message change only inside the view model's callback, so the star
            // stays as it was until that callback runs.
            viewModel.removeFavorite(photo) {
                isFavorite = false
                btnFav.setImageResource(R.drawable.ic_star_border)
                Snackbar.make(viewPager, getString(R.string.delete_favorite_message), Snackbar.LENGTH_SHORT).show()
            }
        }
        else
        {
            viewModel.addFavorite(photo) {
                isFavorite = true
                btnFav.setImageResource(R.drawable.ic_star)
                Snackbar.make(viewPager, getString(R.string.save_favorite_message), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    // Any non-empty favorites list counts as favorited. Resources other than Success leave the
    // flag and icon unchanged.
    private fun onFavoriteStateLoaded(resource: Resource<List<Photo>>)
    {
        if (resource is Resource.Success)
        {
            if(resource.data.isNotEmpty()) {
                isFavorite = true
                btnFav.setImageResource(R.drawable.ic_star)
            }
            else
            {
                isFavorite = false
                btnFav.setImageResource(R.drawable.ic_star_border)
            }
        }
    }

    private fun onSetWallpaperClicked(view: View)
    {
        // Unlike saving, this asks for no storage permission, because the image is copied into
        // app-private storage first.
        Glide.with(this)
            .asFile()
            .load(currentPhoto!!.path)
            .into(object : CustomTarget<File>()
            {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // With no observeOn, onPhotoDownloaded runs on the io thread that did the
                    // copy. Errors are only logged, and the user sees no message.
                    val copy = Single.fromCallable { saveToTempFile(resource) }
                        .subscribeOn(Schedulers.io())
                        .subscribe({ path -> onPhotoDownloaded(path) },
                           { e -> Timber.e(e) })
                    disposables.add(copy)
                }

                override fun onLoadCleared(drawable: Drawable?) {
                }
            })
    }

    // Each call overwrites the same photo_temp.jpg in filesDir, so only the latest photo is kept
    // there, and the method returns its absolute path. Failure handling matches saveToGalleryFile.
    private fun saveToTempFile(resource: File): String
    {
        val file = File(filesDir, "photo_temp.jpg")
        val input = FileInputStream(resource)
        var output: FileOutputStream? = null
        val absolutePath = try {
            output = FileOutputStream(file)
            val buffer = ByteArray(1024)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.close()
            input.close()
            file.absolutePath
        } catch (e: Throwable) {
            output?.close()
            input.close()
            throw IllegalArgumentException(e)
        }
        return absolutePath
    }

    private fun onPhotoDownloaded(path: String)
    {
        // The choice rests only on the source path ending in ".gif", case included.
        if (currentPhoto!!.path.endsWith(".gif"))
        {
            // Animated images are shown through the live wallpaper service
            Timber.d("save $path to wallpaper_path")
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            preferences.sharedPreferences.edit().putString("wallpaper_path", path).apply()

            val wallpaperManager = WallpaperManager.getInstance(applicationContext)
            try {
                // An IOException from clear is printed and does not stop the live wallpaper
                // chooser from opening.
                wallpaperManager.clear()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Opens the system live wallpaper preview with MaterialLiveWallpaperService
            // preselected; the user confirms the change there.
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(this, MaterialLiveWallpaperService::class.java)
            )
            startActivity(intent)
        }
        else
        {
            val uri = Uri.parse("file://$path")
            // The crop's source and destination are both photo_temp.jpg in filesDir.
            val uCrop = UCrop.of(uri, Uri.fromFile(File(filesDir, "photo_temp.jpg")))
            val options = UCrop.Options()
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // The first argument picks the default ratio by index, so 2 preselects "ORIGINAL",
            // which uses the screen's own pixel size, such as 1080 by 2340. The cropped result
            // returns through onActivityResult with UCrop.REQUEST_CROP.
            options.setAspectRatioOptions(
                2,
                AspectRatio("1:1", 1.0f, 1.0f),
                AspectRatio("1:2", 1.0f, 2.0f),
                AspectRatio("ORIGINAL", displayMetrics.widthPixels.toFloat(), displayMetrics.heightPixels.toFloat()),
                AspectRatio("3:4", 3.0f, 4.0f),
                AspectRatio("9:16", 9.0f, 16.0f)
            )
            uCrop.withOptions(options).start(this)
        }
    }

    private fun onShareClicked(view: View)
    {
        // The progress is shown here, and ShareImageTarget receives the downloaded file together
        // with this activity.
        showProgress(getString(R.string.please_wait))

        Glide.with(this)
            .asFile()
            .load(currentPhoto!!.path)
            .into(ShareImageTarget(this))
    }

    private fun onFullscreenClicked(view: View) {
        // A one-item list, which holds null when no photo is known. The viewer's loader hands each
        // item to Glide.
        val images = listOf(currentPhoto?.path)

        StfalconImageViewer.Builder(this, images) { imageView, image ->
            Glide.with(this).load(image).into(imageView)
        }
            .show()

        // Opening full screen counts toward the interstitial interval, just as a save does.
        countAndShowInterstitial()
    }


    // Runs on an io thread, started from setWallpaper. It decodes the cropped image from the URI.
    // Below Android N it passes the bitmap to setBitmap unscaled and with no target; from N on,
    // WallpaperHelper scales it first. The value of the chosen setBitmap call is returned as Any.
    private fun applyWallpaper(uri: Uri, wallpaperType: WallpaperTarget): Any {
        return try
        {
            val resource = MediaStore.Images.Media.getBitmap(contentResolver, uri)

            val wm = WallpaperManager.getInstance(this)

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                wm.setBitmap(resource)
            }
            else
            {
                // HOME and LOCK pass FLAG_SYSTEM or FLAG_LOCK with no crop hint and allowBackup
                // true. BOTH uses the one-argument setBitmap, which sets the system and lock
                // wallpapers together.
                when (wallpaperType) {
                    WallpaperTarget.HOME -> {
                        wm.setBitmap(
                            WallpaperHelper.scaleBitmap(this, resource),
                           null,
                            true,
                            WallpaperManager.FLAG_SYSTEM
                        )
                    }

                    WallpaperTarget.LOCK -> {
                        wm.setBitmap(
                            WallpaperHelper.scaleBitmap(this, resource),
                            null,
                            true,
                            WallpaperManager.FLAG_LOCK
                        )
                    }

                    WallpaperTarget.BOTH -> {
                        wm.setBitmap(WallpaperHelper.scaleBitmap(this, resource))
                   }
                }
            }
        } catch (e: Exception) {
            Timber.e(e);
            // Rethrowing sends the failure to setWallpaper's error callback, which shows it, not to
            // the success snackbar.
            throw e
        }
    }

    // Runs on the main thread after applyWallpaper returns, and ignores its argument.
    private fun onWallpaperApplied(nothing: Any?) {
        Snackbar.make(viewPager, getString(R.string.set_wallpaper_success), Snackbar.LENGTH_LONG).show()

        // Passes AdConfig.interstitial_interval here, where showInterstitialAd and
        // countAndShowInterstitial pass 0.
        if (AdConfig.ad_network.equals("ADMOB")) {

            AdLauncher.showAdmobInterstitial(
                this,
                AdConfig.app_id,
                AdConfig.interstitial_id,
                AdConfig.banner_id,
                AdConfig.interstitial_interval,
                AdConfig.applovin_banner,
                AdConfig.applovin_zone,
                AdConfig.applovin_interstitial,
                AdConfig.applovin_media,
                AdConfig.applovin_reward
            )

        } else if (AdConfig.ad_network.equals("APPLOVIN-D")) {

            AdLauncher.showApplovinDiscoveryInterstitial(
                this,
                AdConfig.app_id,
                AdConfig.interstitial_id,
                AdConfig.banner_id,
                AdConfig.interstitial_interval,
                AdConfig.applovin_banner,
                AdConfig.applovin_zone,
                AdConfig.applovin_interstitial,
                AdConfig.applovin_media,
                AdConfig.applovin_reward
            )

        } else if (AdConfig.ad_network.equals("APPLOVIN-M")) {

            AdLauncher.showApplovinMaxInterstitial(
                this,
                AdConfig.app_id,
                AdConfig.interstitial_id,
                AdConfig.banner_id,
                AdConfig.interstitial_interval
            )
        }

        // Hides the progress shown by setWallpaper, but only after the ad call.
        hideProgress()
    }

    // Serves as the save's error logger, alongside showFailure.
    private fun logError(e: Throwable) {
        Timber.e(e)
    }

    /** Hides the progress of a failed save, share or wallpaper, and shows the error in a toast. */
    fun showFailure(e: Throwable) {
        hideProgress()
        Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful crop goes on to apply. A cancelled crop falls through to super with
        // nothing shown.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            data?.let { i ->
                UCrop.getOutput(i)?.let { resultUri ->
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        setWallpaper(WallpaperTarget.HOME, resultUri)
                    } else {
                        // From N on, a dialog offers home, lock or both. Each button applies the
                        // wallpaper, dismisses the dialog and shows an ad.
                        val dialog = MaterialDialog(this)
                        dialog.customView(R.layout.dialog_set_wallpaper, scrollable = false, noVerticalPadding = true)

                        dialog.getCustomView().let { view ->
                            val btnHome = view.findViewById<LinearLayout>(R.id.btnSetHomeScreen)
                            val btnLock = view.findViewById<LinearLayout>(R.id.btnSetLockScreen)
                            val btnBoth = view.findViewById<LinearLayout>(R.id.btnBoth)

                            btnHome.setOnClickListener {
                                onSetHomeClicked(resultUri, dialog)
                            }

                            btnLock.setOnClickListener {
                                onSetLockClicked(resultUri, dialog)
                            }

                            btnBoth.setOnClickListener {
                                onSetBothClicked(resultUri, dialog)
                            }
                        }

                        dialog.show()
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            data?.let { i ->
                val error = UCrop.getError(i)
                val errorMessage = if (error != null) error.message else "Something wrong when cropped an image."
                val duration = if (error != null) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                Toast.makeText(this, errorMessage, duration).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // setWallpaper only starts the background job, so the dialog closes and the ad call runs
    // before the wallpaper is applied. On success, onWallpaperApplied makes a further ad call.
    private fun onSetHomeClicked(uri: Uri, dialog: MaterialDialog) {
        setWallpaper(WallpaperTarget.HOME, uri)
        dialog.dismiss()

        showInterstitialAd()

    }

    private fun onSetLockClicked(uri: Uri, dialog: MaterialDialog) {
        setWallpaper(WallpaperTarget.LOCK, uri)
        dialog.dismiss()

        showInterstitialAd()

    }

    private fun onSetBothClicked(uri: Uri, dialog: MaterialDialog) {
        setWallpaper(WallpaperTarget.BOTH, uri)
        dialog.dismiss()

        showInterstitialAd()
    }

    // Progress appears at once while applyWallpaper runs on io. The main-thread callbacks then
    // either confirm through onWallpaperApplied or report through showFailure, and both of these
    // hide the progress.
    private fun setWallpaper(wallpaperType: WallpaperTarget, uri: Uri) {
        showProgress(getString(R.string.setting_wallpaper))
        val setWallpaper = Single.fromCallable { applyWallpaper(uri, wallpaperType) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { resource -> onWallpaperApplied(resource) },
                { error -> showFailure(error) }
            )
        disposables.add(setWallpaper)
    }

    // Uses the same three-way choice as onCreate, always passing 0 as the interval argument, and
    // it leaves AdConfig.ad_counter untouched.
    private fun showInterstitialAd() {
        if (AdConfig.ad_network.equals("ADMOB")) {

            AdLauncher.showAdmobInterstitial(
                this,
                AdConfig.app_id,
                AdConfig.interstitial_id,
                AdConfig.banner_id,
                0,
                AdConfig.applovin_banner,
                AdConfig.applovin_zone,
                AdConfig.applovin_interstitial,
                AdConfig.applovin_media,
                AdConfig.applovin_reward
            )

        } else if (AdConfig.ad_network.equals("APPLOVIN-D")) {

            AdLauncher.showApplovinDiscoveryInterstitial(
                this,
                AdConfig.app_id,
                AdConfig.interstitial_id,
                AdConfig.banner_id,
                0,
                AdConfig.applovin_banner,
                AdConfig.applovin_zone,
                AdConfig.applovin_interstitial,
                AdConfig.applovin_media,
                AdConfig.applovin_reward
            )

        } else if (AdConfig.ad_network.equals("APPLOVIN-M")) {

            AdLauncher.showApplovinMaxInterstitial(
                this,
                AdConfig.app_id,
                AdConfig.interstitial_id,
                AdConfig.banner_id,
                0
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The request code isn't checked, since PERMISSION_REQUEST_CODE is the only one this
        // screen requests.
        saveToGallery()
    }

    // A denial shows nothing, and the save simply doesn't happen.
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    // AdConfig.ad_counter lives in AdConfig, not in this activity, so it carries over between
    // openings of this screen. With an interval of 3, the calls that see the counter at 0, 1 and 2
    // only increment it. The fourth sees 3, shows an ad and resets the counter to 0.
    private fun countAndShowInterstitial() {
        Timber.d("COUNTER = %S ", AdConfig.ad_counter)
        Timber.d("INTERSTITIAL_INTERVAL = %S ", AdConfig.interstitial_interval)
        if (AdConfig.ad_counter >= AdConfig.interstitial_interval) {

            if (AdConfig.ad_network.equals("ADMOB")) {

                AdLauncher.showAdmobInterstitial(
                    this,
                    AdConfig.app_id,
                    AdConfig.interstitial_id,
                    AdConfig.banner_id,
                    0,
                    AdConfig.applovin_banner,
                    AdConfig.applovin_zone,
                    AdConfig.applovin_interstitial,
                    AdConfig.applovin_media,
                    AdConfig.applovin_reward
                )

            } else if (AdConfig.ad_network.equals("APPLOVIN-D")) {

                AdLauncher.showApplovinDiscoveryInterstitial(
                    this,
                    AdConfig.app_id,
                    AdConfig.interstitial_id,
                    AdConfig.banner_id,
                    0,
                    AdConfig.applovin_banner,
                    AdConfig.applovin_zone,
                    AdConfig.applovin_interstitial,
                    AdConfig.applovin_media,
                    AdConfig.applovin_reward
                )

            } else if (AdConfig.ad_network.equals("APPLOVIN-M")) {

                AdLauncher.showApplovinMaxInterstitial(
                    this,
                    AdConfig.app_id,
                    AdConfig.interstitial_id,
                    AdConfig.banner_id,
                    0
                )
            }
            AdConfig.ad_counter = 0
        } else {
            AdConfig.ad_counter++
        }
    }

    companion object {
        /**
         * Passed to EasyPermissions for the storage request.
         */
        private const val PERMISSION_REQUEST_CODE = 110
    }


    // Filled by onPhotosLoaded and read live by PhotoPagerAdapter for its size and pages, so any
    // change to it must be reported to the adapter.
    val photos = mutableListOf<Photo>()

    // Holds the copy and wallpaper subscriptions until onDestroy disposes them.
    val disposables = CompositeDisposable()

    // Declared inner, so the pager reads the activity's current photos list every time it asks for
    // a count or a page.
    private inner class PhotoPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa)
    {
        override fun getItemCount(): Int { return photos.size }

        override fun createFragment(position: Int): Fragment {
            val photo = photos[position]
            // Each page gets its own fragment, with the photo passed as an argument under "photo".
            return PhotoViewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("photo", photo)
                }
            }
        }
    }

}
