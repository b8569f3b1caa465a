/*
 * Plain mutable holder for a key, a value and a type string; each has a getter and setter with no
 * checks or defaults beyond null.
 */
package com.prinevik.driver.api.model;

public class KeyValue {
  
  private String key;
  private String value;
  private String type;
  
  public String getKey() {
    return key;
  }
  
  public void setKey(String key) {
    this.key = key;
  }
  
  public String getValue() {
    return value;
  }
  
  public void setValue(String value) {
    this.value = value;
  }
  
  public String getType() {
    return type;
  }
  
  public void setType(String type) {
    this.type = type;
  }
}
