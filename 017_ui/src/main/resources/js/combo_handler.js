/*
 * Client handlers of the combos and the date picker.
 * Placeholder: the browser engine that runs the toolkit's client scripts is not
 * part of this tree; the functions are here so that the controls can register them.
 */
function handleComboPanelKeyDown(e) {
}
function handleComboPanelKeyUp(e) {
}
function handleComboPanelTextChanged(e) {
}
function handleComboPopup(e) {
}
function handleComboTipCloseAction(e) {
}
function handleComboTipKeyUp(e) {
}
function handleComboTipSelection(e) {
}
function handleComboViewClick(e) {
}
function handleComboViewKeyDown(e) {
}
function handleDatePickerDocument(e) {
}
function handleDatePickerFocusOut(e) {
}
function handleDatePickerKeyUp(e) {
}
function handleDatePickerMonthSelection(e) {
}
function handleDatePickerPanelClose(e) {
}
function handleDatePickerPanelPopup(e) {
}
function handleDatePickerSelection(e) {
}
function handleDatePickerTodayClick(e) {
}
function handleDatePickerYearSelection(e) {
}
