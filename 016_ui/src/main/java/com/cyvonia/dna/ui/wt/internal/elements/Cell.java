/*
 * Holds the text and image shown in one indexed cell; either one may be null.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

/**
 * 单元格
 *
 */
public class Cell {


  /** 索引 */
  private int index;
  /** 显示的文字 */
  private String text;
  /** 显示的图片 */
  private ImageDescriptor image;

  /**
   * Leaves index at 0 and both contents null.
   */
  public Cell() {
  }

  public Cell(int index, String text) {
    this(index, text, null);
  }

  public Cell(int index, ImageDescriptor image) {
    this(index, null, image);
  }

  /**
   * Both short constructors delegate here and pass null for the missing content.
   */
  public Cell(int index, String text, ImageDescriptor image) {
    this.index = index;
    this.text = text;
    this.image = image;
  }

  /** 清空cell所有数据 */
  public void clear() {
    // The index is kept; only the content is reset.
    text = null;
    image = null;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public ImageDescriptor getImage() {
    return image;
  }

  public void setImage(ImageDescriptor image) {
    this.image = image;
  }

}
