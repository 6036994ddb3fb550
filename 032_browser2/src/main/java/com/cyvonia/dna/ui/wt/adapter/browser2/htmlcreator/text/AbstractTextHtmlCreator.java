/*
 * Renders a text-like control as a bordered box containing an inner content div, followed by an
 * input-mask div. doCreateHtml computes a trim once and passes it to buildBorder. buildBorder
 * registers callbacks on a RoundBorderBuilder so that buildText, and through it the subclass's
 * doTextCreateHtml, plus the background style are written when that builder runs. The mask width
 * then comes from the subclass's getInputWidth. isRoundCorner caches its answer on the element
 * under the "roundborder" parameter, so the trim, border class names, CSS border and Firefox
 * bounds all agree for one element.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CallBackListener;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlCreatorUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.RoundBorderBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.util.List;

public abstract class AbstractTextHtmlCreator <TTextElement extends TextElement> extends ControlHtmlCreator<TTextElement> {
	
	@Override
	protected void doCreateHtml(final TTextElement widgetElement,
			final TagBuilder builder) {

		// Trim is computed before any output so the border, the inner div and the mask all use the
		// same value.
		int trim = getTrim(widgetElement);
		
		// The border markup, including the inner content, is written before the mask div, which is
		// appended after it.
		buildBorder(widgetElement, builder,trim);

		builder.write("<div class=\"inputMask\" style=\"width:");
		
		// The width goes between the opening style text and "px", so subclasses return only a
		// number; they receive the same trim used for the inner div.
		int w =  getInputWidth(builder, widgetElement,trim);
		
		builder.write(w);
		builder.write("px\"></div>");
	}
	
	protected abstract int getInputWidth(final TagBuilder builder, final TTextElement widgetElement,int trim);
	
	/**
	 * Returns the pixels the border takes from the control size. Round corners give 6 (3 per
	 * side); otherwise it is ComputerUtils.getBorderWidth2 plus 2, e.g. 4 when that returns 2.
	 */
	private int getTrim(final TTextElement widgetElement) {
		final int roundBorderWidth = isRoundCorner(widgetElement) ? 3 : 0;

		int trim = isRoundCorner(widgetElement) ? roundBorderWidth * 2 : ComputerUtils.getBorderWidth2(widgetElement) + 2;
		
		return trim;
	}
	
	/**
	 * Chooses the nine border class names, registers the content and background callbacks, then
	 * builds. The content callback uses the trim computed in doCreateHtml.
	 */
	private void buildBorder(final TTextElement widgetElement,final TagBuilder builder,final int trim){
		final int roundBorderWidth = isRoundCorner(widgetElement) ? 3 : 0;
		String[] classNames;
		if(isRoundCorner(widgetElement)){
			// For round corners, mode bit 4 selects the "e" class set and its absence selects "n".
			// Square borders use an empty state, giving names such as "text-border--lt".
			if ((widgetElement.getMode().intValue() & 4) != 0){
				classNames = getBorderClassNames("e");
			}
			else
			{
				classNames = getBorderClassNames("n");
			}
		}else{
			classNames = getBorderClassNames("");
		}
		final RoundBorderBuilder<TTextElement> roundBorderBuilder = new RoundBorderBuilder<TTextElement>(widgetElement,
				builder, roundBorderWidth, classNames);
		// Content callback: writes the inner text div through buildText with the captured trim.
		roundBorderBuilder.addCallBackListener(new CallBackListener<TTextElement>() {

			@Override
			public void callBack(TTextElement widgetElement, TagBuilder builder) {
				
				buildText(widgetElement, builder,trim);
			}

		});
		// Style callback: applies the element's CSS background to the border wrapper.
		roundBorderBuilder.addStyleCallBackListener(new CallBackListener<TTextElement>() {

			@Override
			public void callBack(final TTextElement widgetElement,
					final TagBuilder builder) {
				
				builder.getStyleCreator().setBackground(
							CssStyleFinder.getBackground(widgetElement));
			}
		});

		// Only IE reporting version "8" has the absolute positioning style passed to build; every
		// other browser uses the no-argument build.
		if (builder.isIE()&&"8".equals(builder.getVersion())) {
			roundBorderBuilder.build("position:absolute;left:0px;top:0px;");
		} else {
			roundBorderBuilder.build();
		}
	}
	
	/**
	 * True when style bit 8 is set; the combo panel creators override this to return true
	 * unconditionally.
	 */
	protected boolean hasButton(TTextElement widgetElement) {
		if ((widgetElement.getStyle() & 8) != 0) {
			return true;
		}
		return false;
	}
	protected boolean isButtonVisiable(TTextElement widgetElement){
		// A null visibility flag counts as visible.
		Boolean b = widgetElement.isButtonVisible();
		return b==null? true:b;
	}
	
	protected String getButtonClassName() {
		return "text-btn-base text-btn-image";
	}
	

	/**
	 * Writes the div that wraps the subclass content. In strict mode with a known rectangle, the
	 * size is reduced by trim: a 100x24 round-corner control (trim 6) gives 94x18. Round-corner
	 * inner divs get zero border width and the rb=1 attribute.
	 */
	private void buildText(final TTextElement widgetElement, final TagBuilder builder,int trim){
		final Rectangle rec = widgetElement.getRectangle();

		builder.write("<div class=");
		builder.write("text-innerboder-lost");
		
		builder.write(" style=\"");
		
		if (builder.isStrict()&&rec!=null) {
			builder.write("width:" + (rec.width - trim) + "px;height:"
					+ (rec.height - trim) + "px; cursor:default;");
		}
		if (isRoundCorner(widgetElement)) {
			builder.write(" border-width:0px;");
		}
		builder.write("\"");
		if (isRoundCorner(widgetElement)) {
			builder.write(" rb=1");
		}
		builder.write(">");
		
		// Subclass content goes inside the inner div, so the closing tag must follow it.
		doTextCreateHtml(widgetElement,builder,trim);
		
		builder.write("</div>");
	}
	
	
	
	protected abstract void doTextCreateHtml(TTextElement widgetElement, TagBuilder builder,int trim);
	
	
	/**
	 * 输入框样式渲染接口
	 * @param widgetElement
	 * @param builder
	 */
	protected void renderTextCssStyles(final TTextElement widgetElement,
			final TagBuilder builder) {
		// Non-strict mode passes true to the font, foreground and cursor lookups; strict mode uses
		// the single-argument forms.
		if(!builder.isStrict()){
			builder.getStyleCreator().setFont(
					CssStyleFinder.getFont(widgetElement, true));
			builder.getStyleCreator().setForeground(
					CssStyleFinder.getForeground(widgetElement, true));
			builder.getStyleCreator().setCursor(
					CssStyleFinder.getCursor(widgetElement, true));
		}else{
			builder.getStyleCreator().setFont(
					CssStyleFinder.getFont(widgetElement));
			builder.getStyleCreator().setForeground(
					CssStyleFinder.getForeground(widgetElement));
			builder.getStyleCreator().setCursor(
					CssStyleFinder.getCursor(widgetElement));
		}
		final ImageDescriptor backImage = CssStyleFinder
				.getBackgroundImage(widgetElement);
		// A background image takes precedence; the background colour is set only when no image is
		// found.
		if (backImage != null) {
			builder.getStyleCreator().setBackimage(backImage);
		}
		else {
			builder.getStyleCreator().setBackground(
					CssStyleFinder.getBackground(widgetElement));
		}
	}
	
	/**
	 * 扩展input属性渲染接口
	 * @param widgetElement
	 * @param builder
	 */
	protected void renderInputValueAttribute(final TTextElement widgetElement, final TagBuilder builder){
		final Integer len = widgetElement.getMaximumLength();
		// maxLength is written only for a positive maximum; null or zero leaves it off.
		if ((len != null) && (len.intValue() > 0))
		{
			builder.setAttribute("maxLength", len.toString());
		}
		final Boolean enabled = widgetElement.isEnabled();
		// Only an explicit false marks the input unselectable; a null enabled flag leaves it
		// alone.
		if ((enabled != null) && (!enabled.booleanValue()))
		{
			builder.getAttributeCreator().setUnselectable();
		}
		if (builder.isFF())
		{
			builder.setAttribute("MozUserSelect", "text");
		}
	}

	@Override
	protected void renderCssStyles(TTextElement widgetElement,
			TagBuilder builder) {

		// Round-corner controls get their border from the border images, so the CSS border is
		// applied only to square ones.
		if (!isRoundCorner(widgetElement)) {
			builder.getStyleCreator().setBorder(
					CssStyleFinder.getBorder(widgetElement));
		}
	}

	@Override
	protected String getCssClassName(TTextElement widgetElement) {
		return "Text Text_" + getStyleName(widgetElement.getStyle(), true);
	}
	/**
	 * 判断输入框是否是圆角
	 * 
	 * @param widgetElement
	 *            widgetElement
	 * @return
	 */
	protected boolean isRoundCorner(final TTextElement widgetElement) {

		// The answer is cached on the element under "roundborder", so after the first call the
		// image lookup below is skipped. A stored value is cast to Boolean.
		Object rb = widgetElement.getParameter("roundborder");
		if (rb != null) {
			return (Boolean) rb;
		}

		// Round corners are on when a border image with positive height was found.
		if (this.getBorderWidth(widgetElement) > 0) {
			widgetElement.setParameter("roundborder", true);
			return true;
		}
		widgetElement.setParameter("roundborder", false);
		return false;
	}

	/**
	 * Looks up "roundborder/bg-n-lt.png", then the ".gif" variant, in the "text" CSS directory for
	 * the element's appearance style. Returns the height of the first one found, or 0 when the
	 * lookup returns null or neither exists.
	 */
	private int getBorderWidth(final TTextElement widgetElement) {
		final String appearanceStyle = this.getStyleName(
				widgetElement.getStyle(), true);

		final String cssDir = "text";

		final String[] imageNames = {"roundborder/bg-n-lt.png", "roundborder/bg-n-lt.gif"};
		FileImageDescriptor[] images = HtmlCreatorUtils.getWidgetImageDescriptors(cssDir,
				appearanceStyle, imageNames);
		if (images != null) {
			if (images[0] != null) {
				return images[0].getHeight();
			}
			else if (images[1] != null) {
				return images[1].getHeight();
			} 
		}
		return 0;
	}
	
	/**
	 * 修正FireFox下圆角输入框的误差
	 */
	@Override
	protected Rectangle getControlBounds(final TTextElement element) {
		 	// Only round-corner controls in a browser reported as "ff" (case-insensitive) are
		 	// enlarged by ComputerUtils.getBorderWidth2 on width and height. For example, 100x24
		 	// with border width 2 becomes 102x26 at the same origin. Every other case returns the
		 	// element's own rectangle.
		 	if(isRoundCorner(element) && Display.getCurrent().getDisplayContainer().getClientInfo().getBrowserType().equalsIgnoreCase("ff")){
		 		final Rectangle rect = element.getRectangle();
		 		int trim = ComputerUtils.getBorderWidth2(element);
		 		final Rectangle newRect = new Rectangle(rect.x,rect.y,rect.width+trim,rect.height+trim);
		 		return newRect;
		 	}
		 	else
		 	{
		 		return element.getRectangle();
		 	}
	}

	/**
	 * Builds the nine class names in the order lt, t, rt, r, rb, b, lb, l, plus an empty ninth
	 * entry. The state goes between "text-border-" and the position suffix.
	 */
	private String[] getBorderClassNames(String state) {

		String[] classNames = new String[9];

		classNames[0] = "text-border-" + state + "-lt";
		classNames[1] = "text-border-" + state + "-t";
		classNames[2] = "text-border-" + state + "-rt";
		classNames[3] = "text-border-" + state + "-r";
		classNames[4] = "text-border-" + state + "-rb";
		classNames[5] = "text-border-" + state + "-b";
		classNames[6] = "text-border-" + state + "-lb";
		classNames[7] = "text-border-" + state + "-l";
		classNames[8] = "";

		return classNames;
	}
	
	@Override
	protected List<String> getClassNames(TTextElement element) {

		List<String> names = super.getClassNames(element);
		
		// Non-editable controls get "text-readonly", and on touch devices with style bit 4 also
		// "text-readonly-touch". The list returned by super is modified in place and returned.
		if(!element.isEditable()){
			names.add("text-readonly");
			if ((element.getStyle() & 4) != 0&&element.getDisplay().isTouchDevice()) {
				names.add("text-readonly-touch");
			}
		}
		
		return names;
	}
	
}
