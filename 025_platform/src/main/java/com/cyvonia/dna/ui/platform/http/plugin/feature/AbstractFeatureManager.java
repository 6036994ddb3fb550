/*
 * Reads feature.xml from the root of a jar supplied by the subclass's getFeatureFile and turns it
 * into a FeatureBean holding one BundleBean per plugin element. load stores the parsed document in
 * doc, and getFeatureBean interprets it. Before load, or after a failed parse, getFeatureBean
 * returns a bean with only version "0.0.0".
 */
package com.cyvonia.dna.ui.platform.http.plugin.feature;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class AbstractFeatureManager {
	protected Document doc;
	protected AbstractDNAPlatform platform;

	public AbstractFeatureManager(AbstractDNAPlatform platform){
		this.platform = platform;
	}
	protected abstract File getFeatureFile();

	/**
	 * Replaces doc on every call, so a failed load clears an earlier document.
	 */
	public void load() {
		doc = loadFeatureXMLFile();
	}

	/**
	 * Configuration, I/O and XML parse exceptions are all caught, so the method returns null
	 * instead of throwing.
	 */
	public Document loadFeatureXMLFile() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document doc = null;

		try {
			// external entities in the feature file must not reach outside resources
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			File file = getFeatureFile();
			JarFile jarFile = new JarFile(file);
			ZipEntry entry = jarFile.getEntry("feature.xml");
			InputStream input = jarFile.getInputStream(entry);
			doc = db.parse(input);
		} catch (ParserConfigurationException e) {} catch (SAXException e) {} catch (IOException e) {}

		return doc;
	}

	public String getFeatureVersion() {
		return getFeatureBean().getVersion();
	}

	/**
	 * Builds a new bean on every call, so edits to a returned bean are not kept.
	 */
	public FeatureBean getFeatureBean() {
		final FeatureBean featureBean;
		if(doc != null){
			featureBean = interpret(doc);
		}else{
			featureBean = new FeatureBean();
			featureBean.setVersion("0.0.0");
		}
		return featureBean;
	}

	/**
	 * Missing root attributes read as empty strings. Each plugin element, matched at any depth in
	 * document order, needs id and version attributes, because getNamedItem returns null
	 * otherwise.
	 */
	private FeatureBean interpret(Document doc) {
		final FeatureBean featureBean = new FeatureBean();
		Element element = doc.getDocumentElement();
		featureBean.setID(element.getAttribute("id"));
		featureBean.setVersion(element.getAttribute("version"));

		NodeList nodeList = doc.getElementsByTagName("plugin");
		for (int i = 0; i < nodeList.getLength(); i++) {
			final BundleBean bundleBean = new BundleBean();
			Node fatherNode = nodeList.item(i);
			NamedNodeMap attributes = fatherNode.getAttributes();
			bundleBean.setID(attributes.getNamedItem("id").getNodeValue());
			// Bundle versions are trimmed, so " 1.2.0 " becomes "1.2.0"; the root version is not
			// trimmed.
			bundleBean.setVersion(attributes.getNamedItem("version").getNodeValue().trim());
			featureBean.getBundleList().add(bundleBean);
		}

		return featureBean;
	}

}
