/*
 * Wraps a raw string response and parses its body with Gson. A successful response fills payload,
 * and a non-network failure fills error as an ErrorsResponse. Instances come only from the two
 * factories, followed by one parseJson call.
 */
package com.ralvidor.ampmscratchpower.android.api.source

import com.ralvidor.ampmscratchpower.android.model.ErrorsResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import retrofit2.Response
import java.lang.reflect.Type

class ScratchPowerApiResponse<PayloadClass> : ApiResponse {

  var payload: PayloadClass? = null
  var error: ErrorsResponse? = null

  private constructor(networkErrorMessage: String) : super(networkErrorMessage)

  private constructor(response: Response<String>) : super(response)

  /**
   * If the JSON is invalid, both fields stay null. Clearing body afterwards turns repeated calls
   * into no-ops.
   */
  fun parseJson(gson: Gson, type: Type) {
    if (body != null) {
      try {
        if (isSuccessful) {
          payload = gson.fromJson(body, type)
        } else if (!isNetworkError) {
          error = gson.fromJson(body, ErrorsResponse::class.java)
        }
      } catch (ignored: JsonSyntaxException) {
        // JsonSyntaxException means it doesn't contain valid Json
      }

      body = null
    }
  }

  companion object {

    fun <PayloadClass> createNetworkError(message: String): ScratchPowerApiResponse<PayloadClass> {
      return ScratchPowerApiResponse(message)
    }

    fun <PayloadClass> createFrom(response: Response<String>): ScratchPowerApiResponse<PayloadClass> {
      return ScratchPowerApiResponse(response)
    }

  }

}
