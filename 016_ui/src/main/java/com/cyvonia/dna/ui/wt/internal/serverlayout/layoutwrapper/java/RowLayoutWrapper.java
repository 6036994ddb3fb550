/*
 * Lays out a composite's child controls in one row or column, or in wrapping lines, using settings
 * copied from a RowLayout. Both computeSize and layout run one of three placement passes (fill,
 * wrap or plain). Each pass appends one Rectangle per laid-out control to a list of lines and
 * returns the furthest extent reached. layout then hands those lines to setControlsBounds, which
 * walks them in the same order as the filtered children. Per-control hints and alignment come from
 * RowDataWrapper layout data, and getPackSize supplies one shared size when pack is off.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;

import java.util.ArrayList;
import java.util.List;

public class RowLayoutWrapper extends AbstractServerLayout{
	
		/**
		 * type specifies whether the layout places controls in rows (256)
		 * or columns (512).
		 */
		public int type = 256;
		
		/**
		 * spacing specifies the number of pixels between the edge of one
		 * control and the edge of its neighbouring control.
		 * 
		 * The default value is 3.
		 */
		public int spacing = 3;
		
		/**
		 * wrap specifies whether controls will be wrapped to the next
		 * row or column if there is insufficient space.
		 * 
		 * The default value is true.
		 */
		public boolean wrap = true;
		
		/**
		 * pack specifies whether controls keep their preferred size;
		 * if false, all controls get the size of the largest one.
		 * 
		 * The default value is true.
		 */
		public boolean pack = true;
		
		/**
		 * justify specifies whether the controls in a row should be
		 * spread out to use the remaining space.
		 * 
		 * The default value is false.
		 */
		public boolean justify = false;
		
		/**
		 * fill specifies whether the controls in a row should be
		 * all the same width or height depending on the orientation
		 * of the RowLayout.
		 * 
		 * The default value is false.
		 */
		public boolean fill = false;
		
		/**
		 * marginLeft specifies the number of pixels of horizontal margin
		 * that will be placed along the left edge of the layout.
		 * 
		 * The default value is 3.
		 */
		public int marginLeft = 3;
	
		/**
		 * marginTop specifies the number of pixels of vertical margin
		 * that will be placed along the top edge of the layout.
		 * 
		 * The default value is 3.
		 */
		public int marginTop = 3;
	
		/**
		 * marginRight specifies the number of pixels of horizontal margin
		 * that will be placed along the right edge of the layout.
		 * 
		 * The default value is 3.
		 */
		public int marginRight = 3;
		
		/**
		 * marginBottom specifies the number of pixels of vertical margin
		 * that will be placed along the bottom edge of the layout.
		 * 
		 * The default value is 3.
		 */
		public int marginBottom = 3;
		
		/**
		 * Copies every setting from the given layout over the field defaults; later changes to
		 * that layout are not seen here.
		 */
		public RowLayoutWrapper(RowLayout layout) {
			this.wrap = layout.wrap;
			this.pack = layout.pack;
			this.justify = layout.justify;
			this.marginLeft = layout.marginLeft;
			this.marginTop = layout.marginTop;
			this.marginRight = layout.marginRight;
			this.marginBottom = layout.marginBottom;
			this.type = layout.type;
			this.fill = layout.fill;
			this.spacing = layout.spacing;
		}
		
		@Override
		public Point computeSize(CompositeElement composite, int wHint, int hHint, boolean flushCache){
			ControlElement[] children = getLayoutControls(composite);
			List<List<Rectangle>> bounds = new ArrayList<List<Rectangle>>(); 
			Point size = null;
			
			if (wHint != -1 && hHint != -1) {
				size = new Point(wHint, hHint);
			} else {
				Rectangle rect = new Rectangle(0, 0, wHint, hHint);
				if(wHint != -1)
					rect.width -= (marginLeft + marginRight);
				if(hHint != -1)
					rect.height -= (marginTop + marginBottom);

				
				// fill is tested first, so fill set to true turns off wrapping even when wrap is
				// true.
				if(fill){
					size = processFill(children, bounds, rect, flushCache);
				}
				else if(wrap){
					size = processWrap(children, bounds, rect, flushCache);
				}
				else{
					size = proessNormal(children, bounds, rect, flushCache);
				}
				
				if(wHint == -1)
					size.x += (marginLeft + marginRight);
				if(hHint == -1)
					size.y += (marginTop + marginBottom);
			
			}

			return size;
		}
		
		@Override
		public void layout(CompositeElement composite, boolean flushCache){
			// The rectangle starts inside the margins, so every computed Rectangle is an absolute
			// position in the client area.
			Rectangle rect = computeUseSize(composite, flushCache);
			ControlElement[] children = getLayoutControls(composite);
			List<List<Rectangle>> bounds = new ArrayList<List<Rectangle>>(); 
			
			if(fill){
				processFill(children, bounds, rect, flushCache);
			}
			else if(wrap){
				processWrap(children, bounds, rect, flushCache);
			}
			else{
				proessNormal(children, bounds, rect, flushCache);
			}
			
			//设置bounds
			setControlsBounds(children, bounds);
		}
		
		@Override
		protected ControlElement[] getLayoutControls(CompositeElement composite) {
			ControlElement[] allChildren = super.getLayoutControls(composite);
			ArrayList<ControlElement> list = new ArrayList<ControlElement>();
			
			for (ControlElement control : allChildren) {
				if (control != null && !control.isDisposed()) {
					RowDataWrapper rowData = (RowDataWrapper)control.getLayoutData();
					if (rowData == null){
						list.add(control);
					}else if (!rowData.exclude) {
						list.add(control);
					}
				}
			}
			return list.toArray(new ControlElement[list.size()]);
		}
		
		/**
		 * Margins larger than the client area leave a negative width or height.
		 */
		public Rectangle computeUseSize(CompositeElement composite, boolean flushCache){
			Rectangle clientArea = composite.getClientArea();
			clientArea.x +=  marginLeft;
			clientArea.y +=  marginTop;
			clientArea.width -=  (marginLeft + marginRight);
			clientArea.height -=  (marginTop + marginBottom);
			
			return clientArea;
		}
		
		/**
		 * Puts all controls in one line, advancing along the main axis by size plus spacing. The
		 * cross-axis size is forced to the rect's height for rows (type 256) or its width for
		 * columns. Justify runs afterwards.
		 */
		private Point processFill(ControlElement[] children, List<List<Rectangle>> bounds,
				Rectangle rect, boolean flushCache){
			List<Rectangle> firstList = new ArrayList<Rectangle>();
			bounds.add(firstList);
			
			Point preferSize = new Point(0, 0);
			Rectangle all = new Rectangle(rect.x, rect.y, 0, 0);
			// Null when pack is on, so each control is measured on its own.
			Point packSize = getPackSize(children, flushCache);
			
			for(int i=0; i<children.length; i++){
				ControlElement control = children[i];
				Point location = new Point(all.x, all.y);
				Point size = computeSize(control, flushCache, packSize); 
				if(type == 256){
					size.y = rect.height;
					
					firstList.add(new Rectangle(location.x, location.y, size.x, size.y));
					
					all.x += (size.x + spacing);
					
					preferSize.x = Math.max(preferSize.x, location.x + size.x);
					preferSize.y = Math.max(preferSize.y, location.y + size.y);
				}
				else{
					size.x = rect.width;
					
					firstList.add(new Rectangle(location.x, location.y, size.x, size.y));
					
					all.y += (size.y + spacing);
					
					preferSize.x = Math.max(preferSize.x, location.x + size.x);
					preferSize.y = Math.max(preferSize.y, location.y + size.y);
				}
				
			}
			processJustify(bounds, rect);
			return preferSize;
		}
		
		/**
		 * Starts a new line whenever the next control would run past the rect's far edge. A rect
		 * width or height of zero or less, such as -1 when measuring without a hint, never wraps,
		 * so everything stays on one line.
		 */
		private Point processWrap(ControlElement[] children, List<List<Rectangle>> bounds, 
				Rectangle rect, boolean flushCache){
			
			List<Rectangle> thisList = new ArrayList<Rectangle>();
			bounds.add(thisList);
			
			Point preferSize = new Point(0, 0);
			Rectangle all = new Rectangle(rect.x, rect.y, 0, 0);
			Point packSize = getPackSize(children, flushCache);
			
			for(int i=0; i<children.length; i++){
				ControlElement control = children[i];
				Point location = new Point(all.x, all.y);
				Point size = computeSize(control, flushCache, packSize); 
				if(type == 256){
					// all.height keeps the tallest control seen so far and sets how far down the
					// next line starts.
					all.height = Math.max(all.height, size.y);
					// Example: rect.x 3, width 100, and a control at x 80 with width 30 reach 110,
					// past 103. The control moves to x 3 on a new line, y + all.height + spacing.
					if(rect.width > 0 && (location.x + size.x) > (rect.x + rect.width)){
						all.x = rect.x;
						all.y += (all.height + spacing);
						location.x = all.x;
						location.y = all.y;
						
						thisList = new ArrayList<Rectangle>();
						bounds.add(thisList);
					}
					thisList.add(new Rectangle(location.x, location.y, size.x, size.y));
					
					all.x += (size.x + spacing);

					preferSize.x = Math.max(preferSize.x, location.x + size.x);
					preferSize.y = Math.max(preferSize.y, location.y + size.y);
				}
				else{
					all.width = Math.max(all.width, size.x);
					if (rect.height>0 && (location.y + size.y) > (rect.y + rect.height)){
						all.x += (all.width + spacing);
						all.y = rect.y;							
						location.x = all.x;
						location.y = all.y;
						
						thisList = new ArrayList<Rectangle>();
						bounds.add(thisList);
					}
					thisList.add(new Rectangle(location.x, location.y, size.x, size.y));
					
					all.y += (size.y + spacing);
					
					preferSize.x = Math.max(preferSize.x, location.x + size.x);
					preferSize.y = Math.max(preferSize.y, location.y + size.y);
				}
				
			}
			
			processJustify(bounds, rect);

			return preferSize;
		}
		
		/**
		 * Places all controls in a single line with no wrapping, so controls can extend past the
		 * rect.
		 */
		private Point proessNormal(ControlElement[] children, List<List<Rectangle>> bounds,
				Rectangle rect, boolean flushCache){
			List<Rectangle> firstList = new ArrayList<Rectangle>();
			bounds.add(firstList);
			
			Point preferSize = new Point(0, 0);
			Rectangle all = new Rectangle(rect.x, rect.y, 0, 0);
			Point packSize = getPackSize(children, flushCache);
			
			for(int i=0; i<children.length; i++){
				ControlElement control = children[i];
				Point location = new Point(all.x, all.y);
				Point size = computeSize(control, flushCache, packSize); 
				
				firstList.add(new Rectangle(location.x, location.y, size.x, size.y));
				
				if(type == 256){
					all.x += size.x;
					all.height = Math.max(all.height, size.y);
					
					preferSize.x = Math.max(preferSize.x, location.x + size.x);
					preferSize.y = Math.max(preferSize.y, location.y + size.y);
					
					// Spacing is added after preferSize is updated, so trailing spacing is not
					// counted in the returned size.
					all.x += spacing;
				}
				else{
					all.y += (size.y + spacing);
					all.width = Math.max(all.width, size.x);
					
					preferSize.x = Math.max(preferSize.x, location.x + size.x);
					preferSize.y = Math.max(preferSize.y, location.y + size.y);  
				}
				
			}
			// The children check skips justify on an empty line; processJustify also returns early
			// on its own when justify is false.
			if (justify && children.length > 0) {
				processJustify(bounds, rect);
			}
			return preferSize;
		}
		
		/**
		 * With pack off, measures each control with its own hints and returns the largest width
		 * and largest height. computeSize(control, flushCache, packSize) then gives that size to
		 * every control. With pack on it returns null.
		 */
		private Point getPackSize(ControlElement[] children, boolean flushCache){
			
			Point packSize = null;
			
			if(!pack){
				packSize = new Point(0, 0);
				for (ControlElement control : children) {
					Point size = computeSize(control, flushCache);
					packSize.x = Math.max(packSize.x, size.x);
					packSize.y = Math.max(packSize.y, size.y);
				}
				return packSize;
			}
			
			return packSize;
		}
		
		/**
		 * Spreads the leftover main-axis space over each line by shifting its rectangles. The
		 * leftover is the rect's width (or height) minus the far edge of the line's last
		 * rectangle.
		 */
		private void processJustify(List<List<Rectangle>> bounds, Rectangle rectAll) {
	        if (!justify) return;
	        if (bounds != null && bounds.size() > 0) {
	            for (List<Rectangle> list : bounds) {
	                if (list.size() < 1) continue;
	                int remain = 0;
	                if (this.type == 256) remain = rectAll.width - ((list.get(list.size() - 1)).x + (list.get(list.size() - 1)).width);
	                else remain = rectAll.height - ((list.get(list.size() - 1)).y + (list.get(list.size() - 1)).height);
	                if (remain > 1) {
	                    // Both operands are int, so the division truncates before it is stored.
	                    // Example: remain 40 with 3 controls gives 40/4 = 10, and the controls
	                    // shift by 10, 20 and 30. The loop stops once the running shift would
	                    // exceed remain.
	                    double spare = remain / (list.size() + 1);
	                    int addNow = 0;
	                    for (Rectangle rectangle : list) {
	                        addNow += Math.ceil(spare);
	                        if (addNow > remain) break;
	                        if (this.type == 256) {
	                            rectangle.x += addNow;
	                        } else {
	                            rectangle.y += addNow;
	                        }
	                    }
	                }
	            }
	        }
	    }
		
		/**
		 * Consumes children with one running index across all lines, so bounds must hold exactly
		 * one rectangle per child, in child order. For each line it first finds the largest
		 * cross-axis size, then places each control according to its RowDataWrapper alignment.
		 */
		private void setControlsBounds(ControlElement[] children, List<List<Rectangle>> bounds){
			int index = 0;
			for(int i=0; i<bounds.size(); i++){
				List<Rectangle> list = bounds.get(i);
				int max = 0;
				if(this.type==256){
					for(int j=0; j<list.size(); j++){
						Rectangle rectangle = list.get(j);
						max = Math.max(max, rectangle.height);
					}
					for(int j=0; j<list.size(); j++){
						Rectangle rectangle = list.get(j);
						ControlElement control = children[index++];
						RowDataWrapper data = (RowDataWrapper)control.getLayoutData();
						// With no layout data, or alignment 1, the rectangle is used exactly as
						// computed.
						if(data != null && data.alignment != 1){
							if(data.alignment == 16777216 ||
									data.alignment == 2){
								// Offsets by half the gap to the line's largest height. Example:
								// max 30 and height 20 move the control down 5.
								control.setBounds(rectangle.x, rectangle.y + (max-rectangle.height)/2,
										rectangle.width, rectangle.height);
							}
							else if(data.alignment == 16777224 ||
									data.alignment == 3 ||
									data.alignment == 131072){
								// Offsets by the whole gap, so the control's bottom lines up with
								// the line's tallest control.
								control.setBounds(rectangle.x, rectangle.y + (max-rectangle.height), rectangle.width, rectangle.height);
							}
							else if(data.alignment == 4){
								// Stretches the control to the line's largest height.
								control.setBounds(rectangle.x, rectangle.y, rectangle.width, max);
							}
						}
						else{
							//set all controls location and bounds
							control.setBounds(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
						}
					}
				}
				else if(this.type==512){
					for(int j=0; j<list.size(); j++){
						Rectangle rectangle = list.get(j);
						max = Math.max(max, rectangle.width);
					}
					for(int j=0; j<list.size(); j++){
						Rectangle rectangle = list.get(j);
						ControlElement control = children[index++];
						RowDataWrapper data = (RowDataWrapper)control.getLayoutData();
						if(data != null && data.alignment != 1){
							if(data.alignment == 16777216 ||
									data.alignment == 2){
								// Same rules as for rows, applied along x using the line's largest
								// width.
								control.setBounds(rectangle.x + (max-rectangle.width)/2, rectangle.y,
										rectangle.width, rectangle.height);
							}
							else if(data.alignment == 16777224 ||
									data.alignment == 3 ||
									data.alignment == 131072){
								control.setBounds(rectangle.x + (max-rectangle.width), rectangle.y,
										rectangle.width, rectangle.height);
							}
							else if(data.alignment == 4){
								control.setBounds(rectangle.x, rectangle.y, max, rectangle.height);
							}
						}
						else{
							//set all controls location and bounds
							control.setBounds(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
						}
					}
				}
			}
		}
		
		/**
		 * Hints come from the RowDataWrapper width and height when layout data exists; otherwise
		 * both are -1.
		 */
		private Point computeSize(ControlElement control, boolean flushCache){
			
			int wHint = -1;
			int hHint = -1;
			RowDataWrapper data = (RowDataWrapper)control.getLayoutData();
			if (data != null) {
				wHint = data.width;
				hHint = data.height;
			}
			return control.computeSize(wHint, hHint, flushCache);
		}
		
		/**
		 * Returns a fresh copy of the shared pack size, so later changes to one control's
		 * rectangle don't alter the others.
		 */
		private Point computeSize(ControlElement control, boolean flushCache, Point packSize){
	
			if(packSize == null){
				return computeSize(control, flushCache);
			}
			return new Point(packSize.x, packSize.y);
		}
							
}
