/*
 * Holds client scripts in insertion order and rejects duplicate ids; callers can remove a script
 * by id, test whether any script has a type, and copy out the list.
 */
package com.cyvonia.dna.ui.wt.util;

import com.cyvonia.dna.ui.wt.JWTException;

import java.util.ArrayList;

public class ClientScriptManager {

	private ArrayList<ClientScriptDescriptor> scripts = new ArrayList<>();

	public void addScript(ClientScriptDescriptor script) {
		// Linear scan; adding a script whose id is already present throws JWTException and leaves
		// the list unchanged.
		for (ClientScriptDescriptor s : this.scripts) {
			if (s.getId().equals(script.getId())) {
				throw new JWTException(new StringBuilder("脚本已经存在[id=").append(script.getId()).append("]......").toString());
			}
		}
		this.scripts.add(script);
	}

	public void removeScript(String id) {
		for (ClientScriptDescriptor s : this.scripts) {
			if (s.getId().equals(id)) {
				// Breaking right after the removal ends the loop before the for-each iterator can
				// see the changed list.
				this.scripts.remove(s);
				break;
			}
		}
	}

	public boolean hasScriptByType(String type) {
		for (ClientScriptDescriptor s : this.scripts) {
			if (s.getType().equals(type)) {
				return true;
			}
		}
		return false;
	}

	public ClientScriptDescriptor[] getAddedScripts() {
		return this.scripts.toArray(new ClientScriptDescriptor[this.scripts.size()]);
	}
}
