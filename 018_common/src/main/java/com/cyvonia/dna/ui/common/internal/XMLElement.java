/*
 * Mutable in-memory XML tree in which each node keeps its tag, attributes, joined text, child list
 * and parent link. Lookups by id or tag name and regex-based attribute removal walk depth-first
 * from the node they are called on. toString renders the subtree back to markup.
 */
package com.cyvonia.dna.ui.common.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLElement {
	private XMLElement parent;

	private Vector<XMLElement> children;

	private String text;//文本内容
	
	private Properties attributes;

	private String tagName;

	/**
	 * Passing a parent appends this element to that parent's children at once, so children follow
	 * creation order.
	 */
	public XMLElement(XMLElement parent, String tagName) {
		this.parent = parent;
		this.tagName = tagName;

		this.children = new Vector<XMLElement>();
		this.text = null;
		this.attributes = new Properties();
		if(parent!=null){
			parent.addChild(this);
		}
	}
	
	/**
	 * 添加子孩子
	 * @param child
	 */
	public void addChild(XMLElement child){ 
			// Only sets the link and appends: the child stays in any earlier parent's list, and
			// adding it twice lists it twice.
			child.setParent(this);
			this.children.add(child);
	}
	/**
	 * 移除子孩子
	 * @param child
	 */
	public void removeChild(XMLElement child){
		// The parent link is cleared even when child is not in this list.
		child.setParent(null);
		this.children.remove(child);
	}
	/**
	 * 添加属性
	 * @param key
	 * @param value
	 */
	public void addAttribute(String key, String value) {
		// Properties rejects null keys and values with NullPointerException, and overwrites an
		// existing key.
		this.attributes.put(key, value);
	}

	/**
	 * 获取属性值
	 */
	public String getAttribute(String key) {
		return attributes.getProperty(key);
	}

	public void removeAttribute(String key) {
		attributes.remove(key);
	}

	public XMLElement getParent() {
		return parent;
	}

	/**
	 * 文本内容
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * 获取node 的文本内容
	 * @return 文本内容
	 */
	public String getText(){
		return this.text;
	}

	
	/**
	 * Pieces are joined without separators; a null start counts as empty.
	 */
	public void appendText(String text){
		if(this.text == null){
			this.text = "";
		}
		this.text += text;
	}



	public XMLElement getElementById(String id) {
		return getElementById(this, id);
	}
	
	/**
	 * 根据正则表达式移除属性
	 * @param regex
	 */
	public void removeAttributeMatch(String regex){
		// The pattern must match the whole name: "zi.+" removes zi1 and zi2 but not zi, on this
		// node and every descendant.
		Pattern p = Pattern.compile(regex);
		removeAttributeMatch(this,p);
	}
	
	private void removeAttributeMatch(XMLElement xmlElement,Pattern pattern){
		
		Iterator<Object> it = xmlElement.attributes.keySet().iterator();
		while(it.hasNext()){
			String temp = (String) it.next();
            Matcher m = pattern.matcher(temp);  
            if (m.matches()) {
				// Removing through the iterator avoids ConcurrentModificationException on the key
				// set.
				it.remove();
			}
		}
		
		for (XMLElement child : xmlElement.children) {
			removeAttributeMatch(child, pattern);
		}
        
	}

	private XMLElement getElementById(XMLElement xmlElement, String id) {
		// Pre-order search returns the first match, checking this node before its children; a null
		// id throws NullPointerException.
		if (id.equals(xmlElement.getId())) {
			return xmlElement;
		}

		XMLElement match = null;
		for (XMLElement child : xmlElement.children) {
			match = getElementById(child, id);
			if (match != null) {
				return match;
			}
 
		}

		return null;
	}

	public XMLElement[] getElementsByTagName(String tagName) {
		return getElementsByTagName(this, tagName).toArray(new XMLElement[0]);
	}

	private Vector<XMLElement> getElementsByTagName(XMLElement parent,
			String tagName) {
		Vector<XMLElement> matches = new Vector<XMLElement>();

		// The starting node counts when its tag matches; matching is exact and case-sensitive.
		if (parent.tagName.equals(tagName)) {
			matches.add(parent);
		}
		for (XMLElement child : parent.children) {
			matches.addAll(getElementsByTagName(child, tagName));
		}

		return matches;
	}

	public Iterator<Map.Entry<Object, Object>> attributeIterator() {

		return this.attributes.entrySet().iterator();
	}

	@Override
	public String toString() { 
		StringBuffer sb=new StringBuffer();
		sb.append("<"+this.tagName);
		Iterator<Map.Entry<Object, Object>> it = this.attributes.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Object, Object> en = it.next();
			sb.append(" "+en.getKey() +"=\""+en.getValue()+"\"");
		}
		sb.append(">");
		// All text is written before any child, and values and text are written as stored.
		sb.append(text==null?"":text);
		for(XMLElement child : this.children){
			sb.append(child.toString());
		}
		sb.append("</"+this.tagName+">");
		
		return sb.toString();
	}
	
	public String getId() {

		return this.getAttribute("id");
	}
	
	/**
	 * Returns the live list, so changes made through it bypass addChild and set no parent links.
	 */
	public Vector<XMLElement> getChildren(){
		return this.children;
	}

	public String getTagName() {

		return this.tagName;
	}
	
	public void setParent(XMLElement parent){
		this.parent = parent;
	} 
	
	public static void main(String[] args) {
		String content = "<node id=\"1\" zi2=\"z33\" color=\"blue\" zi1=\"z\"></node>";
		XMLFile file = new XMLFile(content);
		
		XMLElement el =file.getRootElement();
		el.removeAttributeMatch("zi.+");
		System.out.println(el);
	}

}
