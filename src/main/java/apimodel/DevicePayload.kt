/*
 * Builds the JSON device blob sent to the API from a DeviceInfo, and rebuilds a DeviceInfo from
 * such a blob. The builder methods mutate one shared payload and return the same DevicePayload, so
 * buildPayload chains them and custom attributes land under "custom"; toDeviceJson then wraps it
 * under "device". DeviceRestorer clears existing attributes, parses typed custom attributes, then
 * copies id, user, token and wrapper fields back.
 */
package apimodel

import android.os.Build
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class DevicePayload(var device: DeviceInfo) {

	companion object {
		/**
		 * Only these type names are parsed on restore; any other type restores as a null
		 * attribute.
		 */
		private val ATTRIBUTE_TYPES = arrayOf("string", "integer", "float", "boolean", "date")
		val restorer = DeviceRestorer()
	}

	var payload: JSONObject = JSONObject()

	/// Return the built payload.
	suspend fun buildPayload(): DevicePayload {
		payload.put("locale",Locale.getDefault().toString())
		payload.put("time_zone",TimeZone.getDefault().id)
		payload.put("hardware_name",Build.MODEL)
		device.checkHardware()
		payload.put("hardware_version",Build.HARDWARE)
		payload.put("os_name","Android")
		payload.put("os_version",Build.VERSION.RELEASE)
		payload.put("sdk_version", "17.0.1")
		payload.put("platform","Android")
		payload.put("push_platform","gcm-android")
		payload.put("badge",0).put("app_version",device.getAppVersion()).put("api_version","7")

		// JSON null keeps the key present; org.json would drop the key if given a Kotlin null.
		payload.put("user_id",device.userId.get() ?: JSONObject.NULL)
		payload.put("user_email",device.deviceId.get() ?: JSONObject.NULL)

		// putToken returns this, so mPayload is the same object and builder.
		val mPayload = putToken()
		mPayload.payload.put("disabled_geoip_tracking",mPayload.device.firstSession.get())
		// putOpt skips null values, so unset wrapper fields are left out of the payload.
		mPayload.payload.putOpt("wrapper_name",mPayload.device.sessionKey.get())
		mPayload.payload.putOpt("wrapper_version",mPayload.device.sessionId.get())
		mPayload.payload.put("notifications_allowed",DeviceInfo.notificationLevel)

		//append all custom attributes
		return mPayload.appendDeviceAttributes()
	}

	suspend fun putToken(): DevicePayload {
		payload.put("token",device.fetchStoredKey())
		return this
	}

	//Wrap a group of key-value pairs as a device blob.
	fun toDeviceJson() : JSONObject {
		return JSONObject().put("device",payload)
	}

	//Append the device's own custom attributes.
	fun appendDeviceAttributes(): DevicePayload {
		return appendAttributes(device.attributes.toMap())
	}

	//Append attributes to the existing payload.
	fun appendAttributes(attributes: Map<String,Attribute<*>?>): DevicePayload {
		if(attributes.isEmpty())
			return this

		// Reusing an existing custom object merges repeated calls; a later value for the same key
		// overwrites the earlier one.
		var custom= if(payload.has("custom")) payload.getJSONObject("custom") else JSONObject()
		attributes.forEach {
			// Both a null attribute and a null value are sent as JSON null.
			custom.put(it.key,it.value?.value() ?: JSONObject.NULL)
		}

		payload.put("custom",custom)
		return this
	}

	class DeviceRestorer {

		fun restoreCustomAttributes(device: DeviceInfo, custom: JSONObject?) {
			synchronized(device.attributes) {
				device.attributes.values.forEach { it?.clear() }
				device.attributes.clear()
			}
			// A missing custom object leaves the device with no attributes at all.
			if(custom == null) return

			for(key in custom.keys()) {

				//ensure attribute is parsed correctly
				try {
					//read type and parse value
					val attributeJSON = custom.getJSONObject(key)
					val type = attributeJSON.getString("type")
					val value = attributeJSON.get("value")
					val attribute = if(ATTRIBUTE_TYPES.contains(type)) {
						if(type == "date") {
							parseDateAttribute(attributeJSON, value)
						} else {
							parseAttribute(attributeJSON, value, type)
						}
					} else {
						null
					}

					//update attribute
					device.setAttribute(key, attribute)
				} catch(ex: Exception) {
					// A failure on one key is logged and the loop moves on to the next key.
					MobileClient.log().e("SailthruMobile" ,"Failed to load custom device attribute $key: ${ex.localizedMessage}")
				}
			}
		}

		//re-build existing device from json blob
		suspend fun restoreDevice(device: DeviceInfo, payload: JSONObject): DeviceInfo {
			try {
				val deviceJson = payload.getJSONObject("device")
				//add custom attributes
				restoreCustomAttributes(device, deviceJson.optJSONObject("custom"))

				// getString throws if id is absent, skipping the remaining fields; attributes
				// restored above stay, and the device is still returned.
				device.saveDeviceId(deviceJson.getString("id"))
				device.userId.set(readUserId(deviceJson))
				device.deviceId.set(if(deviceJson.isNull("user_email")) null else deviceJson.getString("user_email"))
				//only update the token when the payload carries one
				if(deviceJson.has("token")) {
					device.storeKey(if(deviceJson.isNull("token")) null else deviceJson.getString("token"))
				}

				device.firstSession.set(deviceJson.optBoolean("disabled_geoip_tracking"))
				device.sessionKey.set(deviceJson.optString("wrapper_name"))
				device.sessionId.set(deviceJson.optString("wrapper_version"))
			} catch(ex: JSONException) {
				MobileClient.log().e("SailthruMobile" ,"Failed to build device from JSON: $ex")
			}
			return device
		}

		fun readUserId(deviceJson: JSONObject): String? {
			// isNull is true for both an absent key and JSON null, so either yields null.
			return if(deviceJson.isNull("user_id")) return null else deviceJson.getString("user_id")
		}

		fun parseDateAttribute(attributeJSON: JSONObject, value: Any?): Attribute<*>? {
			if(attributeJSON.isNull("value")) {
				return DateAttribute(null)
			}

			when(value) {
				is JSONArray -> {
					val items = mutableListOf<Date>()
					(0 until value.length()).forEach {
						val ts = value.getLong(it)
						// Timestamps are seconds; for example 1700 becomes Date(1700000)
						// milliseconds.
						items.add(Date(ts * 1000))
					}
					return ListAttribute(items, "date")
				}
				else -> {
					// getLong also accepts numeric strings; anything else throws to the caller's
					// catch.
					val ts = attributeJSON.getLong("value")
					val date = Date(ts * 1000)
					return DateAttribute(date)
				}
			}
		}

		fun parseAttribute(attributeJSON: JSONObject, value: Any?, type: String): Attribute<*>? {

			if(attributeJSON.isNull("value")) {
				return TypedAttribute(null, type)
			}

			when(value) {
				is JSONArray -> {
					val items = mutableListOf<Any>()
					(0 until value.length()).forEach {
						// Elements are kept as raw JSON values without conversion to the declared
						// type.
						items.add(value[it])
					}
					return ListAttribute(items, type)
				}
				else -> return TypedAttribute(value, type)
			}

		}
	}
}
