/*
 * Base ViewModel that holds one CompositeDisposable for its subclasses' subscriptions and disposes
 * it in onCleared, so those subscriptions end with the ViewModel.
 */
package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

// BaseViewModel adalah class BaseViewModel untuk semua ViewModel
abstract class BaseViewModel : ViewModel() {

    val disposables = CompositeDisposable()

    override fun onCleared() {
        if (Timber.treeCount() > 0) {
            Timber.d("vm cleared")
        }
        disposables.dispose()
    }
}
