package com.ralvidor.ampmscratchpower.android.api.source

import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse
import com.ralvidor.ampmscratchpower.android.model.GenericInAppMessageResponse
import com.ralvidor.ampmscratchpower.android.model.NewAppVersionMessageResponse
import com.ralvidor.ampmscratchpower.android.model.NewFeatureMessageResponse
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Response

/**
 * The app's requests, by backend and HTTP method: ScratchPower (the game), SaveAround (loyalty),
 * Salesforce (legacy sign-in), IHub and Mulesoft (profile and consents). Each runs synchronously on
 * the caller's thread, one of AmpmApp's pool threads; a request that gets no response becomes a
 * network error. Bodies are the JSON strings the calls build.
 */
class Api @Inject constructor(
    private val mRemote: Remote,
    // In the signature that ApplicationModule and Api_Factory call; the requests do not need it.
    app: AmpmApp,
    private val mGson: Gson
) {

  companion object {
    private const val AUTHORIZATION = "Authorization"
    private const val CONTENT_TYPE = "Content-Type"
    private const val JSON = "application/json"

    /**
     * Read and removed by the interceptor in ApplicationModule.provideClient: "true" makes the
     * request skip the HTTP cache.
     */
    private const val IGNORE_CACHE = "ignore-cache"

    /**
     * Sent instead of the user's token by getSaveAroundWithPartnerToken (the promo code check at
     * registration).
     */
    private const val PARTNER_TOKEN = "YOUR_PARTNER_TOKEN"

    /**
     * The consent URL that SalesforceUserConsentUpdateCall writes to.
     */
    private const val SALESFORCE_CONSENT_URL = "https://login.rewards.example/services/apexrest/UserConsent"

    /**
     * The token URL of RenewTokenCall; the refresh token is appended.
     */
    private const val SALESFORCE_RENEW_TOKEN_URL = "https://login.rewards.example/services/oauth2/token" +
        "?grant_type=refresh_token" +
        "&client_id=" + "YOUR_OAUTH_CLIENT_ID" +
        "&client_secret=" + "YOUR_OAUTH_CLIENT_SECRET" +
        "&refresh_token="
  }

  //region ScratchPower

  fun <PayloadClass> getScratchPower(url: String): ScratchPowerApiResponse<PayloadClass> =
      scratchPower(mRemote.get(url, fresh(userHeaders())))

  /**
   * Unlike the other ScratchPower GETs, the scratcher assets may be answered from the HTTP cache.
   */
  fun <PayloadClass> getScratchAssets(url: String): ScratchPowerApiResponse<PayloadClass> =
      scratchPower(mRemote.get(url, userHeaders()))

  fun <PayloadClass> postScratchPower(url: String, body: String): ScratchPowerApiResponse<PayloadClass> =
      scratchPower(mRemote.post(url, json(userHeaders()), body))

  fun <PayloadClass> patchScratchPower(url: String, body: String): ScratchPowerApiResponse<PayloadClass> =
      scratchPower(mRemote.patch(url, json(userHeaders()), body))

  fun getNewFeatureMessage(url: String): ScratchPowerApiResponse<List<NewFeatureMessageResponse>> =
      getScratchPower(url)

  fun getGenericInAppMessage(url: String): ScratchPowerApiResponse<List<GenericInAppMessageResponse>> =
      getScratchPower(url)

  fun getNewAppVersionMessage(url: String): ScratchPowerApiResponse<List<NewAppVersionMessageResponse>> =
      getScratchPower(url)

  //endregion

  //region SaveAround

  fun <PayloadClass> getSaveAround(url: String): SaveAroundApiResponse<PayloadClass> =
      saveAround(mRemote.get(url, userHeaders()))

  fun <PayloadClass> getSaveAroundWithPartnerToken(url: String): SaveAroundApiResponse<PayloadClass> =
      saveAround(mRemote.get(url, hashMapOf(AUTHORIZATION to "Bearer $PARTNER_TOKEN")))

  fun <PayloadClass> postSaveAround(url: String, body: String): SaveAroundApiResponse<PayloadClass> =
      saveAround(mRemote.post(url, json(userHeaders()), body))

  fun <PayloadClass> putSaveAround(url: String, body: String): SaveAroundApiResponse<PayloadClass> =
      saveAround(mRemote.put(url, json(userHeaders()), body))

  fun <PayloadClass> deleteSaveAroundProfile(url: String): SaveAroundApiResponse<PayloadClass> =
      saveAround(mRemote.delete(url, userHeaders()))

  //endregion

  //region Salesforce

  fun <PayloadClass> getSalesforce(url: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.get(url, userHeaders()))

  fun <PayloadClass> postSalesforce(url: String, body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.post(url, json(userHeaders()), body))

  fun <PayloadClass> putSalesforce(url: String, body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.put(url, json(userHeaders()), body))

  fun <PayloadClass> patchSalesforce(url: String, body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.patch(url, json(userHeaders()), body))

  fun <PayloadClass> getSalesforceConsent(): TypedApiResponse<PayloadClass> =
      typed(mRemote.get(SALESFORCE_CONSENT_URL, userHeaders()))

  /**
   * The revoke URL carries the token itself, so no Authorization header is sent.
   */
  fun <PayloadClass> getSalesforceLogout(url: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.get(url, HashMap()))

  /**
   * Posts to the token URL with the stored refresh token; the grant is in the query string, so no
   * Authorization header is sent.
   */
  fun <PayloadClass> renewSalesforceToken(body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.post(SALESFORCE_RENEW_TOKEN_URL + AmpmApp.profile.refreshToken, json(HashMap()), body))

  //endregion

  //region IHub

  fun <PayloadClass> getIHubProfile(url: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.get(url, userHeaders()))

  fun <PayloadClass> patchIHubProfile(url: String, body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.patch(url, json(userHeaders()), body))

  fun <PayloadClass> patchIHubUserIdentity(url: String, body: String): IHubApiResponse<PayloadClass> =
      send(mRemote.patch(url, json(userHeaders()), body),
          { IHubApiResponse.createFrom(it) }, { IHubApiResponse.createNetworkError(it) })

  fun <PayloadClass> getIHubConsent(url: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.get(url, userHeaders()))

  fun <PayloadClass> postIHubConsent(url: String, body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.post(url, json(userHeaders()), body))

  fun <PayloadClass> postIHubIdentityPhoneVerification(url: String, body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.post(url, json(userHeaders()), body))

  //endregion

  //region Mulesoft

  fun <PayloadClass> getMulesoftProfile(url: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.get(url, userHeaders()))

  fun <PayloadClass> patchMulesoftProfile(url: String, body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.patch(url, json(userHeaders()), body))

  fun <PayloadClass> getMulesoftConsent(url: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.get(url, userHeaders()))

  fun <PayloadClass> postMulesoftConsent(url: String, body: String): TypedApiResponse<PayloadClass> =
      typed(mRemote.post(url, json(userHeaders()), body))

  //endregion

  /**
   * A 200 made on the device, for work that needs no request but reports like one (CipSignOutCall).
   */
  fun getEmptySuccessResponse(): TypedApiResponse<EmptyResponse> =
      TypedApiResponse.createFrom(Response.success(mGson.toJson(EmptyResponse())))

  /**
   * The signed-in user's access token as a bearer token; no header when signed out.
   */
  private fun userHeaders(): HashMap<String, String> {
    val headers = HashMap<String, String>()
    val profile = AmpmApp.profile
    val token = profile?.accessToken
    if (profile != null && profile.isAuthenticated && !token.isNullOrEmpty()) {
      headers[AUTHORIZATION] = "Bearer $token"
    }
    return headers
  }

  private fun json(headers: HashMap<String, String>): HashMap<String, String> {
    // Retrofit takes this header as the body's media type instead of the String converter's
    // text/plain.
    headers[CONTENT_TYPE] = JSON
    return headers
  }

  private fun fresh(headers: HashMap<String, String>): HashMap<String, String> {
    headers[IGNORE_CACHE] = "true"
    return headers
  }

  private fun <PayloadClass> scratchPower(call: Call<String>): ScratchPowerApiResponse<PayloadClass> =
      send(call, { ScratchPowerApiResponse.createFrom(it) }, { ScratchPowerApiResponse.createNetworkError(it) })

  private fun <PayloadClass> saveAround(call: Call<String>): SaveAroundApiResponse<PayloadClass> =
      send(call, { SaveAroundApiResponse.createFrom(it) }, { SaveAroundApiResponse.createNetworkError(it) })

  private fun <PayloadClass> typed(call: Call<String>): TypedApiResponse<PayloadClass> =
      send(call, { TypedApiResponse.createFrom(it) }, { TypedApiResponse.createNetworkError(it) })

  /**
   * Any HTTP status is a response; only an IOException (no connection, timeout, TLS failure)
   * makes a network error.
   */
  private fun <R> send(call: Call<String>, response: (Response<String>) -> R, networkError: (String) -> R): R {
    return try {
      response(call.execute())
    } catch (e: IOException) {
      networkError(e.message ?: e.javaClass.simpleName)
    }
  }

}
