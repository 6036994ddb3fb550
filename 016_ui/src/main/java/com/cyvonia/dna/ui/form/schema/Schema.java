/*
 * Validates form XML against a W3C XML Schema compiled once from every xsd resource registered
 * under FormNamespace. SAX events flow from the parser through a ValidatorHandler into an optional
 * content handler. The public validate prepares a BuilderHandler, setting its source and then
 * calling init, and uses it as both content and error handler. The package-level overload lets
 * callers validate with no content handler. The compiled schema is cached in a field and shared by
 * all calls.
 */
package com.cyvonia.dna.ui.form.schema;

import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.build.BuilderHandler;
import com.cyvonia.dna.ui.form.registry.SchemaResourceRegistry;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.ValidatorHandler;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.XMLReader;

/**
 * 表单模式：由登记在表单命名空间下的全部xsd构成，校验表单并把内容交给处理器
 */
public class Schema {

	/**
	 * Null until the first successful getSchema, then reused for every validation.
	 */
	private javax.xml.validation.Schema schema;

	/**
	 * Synchronized so that concurrent first calls compile the schema only once. Resources whose
	 * URL is null are skipped, and if none remain an exception is thrown. A compile failure leaves
	 * the field null, so the next call tries again.
	 */
	private synchronized javax.xml.validation.Schema getSchema() throws FormValidatorException {
		if (schema == null) {
			List<StreamSource> sources = new ArrayList<StreamSource>();
			for (SchemaResource resource : SchemaResourceRegistry.getResources(TargetNamespace.FormNamespace)) {
				URL url = resource.getURL();
				if (url != null) {
					sources.add(new StreamSource(url.toExternalForm()));
				}
			}
			if (sources.isEmpty()) {
				throw new FormValidatorException("没有找到表单模式文件");
			}
			try {
				SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
				schema = factory.newSchema(sources.toArray(new StreamSource[sources.size()]));
			} catch (Exception e) {
				throw new FormValidatorException("表单模式不能加载", e);
			}
		}
		return schema;
	}

	/**
	 * 校验表单，内容与错误交给handler
	 */
	public void validate(Source source, BuilderHandler handler) throws FormValidatorException {
		// The source is set before init, and init runs before any parsing starts.
		handler.setSource(source);
		handler.init();
		validate(source, handler, handler);
	}

	void validate(Source source, ContentHandler contentHandler, ErrorHandler errorHandler)
			throws FormValidatorException {
		if (source.getInputSource() == null) {
			throw new FormValidatorException("表单[" + source.getFormName() + "]没有内容");
		}
		// A fresh ValidatorHandler is made for each call; the compiled Schema can be shared, but a
		// ValidatorHandler holds the state of one parse.
		ValidatorHandler validatorHandler = getSchema().newValidatorHandler();
		validatorHandler.setErrorHandler(errorHandler);
		// Without a content handler, events are only validated and go nowhere else.
		if (contentHandler != null) {
			validatorHandler.setContentHandler(contentHandler);
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is needed so elements carry the namespace URI that the schema
			// matches against.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			// These features stop the parser from loading external general and parameter entities.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setContentHandler(validatorHandler);
			reader.setErrorHandler(errorHandler);
			reader.parse(source.getInputSource());
		} catch (Exception e) {
			// Any parser setup, I/O or SAX failure, including one thrown by the error handler, is
			// wrapped with the form name.
			throw new FormValidatorException("表单[" + source.getFormName() + "]校验失败", e);
		}
	}
}
