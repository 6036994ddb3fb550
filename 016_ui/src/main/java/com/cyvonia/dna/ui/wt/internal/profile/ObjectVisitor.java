/*
 * Walks the object graph reachable from a root object by reflection and builds a tree of
 * VisitedNode wrappers carrying estimated byte sizes. The constructor wraps the root through
 * getNode, then buildTree asks getChildren for each node's fields or array elements. getChildren
 * turns each one into a primitive, array or object node through the create methods, which take
 * their sizes from getClassMetadata and sizeofArrayShell. Per-class field lists and shell sizes
 * live in a static cache shared by all instances, filters drop values from the walk, and a visited
 * set keeps any object from being expanded or counted twice.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectVisitor {

	// 对象引用尺寸
	private static final int OBJECT_REF_SIZE = 4;
	// 对象头尺寸
	private static final int OBJECT_SHELL_SIZE = 8;

	private static final int SHORT_FIELD_SIZE = 2;
	private static final int INT_FIELD_SIZE = 4;
	private static final int LONG_FIELD_SIZE = 8;
	private static final int FLOAT_FIELD_SIZE = 4;
	private static final int DOUBLE_FIELD_SIZE = 8;
	private static final int BYTE_FIELD_SIZE = 1;
	private static final int BOOLEAN_FIELD_SIZE = 1;
	private static final int CHAR_FIELD_SIZE = 2;

	// 缓存类的元数据
	private static final Map<Class<?>, ClassMetadata> CLASS_METADATA_CACHE = new HashMap<Class<?>, ClassMetadata>(101);

	// 根节点
	private VisitedNode rootNode;
	// 过滤器用来过滤掉不需要探测的对象
	private List<IClassFilter> filters;

	/**
	 * Built-in filter: it skips ImageDescriptor instances and any object whose class name starts
	 * with one of the two package prefixes, one of which is this profiling package itself. A null
	 * value is never ignored here, so null fields still get a node.
	 */
	private IClassFilter internalFilter = (new IClassFilter() {
		@Override
		public boolean ignore(Object obj) {
			if (obj == null) {
				return false;
			}
			if (ImageDescriptor.class.isInstance(obj)) {
				return true;
			}
			if (obj.getClass().getName().startsWith("com.cyvonia.dna.core")) {
				return true;
			}
			if (obj.getClass().getName().startsWith("com.cyvonia.dna.ui.wt.internal.profile")) {
				return true;
			}
			return false;
		}
	});

	/**
	 *
	 * @param target 调用者提供的探针根对象
	 * @param filters 过滤器用来过滤掉不需要探测的对象
	 * @throws Exception
	 */
	private ObjectVisitor(Object target, List<IClassFilter> filters) throws Exception {
		if (filters == null) {
			this.filters = new ArrayList<IClassFilter>();
		} else {
			this.filters = filters;
		}
		// The internal filter is appended to the list the caller passed, not to a copy, so that
		// list gains one more entry each time a visitor is built with it.
		this.filters.add(internalFilter);

		rootNode = new VisitedNode(getNode(target));
		Set<Object> visited = new HashSet<Object>();
		// The raw root object is seeded into the set. VisitedNode.equals treats a node as equal to
		// the very object it wraps, and hashes like it, so a child that points back at the root is
		// found here and marked visited.
		visited.add(target);
		buildTree(rootNode, visited);
	}

	/**
	 * 以给定的target为根目标创建对象实例
	 * @param target 探针根对象
	 * @param filters 探针过滤器
	 * @return
	 * @throws Exception
	 */
	public final static ObjectVisitor createObjectVisitor(Object target, List<IClassFilter> filters) throws Exception {
		return new ObjectVisitor(target, filters);
	}

	/**
	 * 对指定对象进行探针，这将递归的获取对象中的所有子对象直到最终的原子结点
	 * @param node
	 * @param visited
	 * @throws Exception
	 */
	private void buildTree(VisitedNode node, Set<Object> visited) throws Exception {

		// Null comes back when the node wraps a null object or array, so it stays without
		// children. A primitive node gets an empty array and so ends with an empty children array.
		INode[] nodes = getChildren(node, filters);
		if (nodes != null) {
			List<VisitedNode> children = new ArrayList<VisitedNode>();
			for (int i = 0; i < nodes.length; i++) {
				VisitedNode visitedNode = new VisitedNode(nodes[i]);
				Object value = visitedNode.getValue();

				// Only non-null, non-primitive values take part in repeat detection. A node whose
				// value is already in the set, compared by identity, is flagged visited and its
				// tree size zeroed, so a shared object is counted once and never expanded again,
				// which also ends cycles.
				if (value != null && !AbstractNode.isPrimaryType(visitedNode.getNodeType())) {
					if (visited.contains(visitedNode)) {
						visitedNode.setVisited(true);
						visitedNode.setTreeSize(0);
					} else {
						visited.add(visitedNode);
					}
				} else {
					visited.add(visitedNode);
				}

				// 假设 n1 是 parentNode，它有两个子结点 n2 和 n4，
				// 因此要先对n2递归子搜索，再对n4递归子搜索，最后 树大小应为 n1 + n2 +n4
				visitedNode.setParent(node);
				// Each child's own tree size is added to every ancestor up to the root right away.
				// Parents are linked before recursion, so sizes found deeper later also reach the
				// root: a 16-byte root with children of 24 and 12 bytes, one of which holds a
				// 40-byte object, ends at 92.
				VisitedNode parentNode = node;
				while (parentNode != null) {
					parentNode.setTreeSize(parentNode.getTreeSize() + visitedNode.getTreeSize());
					parentNode = (VisitedNode) parentNode.getParent();
				}
				children.add(visitedNode);
 			}
			for (int i = 0; i < children.size(); i++) {
				VisitedNode visitedNode = children.get(i);
				// Repeated and null children are not expanded. Arrays of primitives are skipped
				// too, because sizeofArrayShell already counted their element slots.
				if (!visitedNode.getVisited() && visitedNode.getValue() != null) {
					// 基本类型数组没有需要继续探测的子对象
					if (visitedNode.getNodeType() != NodeType.Array
							|| !visitedNode.getValue().getClass().getComponentType().isPrimitive()) {
						buildTree(children.get(i), visited);
					}
				}
			}
			node.setChildren(children.toArray(new IVisitedNode[children.size()]));
		} else {
			return;
		}
	}

	public IVisitedNode getRootNode() {
		return rootNode;
	}

	/**
	 * 将给定的object创建成一个IObjectNode
	 *
	 * @param target 调用者提供的目标对象
	 * @return
	 */
	public static INode getNode(Object target) {
		// The node's class comes from the object itself, so null cannot be wrapped. The
		// placeholder name from index -1 is replaced by the simple class name.
		if (target == null) {
			throw new IllegalArgumentException("参数不能为空");
		}
		Class<?> classType = target.getClass();
		AbstractNode node = null;
		if (classType.isPrimitive()) {
			node = createPrimaryNode(null, target, classType, -1, null);
		} else {
			node = createObjectNode(null, target, classType, -1, null);
		}
		node.name = target.getClass().getSimpleName();
		return node;
	}

	/**
	 * 获取给定Object node的所有孩子结点
	 *
	 * @param node
	 * @return
	 * @throws Exception
	 */
	public static INode[] getChildren(INode node) throws Exception {
		return getChildren(node, null);
	}

	/**
	 * 获取给定Object对象的所有孩子结点
	 * @param node node对象
	 * @param filters 对象过滤器, filters的查询方式是或，所以只要有一个返回true，则表示本次过滤有效
	 * @return
	 * @throws Exception
	 */
	public static INode[] getChildren(INode node, List<IClassFilter> filters) throws Exception {

		if (node == null) {
			throw new IllegalArgumentException("参数不能为空");
		}

		List<INode> children = new ArrayList<INode>();

		// Object nodes yield one child per non-static field of the class and its superclasses, in
		// cached order. Array nodes yield one child per element. Any other node type gets an empty
		// array, while a null object or array value returns null.
		if (node.getNodeType() == NodeType.Object) {

			Object nodeObj = node.getValue();

			if (nodeObj == null) {
				return null;
			}
			Class<?> clazz = nodeObj.getClass();

			ClassMetadata metadata = getClassMetadata(clazz);

			List<Field> declaredFields = metadata.allFields;
			for (int i = 0; i < declaredFields.size(); i++) {
				Field field = declaredFields.get(i);
				Class<?> fieldClazz = field.getType();
				// Field.get boxes primitive values, so primitive children hold wrapper objects. It
				// relies on getFileds having made every field accessible.
				Object fieldValue = field.get(nodeObj);

				// Filters see every field value, including null and boxed primitives. A filtered
				// field gets no node at all.
				if (ignore(filters, fieldValue)) {
					continue;
				}

				// The declared field type picks the node kind. A field declared as a plain
				// reference type that holds an array is still routed to an array node inside
				// createObjectNode.
				if (fieldClazz.isPrimitive()) {
					children.add(createPrimaryNode(node, fieldValue, fieldClazz, -1, field));
				} else if (fieldClazz.isArray()) {
					children.add(createArrayNode(node, fieldValue, fieldClazz.getComponentType(), i, field));
				} else {
					children.add(createObjectNode(node, fieldValue, fieldClazz, i, field));
				}
			}
		}
		else if (node.getNodeType() == NodeType.Array) {
			Object arrobj = node.getValue();
			if (arrobj == null) {
				return null;
			}
			int arrlen = Array.getLength(arrobj);
			Class<?> componentClazz = (arrobj.getClass()).getComponentType();
			// Only elements of reference arrays pass through the filters. Primitive and
			// nested-array elements are always kept.
			if (componentClazz.isPrimitive()) {
				for (int i = 0; i < arrlen; i++) {
					children.add(createPrimaryNode(node, Array.get(arrobj, i), componentClazz, i, null));
				}
			} else if (componentClazz.isArray()) {
				for (int i = 0; i < arrlen; i++) {
					children.add(createArrayNode(node, Array.get(arrobj, i), componentClazz.getComponentType(), i, null));
				}
			} else {
				for (int i = 0; i < arrlen; i++) {
					Object objElement = Array.get(arrobj, i);
					if (ignore(filters, objElement)) {
						continue;
					}
					children.add(createObjectNode(node, objElement, componentClazz, i, null));
				}
			}
		}
		return children.toArray(new INode[0]);
	}

	private static AbstractNode createObjectNode(INode parentNode, Object value, Class<?> clazz, int index, Field field) {

		// A non-null value whose runtime class is an array becomes an array node. Otherwise the
		// size is the shell size of the runtime class when there is a value, or of the declared
		// class when the value is null.
		if (value != null) {
			if (value.getClass().isArray()) {
				return createArrayNode(parentNode, value, clazz, index, field);
			}
		}
		ObjectNode objNode = new ObjectNode(value, parentNode);
		if (value != null) {
			objNode.className = value.getClass().getName();
			objNode.nodeSize = getClassMetadata(value.getClass()).shellSize;
		} else {
			objNode.className = clazz.getName();
			objNode.nodeSize = getClassMetadata(clazz).shellSize;
		}
		objNode.name = getNodeName(index, field);
		return objNode;
	}

	private static AbstractNode createPrimaryNode(INode parentNode, Object value, Class<?> clazz, int index, Field field) {

		PrimaryNode pnode = new PrimaryNode(value, parentNode);
		pnode.className = clazz.getName();
		pnode.nodeType = typeOfNode(clazz);
		pnode.name = getNodeName(index, field);
		pnode.nodeSize = sizeofPrimitiveType(clazz);
		return pnode;
	}

	private static AbstractNode createArrayNode(INode parentNode, Object value, Class<?> componentClazz, int index, Field field) {
		int arrlen = 0;
		if (value != null) {
			arrlen = Array.getLength(value);
		}
		// When no component class is given, it is taken from the value's own class.
		if (componentClazz == null) {
			componentClazz = value.getClass().getComponentType();
		}

		ArrayNode arrNode = new ArrayNode(value, parentNode, arrlen);
		arrNode.className = componentClazz.getName();
		arrNode.name = getNodeName(index, field);
		arrNode.nodeSize = sizeofArrayShell(arrlen, componentClazz);
		return arrNode;
	}

	// 获取有索引值或字段的名称
	private static String getNodeName(int index, Field field) {
		// A field name wins. Otherwise an index gives a name such as [3], and -1 with no field
		// gives an empty string.
		if (field != null) {
			return field.getName();
		} else if (index != -1) {
			return new StringBuilder("[").append(index).append("]").toString();
		}
		return "";
	}

	/**
	 * Filters combine by OR, and the first one that returns true ends the loop. A null list
	 * ignores nothing.
	 */
	private static boolean ignore(List<IClassFilter> filters, Object obj) {
		if (filters != null) {
			// 只要有一个过滤器返回true, 就表示本次过滤有效
			for (int i = 0; i < filters.size(); i++) {
				if (filters.get(i).ignore(obj)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns only the non-static fields declared directly on the class, each made accessible
	 * inside a privileged action so that later Field.get calls work. Any failure is rethrown as a
	 * RuntimeException that does not carry the original cause.
	 */
	private final static Field[] getFileds(final Class<?> clazz) {
		final List<Field> fieldList = new ArrayList<Field>();
 		try {
			final Field[] fields = AccessController.doPrivileged(new PrivilegedExceptionAction<Field[]>() {
				public Field[] run() throws Exception {
					return clazz.getDeclaredFields();
				}
			});
			if (fields != null) {
				for (int i = 0; i < fields.length; i++) {
					if ((fields[i].getModifiers() & Modifier.STATIC) == 0) {
						fieldList.add(fields[i]);
						if (!fields[i].isAccessible()) {
							final Field field = fields[i];
							AccessController.doPrivileged(new PrivilegedExceptionAction<Field>() {
								public Field run() throws Exception {
									field.setAccessible(true);
									return null;
								}
							});
						}
					}
				}
			}
 		} catch (Exception e) {
 			throw new RuntimeException("获取类的属性发生异常");
 		}
		return fieldList.toArray(new Field[fieldList.size()]);
	}

	// The result must include the sizes of references to all non-static fields
	// as well as size of all non-static fields in superclasses.
	private static ClassMetadata getClassMetadata(Class<?> clazz) {
		if (clazz == null) {
			throw new IllegalArgumentException("参数不能为空");
		}
		// Primitive classes get a fresh, uncached entry with no field list.
		if (clazz.isPrimitive()) {
			return new ClassMetadata(sizeofPrimitiveType(clazz), null);
		}

		ClassMetadata result = null;

		// The cache lock is held only for the lookup and the store, not while the metadata is
		// built.
		synchronized (CLASS_METADATA_CACHE) {
			result = CLASS_METADATA_CACHE.get(clazz);
		}

		if (result != null)
			return result;

		List<Field> allFields = new ArrayList<Field>();
		// The shell starts at the 8-byte header, then adds each declared field's primitive size or
		// a 4-byte reference. Own fields are listed before superclass fields.
		int shellSize = OBJECT_SHELL_SIZE; // object header
		Field[] declaredFields = getFileds(clazz);

		for (int i = 0; i < declaredFields.length; i++) {
			Class<?> fieldClazz = declaredFields[i].getType();
			if (fieldClazz.isPrimitive()) {
				shellSize += sizeofPrimitiveType(fieldClazz);
			} else {
				shellSize += OBJECT_REF_SIZE;
			}
			allFields.add(declaredFields[i]);
		}

		// Go up superclass inheritance hierarchy
		if (clazz.getSuperclass() != null) {
			ClassMetadata superMetadata = getClassMetadata(clazz.getSuperclass());
			if (superMetadata != null) {
				// The superclass's header is subtracted so the header counts once. A class with an
				// int and a reference over a superclass holding a long gives 8+4+4 plus (16-8),
				// which is 24 bytes.
				shellSize += superMetadata.shellSize - OBJECT_SHELL_SIZE;
				allFields.addAll(superMetadata.allFields);
			}
		}

		result = new ClassMetadata(shellSize, allFields);

		synchronized (CLASS_METADATA_CACHE) {
			CLASS_METADATA_CACHE.put(clazz, result);
		}

		return result;
	}

	private static int sizeofArrayShell(int length, Class<?> componentType) {
		// For example, an int[10] costs 16 + 10*4 = 56 bytes, and a String[3] costs 16 + 3*4 = 28.
		int slotSize = componentType.isPrimitive() ? sizeofPrimitiveType(componentType) : OBJECT_REF_SIZE;
		// the overhead is 8 bytes for the object itself and additional 8 bytes for array length
		return 8 + 8 + length * slotSize;
	}

	// return size of primitive type in bytes
	private static int sizeofPrimitiveType(Class<?> type) {

		// Each caller checks isPrimitive before calling. Any other type throws.
		if (type == Integer.TYPE)
			return INT_FIELD_SIZE;
		else if (type == Long.TYPE)
			return LONG_FIELD_SIZE;
		else if (type == Short.TYPE)
			return SHORT_FIELD_SIZE;
		else if (type == Byte.TYPE)
			return BYTE_FIELD_SIZE;
		else if (type == Boolean.TYPE)
			return BOOLEAN_FIELD_SIZE;
		else if (type == Character.TYPE)
			return CHAR_FIELD_SIZE;
		else if (type == Double.TYPE)
			return DOUBLE_FIELD_SIZE;
		else if (type == Float.TYPE)
			return FLOAT_FIELD_SIZE;
		else
			throw new IllegalArgumentException("not primitive: " + type);
	}

	// return the node type for primitive type node
	private static NodeType typeOfNode(Class<?> type) {
		// Maps a primitive class to the NodeType that createPrimaryNode stores. Non-primitive
		// types throw.
		if (type == Integer.TYPE)
			return NodeType.Int;
		else if (type == Long.TYPE)
			return NodeType.Long;
		else if (type == Short.TYPE)
			return NodeType.Short;
		else if (type == Float.TYPE)
			return NodeType.Float;
		else if (type == Double.TYPE)
			return NodeType.Double;
		else if (type == Character.TYPE)
			return NodeType.Char;
		else if (type == Byte.TYPE)
			return NodeType.Byte;
		else if (type == Boolean.TYPE)
			return NodeType.Boolean;
		else
			throw new IllegalArgumentException("arameter is not primary type!");
	}
}
