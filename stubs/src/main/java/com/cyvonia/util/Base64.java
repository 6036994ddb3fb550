/*
 * Stand-in for the maker's com.cyvonia.util.Base64, a library outside this product that no
 * registry serves: Base64 text of bytes and back, handed on to java.util.Base64.
 */
package com.cyvonia.util;

public class Base64
{
    public static String byteArrayToBase64(byte[] bytes)
    {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * @throws IllegalArgumentException the text is no Base64
     */
    public static byte[] base64ToByteArray(String text)
    {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
