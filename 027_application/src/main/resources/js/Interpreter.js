/*
 * Namespace of the robot's script interpreter helpers, loaded with JsonUtil.js
 * into the script library (JSLibrary).
 */
var Interpreter = {};
