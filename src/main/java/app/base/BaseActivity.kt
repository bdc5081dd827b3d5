/*
 * Base screen that sets its content view from the layout id a subclass returns and owns one
 * progress dialog, which it shows and hides only when needed. onCreate must run before
 * showProgress or hideProgress, because the dialog is a lateinit field that is first set there.
 */
package app.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    lateinit var progressLoadingDialog: ProgressDialog

    // showProgress menampilkan progress dialog
    fun showProgress(msg: String) {
        if (!progressLoadingDialog.isShowing) {
            progressLoadingDialog.setMessage(msg)
            progressLoadingDialog.show()
        }
    }

    // hideProgress menyembunyikan progress dialog
    fun hideProgress() {
        if (progressLoadingDialog.isShowing) {
            progressLoadingDialog.dismiss()
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        progressLoadingDialog = ProgressDialog(this)
    }
}
