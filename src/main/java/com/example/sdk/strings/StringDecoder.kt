/*
 * Base64-decodes the input bytes, then decrypts that result with the key through StringDecoder2.
 */
@file:JvmName("StringDecoder")

package com.example.sdk.strings

import com.example.sdk.strings.codec.Base64Decoder

fun decode(src: ByteArray, key: Int): String {
    val strBase64 = Base64Decoder.b64Decode(src, 0)
    return StringDecoder2.decrypt(strBase64, key)
}
