/*
 * Splits text into Lucene tokens that are single words or dictionary-listed word groups. reset
 * reads the whole reader, normalizes it, cuts it into phrases at SEPARATORS and groups each phrase
 * greedily. A run of words grows while its extent is in tempDic, and it is emitted whole only if
 * dictionary lists it; otherwise only its first word is emitted. incrementToken then walks the
 * stored array, so reset must run before tokens are read.
 */
package com.ralrilia.tokenizer;

import com.google.common.base.Joiner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Set;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;
import org.apache.lucene.util.AttributeFactory;

public class CategoryTokenizer extends Tokenizer {

	//CONSTANTS
	public static final char WHITE_SPACE = ' ';
	// Punctuation and the whole word "và". The factory normalizes dictionary entries with the
	// same pattern.
	static final String SEPARATORS = "-|\\.|&|,|\\$|/|\\\\|#|@|\\(|\\)|\\+|\\||\\[|\\]|\\{|\\}|!|(?<!\\p{L})và(?!\\p{L})";
	
	/**
	 * Groups and lone words in input order, written by process and read by incrementToken through
	 * index.
	 */
	String[] taggedWords;
	
	private int numWord;
	private int index = 0;
	/**
	 * Character position in lastContent, which is the tokens joined by single spaces, not a
	 * position in the raw input.
	 */
	private int offset = 0;
	
	private final CharTermAttribute termAttr = addAttribute(CharTermAttribute.class);
	private final PositionIncrementAttribute posAttr = addAttribute(PositionIncrementAttribute.class);
	private final OffsetAttribute offsetAttr = addAttribute(OffsetAttribute.class);
	
	private String lastContent;
	/**
	 * dictionary decides whether a grown group is emitted; tempDic only decides whether a
	 * candidate may keep growing.
	 */
	private Set<String> dictionary;
	private Set<String> tempDic;
	
	public CategoryTokenizer(AttributeFactory factory, Set<String> dic, Set<String> tempDic) {
		super(factory);
		this.dictionary = dic;
		this.tempDic = tempDic;
	}
	
	public CategoryTokenizer(Set<String> dic, Set<String> tempDic) {
		this.dictionary = dic;
		this.tempDic = tempDic;
	}
	
	// seperate
	void process(String origin) {
		// Line breaks appended by getTaggedWords become single spaces here, so a group may span
		// lines.
		origin = origin.trim().replaceAll("\\s+", " ").toLowerCase();

		// Each phrase is grouped on its own, so no group crosses a separator; empty pieces between
		// adjacent separators yield no words.
		String[] phrases = origin.split(SEPARATORS);
		for(int i = 0; i < phrases.length; i++) {
			phrases[i] = phrases[i].trim();
		}
		taggedWords = tokenize(phrases, WHITE_SPACE);
	}
	
	private String[] tokenize(String[] phrases, char c) {
		// A phrase with k spaces yields at most k+1 pieces, so spaces plus phrase count is an
		// upper bound; the array is trimmed to count below.
		String[] result = new String[countMatch(phrases, c)];
		
		int count = 0;
		for(String phrase : phrases) {
			String[] words = tokenize(phrase, c);
			for(int w = 0; w < words.length; w++) {
				result[w + count] =  words[w];
			}
			count += words.length;
		}
		
		if(count != 0 ) {
			String[] finalResult = new String[count];
			for(int i = 0; i < count; i++) {
				finalResult[i] = result[i];
			}
			return finalResult;
		} else {
			return new String[0];
		}
	}
	
	private int countMatch(String[] strings, char c) {
		int count = 0;
		for(int i = 0; i < strings.length; i++) {
			count += countMatch(strings[i], c);
		}
		return count + strings.length;
	}
	
	private int countMatch(String s, char c) {
		int count = 0;
		for(int i = 0; i < s.length(); i++) {
			if(s.charAt(i) == c) {
				++count;
			}
		}
		return count;
	}
	
	// splits a phrase at c, keeping word groups known to the dictionaries together
	private String[] tokenize(String phrase, char c) {
		if(phrase == null || phrase.isEmpty()) {
			return new String[0];
		}
		int numWhiteSpace = countMatch(phrase, c);
		
		if(numWhiteSpace == 0) {
			return new String[] {phrase};
		}
		
		String[] result = new String[numWhiteSpace + 1];
		
		int count = 0;
		
		// i marks the start of the current group, prevSpace the end of its last accepted extent,
		// and nextSpace the end of the extent being tried; -2 stops the loop.
		int i = 0;
		int nextSpace = phrase.indexOf(c, i + 1);
		
		int prevSpace = nextSpace;
		
		while(nextSpace != -2 && count < result.length) {
			if(nextSpace == -1) {
				String tail = phrase.substring(i, phrase.length());
				if(dictionary.contains(tail)) {
					result[count] = tail;
					++count;
				} else {
					// The same cut as below: back to the previous extent if listed, else to the
					// first word. The words after the cut are grouped again.
					if(!dictionary.contains(phrase.substring(i, prevSpace))) {
						prevSpace = phrase.indexOf(c, i + 1);
					}
					result[count] = phrase.substring(i, prevSpace);
					i = prevSpace + 1;
					++count;
					nextSpace = phrase.indexOf(c, i + 1);
					if(nextSpace != -1) {
						continue;
					}
					result[count]= phrase.substring(i, phrase.length());
					++count;
				}
				nextSpace = -2;
				continue;
			}
				
			String subStr = phrase.substring(i, nextSpace);
			
			// Example: "x y z w" with tempDic {"x y", "x y z"} and dictionary {"x y z"}. The
			// extent grows until prevSpace is 5 and nextSpace becomes -1. The tail is unlisted, so
			// "x y z" is emitted, then "w".
			if(subStr.indexOf(c) == -1 || tempDic.contains(subStr)) {
				prevSpace = nextSpace;
				nextSpace = phrase.indexOf(c, nextSpace + 1);
			} else {
				// Growth stopped here: keep the last accepted extent if it is listed, else keep
				// only its first word.
				if(dictionary.contains(phrase.substring(i, prevSpace))) {
					result[count] = phrase.substring(i, prevSpace);
				} else {
					prevSpace = phrase.indexOf(c, i + 1);
					result[count] = phrase.substring(i, prevSpace);
				}
				// Whitespace was collapsed, so skipping one space lands on the next word.
				i = prevSpace + 1;
				nextSpace = phrase.indexOf(c, i + 1);
				++count;
			}
		}
		
		if(count != 0 ) {
			String[] finalResult = new String[count];
			for(int index = 0; index < count; ++index) {
				finalResult[index] = result[index];
			}
			return finalResult;
		} else {
			return new String[0];
		}
	}
	
	private void getTaggedWords(Reader input) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(input);
		StringBuffer bufferContent = new StringBuffer("");

		String line;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				bufferContent.append(line + "\n");
			}

			String origin = bufferContent.toString();
			process(origin);
			
			lastContent = Joiner.on(WHITE_SPACE).join(taggedWords);
		} catch (IOException e) {
			System.err.println("Error Tokenizer Input : " + input);
			taggedWords = new String[0];
			throw e;
		}
		numWord = taggedWords.length;
		offset = 0;
		index = 0;
	}

	@Override
	public final boolean incrementToken() throws IOException {
		clearAttributes();
		if (index == numWord)
			return false;
		String wordTag = taggedWords[index];
		String nextWordTag = null;
		try{
			nextWordTag = taggedWords[index + 1];
		} catch (ArrayIndexOutOfBoundsException e){}
		
		if(!wordTag.equalsIgnoreCase("")) {
			termAttr.copyBuffer(wordTag.toCharArray(), 0, wordTag.length());
			posAttr.setPositionIncrement(1);
			offsetAttr.setOffset(offset, offset + wordTag.length());	
		}		
		
		// For "x y z" then "w": offsets 0 to 5 are set and offset becomes 5. Then "w" is not at 5
		// in lastContent, so offset steps over the space to 6.
		offset +=  wordTag.length();
		if(index != numWord && nextWordTag != null && lastContent.indexOf(nextWordTag, offset) != offset) {
			offset++;
		}
		index++;
		return true;
	}

	@Override
	public final void end() {
		try {
			super.end();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After the last token, offset equals the length of lastContent; correctOffset maps it
		// through any char filter on the input.
		final int finalOffset = correctOffset(offset);
		offsetAttr.setOffset(finalOffset, finalOffset);
	}

	@Override
	public void reset() throws IOException {
		super.reset();
		// All input is read here, not lazily in incrementToken.
		getTaggedWords(input);
	}
}
