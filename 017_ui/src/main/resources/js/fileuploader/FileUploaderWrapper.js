/*
 * Client wrapper of the file uploader.
 * Placeholder: the browser engine that runs the toolkit's client scripts is not
 * part of this tree; the file is here so that the control's resources can be served.
 */
