/*
 * Client handlers of the camera and ID card reader controls.
 * Placeholder: the browser engine that runs the toolkit's client scripts is not
 * part of this tree; the functions are here so that the controls can register them.
 */
function _ui_readidcard(e) {
}
function doCancelCapture(e) {
}
function doCapture(e) {
}
function doGetImage(e) {
}
function doInitIdCardReader(e) {
}
function doReset(e) {
}
function doSelectDevice(e) {
}
function doSetCaptureInterval(e) {
}
function doSetContinuousMode(e) {
}
function doSetMaxImageCount(e) {
}
function doSetMultiMode(e) {
}
