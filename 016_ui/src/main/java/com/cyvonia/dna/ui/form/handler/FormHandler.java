/*
 * Turns SAX callbacks for a form document into a tree of elements and hands each element to an
 * adapter registered under its local name. startDocument makes a nameless root, each startElement
 * adds a child under the current element and makes it current, characters add text to it, and
 * endElement runs the adapter's end step before moving back to the parent. Adapter failures become
 * SAXParseExceptions, after the matching error, fatalError or warning callback, which subclasses
 * may override. The adapter table, locator and current position are per-instance state, so one
 * instance serves one parse at a time.
 */
package com.cyvonia.dna.ui.form.handler;

import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.adapter.AbstractElementAdapter;
import com.cyvonia.dna.ui.form.adapter.AdapterErrorException;
import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.adapter.AdapterFatalException;
import com.cyvonia.dna.ui.form.adapter.AdapterWarningException;
import com.cyvonia.dna.ui.form.element.IAttributes;
import com.cyvonia.dna.ui.form.element.IElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 窗体和控件的handler处理句柄
 * 
 * 
 */
public abstract class FormHandler<THandler extends FormHandler<?>> implements
	ContentHandler, ErrorHandler {
    /**
     * Adapters keyed by element local name; register replaces any adapter already stored under the
     * same name, and Hashtable rejects a null name or adapter.
     */
    private Hashtable<String, AbstractElementAdapter<?>> adapters = new Hashtable<String, AbstractElementAdapter<?>>();

    public void register(String name, AbstractElementAdapter<?> adapter) {
	adapters.put(name, adapter);
    }

    /**
     * The cast is unchecked: the stored adapter is returned as typed for THandler whatever type it
     * was registered with, and null comes back when no adapter has the name.
     */
    @SuppressWarnings("unchecked")
    public AbstractElementAdapter<THandler> getAdapter(String name) {
	return (AbstractElementAdapter<THandler>) adapters.get(name);
    }

    public void unregister(String name) {
	adapters.remove(name);
    }

    /**
     * The handler passed to adapters is this instance seen as the concrete subclass type, so
     * adapters can call subclass methods without casting.
     */
    protected THandler handler = (THandler) this;
    private Source source;

    public Source getSource() {
	return source;
    }

    public void setSource(Source source) {
	this.source = source;
    }

    /**
     * Set through setDocumentLocator when the parser supplies one; adapters and every
     * SAXParseException built here use it for the current position.
     */
    protected Locator locator;
    protected IElement root;
    protected IElement current;

    /**
     * 初始化当前引用的handler
     */
    public abstract void init();

    /**
     * clone当前的handle引用
     */
    public abstract THandler clone();

    /**
     * 开始处理文档
     * 
     * @throws SAXException
     */
    public void startDocument() throws SAXException {
	// The root has no name, no attributes and depth -1, so top-level elements get depth 0 and
	// current always has a parent to return to.
	root = new ElementImpl("", "", "", null, -1);
	current = root;
    }

    /**
     * 结束处理文档
     * 
     * @throws SAXException
     */
    public void endDocument() throws SAXException {
	// Releasing the tree here means adapters must take whatever they need from elements during
	// begin or end.
	root = null;
	current = null;
    }

    /**
     * 开始一个元素
     * 
     * @param uri
     *            该元素的命名空间
     * @param localName
     *            该元素的名称
     * @param qName
     * @param attributes
     *            该元素的属性
     * @throws SAXException
     */
    public void startElement(String uri, String localName, String qName,
	    Attributes attributes) throws SAXException {
	// The new element is made current before the adapter runs, so begin sees it with its
	// attributes but with no children or text yet.
	current = ((ElementImpl) current).addChild(new ElementImpl(uri,
		localName, qName, attributes, current.getDepth() + 1));
	if (localName != null) {
	    String adapterName = localName;
	    AbstractElementAdapter<THandler> adapter = getAdapter(adapterName);
	    if (adapter != null) {
		try {
		    // Error and fatal adapter failures are first reported to the matching callback and
		    // then thrown to stop parsing; a warning is only reported and parsing goes on; any
		    // other AdapterException is thrown without a callback.
		    adapter.begin(locator, current, handler);
		} catch (AdapterErrorException ex) {
		    error(new SAXParseException(ex.getMessage(), locator));
		    throw new SAXParseException(ex.getMessage(), locator);
		} catch (AdapterFatalException ex) {
		    fatalError(new SAXParseException(ex.getMessage(), locator));
		    throw new SAXParseException(ex.getMessage(), locator);
		} catch (AdapterWarningException ex) {
		    warning(new SAXParseException(ex.getMessage(), locator));
		} catch (AdapterException ex) {
		    throw new SAXParseException(ex.getMessage(), locator);
		}
	    }
	}
    }

    /**
     * 结束元素
     */
    public void endElement(String uri, String localName, String qName)
	    throws SAXException {
	if (localName != null) {
	    String adapterName = localName;
	    AbstractElementAdapter<THandler> adapter = getAdapter(adapterName);
	    if (adapter != null) {
		try {
		    // end runs while current is still the closing element, so the adapter sees all of its
		    // children and text.
		    adapter.end(locator, current, handler);
		} catch (AdapterErrorException ex) {
		    error(new SAXParseException(ex.getMessage(), locator));
		    throw new SAXParseException(ex.getMessage(), locator);
		} catch (AdapterFatalException ex) {
		    fatalError(new SAXParseException(ex.getMessage(), locator));
		    throw new SAXParseException(ex.getMessage(), locator);
		} catch (AdapterWarningException ex) {
		    warning(new SAXParseException(ex.getMessage(), locator));
		} catch (AdapterException ex) {
		    throw new SAXParseException(ex.getMessage(), locator);
		}
	    }
	}
	// Moving up happens only after the adapter returns; if the adapter throws, current stays on
	// the closing element.
	current = current.getParent();
    }

    /**
     * 设置文档的Locator
     */
    public void setDocumentLocator(Locator locator) {
	this.locator = locator;
    }

    /**
     * 元素的文本内容
     */
    public void characters(char[] ch, int start, int length)
	    throws SAXException {
	((ElementImpl) current).appendText(new String(ch, start, length));
    }

    /**
     * 开始映射前缀
     */
    public void startPrefixMapping(String prefix) throws SAXException {

    }

    /**
     * 结束映射前缀
     */
    public void endPrefixMapping(String prefix) throws SAXException {

    }

    /**
     * 处理忽略的空格内容
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
	    throws SAXException {

    }

    /**
     * 处理指令
     */
    public void processingInstruction(String target, String data)
	    throws SAXException {

    }

    /**
     * 处理跳过的实体
     */
    public void skippedEntity(String name) throws SAXException {

    }

    /**
     * 开始映射前缀
     */
    public void startPrefixMapping(String prefix, String uri)
	    throws SAXException {

    }

    /**
     * Mutable tree node built during parsing; being an inner class, each instance belongs to the
     * enclosing handler.
     */
    protected class ElementImpl implements IElement {
	private String namespace;
	private String localName;
	private String nodeName;
	private StringBuilder text = new StringBuilder();
	private IAttributes attributes;
	protected IElement parent;
	private boolean hasText = false;

	public int getDepth() {
	    return depth;
	}

	/**
	 * Nesting depth: -1 for the synthetic root, 0 for the document element, one more for each
	 * nested level.
	 */
	private int depth = 0;
	private List<IElement> childs = new ArrayList<IElement>(4);

	public ElementImpl(String namespace, String localName, String nodeName,
		Attributes attributes, int depth) {
	    this.namespace = namespace;
	    this.localName = localName;
	    this.nodeName = nodeName;
	    // Only the synthetic root is built without attributes, so its getAttributes returns null.
	    if (attributes != null) {
		this.attributes = new AttributesImpl(attributes);
	    }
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
	 * Links the child back to this node and returns the child, so startElement can make it current
	 * in one step.
	 */
	public ElementImpl addChild(ElementImpl child) {
	    child.parent = this;
	    childs.add(child);
	    return child;
	}

	/**
	 * Attributes keyed by local name: names keeps document order for index access, and the two
	 * maps hold values and types. Two attributes with the same local name in different namespaces,
	 * such as a:x="1" and b:x="2", give names [x, x], and both indexes return "2".
	 */
	protected class AttributesImpl implements IAttributes {
	    private HashMap<String, String> values = new HashMap<String, String>(
		    4);
	    private HashMap<String, String> types = new HashMap<String, String>(
		    4);
	    private ArrayList<String> names = new ArrayList<String>(4);

	    public AttributesImpl(Attributes attributes) {
		if (attributes != null) {
		    // Values are copied out of the SAX Attributes, since a parser may reuse that object
		    // after startElement returns.
		    for (int i = 0; i < attributes.getLength(); ++i) {
			String name = attributes.getLocalName(i);
			names.add(name);
			values.put(name, attributes.getValue(i));
			types.put(name, attributes.getType(i));
		    }
		}
	    }

	    /**
	     * Index methods look up the name at that position first, so an index outside 0 to
	     * getLength()-1 throws IndexOutOfBoundsException.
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

	    /**
	     * Setting by a name that was never read from the document stores the entry but does not
	     * add it to names, so getLength and index access do not see it.
	     */
	    public void setType(String name, String value) {
		types.put(name, value);
	    }

	    public void setValue(int index, String value) {
		values.put(names.get(index), value);
	    }

	    public void setValue(String name, String value) {
		values.put(name, value);
	    }

	    /**
	     * Returns the live list, so changes made through it change this object's names.
	     */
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

	/**
	 * SAX may split one text run into several characters calls, so text is appended rather than
	 * replaced; hasText turns true on the first call, even for whitespace.
	 */
	public void appendText(String text) {
	    hasText = true;
	    this.text.append(text);
	}

	public boolean hasText() {
	    return hasText;
	}

	/**
	 * Two elements match when local name, namespace and id attribute are equal, with a missing id
	 * counted as an empty string; two elements without an id and with the same name and namespace
	 * therefore match.
	 */
	public boolean equals(IElement element) {
	    String id = element.getAttributes().getValue("id");
	    id = id == null ? "" : id;
	    String localId = attributes.getValue("id");
	    localId = localId == null ? "" : localId;
	    if (localName.equals(element.getLocalName())
		    && namespace.equals(element.getNamespace())
		    && id.equals(localId)) {
		return true;
	    }
	    return false;
	}
    }

    /**
     * 处理错误信息
     */
    public void error(SAXParseException exception) throws SAXException {

    }

    /**
     * 处理致命错误信息
     */
    public void fatalError(SAXParseException exception) throws SAXException {
    }

    /**
     * 处理警告信息
     */
    public void warning(SAXParseException exception) throws SAXException {

    }
}
