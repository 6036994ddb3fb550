/*
 * Builds and holds, in static maps shared by every caller, the designer's controls, layouts and UI
 * root container read from plugin description files. loadToolkitElements walks every extension of
 * the toolkitElements extension point and instantiates each configuration's class attribute. It
 * hands that object's Class to addElements, which reads /description.xml through that class and
 * parses its Element, Layout and RootComposite entries. The query methods return sorted copies
 * filtered by type, catalog and group. A root container resolves its id only against elements
 * already registered, so those elements must come earlier in the same file or from a package
 * loaded before it.
 */
package com.cyvonia.dna.ide.designer.toolkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ToolkitManager {
	
	/**
	 * Classes already passed to addElements. A class is recorded before its description file is
	 * read, so one whose file is missing or fails to parse is never read again.
	 */
	private static ArrayList<Class<?>> loadedClasses = new ArrayList<Class<?>>();
	/**
	 * UI elements keyed by id; registering another element with the same id replaces the earlier
	 * one.
	 */
	private static HashMap<String, ToolkitElement> uiToolkitElements = new HashMap<String, ToolkitElement>();
	/**
	 * Workflow elements keyed by id, with the same replacement rule as the UI map.
	 */
	private static HashMap<String, ToolkitElement> wfToolkitElements = new HashMap<String, ToolkitElement>();
	/**
	 * Set by the first RootComposite entry of each description file read. A later file with such
	 * an entry overwrites it, with null if that entry's id is unknown.
	 */
	private static RootCompositeDescriptor uiRootCompositeDescriptor;
	/**
	 * Layouts keyed by name; a later layout with the same name replaces the earlier one.
	 */
	private static HashMap<String,LayoutDescriptor> layoutDescriptors = new HashMap<String,LayoutDescriptor>();

	public static void loadToolkitElements() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint(ElementConstants.ExtensionPoint_NameSpace, ElementConstants.ExtensionPoint_Name);
		// Without the extension point nothing is loaded, and the maps stay as they were.
		if(extensionPoint == null) {
			System.err.println("扩展点没有找到！");
			return;
		}
		IExtension[] extensions = extensionPoint.getExtensions();
		if(extensions == null) {
			System.out.println("没有任何注册控件！");
			return;
		}
		
		for(IExtension extension:extensions) {
			IConfigurationElement[] configs = extension.getConfigurationElements();
			if(configs == null) {
				continue;
			} 

			for(IConfigurationElement config : configs) {
				Object executable = null;
				try {
					// Instantiates the class named by the configuration's class attribute. If that
					// fails, the error is printed and only this configuration is skipped.
					executable = config.createExecutableExtension(ElementConstants.ExtensionPoint_ClassPath);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				// Only the instance's Class is used, so the description file and the icons are
				// found through that class's loader.
				addElements(executable.getClass());
			}
		}
	}
	
	public static void addElements(Class<?> clazz) {
		if(clazz == null) {
			throw new NullPointerException("参数clazz不能为NULL！");
		}
		
		// Skips classes already handled, so two configurations sharing one class read its file
		// once.
		if(loadedClasses.contains(clazz)) {
			return;
		}
		loadedClasses.add(clazz);
		
		InputStream in = clazz.getResourceAsStream(ElementConstants.WidgetPackage_DescriptionFile);
		if(in == null) {
			System.err.println("无法找到描述文件！");
			return;
		}
		
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			Document doc = builder.build(in);
			Element root = doc.getRootElement();
			// Elements are registered before layouts and the root composite, so a RootComposite
			// entry can name an element defined in the same file.
			for(Iterator<?> iter = root.getChildren("Element").iterator(); iter.hasNext();) {
				Element element = (Element)iter.next();
				ToolkitElement toolkitElement = parseElement(element);
				// Icon paths are resolved relative to the contributing class. Small and large
				// icons are kept as descriptors, while imageUrl is turned into an Image right
				// away.
				String smallIconUrl = toolkitElement.getSmallIconUrl();
				if(smallIconUrl != null) {
					ImageDescriptor imageDescriptor = ImageDescriptor.createFromFile(clazz, smallIconUrl);
					toolkitElement.setSmallIcon(imageDescriptor);
				}
				String largeIconUrl = toolkitElement.getLargeIconUrl();
				if(largeIconUrl != null) {
					ImageDescriptor imageDescriptor = ImageDescriptor.createFromFile(clazz, largeIconUrl);
					toolkitElement.setLargeIcon(imageDescriptor);
				}
				String imageUrl = toolkitElement.getImageUrl();
				if(imageUrl != null) {
					ImageDescriptor imageDescriptor = ImageDescriptor.createFromFile(clazz, imageUrl);
					toolkitElement.setImage(imageDescriptor.createImage());
				}
				addToolkitElement(toolkitElement);
			}
			for(Iterator<?> iter = root.getChildren("Layout").iterator(); iter.hasNext();) {
				Element layout = (Element)iter.next();
				LayoutDescriptor layoutDescriptor = parseLayout(layout);
				addLayoutDescriptor(layoutDescriptor);
			}
			
			for(Iterator<?> iter = root.getChildren("RootComposite").iterator(); iter.hasNext();) {
				Element rootComposite = (Element)iter.next();
				// The break means only the first RootComposite entry is read; its result replaces
				// any root set by an earlier file.
				uiRootCompositeDescriptor = parseRootComposite(rootComposite);
				break;
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps one Element entry's attributes and child sections onto a new ToolkitElement; missing
	 * attributes stay null.
	 */
	private static ToolkitElement parseElement(Element element) {
		ToolkitElement toolkitElement = new ToolkitElement();
		toolkitElement.setId(element.getAttributeValue("id"));
		toolkitElement.setName(element.getAttributeValue("name"));
		toolkitElement.setType(element.getAttributeValue("type"));
		toolkitElement.setCatalog(element.getAttributeValue("catalog"));
		toolkitElement.setGroup(element.getAttributeValue("group"));
		// visible defaults to true: an absent attribute gives !"0".equals(null), which is true,
		// and only "0" hides the element. isComposite is true only for exactly "1".
		toolkitElement.setVisible(!"0".equals(element.getAttributeValue("visible")));
		toolkitElement.setContainable("1".equals(element.getAttributeValue("isComposite")));
		toolkitElement.setSmallIconUrl(element.getAttributeValue("smallIconUrl"));
		toolkitElement.setLargeIconUrl(element.getAttributeValue("largeIconUrl"));
		toolkitElement.setImageUrl(element.getAttributeValue("imageUrl"));
		
		Element description = element.getChild("Description");
		if(description != null) {
			toolkitElement.setDescription(description.getText());
		}
		
		Element properties = element.getChild("Properties");
		if(properties != null) {
			for(Iterator<?> iter = properties.getChildren("Property").iterator(); iter.hasNext();) {
				Element property = (Element)iter.next();
				PropertyDescriptor descriptor = parseProperty(property);
				if(descriptor != null) {
					toolkitElement.getPropertyDescriptors().add(descriptor);
				}
			}
		}
		
		Element customEditor = element.getChild("CustomEditor");
		if(customEditor != null) {
			toolkitElement.setCustomEditorClassPath(customEditor.getAttributeValue("class"));
		}
		
		Element styles = element.getChild("Styles");
		if(styles != null) {
			// Style and Event entries without a name attribute are skipped.
			for(Iterator<?> iter = styles.getChildren("Style").iterator(); iter.hasNext();) {
				Element style = (Element)iter.next();
				String styleName = style.getAttributeValue("name");
				if(styleName != null) {
					toolkitElement.getStyles().add(styleName);
				}
			}
		}
		
		Element events = element.getChild("Events");
		if(events != null) {
			for(Iterator<?> iter = events.getChildren("Event").iterator(); iter.hasNext();) {
				Element event = (Element)iter.next();
				String eventName = event.getAttributeValue("name");
				if(eventName != null) {
					toolkitElement.getEvents().add(eventName);
				}
			}
		}
		
		return toolkitElement;
	}
	
	/**
	 * Every property gets an EditorDescriptor, even without an Editor child. When an Editor child
	 * is present, it always gets an EditorButtonDescriptor, even without a Button child.
	 */
	private static PropertyDescriptor parseProperty(Element property) {
		PropertyDescriptor propertyDescriptor = new PropertyDescriptor();
		propertyDescriptor.setPropertyName(property.getAttributeValue("name"));
		propertyDescriptor.setType(property.getAttributeValue("type"));
		propertyDescriptor.setDefaultValue(property.getAttributeValue("defaultValue"));
		
		Element editor = property.getChild("Editor");
		EditorDescriptor editorDescriptor = new EditorDescriptor();
		if(editor != null) {
			String type = editor.getAttributeValue("type");
			if(type != null) {
				// A non-numeric type throws NumberFormatException. addElements does not catch it,
				// so it propagates out of loadToolkitElements and stops loading the remaining
				// configurations; the same holds for the Button action attribute.
				editorDescriptor.setType(Integer.valueOf(type));
			}
			String readOnly = editor.getAttributeValue("readOnly");
			if(readOnly != null) {
				// readOnly is set only when the attribute is present, and only "1" makes it true.
				editorDescriptor.setReadOnly("1".equals(readOnly));
			}
			Element list = editor.getChild("List");
			if(list != null) {
				for(Iterator<?> iter = list.getChildren("Value").iterator(); iter.hasNext();) {
					Element value = (Element)iter.next();
					editorDescriptor.addListValue(value.getText());
				}
			}
			EditorButtonDescriptor editorButtonDescriptor = new EditorButtonDescriptor();
			Element button = editor.getChild("Button");
			if(button != null) {
				String action = button.getAttributeValue("action");
				if(action != null) {
					editorButtonDescriptor.setAction(Integer.valueOf(action));
				}
				String extensions = button.getAttributeValue("extensions");
				if(extensions != null) {
					editorButtonDescriptor.setExtensionsString(extensions);
				}
			}
			editorDescriptor.setEditorButtonDescriptor(editorButtonDescriptor);
		}
		
		propertyDescriptor.setEditorDescriptor(editorDescriptor);
		
		return propertyDescriptor;
	}
	
	private static LayoutDescriptor parseLayout(Element layout) {
		LayoutDescriptor layoutDescriptor = new LayoutDescriptor();
		layoutDescriptor.setName(layout.getAttributeValue("name"));
		
		Element properties = layout.getChild("Properties");
		if(properties != null) {
			for(Iterator<?> iter = properties.getChildren("Property").iterator(); iter.hasNext();) {
				Element property = (Element)iter.next();
				PropertyDescriptor descriptor = parseProperty(property);
				if(descriptor != null) {
					layoutDescriptor.getPropertyDescriptors().add(descriptor);
				}
			}
		}
		
		return layoutDescriptor;
	}
	
	private static RootCompositeDescriptor parseRootComposite(Element rootComposite) {
		RootCompositeDescriptor rootCompositeDescriptor = new RootCompositeDescriptor();
		
		String id = rootComposite.getAttributeValue("id");
		// Looks the id up among UI elements, then workflow elements, registered so far. An absent
		// or unknown id makes the whole root composite null.
		ToolkitElement compositeElement = ToolkitManager.getElement(id);
		if(compositeElement == null) {
			return null;
		}
		rootCompositeDescriptor.setCompositeElement(compositeElement);
		
		Element properties = rootComposite.getChild("Properties");
		if(properties != null) {
			for(Iterator<?> iter = properties.getChildren("Property").iterator(); iter.hasNext();) {
				Element property = (Element)iter.next();
				PropertyDescriptor descriptor = parseProperty(property);
				if(descriptor != null) {
					rootCompositeDescriptor.getPropertyDescriptors().add(descriptor);
				}
			}
		}
		
		return rootCompositeDescriptor;
	}
	
	public static void addToolkitElement(ToolkitElement element) {
		// Type is compared ignoring case, so "UI" and "ui" both count. An element whose type is
		// neither value, or is null, is stored nowhere.
		if(ElementConstants.ElementType_UI.equalsIgnoreCase(element.getType())) {
			uiToolkitElements.put(element.getId(), element);
		}
		if(ElementConstants.ElementType_Workflow.equalsIgnoreCase(element.getType())) {
			wfToolkitElements.put(element.getId(), element);
		}
	}
	
	/**
	 * Removal is by id only, so whichever element currently holds that id in the matching map is
	 * removed.
	 */
	public static void removeToolkitElement(ToolkitElement element) {
		if(ElementConstants.ElementType_UI.equalsIgnoreCase(element.getType())) {
			uiToolkitElements.remove(element.getId());
		}
		if(ElementConstants.ElementType_Workflow.equalsIgnoreCase(element.getType())) {
			wfToolkitElements.remove(element.getId());
		}
	}
	
	public static ArrayList<ToolkitElement> getUIElements() {
		// Returns a sorted copy, sorted by ToolkitElement's natural ordering, so callers can
		// change the list without touching the registry.
		ArrayList<ToolkitElement> elements = new ArrayList<ToolkitElement>(uiToolkitElements.values());
		Collections.sort(elements);
		return elements;
	}
	
	public static ArrayList<ToolkitElement> getWorkflowElements() {
		ArrayList<ToolkitElement> elements = new ArrayList<ToolkitElement>(wfToolkitElements.values());
		Collections.sort(elements);
		return elements;
	}
	
	public static ToolkitElement getElement(String id) {
		if(id == null) {
			return null;
		}
		// UI elements are checked first, so a UI element shadows a workflow element with the same
		// id.
		ToolkitElement element = uiToolkitElements.get(id);
		if(element != null) {
			return element;
		}
		element = wfToolkitElements.get(id);
		return element;
	}

	/**
	 * 添加布局描述类到Map中
	 * @param layoutDescriptor
	 */
	public static void addLayoutDescriptor(LayoutDescriptor layoutDescriptor) {
		// A layout with the same name replaces the stored one.
		layoutDescriptors.put(layoutDescriptor.getName(), layoutDescriptor);
	}
	
	/**
	 * 获取布局描述类的列表
	 * @return
	 */
	public static ArrayList<LayoutDescriptor> getLayoutDescriptors() {
		ArrayList<LayoutDescriptor> layouts = new ArrayList<LayoutDescriptor>(layoutDescriptors.values());
		// Sorting goes through LayoutDescriptor.compareTo, which compares names, so once two or
		// more layouts are stored every one needs a non-null name.
		Collections.sort(layouts);
		return layouts;
	}
	
	/**
	 * 根据Key从Map中获取布局描述类
	 * @param name
	 * @return
	 */
	public static LayoutDescriptor getLayoutDescriptor(String name) {
		// A null name returns null without touching the map.
		if(name == null) {
			return null;
		}
		LayoutDescriptor layout = layoutDescriptors.get(name);
		return layout;
	}
	
	/**
	 * 从Map中删除布局描述类
	 * @param layoutDescriptor
	 */
	public static void removeLayoutDescriptor(LayoutDescriptor layoutDescriptor) {
		layoutDescriptors.remove(layoutDescriptor.getName());
	}
	
	/**
	 * Null until a description file has been read whose RootComposite id resolves to a registered
	 * element.
	 */
	public static RootCompositeDescriptor getUiRootCompositeDescriptor() {
		return uiRootCompositeDescriptor;
	}
	
	public static ArrayList<String> getUIElementCatalogs() {
		return getElementCatalogs(getUIElements());
	}
	
	public static ArrayList<String> getWorkflowElementCatalogs() {
		return getElementCatalogs(getWorkflowElements());
	}
	
	private static ArrayList<String> getElementCatalogs(ArrayList<ToolkitElement> elements) {
		// A HashSet drops duplicate catalogs before sorting: elements in "Basic", "Basic" and
		// "Chart" give ["Basic", "Chart"]. A null catalog alongside others makes the sort throw
		// NullPointerException.
		HashSet<String> catalogSet = new HashSet<String>();
		for(ToolkitElement element: elements) {
			catalogSet.add(element.getCatalog());
		}
		ArrayList<String> catalogs = new ArrayList<String>(catalogSet);
		Collections.sort(catalogs);
		return catalogs;
	}
	
	public static ArrayList<ToolkitElement> getUIElementsByCatalog(String catalog) {
		return getElementsByCatalog(getUIElements(), catalog);
	}
	
	public static ArrayList<ToolkitElement> getWorkflowElementsByCatalog(String catalog) {
		return getElementsByCatalog(getWorkflowElements(), catalog);
	}
	
	private static ArrayList<ToolkitElement> getElementsByCatalog(ArrayList<ToolkitElement> elements, String catalog) {
		ArrayList<ToolkitElement> catalogElements = new ArrayList<ToolkitElement>();
		for(ToolkitElement element: elements) {
			// equals is called on each element's catalog, so an element with a null catalog
			// throws, while a null argument simply matches nothing.
			if(element.getCatalog().equals(catalog)) {
				catalogElements.add(element);
			}
		}
		Collections.sort(catalogElements);
		return catalogElements;
	}
	
	public static ArrayList<String> getUIElementGroupsByCatalog(String catalog) {
		return getElementGroups(getUIElementsByCatalog(catalog));
	}
	
	public static ArrayList<String> getWorkflowElementGroupsByCatalog(String catalog) {
		return getElementGroups(getWorkflowElementsByCatalog(catalog));
	}
	
	private static ArrayList<String> getElementGroups(ArrayList<ToolkitElement> elements) {
		// Applies the same de-duplication and sorting to groups as is done for catalogs.
		HashSet<String> groupSet = new HashSet<String>();
		for(ToolkitElement element: elements) {
			groupSet.add(element.getGroup());
		}
		ArrayList<String> groups = new ArrayList<String>(groupSet);
		Collections.sort(groups);
		return groups;
	}
	
	/**
	 * Filters by catalog first and then by group; catalog "Basic" with group "Input" keeps only
	 * elements that carry both.
	 */
	public static ArrayList<ToolkitElement> getUIElementsByCatalogAndGroup(String catalog, String group) {
		return getElementsByGroup(getUIElementsByCatalog(catalog), group);
	}
	
	public static ArrayList<ToolkitElement> getWorkflowElementsByCatalogAndGroup(String catalog, String group) {
		return getElementsByGroup(getWorkflowElementsByCatalog(catalog), group);
	}
	
	private static ArrayList<ToolkitElement> getElementsByGroup(ArrayList<ToolkitElement> elements, String group) {
		ArrayList<ToolkitElement> catalogElements = new ArrayList<ToolkitElement>();
		for(ToolkitElement element: elements) {
			// As with catalogs, an element with a null group throws, and a null group argument
			// matches nothing.
			if(element.getGroup().equals(group)) {
				catalogElements.add(element);
			}
		}
		Collections.sort(catalogElements);
		return catalogElements;
	}
}
