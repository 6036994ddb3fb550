/*
 * Holds the integer constants that the widgets and forms share: style bits, key codes with
 * modifier bits and font style bits. It also holds lookup tables that turn font style names,
 * cursor indexes and border style indexes into the text that style sheets use. Many style bits
 * have the same value: BAR, SEPARATOR, TOGGLE, MULTI and INDETERMINATE are all 1 << 1. A bit
 * therefore means something only together with the kind of widget it is given to.
 */
package com.cyvonia.dna.ui.common.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The constants of the widget toolkit. The style, key and font bits have the
 * values of SWT's constants of the same names (the widgets use the bits
 * inline); forms name them in text, looked up here by reflection (StyleType,
 * KeyboardType, CursorType with "CURSOR_" before the name).
 */
public final class JWT {

	/**
	 * Constants only; the private constructor keeps the class from being instantiated.
	 */
	private JWT() {
	}

	// styles
	public static final int NONE = 0;
	/**
	 * -1 has every bit set, so a test such as (style & BORDER) != 0 is true for it; DEFAULT is
	 * only recognisable by equality.
	 */
	public static final int DEFAULT = -1;
	public static final int BAR = 1 << 1;
	public static final int DROP_DOWN = 1 << 2;
	public static final int POP_UP = 1 << 3;
	public static final int SEPARATOR = 1 << 1;
	public static final int TOGGLE = 1 << 1;
	public static final int ARROW = 1 << 2;
	public static final int PUSH = 1 << 3;
	public static final int RADIO = 1 << 4;
	public static final int CHECK = 1 << 5;
	public static final int CASCADE = 1 << 6;
	public static final int MULTI = 1 << 1;
	public static final int SINGLE = 1 << 2;
	public static final int READ_ONLY = 1 << 3;
	public static final int WRAP = 1 << 6;
	public static final int SEARCH = 1 << 7;
	public static final int SIMPLE = 1 << 6;
	public static final int PASSWORD = 1 << 22;
	public static final int SHADOW_IN = 1 << 2;
	public static final int SHADOW_OUT = 1 << 3;
	public static final int SHADOW_ETCHED_IN = 1 << 4;
	public static final int SHADOW_ETCHED_OUT = 1 << 6;
	public static final int SHADOW_NONE = 1 << 5;
	public static final int INDETERMINATE = 1 << 1;
	public static final int TOOL = 1 << 2;
	public static final int NO_TRIM = 1 << 3;
	public static final int RESIZE = 1 << 4;
	public static final int TITLE = 1 << 5;
	public static final int CLOSE = 1 << 6;
	/**
	 * MENU reuses the CLOSE bit, and TOP, BOTTOM, LEFT and RIGHT below are aliases in the same
	 * way, so either name sets the same single bit.
	 */
	public static final int MENU = CLOSE;
	public static final int MIN = 1 << 7;
	public static final int MAX = 1 << 10;
	public static final int H_SCROLL = 1 << 8;
	public static final int V_SCROLL = 1 << 9;
	public static final int BORDER = 1 << 11;
	public static final int ON_TOP = 1 << 14;
	/**
	 * SHELL_TRIM is 64 | 32 | 128 | 1024 | 16 = 1264, and DIALOG_TRIM below is 32 | 64 | 2048 =
	 * 2144; both only combine bits defined above.
	 */
	public static final int SHELL_TRIM = CLOSE | TITLE | MIN | MAX | RESIZE;
	public static final int DIALOG_TRIM = TITLE | CLOSE | BORDER;
	/**
	 * MODELESS is zero, so it means that none of the three modal bits is set and can't be detected
	 * with &.
	 */
	public static final int MODELESS = 0;
	public static final int PRIMARY_MODAL = 1 << 15;
	public static final int APPLICATION_MODAL = 1 << 16;
	public static final int SYSTEM_MODAL = 1 << 17;
	public static final int HIDE_SELECTION = 1 << 15;
	public static final int FULL_SELECTION = 1 << 16;
	public static final int FLAT = 1 << 23;
	public static final int SMOOTH = 1 << 16;
	public static final int NO_FOCUS = 1 << 19;
	public static final int VIRTUAL = 1 << 28;
	public static final int UP = 1 << 7;
	public static final int TOP = UP;
	public static final int DOWN = 1 << 10;
	public static final int BOTTOM = DOWN;
	public static final int LEAD = 1 << 14;
	public static final int LEFT = LEAD;
	public static final int TRAIL = 1 << 17;
	public static final int RIGHT = TRAIL;
	public static final int CENTER = 1 << 24;
	public static final int HORIZONTAL = 1 << 8;
	public static final int VERTICAL = 1 << 9;
	public static final int DATE = 1 << 5;
	public static final int TIME = 1 << 7;
	public static final int CALENDAR = 1 << 10;
	public static final int SHORT = 1 << 15;
	public static final int MEDIUM = 1 << 16;
	public static final int LONG = 1 << 28;
	public static final int BEGINNING = 1;
	public static final int FILL = 4;
	public static final int OPEN = 1 << 12;
	public static final int SAVE = 1 << 13;
	/**
	 * Icons take bits 0 to 4 and the buttons from OK on take bits 5 to 11, so one style can hold
	 * an icon and several buttons without overlap, e.g. ICON_QUESTION | YES | NO = 4 + 64 + 128 =
	 * 196.
	 */
	public static final int ICON_ERROR = 1;
	public static final int ICON_INFORMATION = 1 << 1;
	public static final int ICON_QUESTION = 1 << 2;
	public static final int ICON_WARNING = 1 << 3;
	public static final int ICON_WORKING = 1 << 4;
	public static final int OK = 1 << 5;
	public static final int YES = 1 << 6;
	public static final int NO = 1 << 7;
	public static final int CANCEL = 1 << 8;
	public static final int ABORT = 1 << 9;
	public static final int RETRY = 1 << 10;
	public static final int IGNORE = 1 << 11;

	// keys
	public static final int ALT = 1 << 16;
	/**
	 * ALT, SHIFT and CTRL are bits 16 to 18, above any char value and below KEYCODE_BIT, so OR-ing
	 * them with a character or a key code leaves that key intact.
	 */
	public static final int SHIFT = 1 << 17;
	public static final int CTRL = 1 << 18;
	/**
	 * Special keys are KEYCODE_BIT (16777216) plus a small number, e.g. ARROW_UP 16777217 and F12
	 * 16777237, which keeps them apart from character keys.
	 */
	public static final int KEYCODE_BIT = 1 << 24;
	public static final int ARROW_UP = KEYCODE_BIT + 1;
	public static final int ARROW_DOWN = KEYCODE_BIT + 2;
	public static final int ARROW_LEFT = KEYCODE_BIT + 3;
	public static final int ARROW_RIGHT = KEYCODE_BIT + 4;
	public static final int PAGE_UP = KEYCODE_BIT + 5;
	public static final int PAGE_DOWN = KEYCODE_BIT + 6;
	public static final int HOME = KEYCODE_BIT + 7;
	public static final int END = KEYCODE_BIT + 8;
	public static final int INSERT = KEYCODE_BIT + 9;
	public static final int F1 = KEYCODE_BIT + 10;
	public static final int F2 = KEYCODE_BIT + 11;
	public static final int F3 = KEYCODE_BIT + 12;
	public static final int F4 = KEYCODE_BIT + 13;
	public static final int F5 = KEYCODE_BIT + 14;
	public static final int F6 = KEYCODE_BIT + 15;
	public static final int F7 = KEYCODE_BIT + 16;
	public static final int F8 = KEYCODE_BIT + 17;
	public static final int F9 = KEYCODE_BIT + 18;
	public static final int F10 = KEYCODE_BIT + 19;
	public static final int F11 = KEYCODE_BIT + 20;
	public static final int F12 = KEYCODE_BIT + 21;
	public static final int BS = '\b';
	public static final int CR = '\r';
	public static final int LF = '\n';
	public static final int TAB = '\t';
	public static final int ESC = 0x1B;
	public static final int DEL = 0x7F;

	// fonts
	public static final int NORMAL = 0;
	public static final int BOLD = 1 << 0;
	public static final int ITALIC = 1 << 1;

	/**
	 * the font style bits by their names in style sheets
	 */
	public static final Map<String, Integer> FONT_STYLE;
	static {
		// Filled once at class load and then wrapped read-only, so a put on FONT_STYLE throws
		// UnsupportedOperationException; a name not in the map gives null.
		final Map<String, Integer> styles = new HashMap<String, Integer>();
		styles.put("normal", Integer.valueOf(NORMAL));
		styles.put("bold", Integer.valueOf(BOLD));
		styles.put("italic", Integer.valueOf(ITALIC));
		FONT_STYLE = Collections.unmodifiableMap(styles);
	}

	public static final String[] FONT_FAMILY_NAMES = { "宋体", "黑体", "楷体",
			"仿宋", "微软雅黑", "Arial", "Courier New", "Tahoma",
			"Times New Roman", "Verdana" };

	/**
	 * Sixteen sizes in ascending order, from 8 to 72.
	 */
	public static final int[] FONT_SIZE_LIST = { 8, 9, 10, 11, 12, 14, 16,
			18, 20, 22, 24, 26, 28, 36, 48, 72 };

	// cursors: the index into CURSOR_ARRAY, the CSS cursor names
	public static final int CURSOR_ARROW = 0;
	/**
	 * Each CURSOR_ value is an index into CURSOR_ARRAY, e.g. CURSOR_APPSTARTING 3 gives "progress"
	 * and CURSOR_HAND 21 gives "pointer".
	 */
	public static final int CURSOR_WAIT = 1;
	public static final int CURSOR_CROSS = 2;
	public static final int CURSOR_APPSTARTING = 3;
	public static final int CURSOR_HELP = 4;
	public static final int CURSOR_SIZEALL = 5;
	public static final int CURSOR_SIZENESW = 6;
	public static final int CURSOR_SIZENS = 7;
	public static final int CURSOR_SIZENWSE = 8;
	public static final int CURSOR_SIZEWE = 9;
	public static final int CURSOR_SIZEN = 10;
	public static final int CURSOR_SIZES = 11;
	public static final int CURSOR_SIZEE = 12;
	public static final int CURSOR_SIZEW = 13;
	public static final int CURSOR_SIZENE = 14;
	public static final int CURSOR_SIZESE = 15;
	public static final int CURSOR_SIZESW = 16;
	public static final int CURSOR_SIZENW = 17;
	/**
	 * CURSOR_UPARROW gives "default", the same text as CURSOR_ARROW.
	 */
	public static final int CURSOR_UPARROW = 18;
	public static final int CURSOR_IBEAM = 19;
	public static final int CURSOR_NO = 20;
	public static final int CURSOR_HAND = 21;

	/**
	 * The 22 entries must stay in the order of the CURSOR_ numbers; inserting or moving one shifts
	 * the cursor of every later constant.
	 */
	public static final String[] CURSOR_ARRAY = { "default", "wait",
			"crosshair", "progress", "help", "move", "nesw-resize",
			"ns-resize", "nwse-resize", "ew-resize", "n-resize", "s-resize",
			"e-resize", "w-resize", "ne-resize", "se-resize", "sw-resize",
			"nw-resize", "default", "text", "not-allowed", "pointer" };

	/**
	 * the CSS border styles, by the style of a border (0 the normal one)
	 */
	public static final String[] BORDER_STYLE_ARRAY = { "solid", "dashed",
			"dotted", "double", "groove", "ridge", "inset", "outset", "none" };
}
