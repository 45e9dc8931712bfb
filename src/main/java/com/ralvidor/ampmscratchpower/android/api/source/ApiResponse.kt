package com.ralvidor.ampmscratchpower.android.api.source

import retrofit2.Response

/**
 * The outcome of one request: either an HTTP response (any status) or a network error, when no
 * response arrived at all. The subclasses parse body and then drop it.
 */
open class ApiResponse {

  /**
   * The body of a 2xx response, or the error body of any other status. Null for network errors.
   */
  var body: String? = null
    protected set

  /**
   * The HTTP status, or 0 when no response arrived.
   */
  val code: Int

  val isSuccessful: Boolean

  val isNetworkError: Boolean

  /**
   * The exception's message for a network error, else null.
   */
  val networkExceptionMessage: String?

  constructor(networkErrorMessage: String) {
    code = 0
    isSuccessful = false
    isNetworkError = true
    networkExceptionMessage = networkErrorMessage
  }

  constructor(response: Response<String>) {
    code = response.code()
    isSuccessful = response.isSuccessful
    isNetworkError = false
    networkExceptionMessage = null
    // Retrofit has already read the error body into memory, so string() does no I/O here.
    body = if (response.isSuccessful) response.body() else response.errorBody()?.string()
  }

}
