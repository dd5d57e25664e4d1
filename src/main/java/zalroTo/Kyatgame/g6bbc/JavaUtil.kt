/*
 * Bridges a WebView page to native Android features: reading and writing strings in a private
 * SharedPreferences file named "data", saving remote or base64 images to the shared image
 * collection, ending the app's processes, and reading the first install time, with OkHttp helpers
 * that report results through callbacks. The instance methods marked @JavascriptInterface only
 * forward to companion functions, adding the Context given at construction. The image saves work
 * on a new thread and report back by building a JSON event of type "downImage" and handing it to
 * MainActivity.sendEventToJavaScript on the UI thread; failures go through sendFail with a numeric
 * code. Functions that cast their Context to MainActivity need that activity, not an application
 * context. The network callbacks run on OkHttp threads, and -1 stands for a request that got no
 * HTTP response.
 */
package zalroTo.Kyatgame.g6bbc

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.webkit.JavascriptInterface

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * Holds the Context passed at construction so that every bridge call from the page can reach
 * preferences, the content resolver and the activity.
 */
class JavaUtil(
    private val mContext: Context
) {

    // The page's bridge: each call hands this context to the function of the same name below.
    @JavascriptInterface
    fun getLcoalDataByKey(key: String?): String? = getLcoalDataByKey(key, mContext)

    @JavascriptInterface
    fun setLcoalDataByKey(key: String?, value: String?) = setLcoalDataByKey(key, value, mContext)

    /**
     * Returns to the page at once; the outcome arrives later as a downImage event carrying the
     * same id.
     */
    @JavascriptInterface
    fun downloadImageToGallery(imageUrl: String, id: String) =
        downloadImageToGallery(mContext, imageUrl, id)

    /**
     * Returns at once; the outcome arrives later as a downImage event carrying imageName.
     */
    @JavascriptInterface
    fun saveBase64ImageToGallery(base64: String, imageName: String) =
        saveBase64ImageToGallery(mContext, base64, imageName)

    /**
     * Ends the process, so the page never sees a return value.
     */
    @JavascriptInterface
    fun killAppProcess() = killAppProcess(mContext)

    companion object {

        /**
         * get local cache data by key
         */
        @JvmStatic
        fun getLcoalDataByKey(
            key: String?,
            context: Context
        ): String? {
            // Reads and writes both open the same "data" file, so a value set through
            // setLcoalDataByKey is visible here, across launches too.
            val sharedPreferences = context.getSharedPreferences(
                "data", Context.MODE_PRIVATE
            )
            // A key that was never set returns "", not null, the same as a key set to "".
            return sharedPreferences.getString(key, "")
        }

        /**
         * set local cache data with key and value
         */
        @JvmStatic
        fun setLcoalDataByKey(
            key: String?,
            value: String?,
            context: Context
        ) {
            val sharedPreferences = context.getSharedPreferences(
                "data", Context.MODE_PRIVATE
            )
            val editor = sharedPreferences.edit()
            // Passing a null value removes the key, so a later read returns "".
            editor.putString(key, value)
            // commit writes synchronously and blocks the calling thread until the file is written.
            editor.commit()
        }

        /**
         * Okhttp get url
         */
        @JvmStatic
        fun get(
            url: String,
            callback: (String?, Int) -> Unit
        ) {
            // A new client is built for each call; enqueue runs the request off the caller's
            // thread, and the callback runs on an OkHttp worker thread.
            OkHttpClient()
                .newCall(
                    Request.Builder()
                        .url(url)
                        .build()
                )
                .enqueue(object : Callback {

                    override fun onFailure(call: Call, e: IOException) {
                        // -1 marks a request that never produced a status code, such as a DNS or
                        // connection failure, which keeps it apart from any real HTTP code.
                        callback(null, -1)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            // string() reads the whole body and closes it; a missing body gives
                            // null together with a success code.
                            callback(response.body?.string(), response.code)
                        } else {
                            // The body is not read on this path, so it is closed here to release
                            // the connection.
                            response.close()
                            callback(null, response.code)
                        }
                    }
                })
        }

        /**
         * fetch the hall url and login link, both base64 encoded in the response json
         */
        @JvmStatic
        fun fetchHallUrl(
            url: String,
            callback: (String?, String?, Int) -> Unit
        ) {
            get(url) { res, responseCode ->
                if (res != null) {
                    // Any parse or decode error falls into the catch, so a 200 response with a
                    // non-JSON body yields (null, null, 200).
                    try {
                        val json = JSONObject(res)
                        var hallUrl = ""
                        var loginLink = ""

                        // Both camelCase and snake_case keys are accepted; the snake_case checks
                        // run later and win when both are present, so {"hallAddr":A,"hall_addr":B}
                        // yields the decoded B.
                        if (json.has("hallAddr")) {
                            hallUrl = Base64Encoder.base64_decode(json.getString("hallAddr"))
                        }

                        if (json.has("loginLink")) {
                            loginLink = Base64Encoder.base64_decode(json.getString("loginLink"))
                        }

                        if (json.has("hall_addr")) {
                            hallUrl = Base64Encoder.base64_decode(json.getString("hall_addr"))
                        }

                        if (json.has("login_link")) {
                            loginLink = Base64Encoder.base64_decode(json.getString("login_link"))
                        }

                        println("hallUrl : " + hallUrl)
                        println("loginLink : " + loginLink)
                        // A missing key leaves its value as "", so null reaches the callback only
                        // on failure.
                        callback(hallUrl, loginLink, responseCode)
                    } catch (e: Exception) {
                        callback(null, null, responseCode)
                    }
                } else {
                    callback(null, null, responseCode)
                }
            }
        }

        /**
         * Okhttp post url
         */
        @JvmStatic
        fun postWithPar(
            url: String,
            parameters: Map<String, String>,
            jsonBody: String? = null,
            callback: (String?, Int) -> Unit
        ) {
            // The when branches are tried in order, so a non-null jsonBody wins and parameters are
            // ignored; with neither, an empty form body is posted.
            val client = OkHttpClient()

            // 创建 FormBody.Builder 来构建 POST 请求的参数
            val requestBody = when {
                jsonBody != null -> {
                    // JSON 请求体
                    jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
                }

                // Parameters become an application/x-www-form-urlencoded body, added in the map's
                // iteration order.
                parameters.isNotEmpty() -> {
                    // 表单请求体
                    val formBuilder = FormBody.Builder()
                    for ((key, value) in parameters) {
                        formBuilder.add(key, value)
                    }
                    formBuilder.build()
                }

                else -> {
                    // 空请求体
                    FormBody.Builder().build()
                }
            }

            // 创建 POST 请求
            val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .build()

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    callback(null, -1)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response after the callback returns, on both the success and
                    // the error path.
                    response.use {
                        if (response.isSuccessful) {
                            callback(response.body?.string(), response.code)
                        } else {
                            callback(null, response.code)
                        }
                    }
                }
            })
        }

        /**
         * Okhttp get url with query parameters
         */
        @JvmStatic
        fun getWithPar(
            url: String,
            parameters: Map<String, String>,
            callback: (String?, Int) -> Unit
        ) {
            val client = OkHttpClient()

            // 创建带有查询参数的 URL
            val urlBuilder = url.toHttpUrlOrNull()?.newBuilder()

            // 将参数作为 GET 请求的查询参数添加到 URL 中
            for ((key, value) in parameters) {
                // addQueryParameter percent-encodes keys and values, so a value of "a b" is sent
                // as "a%20b".
                urlBuilder?.addQueryParameter(key, value)
            }

            // With a null builder, the original string is used and the parameters are not
            // appended.
            val urlWithParams = urlBuilder?.build()?.toString() ?: url

            // 创建 GET 请求
            val request = Request.Builder()
                .url(urlWithParams)
                .addHeader("Content-Type", "application/json")
                .build()

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    callback(null, -1)
                }

                // Same result contract as get: a body string on 2xx, null with the status code
                // otherwise, and -1 on transport failure.
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        callback(response.body?.string(), response.code)
                    } else {
                        response.close()
                        callback(null, response.code)
                    }
                }
            })
        }

        /**
         * download image by url
         */
        @JvmStatic
        fun downloadImageToGallery(
            context: Context,
            imageUrl: String,
            id: String
        ) {
            // HttpURLConnection must not run on the main thread, so the whole download and save
            // runs on a new thread.
            Thread {
                try {
                    val url = URL(imageUrl)

                    val conn = url.openConnection() as HttpURLConnection
                    conn.connect()

                    // Only exactly 200 is accepted; a 404 throws "http error:404", which reaches
                    // the generic catch and is reported as code 9999 with that text.
                    if (conn.responseCode != 200) {
                        conn.disconnect()
                        throw Exception("http error:${conn.responseCode}")
                    }

                    // decodeStream returns null when the bytes are not a decodable image.
                    val bitmap = conn.inputStream.use { BitmapFactory.decodeStream(it) }

                    if (bitmap == null) {
                        throw Exception("bitmap decode fail")
                    }

                    // The saved name comes from the current time in milliseconds, not from the URL
                    // or the id.
                    val fileName = "IMG_${System.currentTimeMillis()}.jpg"
                    val resolver = context.contentResolver

                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        // RELATIVE_PATH exists only from Android 10 (API 29); older versions keep
                        // the default location.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/")
                        }
                    }

                    // insert returns null when the row cannot be created, which is turned into an
                    // exception so that it is reported through sendFail.
                    val uri = resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    ) ?: throw Exception("create media uri fail")

                    // The throw happens only when openOutputStream returns null; use closes the
                    // stream after the JPEG is written at quality 100.
                    resolver.openOutputStream(uri)?.use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    } ?: throw Exception("openOutputStream fail")

                    // success -> send jsonString to js
                    val json = buildJsonObject {
                        put("type", "downImage")
                        put("code", 200)
                        put("res", "success")
                        put("id", id)
                    }

                    (context as MainActivity).runOnUiThread {
                        // runOnUiThread moves the event to the main thread, where the WebView has
                        // to be accessed.
                        context.sendEventToJavaScript(context.webView, json.toString())
                    }

                } catch (e: MalformedURLException) {
                    // MalformedURLException and UnknownHostException are subclasses of
                    // IOException, so they have to be caught before it; in a different order, both
                    // would map to 1003.
                    sendFail(context, id, 1001, "url invalid")
                } catch (e: UnknownHostException) {
                    sendFail(context, id, 1002, "network error")
                } catch (e: IOException) {
                    sendFail(context, id, 1003, "download fail")
                } catch (e: Exception) {
                    // Exceptions thrown above land here; for example, "bitmap decode fail" is
                    // reported as code 9999 with that message.
                    sendFail(context, id, 9999, e.message ?: "unknown error")
                }

            }.start()
        }

        /**
         * send a downImage failure event to js
         */
        fun sendFail(
            context: Context,
            id: String?,
            code: Int,
            msg: String
        ) {
            // Uses the same keys as the success event, so the page can match a failure to its
            // request by id; a null id is written as JSON null.
            val json = buildJsonObject {
                put("type", "downImage")
                put("code", code)
                put("res", msg)
                put("id", id)
            }

            (context as MainActivity).runOnUiThread {
                context.sendEventToJavaScript(context.webView, json.toString())
            }
        }


        /**
         * save a base64 encoded image to the gallery
         */
        @JvmStatic
        fun saveBase64ImageToGallery(
            context: Context,
            base64: String,
            imageName: String
        ) {
            Thread {
                try {

                    // Strips a data-URL prefix: for "data:image/png;base64,iVBOR" only the text
                    // after the first comma is decoded.
                    val pureBase64 = if (base64.contains(",")) {
                        base64.substring(base64.indexOf(",") + 1)
                    } else {
                        base64
                    }

                    // Base64.decode throws IllegalArgumentException for bad base64, which is
                    // reported as code 2001.
                    val bytes = Base64.decode(pureBase64, Base64.DEFAULT)
                    // Valid base64 that is not an image decodes to null and is reported as 9999
                    // "base64 decode fail".
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        ?: throw Exception("base64 decode fail")

                    val fileName = "IMG_${System.currentTimeMillis()}.jpg"
                    val resolver = context.contentResolver

                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/")
                        }
                    }

                    val uri = resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    ) ?: throw Exception("create media uri fail")

                    // Whatever the input format, the image is re-encoded as JPEG at quality 80 to
                    // match the image/jpeg MIME type.
                    resolver.openOutputStream(uri)?.use { out ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                    } ?: throw Exception("openOutputStream fail")

                    // success
                    val json = buildJsonObject {
                        put("type", "downImage")
                        put("code", 200)
                        put("res", "success")
                        // imageName is only echoed back to the page; the stored file still gets a
                        // time-based name.
                        put("imageName", imageName)
                    }

                    (context as MainActivity).runOnUiThread {
                        context.sendEventToJavaScript(context.webView, json.toString())
                    }

                } catch (e: IllegalArgumentException) {
                    // imageName is passed in the id slot, so failure events carry it under "id",
                    // while the success event puts it under "imageName".
                    sendFail(context, imageName, 2001, "base64 invalid")
                } catch (e: Exception) {
                    sendFail(context, imageName, 9999, e.message ?: "unknown error")
                }
            }.start()
        }

        /**
         * kill all processes of the app, then exit
         */
        @JvmStatic
        fun killAppProcess(
            app: Context
        ) {
            //kill its own process
            Log.i(
                "js",
                "killAppProcess path:"
            )

            val activityManager =
                app.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list returns early, so nothing is killed and the app keeps running.
            val runningProcesses = activityManager.runningAppProcesses ?: return

            for (runningAppProcessInfo in runningProcesses) {
                // Kills every listed process except the current one; the current one is killed
                // last, because after that no further code runs.
                if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(runningAppProcessInfo.pid)
                }
            }

            android.os.Process.killProcess(android.os.Process.myPid())
            // Runs only if the process is still alive after killProcess.
            System.exit(0)
        }

        /**
         * Retrieves the first install time of the application.
         *
         * @return The first install time in milliseconds as a String, or an empty String if not available.
         */

        @JvmStatic
        fun getFirstInstallTime(
            mContext: Context
        ): String {
            // The cast is outside the try, so a context that is not a MainActivity throws instead
            // of returning "".
            val context = mContext as MainActivity

            // firstInstallTime is in milliseconds since the epoch and is returned as a decimal
            // string; any failure returns "".
            return try {
                // Get the PackageManager from the context
                val packageManager = context.packageManager

                // Get package information for the current package
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)

                // Return the first install time of the application
                packageInfo.firstInstallTime.toString()
            } catch (e: Exception) {
                // Handle possible exceptions, and return an empty string as a fallback
                ""
            }
        }

    }
}
