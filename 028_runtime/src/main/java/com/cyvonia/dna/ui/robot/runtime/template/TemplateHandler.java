/*
 * Turns a SAX parse of a robot test case template into model objects registered on a
 * RobotTestCaseTemplate. As elements open and close, it mirrors the document as an ElementImpl
 * tree, with current pointing at the innermost open element. Each element is handed to the builder
 * registered for its local name, and that builder calls back into the add and container methods.
 * Containers nest through their parent links, so an activity lands both in the template and in the
 * innermost open container. A JavaScript engine compiles the template's script functions so
 * addScript can turn each one into a Script activity.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.robot.runtime.Source;
import com.cyvonia.dna.ui.robot.runtime.model.Action;
import com.cyvonia.dna.ui.robot.runtime.model.Activity;
import com.cyvonia.dna.ui.robot.runtime.model.Container;
import com.cyvonia.dna.ui.robot.runtime.model.End;
import com.cyvonia.dna.ui.robot.runtime.model.Finder;
import com.cyvonia.dna.ui.robot.runtime.model.Start;
import com.cyvonia.script.CompileException;
import com.cyvonia.script.EvalException;
import com.cyvonia.script.Script;
import com.cyvonia.script.ScriptException;
import com.cyvonia.script.ScriptManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class TemplateHandler implements ContentHandler, ErrorHandler {
	private ErrorHandler errorHandler;
	private Source source;
	private Locator locator;
	private IElement root, current;
	private Script script;
	private RobotTestCaseTemplate template;

	/**
	 * JavaScript helper: joining a function with an empty string gives its source text, which
	 * addScript uses to read a function's body.
	 */
	private static final String ROBOT_GETFUNC = "function robot_sys_getFunc(func){return ''+func;}";

	/**
	 * Innermost open container, or null at top level; the containers around it are reachable
	 * through its parent chain.
	 */
	private Container container;

	/**
	 * Failures to get the js engine or to compile the helper are only logged, so construction
	 * always returns.
	 */
	public TemplateHandler(RobotTestCaseTemplate form, ErrorHandler errorHandler) {
		this.template = form;
		this.errorHandler = errorHandler;
		try {
			script = ScriptManager.getScript("js");
			script.compile(ROBOT_GETFUNC, "ROBOT_GETFUNC");
		} catch (ScriptException e) {
			LogUtil.log(e);
		}
	}

	/**
	 * Pushes the container: it records the one that was open as its parent, so endContainer can
	 * restore it.
	 */
	public void beginContainer(Container container) {
		container.setParent(this.container);
		this.container = container;
	}

	// activities of a container are found by id like all others (transitions, actions)
	public void addActivity(Activity ac) {
		if (container != null) {
			container.addChild(ac);
		}
		template.addActivity(ac);
	}

	public void addFinder(Finder finder) {
		if (container != null) {
			container.addChild(finder);
		}
		template.addFinder(finder);
	}

	/**
	 * Registers the start like any other activity, then marks it as the start of the open
	 * container, or of the template when none is open.
	 */
	public void addStart(Start ac) {
		addActivity(ac);
		if (container != null) {
			container.setStrat(ac);
		} else {
			template.setStart(ac);
		}
	}

	public void addEnd(End ac) {
		addActivity(ac);
		if (container != null) {
			container.setEnd(ac);
		} else {
			template.setEnd(ac);
		}
	}

	public void addAction(String id, String finderId, String name,
			String params) {
		// The finder is looked up in the template by id, so it must have been added before this
		// action in document order; an activity with that id that is not a Finder makes the cast
		// fail.
		Finder f = (Finder) template.getActivity(finderId);
		Action ac = new Action(id, f, name, params);
		addActivity(ac);
	}

	/**
	 * Pops back to the enclosing container; it must follow a matching beginContainer, because with
	 * container null this line throws NullPointerException.
	 */
	public void endContainer() {
		container = container.getParent();
	}

	public void addTransition(String id, String beginId, String endId,
			String condition) {
		template.addTransition(id, beginId, endId, condition);
	}

	public Source getSource() {
		return source;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	/**
	 * Compiles the template's script text into the same engine under the name funcs, so addScript
	 * can later fetch its functions by id; compile errors are logged, not thrown.
	 */
	public void setScripts(String s) {
		try {
			script.compile(s, "funcs");
		} catch (CompileException e) {
			LogUtil.log(e);
		}
	}

	public void init() {
	}

	public void addScript(String id) {
		try {
			// Fetches the JavaScript value named id and turns it into source text through the
			// helper compiled in the constructor.
			String funcBody = (String) script.call("robot_sys_getFunc",
					new Object[] { script.get(id) });
			// take the function's source between its outer braces
			int begin = funcBody.indexOf('{') + 1;
			int end = funcBody.lastIndexOf('}') - 1;
			String body = null;
			// With no braces, begin is 0 and end is -2, and "{}" gives begin 1 and end 0, so both
			// yield an empty body; otherwise the text runs from just after the first '{' up to,
			// but not including, the character before the last '}'.
			if (end <= begin) {
				body = "";
			} else {
				body = funcBody.substring(begin, end);
			}
			com.cyvonia.dna.ui.robot.runtime.model.Script s = new com.cyvonia.dna.ui.robot.runtime.model.Script(
					id, body);
			addActivity(s);
		} catch (EvalException e) {
			LogUtil.log(e);
		} catch (CompileException e) {
			LogUtil.log(e);
		} catch (NoSuchMethodException e) {
			LogUtil.log(e);
		}
	}

	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	public void startDocument() throws SAXException {
		// Synthetic root with no names or attributes and depth -1, so top-level elements get depth
		// 0.
		root = new ElementImpl("", "", "", null, -1);
		current = root;
	}

	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes atts) throws SAXException {
		// The new element is attached under the current one and made current before its builder
		// runs, so the builder sees it with its attributes.
		current = ((ElementImpl) current).addChild(new ElementImpl(
				namespaceURI, localName, qualifiedName, atts,
				current.getDepth() + 1));
		if (localName != null) {
			String nodeName = localName;
			ElementBuilder builder = BuilderRegistry.getBuilder(nodeName);
			if (builder != null)
				try {
					builder.begin(locator, current, this);
				} catch (BuilderErrorException ex) {
					// Errors and fatal errors are reported to the error handler and then rethrown,
					// which stops the parse; warnings are only reported and parsing goes on; any
					// other builder exception is rethrown without being reported.
					this.error(new SAXParseException(ex.getMessage(), locator));
					throw new SAXParseException(ex.getMessage(), locator);
				} catch (BuilderFatalException ex) {
					this.fatalError(new SAXParseException(ex.getMessage(),
							locator));
					throw new SAXParseException(ex.getMessage(), locator);
				} catch (BuilderWarningException ex) {
					this.warning(new SAXParseException(ex.getMessage(), locator));
				} catch (BuilderException ex) {
					throw new SAXParseException(ex.getMessage(), locator);
				}
		}

	}

	public void endDocument() throws SAXException {
		// The element tree lives only for one parse, so builders must take what they need during
		// begin and end.
		root = null;
		current = null;
	}

	public void endElement(String namespaceURI, String localName,
			String qualifiedName) throws SAXException {
		if (localName != null) {
			String nodeName = localName;
			ElementBuilder builder = BuilderRegistry.getBuilder(nodeName);
			if (builder != null)
				try {
					// The builder runs while current is still the closing element, with its text
					// and children complete; only afterwards does current move up to the parent.
					builder.end(locator, current, this);
				} catch (BuilderErrorException ex) {
					this.error(new SAXParseException(ex.getMessage(), locator));
					throw new SAXParseException(ex.getMessage(), locator);
				} catch (BuilderFatalException ex) {
					this.fatalError(new SAXParseException(ex.getMessage(),
							locator));
					throw new SAXParseException(ex.getMessage(), locator);
				} catch (BuilderWarningException ex) {
					this.warning(new SAXParseException(ex.getMessage(), locator));
				} catch (BuilderException ex) {
					throw new SAXParseException(ex.getMessage(), locator);
				}
		}
		current = current.getParent();
	}

	/**
	 * Node of the in-memory tree built during parsing; it keeps names, attributes, accumulated
	 * text and children in document order.
	 */
	protected class ElementImpl implements IElement {
		private String namespace;
		private String localName;
		private String nodeName;
		private StringBuilder text = new StringBuilder();
		private IAttributes attributes;
		protected IElement parent;
		private boolean hasText = false;
		private int depth = 0;

		private List<IElement> childs = new ArrayList<IElement>(4);

		public ElementImpl(String namespace, String localName, String nodeName,
				Attributes attributes, int depth) {
			super();
			this.namespace = namespace;
			this.localName = localName;
			this.nodeName = nodeName;
			// The root is created with null attributes, so it has no IAttributes.
			if (attributes != null)
				this.attributes = new AttributesImpl(attributes);
			this.depth = depth;
		}

		public IAttributes getAttributes() {
			return attributes;
		}

		public List<IElement> getChilds() {
			return childs;
		}

		public String getLocalName() {
			return localName;
		}

		public String getNamespace() {
			return namespace;
		}

		public String getNodeName() {
			return nodeName;
		}

		public IElement getParent() {
			return parent;
		}

		/**
		 * Sets the back link that endElement follows to return here, and returns the child so the
		 * caller can make it current.
		 */
		public ElementImpl addChild(ElementImpl child) {
			child.parent = this;
			childs.add(child);
			return child;
		}

		/**
		 * Copy of the SAX attributes, which the parser may reuse once startElement returns. names
		 * keeps every attribute in order, while values and types are keyed by local name, so two
		 * attributes with the same local name share one map entry.
		 */
		protected class AttributesImpl implements IAttributes {
			private HashMap<String, String> values = new HashMap<String, String>(
					4);
			private HashMap<String, String> types = new HashMap<String, String>(
					4);
			private ArrayList<String> names = new ArrayList<String>(4);

			public AttributesImpl(Attributes attributes) {
				if (attributes != null)
					for (int i = 0; i < attributes.getLength(); i++) {
						String name = attributes.getLocalName(i);
						names.add(name);
						values.put(name, attributes.getValue(i));
						types.put(name, attributes.getType(i));
					}
			}

			/**
			 * Index lookups go through names, so an index at or past getLength throws
			 * IndexOutOfBoundsException.
			 */
			public String getType(int index) {
				return types.get(names.get(index));
			}

			public String getType(String name) {
				return types.get(name);
			}

			public String getValue(int index) {
				return values.get(names.get(index));
			}

			public String getValue(String name) {
				return values.get(name);
			}

			public void setType(int index, String value) {
				types.put(names.get(index), value);
			}

			public void setType(String name, String value) {
				types.put(name, value);
			}

			public void setValue(int index, String value) {
				values.put(names.get(index), value);
			}

			/**
			 * Setting an unknown name adds a map entry but no name, so getLength and index lookups
			 * don't see it.
			 */
			public void setValue(String name, String value) {
				values.put(name, value);
			}

			public List<String> getNames() {
				return names;
			}

			public int getLength() {
				return names.size();
			}

			public String getName(int index) {
				return names.get(index);
			}

		}

		public String getText() {
			return text.toString();
		}

		public void appendText(String text) {
			// Set even when the appended text is empty, so hasText tells whether characters
			// arrived at all.
			hasText = true;
			this.text.append(text);
		}

		public boolean hasText() {
			return hasText;
		}

		/**
		 * Overloads rather than overrides Object.equals: elements match when local name, namespace
		 * and id attribute agree, with a missing id counted as the empty string.
		 */
		public boolean equals(IElement element) {
			String id = element.getAttributes().getValue("id");
			id = id == null ? "" : id;
			String localId = this.attributes.getValue("id");
			localId = localId == null ? "" : localId;
			if (this.localName.equals(element.getLocalName())
					&& this.namespace.equals(element.getNamespace())
					&& id.equals(localId))
				return true;
			else
				return false;
		}

		public int getDepth() {
			return depth;
		}
	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
	}

	public void skippedEntity(String name) throws SAXException {
	}

	public void endPrefixMapping(String prefix) throws SAXException {
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	/**
	 * SAX may split one text run over several calls, so text is appended to the current element;
	 * whitespace between child elements also lands in the parent.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		((ElementImpl) current).appendText(new String(ch, start, length));
	}

	// ErrorHandler Implementation
	public void error(SAXParseException exception) throws SAXException {
		// Each ErrorHandler method forwards to the supplied handler when one is set; with none,
		// the report is dropped and nothing is thrown here.
		if (errorHandler != null)
			errorHandler.error(exception);
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		if (errorHandler != null)
			errorHandler.fatalError(exception);
	}

	public void warning(SAXParseException exception) throws SAXException {
		if (errorHandler != null)
			errorHandler.warning(exception);
	}
}
