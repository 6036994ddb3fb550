/*
 * Client handler of the Flash 3D image list.
 * Placeholder: the browser engine that runs the toolkit's client scripts is not
 * part of this tree; the functions are here so that the controls can register them.
 */
function ui_image_list_3d_inited(e) {
}
