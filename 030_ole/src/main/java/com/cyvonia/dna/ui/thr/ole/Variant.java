/*
 * Tagged value passed to OleFrame.invoke. Each constructor stores one primitive or string in its
 * own field and records the matching ValueType. Each getter returns that field only when the type
 * matches, otherwise it throws IllegalArgumentException. There is no conversion between types, so
 * a Variant built from an int answers getInt but not getLong. OleFrameAdapter checks getType to
 * pick the getter when serializing arguments.
 */
package com.cyvonia.dna.ui.thr.ole;

/**
 * OleFrame与前台之间传递的数据类型<br>
 * 当前版本不支持数组类型和Map类型
 */

public class Variant {
    /**
     * 内置类型
     */
    public enum ValueType {
        /** 未知类型 */
        UNKNOWN,
        /** 布尔类型 */
        BOOLEAN,
        /** 字节类型 */
        BYTE,

        /** 短整形类型 */
        SHORT,
        /** 字符类型 */
        CHAR,

        /** 32位整数类型 */
        INT,
        /** 64位整数类型 */
        LONG,

        /** 单精度类型 */
        FLOAT,
        /** 双精度类型 */
        DOUBLE,

        /** 字符串类型 */
        STRING
    }

    /**
     * Every constructor overwrites this, so no Variant built here keeps UNKNOWN.
     */
    private ValueType type = ValueType.UNKNOWN;

    /**
     * Only the field matching type is meaningful; the others keep their Java defaults.
     */
    private boolean booleanData;
    private byte byteData;
    private short shortData;
    private char charData;

    private int intData;
    private long longData;

    private float floatData;
    private double doubleData;

    private String stringData;

    /**
     * The constructor is chosen by the argument's static type: 5 selects int, 5L long, 'a' char,
     * 1.5 double and 1.5f float. A byte or short needs a variable or cast of that type, e.g.
     * (byte) 5.
     */
    public Variant(final boolean booleanData) {
        this.booleanData = booleanData;
        type = ValueType.BOOLEAN;
    }

    public Variant(final byte byteData) {
        this.byteData = byteData;
        type = ValueType.BYTE;
    }

    public Variant(final short shortData) {
        this.shortData = shortData;
        type = ValueType.SHORT;
    }

    public Variant(final char charData) {
        this.charData = charData;
        type = ValueType.CHAR;
    }

    public Variant(final int intData) {
        this.intData = intData;
        type = ValueType.INT;
    }

    public Variant(final long longData) {
        this.longData = longData;
        type = ValueType.LONG;
    }

    public Variant(final float floatData) {
        this.floatData = floatData;
        type = ValueType.FLOAT;
    }

    public Variant(final double doubleData) {
        this.doubleData = doubleData;
        type = ValueType.DOUBLE;
    }

    public Variant(final String stringData) {
        // null is stored as an empty string, so getString never returns null. new Variant(null)
        // resolves to this constructor, the only one taking a reference type.
        if (stringData == null) {
            this.stringData = "";
        } else {
            this.stringData = stringData;
        }
        type = ValueType.STRING;
    }

    public boolean getBoolean() {
        if (type != ValueType.BOOLEAN) {
            throw new IllegalArgumentException();
        }
        return booleanData;
    }

    public byte getByte() {
        if (type != ValueType.BYTE) {
            throw new IllegalArgumentException();
        }
        return byteData;
    }

    public short getShort() {
        if (type != ValueType.SHORT) {
            throw new IllegalArgumentException();
        }
        return shortData;
    }

    public char getChar() {
        if (type != ValueType.CHAR) {
            throw new IllegalArgumentException();
        }
        return charData;
    }

    public int getInt() {
        // Example: new Variant(7).getInt() returns 7, while new Variant(7L).getInt() throws
        // because the type is LONG.
        if (type != ValueType.INT) {
            throw new IllegalArgumentException();
        }
        return intData;
    }

    public long getLong() {
        if (type != ValueType.LONG) {
            throw new IllegalArgumentException();
        }
        return longData;
    }

    public float getFloat() {
        if (type != ValueType.FLOAT) {
            throw new IllegalArgumentException();
        }
        return floatData;
    }

    public double getDouble() {
        if (type != ValueType.DOUBLE) {
            throw new IllegalArgumentException();
        }
        return doubleData;
    }

    public String getString() {
        if (type != ValueType.STRING) {
            throw new IllegalArgumentException();
        }
        return stringData;
    }

    public ValueType getType() {
        return this.type;
    }

}
