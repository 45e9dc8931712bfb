/*
 * Wraps a response whose JSON carries a code, status, message and payload envelope. Gson parses
 * the whole envelope into json. parseJson must run before containsJson. The four getters
 * dereference json with !!, so they throw NullPointerException unless containsJson has returned
 * true.
 */
package com.ralvidor.ampmscratchpower.android.api.source

import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import retrofit2.Response
import java.lang.reflect.Type

/**
 * API Wrapper for SaveAround APIs that implements the "code, status, payload" fields
 */
class SaveAroundApiResponse<PayloadClass> : ApiResponse {

  /**
   * Stays null when the body is missing or is not valid JSON.
   */
  private var json: SaveAroundApiJson<PayloadClass>? = null

  val saveAroundCode: Int
    get() = json!!.code

  val saveAroundSuccess: Boolean
    get() = json!!.status

  val saveAroundMessage: String?
    get() = json!!.message

  val saveAroundPayload: PayloadClass?
    get() = json!!.payload

  /**
   * Set before the body check, so a network error with no body still counts as parsed.
   */
  private var jsonParsingCalled: Boolean = false

  private constructor(networkErrorMessage: String) : super(networkErrorMessage)

  private constructor(response: Response<String>) : super(response)

  /**
   * The type must describe the whole envelope, not only the payload. Unlike a success-only parse,
   * this runs regardless of the HTTP status.
   */
  fun parseJson(gson: Gson, type: Type) {
    jsonParsingCalled = true

    if (body != null) {
      try {
        json = gson.fromJson(body, type)
      } catch (ignored: JsonSyntaxException) {
        // JsonSyntaxException means it doesn't contain valid Json
      }

      body = null
    }
  }

  /**
   * Throws IllegalStateException if called before parseJson, which separates "not parsed yet" from
   * "parsed but no JSON".
   */
  fun containsJson(): Boolean {
    if (!jsonParsingCalled) {
      throw IllegalStateException("parseJson() method has not been called")
    }

    return json != null
  }

  companion object {

    fun <PayloadClass> createFrom(response: Response<String>): SaveAroundApiResponse<PayloadClass> {
      return SaveAroundApiResponse(response)
    }

    fun <PayloadClass> createNetworkError(message: String): SaveAroundApiResponse<PayloadClass> {
      return SaveAroundApiResponse(message)
    }

  }

}
