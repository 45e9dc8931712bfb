/*
 * Wraps a raw string response and parses its body into a single payload with Gson. There is no
 * separate error model.
 */
package com.ralvidor.ampmscratchpower.android.api.source

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import retrofit2.Response
import java.lang.reflect.Type

class TypedApiResponse<PayloadClass> : ApiResponse {

  var payload: PayloadClass? = null

  private constructor(networkErrorMessage: String) : super(networkErrorMessage)

  private constructor(response: Response<String>) : super(response)

  /**
   * Parses the body whatever the HTTP status. A failure body that fits the type still fills
   * payload.
   */
  fun parseJson(gson: Gson, type: Type) {
    if (body != null) {
      try {
          payload = gson.fromJson(body, type)
      } catch (ignored: JsonSyntaxException) {
          // JsonSyntaxException means it doesn't contain valid Json
      }

      body = null
    }
  }

  companion object {

    fun <PayloadClass> createNetworkError(message: String): TypedApiResponse<PayloadClass> {
      return TypedApiResponse(message)
    }

    fun <PayloadClass> createFrom(response: Response<String>): TypedApiResponse<PayloadClass> {
      return TypedApiResponse(response)
    }

  }

}
