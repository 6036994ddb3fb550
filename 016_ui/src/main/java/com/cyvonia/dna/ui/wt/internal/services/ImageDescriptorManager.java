/*
 * Declares a public class with no members of its own.
 */
package com.cyvonia.dna.ui.wt.internal.services;

public class ImageDescriptorManager {
}
