package com.ixrevan.sns.internal.features.data.repository.geo

import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.objects
import com.ixrevan.sns.internal.features.data.network.strings
import com.ixrevan.sns.internal.features.data.network.toStringMap
import org.json.JSONObject

/** The geolocation step's settings: the address fields it fills, and whether it is limited to coordinates. */
data class GeoFeature(private val fields: List<String>, val limited: Boolean) {
    fun fields(): List<String> = fields
}

/** One address the backend found for a location, by field ("country", "town", ...). */
typealias GeoAddress = Map<String, String>

/** The backend's answer to a location: addresses, or why there are none. */
data class GeoResolution(val status: String, val addresses: List<GeoAddress>)

/** The geolocation calls: its settings, resolving a location into addresses, and saving the result. */
class GeoFeatureRepository {
    private var cached: GeoFeature? = null

    suspend fun load(force: Boolean): Result<GeoFeature> = runCatching {
        cached?.takeIf { !force } ?: SnsApi.get("applicant/geo").let { json ->
            GeoFeature(json.optJSONArray("fields").strings(), json.optBoolean("limited"))
        }.also { cached = it }
    }

    suspend fun resolve(latitude: Double, longitude: Double, accuracy: Float, mock: Boolean): GeoResolution {
        val json = SnsApi.post("applicant/geo/resolve", JSONObject().put("lat", latitude).put("lon", longitude)
            .put("accuracy", accuracy.toDouble()).put("mock", mock))
        return GeoResolution(json.optString("status"), json.optJSONArray("addresses").objects().map { it.toStringMap() })
    }

    suspend fun save(values: Map<String, String>): Map<String, String> =
        SnsApi.post("applicant/geo/values", JSONObject(values)).toStringMap()
}
