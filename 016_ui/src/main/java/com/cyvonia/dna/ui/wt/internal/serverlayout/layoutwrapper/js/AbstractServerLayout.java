/*
 * Bridges server-side layout of composite elements to layout calculators written in JavaScript.
 * One script engine is shared by every subclass. Initializing this class evaluates Base.js, and
 * Java initializes a superclass before its subclass, so Base.js is always evaluated before the
 * calculator files that each subclass's static block loads into the same engine. computeSize,
 * layout and flushCache forward to a script function named after the subclass's calculator,
 * passing the Java arguments plus this wrapper, whose public fields and factory methods the script
 * can use. callFunction logs any failure and returns null.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayout;
import com.cyvonia.script.Script;
import com.cyvonia.script.ScriptException;
import com.cyvonia.script.ScriptManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class AbstractServerLayout implements IServerLayout {

	private static Script inst;
	static {
		try {
			inst = ScriptManager.getScript("js");
		} catch (ScriptException e) {
			LogUtil.log(e);
		}
		loadBaseFile("Base.js");
	}

	@Override
	public Point computeSize(CompositeElement composite, int wHint, int hHint,
			boolean flushCache) {
		// The script result is cast to Point; a failed call makes callFunction return null, so
		// size can be null.
		Point size = (Point) callFunction("computeSize", composite, wHint, hHint, flushCache, this);

		return size;
	}

	@Override
	public void layout(CompositeElement composite, boolean flushCache) {
		callFunction("layout", composite, flushCache, this);
	}

	public boolean flushCache(ControlElement control) {
		callFunction("flushCache", control, this);
		// Returns true whatever the script returned, even if the call failed.
		return true;
	}

	protected Object callFunction(String functionName, Object... arguments) {
		try {
			// Builds the qualified function name, e.g. "GridLayoutCalculator.layout" for a
			// GridLayoutWrapper calling layout.
			return inst.call(getCalculatorName() + "." + functionName, arguments);
		} catch (Exception e) {
			LogUtil.log(e);
		}
		return null;
	}

	public UIElement[] getLayoutControls(CompositeElement composite) {
		List<UIElement> l = composite.getChildren();
		// A composite with no child list yields an empty array rather than null.
		if (l != null) {
			return composite.getChildren().toArray(new UIElement[l.size()]);
		} else {
			return new UIElement[0];
		}
	}

	protected abstract String getCalculatorName();

	public abstract Object newData();

	public Point newPoint() {
		return new Point(0, 0);
	}

	public Rectangle newRectangle() {
		return new Rectangle(0, 0, 0, 0);
	}

	public Point newPoint(int x, int y) {
		return new Point(x, y);
	}

	public Rectangle newRectangle(int x, int y, int w, int h) {
		return new Rectangle(x, y, w, h);
	}

	public void println(String str) {
		System.out.println(str);
	}

	private static final void loadBaseFile(String scriptName) {
		loadFile0(AbstractServerLayout.class.getClassLoader(),
				"com/cyvonia/dna/ui/wt/internal/serverlayout/layoutwrapper/js/" + scriptName);
	}

	protected static final void loadFile(String scriptName) {
		// Subclass scripts are looked up under /js/layout/ through JWT's class loader, while
		// Base.js is resolved in this package through this class's loader.
		loadFile0(JWT.class.getClassLoader(), "/js/layout/" + scriptName);
	}

	private static final void loadFile0(ClassLoader cl, String scriptName) {
		try {
			inst.evaluate(AbstractServerLayout.getFileContent(cl, scriptName),
					scriptName);
		} catch (ScriptException e) {
			LogUtil.log(e);
		}
	}

	/**
	 * Reads the whole resource in 4096-byte chunks until read returns 0 or -1, and decodes it with
	 * the platform default charset. A missing resource or a read error becomes
	 * IllegalArgumentException, and the stream is closed in either case.
	 */
	private static String getFileContent(ClassLoader cl, String file) {
		byte[] buf = new byte[4096];
		int r = 0;
		InputStream in = null;
		String result = "";
		try {
			in = cl.getResourceAsStream(file);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			if (in == null) {
				throw new IllegalArgumentException("指定的资源不存在");
			}
			do {
				r = in.read(buf);
				if (r > 0) {
					bo.write(buf, 0, r);
				}
			} while (r > 0);
			result = new String(bo.toByteArray());
			return result;
		} catch (IOException e) {
			throw new IllegalArgumentException("读取资源发生错误");
		} finally {
			if (in != null) {
				try {
					 in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
