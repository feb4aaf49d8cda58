/*
 * Sends a JSON object to an HTTP endpoint and turns the reply into a yes/no answer, alongside a
 * plain clock helper. One shared lenient Gson instance parses whichever stream the response code
 * selects. The answer is read from the single key named by ByteStringTwo.
 */
package dev.tallatec.antixray.cache

import io.fairyproject.libs.gson.GsonBuilder
import io.fairyproject.libs.gson.JsonObject

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object RemoteCheck {

    private val gson = GsonBuilder().setLenient().create()

    fun currentTime(): Long = System.currentTimeMillis()

    // Posts the body as JSON; a server error counts as success, otherwise the negated flag from the response is returned
    fun postJson(url: String, body: JsonObject): Boolean {
        // This static setting applies to every HttpURLConnection in the JVM, not just this one.
        HttpURLConnection.setFollowRedirects(true)
        val conn = URL(url).openConnection() as HttpURLConnection
        val payload = body.toString()
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Length", payload.length.toString())
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("User-Agent", "Application")
        // Both limits are 5 seconds, and an unreachable or slow server makes the call throw rather
        // than return.
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        conn.doOutput = true

        conn.outputStream.use { os ->
            os.write(payload.toByteArray(Charsets.UTF_8))
        }

        val msg = if (conn.responseCode >= 500) {
            return true
        } else if (conn.responseCode == 200) {
            BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use { it.readText() }
        } else {
            // Codes below 500 other than 200, such as 404, are still parsed, so their body must
            // carry the flag too.
            BufferedReader(InputStreamReader(conn.errorStream, Charsets.UTF_8)).use { it.readText() }
        }

        // A missing key or a non-JSON body throws here instead of returning.
        return !gson.fromJson(msg, JsonObject::class.java)[ByteStringTwo().toString()]
            .asBoolean
    }

}
