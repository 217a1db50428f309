package com.ralrilia.tokenizer.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Maps one w element of the category dictionary. Its text is a category name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class W {
	@XmlValue
	protected String content;
	
	public String getContent() {
		return content;
	}
	
	@Override
	public String toString() {
		return content;
	}
}
