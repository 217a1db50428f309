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
	// Inside ralrilia this child element is named categoryDictionary, after the field. The
	// category-dictionary name applies only when that class is the document root.
	@XmlElement(required = true)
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
