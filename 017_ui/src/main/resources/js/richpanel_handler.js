/*
 * Client handler of the rich panel's browser.
 * Placeholder: the browser engine that runs the toolkit's client scripts is not
 * part of this tree; the functions are here so that the controls can register them.
 */
function handleBrowserInit(e) {
}
