/*
 * Backs a numeric spinner control. Client actions arrive through processAction and become action
 * or document events handed to EventUtil. Range, step, digit and selection settings are stored as
 * element properties and read back through typed getters. When no explicit text has been stored,
 * getText builds the displayed string from those properties: it clamps the selection into the
 * range and scales it by the digit count.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.DocumentEvent;

/**
 * 数字框的element
 */
public class SpinnerElement
    extends ControlElement
{
    public SpinnerElement(final int style)
    {
        super(style);
    }
    
    /**
     * The superclass handles the action first. Afterwards only the two names below produce spinner
     * events; any other name adds nothing here.
     */
    @Override
    public void processAction(final String inputName,
                              final EventActionValue inputValue)
    {
        super.processAction(inputName, inputValue);
        // 动作消息
        if ("input_action_event".equals(inputName))
        {
            final ActionEvent e = new ActionEvent(this, inputValue);
            this.fireActionPerformed(e);
        }
        // 编辑文本框内容消息
        else if ("input_text_event".equals(inputName))
        {
            final DocumentEvent e = new DocumentEvent(this, inputValue);
            this.fireDocumentUpdated(e);
        }
    }
    
    private void fireActionPerformed(final ActionEvent e)
    {
        EventUtil.fireActionPerformed(this, e);
    }
    
    private void fireDocumentUpdated(final DocumentEvent e)
    {
        EventUtil.fireDocumentUpdated(this, e);
    }
    
    /**
     * A stored text property wins and is returned in its string form. Otherwise the value is
     * rebuilt from the selection, which defaults to the minimum when unset and is clamped between
     * minimum and maximum (defaults 0 and 100). With digits above zero it is divided by ten to
     * that power, so selection 1234 with digits 2 gives "12.34", and selection 10 with digits 1
     * gives "1.0".
     */
    public String getText()
    {
        final Object o = this.getProperty("text");
        if (o == null)
        {
            int digits = 0;
            int min = 0;
            int max = 100;
            Integer selection = this.getSelection();
            if (this.getMinimum() != null)
            {
                min = this.getMinimum();
            }
            if (this.getMaximum() != null)
            {
                max = this.getMaximum();
            }
            if (selection == null)
            {
                selection = min;
            }
            if (selection < min)
            {
                selection = min;
            }
            else if (selection > max)
            {
                selection = max;
            }
            if (this.getDigits() != null)
            {
                digits = this.getDigits();
            }
            if (digits > 0)
            {
                return String.valueOf(selection.intValue()
                    / Math.pow(10.0, digits));
            }
            return String.valueOf(selection);
        }
        else
        {
            return String.valueOf(o);
        }
    }
    
    public Integer getDigits()
    {
        // Each typed getter casts the stored property, so it returns null when unset and throws
        // ClassCastException if another type was stored under the key.
        return (Integer)this.getProperty("spinner_digits");
    }
    
    public Integer getIncrement()
    {
        return (Integer)this.getProperty("spinner_increment");
    }
    
    public Integer getMaximum()
    {
        return (Integer)this.getProperty("maximum");
    }
    
    public Integer getMinimum()
    {
        return (Integer)this.getProperty("minimum");
    }
    
    public Integer getPageIncrement()
    {
        return (Integer)this.getProperty("spinner_page_increment");
    }
    
    public Integer getSelection()
    {
        return (Integer)this.getProperty("selection");
    }
    
    public void setDigits(final int value)
    {
        this.setProperty("spinner_digits", value);
    }
    
    public void setIncrement(final int value)
    {
        this.setProperty("spinner_increment", value);
    }
    
    public void setMaximum(final int value)
    {
        this.setProperty("maximum", value);
    }
    
    public void setMinimum(final int value)
    {
        this.setProperty("minimum", value);
    }
    
    public void setPageIncrement(final int value)
    {
        this.setProperty("spinner_page_increment", value);
    }
    
    public void setSelection(final int value)
    {
        this.setProperty("selection", value);
    }
    
    public void setButtonVisible(final boolean value)
    {
        this.setProperty("downbutton_visible", value);
    }
    
    /**
     * Counts as visible unless the property was explicitly set to false; an unset property reads
     * as true.
     */
    public boolean isButtonVisible()
    {
        final Object obj = this.getProperty("downbutton_visible");
        return obj == null ? true : ((Boolean)obj).booleanValue();
    }
    
    @Override
    public boolean isFocusable()
    {
        return true;
    }
    
    /**
     * 是否可编辑，true可编辑
     * @return
     */
    public boolean isEditable()
    {
        // True exactly when mode 2 is not applied; mode 2 marks the spinner as not editable.
        return !this.hasMode(2);
    }
    
    /**
     * 设置是否可编辑，true可编辑
     * @param editable
     */
    public void setEditable(final Boolean editable)
    {
        // The Boolean is unboxed here, so null throws. True clears mode 2 and false applies it.
        if (editable)
        {
            this.removeMode(2);
        }
        else
        {
            this.applyMode(2);
        }
    }
}
