/*
 * Finds and reads the .form XML resource that belongs to a Form, and converts between plain text
 * and info-define expressions marked by a leading $. getXMLContent calls getXMLStream, which finds
 * the FormControls type argument through getControlsClass and derives the resource name from it.
 * formatInfoDefine and parseInfoDefine add and strip the $ prefix. parseNormalText rejects
 * info-define text and drops the first $ of an escaped leading $.
 */
package com.cyvonia.dna.ui.form.util;

import com.cyvonia.dna.ui.common.internal.IOUtil;
import com.cyvonia.dna.ui.form.EventHandlerUtil;
import com.cyvonia.dna.ui.form.runtime.listener.FormMethodDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Form;
import com.cyvonia.dna.ui.wt.widgets.FormControls;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.management.RuntimeErrorException;

public class RuntimeUtil {

    static final String INFO_DEFINE_PREFIX = "$"; //$NON-NLS-1$

    /**
     * Matches $, then one character other than $, then at least two more characters, so the
     * shortest match is four characters long, such as $a.b.
     */
    static final String INFO_DEFINE_REGEX = "\\$[^\\$].{2,}"; //$NON-NLS-1$

    /**
     * Matches text that starts with two or more $, which is how a literal leading $ is written.
     */
    static final String ESC_REGEX = "\\${2,}.*"; //$NON-NLS-1$

    public static InputStream getXMLStream(Form<?> form) {
        Class<?> clazz = getControlsClass(form);
        String name = new StringBuilder(getControlsClass(form).getSimpleName()).append(".form").toString(); //$NON-NLS-1$
        // Example: a Controls class named LoginFormControls yields LoginFormControls.form, which
        // becomes LoginForm.form; the relative name resolves against that class's package.
        name = name.replace("Controls.", ".");//资源文件名去掉Controls后缀  //$NON-NLS-1$ //$NON-NLS-2$
        return clazz.getResourceAsStream(name);
    }

    public static Class<?> getControlsClass(Form<?> form) {
        // Walks up from the runtime class and stops before reaching Form itself. It returns the
        // first generic type argument of any superclass that is a FormControls class; if none is
        // found it throws a RuntimeException.
        for (Class<?> current = form.getClass(); current != Form.class; current = current
                .getSuperclass()) {
            Type type = current.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType pType = (ParameterizedType) type;
                for (Type t : pType.getActualTypeArguments()) {
                    if (t instanceof Class<?>
                            && FormControls.class.isAssignableFrom((Class<?>) t)) {
                        return (Class<?>) t;
                    }
                }
            }
        }
        throw new RuntimeException(
                "Form类没有指定FormControls"); //$NON-NLS-1$
    }

    public static String getXMLContent(Form<?> form) {
        InputStream out = getXMLStream(form);
        if (out == null) {
            throw new RuntimeErrorException(
                    null,
                    new StringBuilder(
                            "找不到").append(form.getClass().getName()).append("对应的XML文件").toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        try {
            return IOUtil.readStream(out, "UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            return null;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    public static final FormMethodDescriptor getEventHandlerDescriptor(
            String widgetId, String eventType) {
        String[] ehd = EventHandlerUtil.getEventHandlerDescriptor(widgetId,
                eventType);
        return new FormMethodDescriptor(ehd[0], ehd[1]);
    }

    /**
     * @param infoDefineFullName
     *            信息定义全名称
     * @return 表达式
     * @exception IllegalArgumentException
     *                如果名称不合法则做异常处理
     */
    public static String formatInfoDefine(String infoDefineFullName) {
        if (infoDefineFullName == null || infoDefineFullName.length() < 3) {
            throw new IllegalArgumentException();
        }
        // A name of three or more characters gets a $ in front, e.g. a.b becomes $a.b, which
        // judgeInfoDefine accepts and parseInfoDefine turns back into a.b.
        return new StringBuilder(INFO_DEFINE_PREFIX).append(infoDefineFullName).toString();
    }

    /**
     * @param text
     *            表达式
     * @return 解析后的普通文本
     * @exception IllegalArgumentException
     *                如果参数文本是信息定义文本则做异常处理
     */
    public static String parseNormalText(String text) {

        if (judgeInfoDefine(text)) {
            throw new IllegalArgumentException();
        }
        // 判断是否是ESC文本
        if (judgeESCText(text)) {
            return text.substring(1, text.length());
        }
        return text;
    }

    /**
     * @param text
     *            信息定义表达式
     * @return 解析后的全路径名称
     * @exception IllegalArgumentException
     *                如果参数文本不是信息定义文本则做异常处理
     */
    public static String parseInfoDefine(String text) {

        if (judgeInfoDefine(text)) {
            return text.substring(1, text.length());
        }
        throw new IllegalArgumentException();
    }

    public static boolean judgeInfoDefine(String text) {
        return text.matches(INFO_DEFINE_REGEX);
    }

    private static boolean judgeESCText(String text) {
        // 判断是否是ESC文本
        return text.matches(ESC_REGEX);
    }

}
