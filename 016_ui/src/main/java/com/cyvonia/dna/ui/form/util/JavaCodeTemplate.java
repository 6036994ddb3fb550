/*
 * Fills ${name} placeholders in a Java source template with values registered through addVar.
 * generateTemplate scans the text for each placeholder, looks its name up in the shared variable
 * map, escapes the value through processValue and splices it in. refreshTemplate does the same and
 * then empties the map, so the next fill starts with no variables.
 */
package com.cyvonia.dna.ui.form.util;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内嵌表达式Java类模板
 *
 */
public class JavaCodeTemplate {

    /**
     * Maps a placeholder name to its value; a placeholder whose name has no entry is filled with
     * an empty string.
     */
    private Map<String, String> vars = new HashMap<String, String>();

    private String content;

    private static final String varNameRegex = "\\$\\{([a-zA-Z_][1-9a-zA-Z_]*)\\}"; //$NON-NLS-1$

    private static Pattern pattern = Pattern.compile(varNameRegex);

    // 匹配值的正则表达式（用于过滤出特殊字符\,$）
    private static final String valueRegexc = "(\\$)|(\\\\)"; //$NON-NLS-1$

    private static Pattern valuePattern = Pattern.compile(valueRegexc);

    /**
     * @param file
     *            JavaCode模板文件
     */
    public JavaCodeTemplate(TextFileDescriptor file) {
        this(file.getContent());
    }

    /**
     * @param template
     *            JavaCode模板文本
     */
    public JavaCodeTemplate(String template) {
        this.content = template;
    }

    /**
     * 添加模板变量
     *
     * @param name
     *            变量名
     * @param value
     *            变量值
     */
    public void addVar(String name, String value) {
        this.vars.put(name, value);
    }

    /**
     * 生成Java类文本
     *
     * @return Java文本
     */
    public String generateTemplate() {
        Matcher m = pattern.matcher(this.content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String varName = m.group(1);
            // The value is escaped first because appendReplacement reads $ and \ in a replacement
            // as group references and escapes.
            String value = this.processValue(this.vars.get(varName));
            try {
                // An exception here is only logged, and the scan goes on with the next
                // placeholder.
                m.appendReplacement(sb, value == null ? "" : value); //$NON-NLS-1$
            } catch (Exception e) { // 捕获异常，可能值中出现特殊字符，使用值转换成引用形式
                LogUtil.log(e);
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // 过滤值中含有$ , \字符
    private String processValue(String value) {
        if (value == null) {
            return null;
        }
        Matcher m = valuePattern.matcher(value);
        StringBuffer sb = new StringBuffer();
        // Example: a$b becomes a\$b and c\d becomes c\\d, which appendReplacement in
        // generateTemplate turns back into the literal a$b and c\d.
        while (m.find()) {
            String b = m.group(0);
            if ("$".equals(b)) { //$NON-NLS-1$
                m.appendReplacement(sb, "\\\\\\$"); //$NON-NLS-1$
            } else if ("\\".equals(b)) { //$NON-NLS-1$
                m.appendReplacement(sb, "\\\\\\\\"); //$NON-NLS-1$
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 生成Java类文本并刷新模板变量
     *
     * @return 最新的Java类文本
     */
    public String refreshTemplate() {
        String temp = this.generateTemplate();
        this.clearVars();
        return temp;
    }

    /**
     * 清空模板变量
     */
    public void clearVars() {
        this.vars.clear();
    }

}
