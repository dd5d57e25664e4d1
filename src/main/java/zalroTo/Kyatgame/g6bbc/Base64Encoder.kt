package zalroTo.Kyatgame.g6bbc

import android.util.Base64

/**
 * Decodes the base64 fields of the hall API's responses.
 */
object Base64Encoder {

    /**
     * Base64 text to UTF-8 text. Invalid base64 throws IllegalArgumentException.
     */
    @JvmStatic
    fun base64_decode(encoded: String): String =
        String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8)
}
