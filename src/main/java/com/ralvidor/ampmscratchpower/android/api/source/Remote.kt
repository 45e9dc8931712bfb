/*
 * Retrofit interface with one call per HTTP verb. Each call takes an absolute URL through @Url and
 * a header map, and returns the body as an unparsed String, which the response wrappers later
 * parse.
 */
package com.ralvidor.ampmscratchpower.android.api.source

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface Remote {

  @GET
  fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Call<String>

  @POST
  fun post(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: String): Call<String>

  @PUT
  fun put(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: String): Call<String>

  @PATCH
  fun patch(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: String): Call<String>

  @DELETE
  fun delete(@Url url: String, @HeaderMap headers: Map<String, String>): Call<String>

}
