package app.network4

/**
 * Callback for an API request.
 *
 * @param T The type of the response received from the API.
 */
interface ResponseListener<T> {

  fun onResult(
    resultCode: Int,
    response: T
  )
}
