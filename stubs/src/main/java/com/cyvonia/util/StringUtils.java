/*
 * Stand-in for the maker's com.cyvonia.util.StringUtils, a library outside this product that no
 * registry serves. Its callers use the commons-lang 2.6 API, so it hands on to that.
 */
package com.cyvonia.util;

public class StringUtils extends org.apache.commons.lang.StringUtils
{
}
