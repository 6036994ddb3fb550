/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

public class Dispatcher {
}
