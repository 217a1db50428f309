/*
 * JAXB root for a ralrilia document, whose single category-dictionary child is bound to the
 * categoryDictionary field. The getter and setter are plain accessors, since field access maps the
 * field directly.
 */
package com.ralrilia.tokenizer.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ralrilia")
@XmlType(name = "", propOrder = { "categoryDictionary" })
public class Ralrilia {
	// This child element takes the category-dictionary name that its class declares.
	@XmlElement(name = "category-dictionary", required = true)
	protected CategoryDictionary categoryDictionary;
	
	public CategoryDictionary getCategoryDictionary() {
		return categoryDictionary;
	}
	public void setCategoryDictionary(CategoryDictionary categoryDictionary) {
		this.categoryDictionary = categoryDictionary;
	}
	
	@Override
	public String toString() {
		return "Ralrilia [categoryDictionary=" + categoryDictionary + "]";
	}
}
