/*
 * Key handling of the message dialog's buttons (client event "key_down").
 * Placeholder: the browser engine that runs the toolkit's client scripts is not
 * part of this tree; the function is here so that the dialog can register it.
 */
function handle_keydown(e) {
}
