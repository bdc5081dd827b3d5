/*
 * Wraps a result as success data, a failure throwable, or loading.
 */
package app.data.state

sealed class Resource<out T> {
    data class Success<T>(val data: T): Resource<T>()
    data class Error<T>(val throwable: Throwable): Resource<T>()
    data class Loading<T>(val isLoading: Boolean = true): Resource<T>()
}
