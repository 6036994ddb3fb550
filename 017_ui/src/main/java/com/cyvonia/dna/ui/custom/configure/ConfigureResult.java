/*
 * Empty deprecated class with no fields or methods.
 */
package com.cyvonia.dna.ui.custom.configure;

@Deprecated
public class ConfigureResult {
}
