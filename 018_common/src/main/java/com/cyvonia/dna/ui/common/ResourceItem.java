/*
 * Named binary payload that DataObject keeps in arrays per data item.
 */
package com.cyvonia.dna.ui.common;

/**
 * 资源项
 */
public class ResourceItem {
  public String name;
  public byte[] data;
  @Deprecated
  public boolean update;  
}
