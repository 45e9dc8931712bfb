/*
 * Wraps a raw string HTTP response and turns its body into either a typed payload or an
 * ErrorResponse with Gson. The constructors are private, so instances come only from the companion
 * factories; callers then run parseJson with the payload type.
 */
package com.ralvidor.ampmscratchpower.android.api.source

import com.ralvidor.ampmscratchpower.android.model.ErrorResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import retrofit2.Response
import java.lang.reflect.Type

class IHubApiResponse<PayloadClass> : ApiResponse {

  /**
   * Set only by parseJson on a successful response.
   */
  var payload: PayloadClass? = null
  var error: ErrorResponse? = null

  private constructor(networkErrorMessage: String) : super(networkErrorMessage)

  private constructor(response: Response<String>) : super(response)

  /**
   * Malformed JSON leaves both payload and error null. Clearing body afterwards makes any later
   * call do nothing.
   */
  fun parseJson(gson: Gson, type: Type) {
    if (body != null) {
      try {
        if (isSuccessful) {
          payload = gson.fromJson(body, type)
        } else if (!isNetworkError) {
          error = gson.fromJson(body, ErrorResponse::class.java)
        }
      } catch (ignored: JsonSyntaxException) {
          // JsonSyntaxException means it doesn't contain valid Json
      }
      body = null
    }
  }

  companion object {

    fun <PayloadClass> createNetworkError(message: String): IHubApiResponse<PayloadClass> {
      return IHubApiResponse(message)
    }

    fun <PayloadClass> createFrom(response: Response<String>): IHubApiResponse<PayloadClass> {
      return IHubApiResponse(response)
    }

  }

}
