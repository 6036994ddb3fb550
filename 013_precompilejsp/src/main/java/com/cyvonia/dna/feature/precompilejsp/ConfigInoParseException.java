/*
 * Checked exception raised when reading the server configuration fails, which here means the HTTP
 * port could not be parsed out of it; each constructor only hands its message and cause to
 * Exception.
 */
package com.cyvonia.dna.feature.precompilejsp;

/**
 * 配置文件解析异常
 *
 */
public class ConfigInoParseException extends Exception {

    private static final long serialVersionUID = 7027737674247435261L;

    public ConfigInoParseException() {
        super();
    }

    /**
     * @param message
     * @param cause
     */
    public ConfigInoParseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
     */
    public ConfigInoParseException(String message) {
        super(message);
    }

    /**
     * @param cause
     */
    public ConfigInoParseException(Throwable cause) {
        super(cause);
    }

}
