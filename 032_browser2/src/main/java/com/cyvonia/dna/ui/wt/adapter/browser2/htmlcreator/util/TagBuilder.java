/*
 * Writes HTML markup straight into the IOContextImpl output through chainable calls, so the order
 * of calls is the order of the output. Methods named begin without a trailing V write an unclosed
 * opening tag such as "<DIV". Attributes, classes and a style block (beginStyle, setStyle,
 * endStyle) may then follow until v() writes the closing '>'; the V forms write the whole opening
 * tag at once. The constructor reads the browser type, version and OS version from the channel's
 * client info, and needAdjust and getAdjustSize use them to decide whether sizes are reduced. The
 * attribute and style builders are given this same instance.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

import com.cyvonia.dna.ui.engine.ClientInfo;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.DefaultPageRender;
import com.cyvonia.dna.ui.wt.graphics.FontImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public class TagBuilder {

	/**
	 * Sink for every write in this class; the attribute and style builders receive this builder
	 * and so share the same output.
	 */
	private IOContextImpl ioContext;
	private AttributeBuilder attributeCreator;
	private StyleBuilder styleCreator;
    private String browserType;
    private String browserVersion;
    private String osVersion;
    private boolean isIframeModel = false;
	
	/**
	 * Same as the two-argument form with isIframeModel set to false.
	 */
	public TagBuilder(IOContextImpl ioContext) {
		this(ioContext, false);
	}
	
	public TagBuilder(IOContextImpl ioContext, boolean isIframeModel) {
		this.ioContext = ioContext;
		this.attributeCreator = new AttributeBuilder(this);
		this.styleCreator = new StyleBuilder(this);
		this.isIframeModel = isIframeModel;
		// With no channel the browser fields stay null, so isIE, isFF and the other type checks
		// return false; the two builders are created before this return, so their getters still
		// work.
		if (ioContext.getChannel() == null) {
			return;
		}
		ClientInfo clientInfo = ioContext.getChannel().getUIContainer().getClientInfo();
		this.browserType = clientInfo.getBrowserType();
		this.browserVersion = clientInfo.getProperty("browser-version");
		this.osVersion = clientInfo.getOSVersion();
	}
	
	public boolean isXP() {
		return "5.1".equals(osVersion);
	}
	
	public boolean isStrict() {
        return DefaultPageRender.isStrict(browserType, browserVersion);
	}
	
	/**
	 * Traced by case: IE outside strict mode gives false for every tag; another browser outside
	 * strict mode gives false for input, textarea, select and button and true otherwise; in strict
	 * mode any browser gives false for select and button and true otherwise. Tag names are
	 * compared case-insensitively.
	 */
	public boolean needAdjust(String tag) {
		if (isIE()) {
			if (!isStrict()) {
				return false;
			}
		} else {
			if (!isStrict() && ("input".equalsIgnoreCase(tag)
					|| "textarea".equalsIgnoreCase(tag) || "select".equalsIgnoreCase(tag)
					|| "button".equalsIgnoreCase(tag))) {
				return false;
			}
		}
		if (isStrict() && ("select".equalsIgnoreCase(tag) || "button".equalsIgnoreCase(tag))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Subtracts every offset only when needAdjust allows it, then clamps at zero. Example: ("div",
	 * 100, 2, 3) gives 95 when adjusting and 100 when not; (…, 4, 3, 3) gives 0. The clamp also
	 * applies when nothing is subtracted.
	 */
	public int getAdjustSize(String tag, int size, int... os) {
		boolean need = needAdjust(tag);
		if (need) {
			for (int off : os) {
				size -= off;
			}
		}
		return size < 0 ? 0 : size;
	}
	
	public boolean isIE() {
		return "ie".equalsIgnoreCase(this.browserType);
	}
	
	public boolean isFF() {
		return "ff".equalsIgnoreCase(this.browserType);
	}
	
	public boolean isChrome() {
		return "chrome".equalsIgnoreCase(this.browserType);
	}
	
	public boolean isSafari(){
		return "safari".equalsIgnoreCase(this.browserType);
	}
	
	public boolean isOpera() {
		return "opera".equalsIgnoreCase(this.browserType);
	}
	
	public String getVersion() {
		return this.browserVersion;
	}
	
	public AttributeBuilder getAttributeCreator() {
		return this.attributeCreator;
	}
	
	public StyleBuilder getStyleCreator() {
		return this.styleCreator;
	}
    /**
     * Leaves the tag open so attributes can be appended; the caller must finish it with v().
     */
    public TagBuilder beginDiv() {
    	this.ioContext.write("<DIV");
    	return this;
    }
    public TagBuilder beginDivV() {
    	this.ioContext.write("<DIV>");
    	return this;
    }
    public TagBuilder endDiv() {
    	this.ioContext.write("</DIV>");
    	return this;    	
    }   
    public TagBuilder beginSpan() {
    	this.ioContext.write("<SPAN");
    	return this;
    }
    public TagBuilder beginSpanV() {
    	this.ioContext.write("<SPAN>");
    	return this;
    }
    public TagBuilder endSpan() {
    	this.ioContext.write("</SPAN>");
    	return this;    	
    }    
	public TagBuilder beginTable() {
		this.ioContext.write("<TABLE");
		return this;
	}
	public TagBuilder beginTableV() {
		this.ioContext.write("<TABLE>");
		return this;
	}
	public TagBuilder endTable() {
		this.ioContext.write("</TABLE>");
		return this;
	}
	public TagBuilder beginTbodyV() {
		this.ioContext.write("<TBODY>");
		return this;
	}
	public TagBuilder endTbody() {
		this.ioContext.write("</TBODY>");
		return this;
	}
	public TagBuilder beginTr() {
		this.ioContext.write("<TR");
		return this;
	}
	public TagBuilder beginTrV() {
		this.ioContext.write("<TR>");
		return this;
	}
	public TagBuilder endTr() {
		this.ioContext.write("</TR>");
		return this;
	}
	public TagBuilder beginTd() {
		this.ioContext.write("<TD");
		return this;
	}
	public TagBuilder beginTdV() {
		this.ioContext.write("<TD>");
		return this;
	}	
	public TagBuilder endTd() {
		this.ioContext.write("</TD>");
		return this;
	}	
	public TagBuilder beginInput() {
		this.ioContext.write("<INPUT");
		return this;
	}
	/**
	 * Closes whatever opening tag a begin call left open.
	 */
	public TagBuilder v() {
		this.ioContext.write('>');
		return this;
	}	
	/**
	 * Generic open-ended form of the begin methods; the tag name is written exactly as given.
	 */
	public TagBuilder beginTag(String tag) {
		this.ioContext.write('<');
		this.ioContext.write(tag);
		return this;
	}
	public TagBuilder endTag(String tag) {
		this.ioContext.write("</");
		this.ioContext.write(tag);
		this.ioContext.write('>');
		return this;
	}	
    /**
     * Writes nothing at all when the first entry is null, even if later ones are set; other null
     * or empty entries are skipped. Example: ("a", null, "b") writes class="a b", with a space
     * after "a" because it is not the last index.
     */
    public TagBuilder setClasses(String... classes) {
        if(classes == null || classes.length <= 0 || classes[0] == null)
            return this;        
        this.ioContext.write(" class=\"");
        for (int i = 0; i < classes.length; i++) {
            String cl = classes[i];
            if(cl != null && cl.length() > 0){
                this.ioContext.write(classes[i]);
                if(i < classes.length - 1){
                    this.ioContext.write(' ');
                }                        
            }
        }
        this.ioContext.write('"');
        return this;        	
    }	
	/**
	 * Writes a leading space, so it can follow the tag name or another attribute directly; the
	 * value goes between the quotes exactly as given.
	 */
	public TagBuilder setAttribute(String name, String value) {
        this.ioContext.write(' ');
        this.ioContext.write(name);
        this.ioContext.write("=\"");
        this.ioContext.write(value);
        this.ioContext.write('"');   
        return this;
	}
    /**
     * Writes no leading space or quote, so it belongs between beginStyle and endStyle. The value
     * is converted with toString, so it must not be null. Example: ("width", 10) writes width:10;.
     */
    public TagBuilder setStyle(String name, Object value) {
        this.ioContext.write(name);
        this.ioContext.write(':');
        this.ioContext.write(value.toString());
        this.ioContext.write(';');   
        return this;
	}	
    public TagBuilder beginStyle() {        
        this.ioContext.write(" style=\"");
        return this;
    }
    public TagBuilder endStyle() {        
    	this.ioContext.write('"');
    	return this;
    }
 	/**
 	 * Writes a complete element, so it belongs in element content rather than inside an open tag;
 	 * a null image writes nothing. A FontImageDescriptor becomes an <i> element with class "icon-"
 	 * plus its id and an optional color. Any other image becomes an <img> whose width, height and
 	 * src come from the descriptor.
 	 */
 	public TagBuilder setImageHtml(ImageDescriptor image) {
		if(image != null){
			if(image instanceof FontImageDescriptor){
				FontImageDescriptor fimage = (FontImageDescriptor)image;
				this.ioContext.write("<i");
				this.ioContext.write(" class=\"icon-");
				this.ioContext.write(fimage.getImageId());
				this.ioContext.write("\"");
				this.ioContext.write(" style=\"line-height:;");
				if(fimage.getColor() != null){
					this.ioContext.write(" color:");
					this.ioContext.write(fimage.getColor().toString());
				}
				this.ioContext.write("\"");
				this.ioContext.write(">");
				this.ioContext.write("</i>");
			}else{
				this.ioContext.write("<img class=icon width=\"");
				this.ioContext.write(image.getWidth());
				this.ioContext.write("\" border=0 height=\"");
				this.ioContext.write(image.getHeight());
				this.ioContext.write("\" src=\"");
				this.ioContext.write(image.getDNAURI());
				this.ioContext.write("\"");
				this.ioContext.write(">");
			}
		}
		return this;
	}
    /**
     * Plain pass-throughs for raw content written between the tag calls.
     */
    public void write(String string) {
    	ioContext.write(string);
    }
    public void write(boolean b) {
		ioContext.write(b);
	}
	public void write(char c) {
		ioContext.write(c);
	}
	public void write(int i) {
		ioContext.write(i);
	}      
    public void write(StringBuilder buffer) {
        ioContext.write(buffer);
    }
    
    public boolean isIFrameModel() {
		return this.isIframeModel;
	}
}
