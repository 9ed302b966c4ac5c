/*
 * Sends every backend call through one shared OkHttp client. Each public method builds its request
 * with request(), which joins baseUrl with the path and adds the access token. It then hands the
 * request to call(), which runs it on the IO dispatcher. There, I/O failures become network
 * errors, and responses that have no body or are not successful become API errors carrying the
 * status code. baseUrl and token are volatile and read anew for each request, so changing them
 * affects only later calls.
 */
package com.ixrevan.sns.internal.features.data.network

import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.internal.features.data.utils.FileRequestBody
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK's backend calls. The backend's address is a setting: [baseUrl], which starts from the
 * system property [URL_PROPERTY]; with none set every call fails as a network error.
 */
object SnsApi {
    /**
     * The same key seeds baseUrl and names the setting in the missing-address error.
     */
    const val URL_PROPERTY = "sns.api.url"

    /**
     * A trailing slash is allowed, since request() trims it before joining the path.
     */
    @JvmStatic
    @Volatile
    var baseUrl: String? = System.getProperty(URL_PROPERTY)

    /** The applicant's access token, sent with every call once set. */
    @Volatile
    var token: String? = null

    /**
     * One client for all calls, so every request shares its connection pool.
     */
    private val client = OkHttpClient()
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * A blank body gives an empty JSONObject instead of failing to parse.
     */
    suspend fun get(path: String): JSONObject = json(request(path).get())

    /**
     * Unlike get, a blank body is not mapped to an empty value, so JSONArray parsing throws on it.
     */
    suspend fun getArray(path: String): JSONArray = JSONArray(text(request(path).get()))

    /**
     * The body is sent as its toString() text, so a JSONObject, a JSONArray or a prebuilt JSON
     * string all work; the default sends "{}".
     */
    suspend fun post(path: String, body: Any = JSONObject()): JSONObject =
        json(request(path).post(body.toString().toRequestBody(jsonType)))

    suspend fun patch(path: String, body: JSONObject): JSONObject =
        json(request(path).patch(body.toString().toRequestBody(jsonType)))

    suspend fun delete(path: String): JSONObject = json(request(path).delete())

    /**
     * Returns the raw bytes; error statuses still throw before anything is read.
     */
    suspend fun download(path: String): ByteArray = call(request(path).get()) { it.bytes() }

    /** Uploads [file] as the multipart part "content", reporting progress to [listener]. */
    suspend fun upload(
        path: String,
        file: File,
        mimeType: String,
        fields: Map<String, String> = emptyMap(),
        listener: FileRequestBody.ProgressListener? = null,
    ): JSONObject {
        // The form fields are added first, so they come before the file part in the body.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            fields.forEach { (k, v) -> addFormDataPart(k, v) }
            addFormDataPart("content", file.name, FileRequestBody(file, mimeType, listener))
        }.build()
        return json(request(path).post(body))
    }

    /**
     * For a base "host/v1/" and a path "/applicant", the slashes are trimmed and rejoined as
     * "host/v1/applicant".
     */
    private fun request(path: String): Request.Builder {
        // This is thrown while the request is built, before call(), so the caller sees the same
        // SNSException.Network type as for a failed connection.
        val base = baseUrl ?: throw SNSException.Network(IOException("No backend address set ($URL_PROPERTY)"))
        return Request.Builder().url(base.trimEnd('/') + "/" + path.trimStart('/')).apply {
            // With no token set, the request goes out without the header.
            token?.let { header("X-Access-Token", it) }
        }
    }

    private suspend fun json(builder: Request.Builder): JSONObject {
        val text = text(builder)
        // Text that is not blank but is not JSON makes JSONObject throw JSONException.
        return if (text.isBlank()) JSONObject() else JSONObject(text)
    }

    private suspend fun text(builder: Request.Builder): String = call(builder) { it.string() }

    /**
     * execute() blocks, so the call runs on Dispatchers.IO.
     */
    private suspend fun <T> call(builder: Request.Builder, read: (okhttp3.ResponseBody) -> T): T =
        withContext(Dispatchers.IO) {
            val response = try {
                client.newCall(builder.build()).execute()
            } catch (e: IOException) {
                throw SNSException.Network(e)
            }
            // use closes the response whether reading succeeds or throws, so read must consume the
            // body inside this block.
            response.use {
                // A missing body counts as an API error even with a 2xx status.
                val body = it.body ?: throw SNSException.Api(it.code, "Empty body")
                // The error body's text travels in the exception along with the status code.
                if (!it.isSuccessful) throw SNSException.Api(it.code, body.string())
                read(body)
            }
        }

}

/** A JSON object's string entries. */
fun JSONObject?.toStringMap(): Map<String, String> =
    this?.keys()?.asSequence()?.associateWith { optString(it) } ?: emptyMap()

/**
 * Both a missing key and an explicit JSON null give null.
 */
fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

/**
 * Elements that are not strings are turned into text by optString; a null array gives an empty
 * list.
 */
fun JSONArray?.strings(): List<String> = this?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()

/**
 * Elements that are not objects are dropped, so the result can be shorter than the array.
 */
fun JSONArray?.objects(): List<JSONObject> = this?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it) } } ?: emptyList()
