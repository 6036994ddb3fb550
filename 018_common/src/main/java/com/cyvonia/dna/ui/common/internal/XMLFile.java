/*
 * Parses an XML string with SAX into an XMLElement tree. A synthetic wrapper element sits at the
 * bottom of a stack. The handler creates each start tag as a child of the stack top and pops it on
 * the end tag, so nesting follows the stack. After parsing, the single top-level element replaces
 * the wrapper as root.
 */
package com.cyvonia.dna.ui.common.internal;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLFile {
	private static String XMLROOTTAGNAME="_XML_";
	private XMLElement root  ;
	
	private Stack<XMLElement> elementStack;
	
	public XMLFile(String xmlContent){
		this.root  = new XMLElement(null,XMLROOTTAGNAME);
		this.elementStack = new Stack<XMLElement>();
		elementStack.push(root);
		
		try {
			
			SAXParserFactory sf = SAXParserFactory.newInstance();
			// 不解析外部实体
			sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// External parameter entities and external DTDs are not loaded either.
			sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			SAXParser sp = sf.newSAXParser();
			
			
			XMLReadHandler testsax = new XMLReadHandler(); 
			sp.parse(new InputSource(new StringReader(xmlContent)), testsax); 
			// If this check or the parse fails, the error is printed and getRootElement returns
			// the _XML_ wrapper with whatever was built.
			if(root.getChildren().size()!=1){
				throw new RuntimeException("XML文件应该只有 一个根节点");
			}
				root = root.getChildren().firstElement();
				// Detaches the real root from the wrapper.
				root.setParent(null);
	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	public XMLElement getRootElement(){
		return this.root;
	}

	/**
	 * Inner class sharing the outer stack, so one handler serves one XMLFile's parse.
	 */
	class XMLReadHandler extends DefaultHandler {


		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Strips the first prefix, so "ns:item" becomes "item"; attribute names keep their
			// prefixes.
			XMLElement curr = new XMLElement(elementStack.peek(),qName.replaceFirst("\\w*:", ""));//去掉命名空间前缀
			
			int size = attributes.getLength();
			for(int i=0;i<size;i++){
				curr.addAttribute(attributes.getQName(i), attributes.getValue(i));
			}
			
			elementStack.push(curr);
			
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException { 
			elementStack.pop();
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Whitespace-only chunks are dropped; the rest are trimmed and appended to the open
			// element.
			String text = new String(ch,start,length).trim();
			if(!text.equals("")){
				elementStack.peek().appendText(text);
			}
		}
	}
	
	public static void main(String[] args) {
		String path = "test.form"; 
		String xmlContent = null;
		try {
			xmlContent = IOUtil.readStream(XMLFile.class.getResourceAsStream(path), "UTF-8"); 

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		 XMLFile file = new XMLFile(xmlContent);
		 System.out.println(file.getRootElement());

	}


}
