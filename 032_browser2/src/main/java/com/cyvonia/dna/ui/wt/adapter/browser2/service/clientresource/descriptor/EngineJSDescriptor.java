/*
 * Joins the browser engine's core scripts from /jwt4/js/engine/ into one text, strictly in array
 * order. DNA.js and the namespace and object scripts come first, then utilities, JWT.js, events,
 * animation, and finally Application.js. Moving an entry changes which scripts have already run
 * when it loads.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

public class EngineJSDescriptor extends BrowserDescriptor {
	@Override
	protected String[] getFilenames() {
		return new String[] {
				"DNA.js",
				"util/NameSpace.js",
				"object/Object.js",
				"object/Function.js",
				"object/JWTObject.js",
				"client/Client.js",
				"util/JsonUtil.js",
				"util/Map.js",
				"util/Array.js",
				"util/String.js",
				"util/DomUtil.js",
				"util/Runnable.js",
				"util/Thread.js",
				"util/Timer.js",
				"JWT.js",
				"event/Action.js",
				"event/AppSuspendedAction.js",
				"event/EventTarget.js",
				"event/JWTEvent.js",
				"event/JWTEventMgr.js",
				"event/PreventableAction.js",
				"event/DefaultFilters.js",
				"event/ItemDisabledAction.js",
				"animation/Sprite.js",
				"animation/Frame.js",
				"animation/Clip.js",
				"animation/LinearMotion.js",
				"animation/ElasticMotion.js",
				"animation/PagerMotion.js",
				"animation/PageChange.js",
				"animation/Animation.js",
				"Application.js",
		};
	}

	@Override
	public String getBasePath() {
		// Resolves to /jwt4/js/engine/, so util/Map.js is read from /jwt4/js/engine/util/Map.js.
		return super.getBasePath() + "js/engine/";
	}
}
