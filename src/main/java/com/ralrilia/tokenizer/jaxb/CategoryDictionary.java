/*
 * JAXB binding for the category-dictionary element: with field access, each <w> child is
 * unmarshalled into a W in the words list, in document order, and marshalled back the same way.
 */
package com.ralrilia.tokenizer.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "category-dictionary")
public class CategoryDictionary {
	@XmlElements({ @XmlElement(name = "w", type = W.class) })
	protected List<W> words;
	
	public List<W> getWords() {
		return words;
	}
	public void setWords(List<W> words) {
		this.words = words;
	}
	
	@Override
	public String toString() {
		return "CategoryDictionary [words=" + words + "]";
	}
}
