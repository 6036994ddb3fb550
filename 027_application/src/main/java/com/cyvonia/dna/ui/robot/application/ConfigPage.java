/*
 * Builds a settings page from a JSON array of field descriptors. Each descriptor's "type" selects
 * a creator from a static table, which builds an editor stored under the descriptor's "name".
 * createUI must run after construction; it builds each editor's widgets and fills them from the
 * values object, falling back to defaults. Any editor change marks the page dirty. store copies
 * the values of changed editors back into the same values object.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.robot.application.editor.CheckGroupEditor;
import com.cyvonia.dna.ui.robot.application.editor.ComboListEditor;
import com.cyvonia.dna.ui.robot.application.editor.EditorDescriptor;
import com.cyvonia.dna.ui.robot.application.editor.MultiCheckGroupEditor;
import com.cyvonia.dna.ui.robot.application.editor.RadioGroupEditor;
import com.cyvonia.dna.ui.robot.application.editor.StringEditor;
import com.cyvonia.dna.ui.robot.application.editor.ValueChangeEvent;
import com.cyvonia.dna.ui.robot.application.editor.ValueChangeListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPage {

	/**
	 * Set to true by any editor change through valueChangeListener. Only setDirty clears it; store
	 * does not reset it.
	 */
	private boolean dirty = false;
	private boolean isEntry = false;

	/**
	 * Insertion order follows the configs array, so createUI lays editors out in that order. If
	 * two descriptors share a name, the later editor replaces the earlier one but keeps the
	 * earlier position.
	 */
	private Map<String, EditorDescriptor> editors = new LinkedHashMap<String, EditorDescriptor>();

	/**
	 * Maps a descriptor "type" string to its factory. It is shared by all pages and filled once by
	 * the static initializer.
	 */
	private static Map<String, EditorCreator> creators = new HashMap<String, EditorCreator>();

	static {
		initCreators();
	}

	ValueChangeListener valueChangeListener = new ValueChangeListener() {

		@Override
		public void valueChange(ValueChangeEvent e) {
			setDirty(true);
		}
	};

	private JSONObject values;

	public ConfigPage(JSONArray configs, JSONObject values, boolean entry) {
		this.values = values;
		this.isEntry = entry;

		// A descriptor lacking "name" or "type" throws JSONException, which is printed, and that
		// entry is skipped. An unknown type finds no creator and is skipped silently.
		int len = configs.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject config = configs.getJSONObject(i);
				String name = config.getString("name");
				String type = config.getString("type");

				EditorCreator creator = creators.get(type);
				EditorDescriptor editor = null;
				if (creator != null) {
					editor = creator.createEditor(config);
				}
				if (editor != null) {
					editor.addValueChangeListener(valueChangeListener);
					editors.put(name, editor);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setValues(JSONObject values) {
		this.values = values;
	}

	/**
	 * Only dirty editors are written. Each one's store() runs before getValue(), and the result
	 * replaces any value under that name. If no values object was given, one is created here, so
	 * getValue afterwards returns this new object.
	 */
	public void store() {
		Collection<String> keys = editors.keySet();
		for (String key : keys) {
			EditorDescriptor editor = editors.get(key);
			if (editor.isDirty()) {
				if (values == null) {
					values = new JSONObject();
				}

				editor.store();
				try {
					values.put(key, editor.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void restoreDefault() {
		Collection<EditorDescriptor> es = editors.values();
		for (EditorDescriptor e : es) {
			e.restoreDefault();
		}
	}

	/**
	 * For each editor, a missing key in values throws JSONException. The exception is swallowed,
	 * and that editor then falls back to restoreDefault. A null values object sends every editor
	 * to its default.
	 */
	public void createUI(Composite parent) {
		Collection<String> names = editors.keySet();
		for (String name : names) {
			EditorDescriptor editor = editors.get(name);
			editor.createUI(parent);

			boolean alreadySet = false;
			if (values != null) {
				String value = null;
				try {
					value = values.getString(name);
					editor.setValue(value);
					alreadySet = true;
				} catch (JSONException e) {
				}
			}

			if (!alreadySet) {
				editor.restoreDefault();
			}
		}
	}

	public Point computeSize() {
		return null;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	private static interface EditorCreator {
		public EditorDescriptor createEditor(JSONObject config);
	}

	public JSONObject getValue() {
		return values;
	}

	/**
	 * Registers five types: Text, CheckGroup, MultiCheckGroup, RadioGroup and ComboListSingle.
	 * Every creator reads "title", "default" and, except Text, "values". Any absent key stays
	 * null. When "title" is absent, "name" becomes the label; for example,
	 * {"name":"host","type":"Text"} yields a StringEditor labelled "host" with a null default.
	 */
	private static void initCreators() {
		creators.put("Text", new EditorCreator() {

			@Override
			public EditorDescriptor createEditor(JSONObject config) {
				String labelText = null;
				String defaultValue = null;
				try {
					labelText = config.getString("title");
				} catch (JSONException e1) {
				}
				try {
					defaultValue = config.getString("default");
				} catch (JSONException e) {
				}

				if (labelText == null) {
					try {
						labelText = config.getString("name");
					} catch (JSONException e) {
					}
				}

				StringEditor editor = new StringEditor(labelText, defaultValue);

				return editor;
			}

		});

		creators.put("CheckGroup", new EditorCreator() {

			@Override
			public EditorDescriptor createEditor(JSONObject config) {
				String labelText = null;
				String defaultValue = null;
				String values = null;

				try {
					labelText = config.getString("title");
				} catch (JSONException e1) {
				}
				try {
					defaultValue = config.getString("default");
				} catch (JSONException e) {
				}

				try {
					values = config.getString("values");
				} catch (JSONException e) {
				}

				if (labelText == null) {
					try {
						labelText = config.getString("name");
					} catch (JSONException e) {
					}
				}

				CheckGroupEditor editor = new CheckGroupEditor(labelText,
						defaultValue, values);

				return editor;
			}
		});

		creators.put("MultiCheckGroup", new EditorCreator() {
			@Override
			public EditorDescriptor createEditor(JSONObject config) {

				String labelText = null;
				String defaultValue = null;
				JSONObject values = null;

				try {
					labelText = config.getString("title");
				} catch (JSONException e1) {
				}
				try {
					defaultValue = config.getString("default");
				} catch (JSONException e) {
				}

				try {
					// Unlike the other group types, "values" here is a string holding JSON text
					// that is parsed into an object. If the key is absent or the text is not a
					// valid JSON object, values stays null.
					String temp = config.getString("values");
					values = new JSONObject(temp);
				} catch (JSONException e) {
				}

				if (labelText == null) {
					try {
						labelText = config.getString("name");
					} catch (JSONException e) {
					}
				}

				MultiCheckGroupEditor editor = new MultiCheckGroupEditor(
						labelText, defaultValue, values);

				return editor;
			}

		});

		creators.put("RadioGroup", new EditorCreator() {

			@Override
			public EditorDescriptor createEditor(JSONObject config) {
				String labelText = null;
				String defaultValue = null;
				String values = null;

				try {
					labelText = config.getString("title");
				} catch (JSONException e1) {
				}
				try {
					defaultValue = config.getString("default");
				} catch (JSONException e) {
				}

				try {
					values = config.getString("values");
				} catch (JSONException e) {
				}

				if (labelText == null) {
					try {
						labelText = config.getString("name");
					} catch (JSONException e) {
					}
				}

				RadioGroupEditor editor = new RadioGroupEditor(labelText,
						defaultValue, values);

				return editor;
			}

		});

		creators.put("ComboListSingle", new EditorCreator() {

			@Override
			public EditorDescriptor createEditor(JSONObject config) {
				String labelText = null;
				String defaultValue = null;
				String values = null;

				try {
					labelText = config.getString("title");
				} catch (JSONException e1) {
				}
				try {
					defaultValue = config.getString("default");
				} catch (JSONException e) {
				}

				try {
					values = config.getString("values");
				} catch (JSONException e) {
				}

				if (labelText == null) {
					try {
						labelText = config.getString("name");
					} catch (JSONException e) {
					}
				}

				ComboListEditor editor = new ComboListEditor(labelText,
						defaultValue, values);

				return editor;
			}
		});
	}

	public boolean isEntry() {
		return isEntry;
	}

}
