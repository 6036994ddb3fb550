/*
 * Empty class with no members.
 */
package com.cyvonia.dna.ui.robot.application.engine;

public class TestCaseExecutive{
}
