// Hidden-string runtime: decodes nothing, see com/vivo/secboxsdk/strings/StringDecryptor.java.
package stringcodec.runtime.support.decoder.cipher;

public final class StringDecoder2 {
}
