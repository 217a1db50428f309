/*
 * Tests CategoryTokenizerFactory through a Lucene CustomAnalyzer that holds only that tokenizer,
 * so each term is exactly what the tokenizer emits. The tokens helper drains a stream into
 * readable strings with offsets and the final offset, and terms reduces those to bare text. The
 * tests check the built-in category list, a dictionary.xml file, a blank or missing dictionary
 * argument, and the grouping rules around separators and dictionary prefixes. One test also runs
 * the factory's main method and counts its printed lines.
 */
package com.ralrilia.tokenizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.custom.CustomAnalyzer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;
import org.junit.Test;

public class CategoryTokenizerFactoryTest {

    /**
     * Params are key/value pairs handed to the factory; building the analyzer is what runs the
     * factory's inform step, so a dictionary error surfaces here.
     */
    private static Analyzer analyzer(String... params) throws IOException {
        return CustomAnalyzer.builder().withTokenizer(CategoryTokenizerFactory.class, params).build();
    }

    // Each token as "term start-end"; position increments other than 1 are marked, and the
    // offset after end() comes last.
    private static List<String> tokens(Analyzer analyzer, String text) throws IOException {
        List<String> result = new ArrayList<>();
        try (TokenStream stream = analyzer.tokenStream("name", text)) {
            CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
            OffsetAttribute offset = stream.addAttribute(OffsetAttribute.class);
            PositionIncrementAttribute position = stream.addAttribute(PositionIncrementAttribute.class);
            // The TokenStream contract needs reset before the first incrementToken, and end before
            // close so the final offset is set.
            stream.reset();
            while (stream.incrementToken()) {
                // A token with increment 1 prints as, for example, "windows 14-21"; any other
                // increment adds " +n".
                result.add(term + " " + offset.startOffset() + "-" + offset.endOffset()
                        + (position.getPositionIncrement() == 1 ? "" : " +" + position.getPositionIncrement()));
            }
            stream.end();
            result.add("end " + offset.endOffset());
        }
        return result;
    }

    private static List<String> terms(Analyzer analyzer, String text) throws IOException {
        List<String> result = tokens(analyzer, text);
        // Drops the trailing "end n" entry, then cuts at the last space, so "máy tính bảng 0-13"
        // becomes "máy tính bảng".
        result.remove(result.size() - 1);
        result.replaceAll(token -> token.substring(0, token.lastIndexOf(' ')));
        return result;
    }

    @Test
    public void mainPrintsOneTokenListPerSample() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // Swaps System.out so main's output lands in the buffer; the finally block restores it
            // even if main throws.
            System.setOut(new PrintStream(buffer, true));
            CategoryTokenizerFactory.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, and split drops trailing empty strings, so a final newline
        // adds no line.
        List<String> lines = Arrays.asList(new String(buffer.toByteArray()).split("\\R"));
        assertEquals(1575, lines.size());
        assertTrue(lines.contains("[máy tính bảng, windows]"));
        assertTrue(lines.contains("[xà phòng tắm, cho, nam]"));
    }

    @Test
    public void builtInListGroupsCategoriesAndReadsEachNewInput() throws IOException {
        // The expected offsets match positions in the normalized text "máy tính bảng windows", not
        // in the raw input. Reusing the analyzer for a second input checks that nothing from the
        // first call leaks into it.
        Analyzer analyzer = analyzer();
        assertEquals(Arrays.asList("máy tính bảng 0-13", "windows 14-21", "end 21"),
                tokens(analyzer, "  Máy \t Tính\nBảng   WINDOWS "));
        assertEquals(Arrays.asList("tai nghe máy tính 0-17", "end 17"), tokens(analyzer, "tai nghe máy tính"));
    }

    @Test
    public void dictionaryFileEntriesAreNormalizedAndGrouped() throws IOException {
        Analyzer file = analyzer("dictionary", "dictionary.xml");
        assertEquals(Arrays.asList("sạc phụ kiện"), terms(file, "Sạc phụ kiện"));
        // "và" inside a word is no separator.
        assertEquals(Arrays.asList("trang sức vàng"), terms(file, "Trang sức vàng"));
    }

    @Test
    public void blankDictionaryArgumentFallsBackToBuiltInList() throws IOException {
        // A blank value acts like no dictionary; the built-in list groups "phụ kiện" but not the
        // whole phrase.
        assertEquals(Arrays.asList("sạc", "phụ kiện"), terms(analyzer("dictionary", " "), "Sạc phụ kiện"));
    }

    @Test
    public void missingDictionaryFileFailsInInform() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> analyzer("dictionary", "missing.xml"));
        // The IOException from reading the missing file is wrapped, so the test checks the cause.
        assertTrue(e.getCause() instanceof IOException);
    }

    @Test
    public void groupingRules() throws IOException {
        Analyzer file = analyzer("dictionary", "dictionary.xml");
        // A separator ends a phrase, and no group crosses it.
        assertEquals(Arrays.asList("máy", "tính", "bảng", "sạc", "phụ", "kiện"),
                terms(file, "máy tính/bảng và sạc phụ-kiện"));
        assertEquals(Arrays.asList("nhẫn", "vàng"), terms(file, "nhẫn vàng"));
        // Empty or blank input gives no token.
        assertEquals(Arrays.asList("end 0"), tokens(file, ""));
        assertEquals(Arrays.asList("end 0"), tokens(file, " \n "));
        // A group along an entry's prefix is cut back to its first word unless an entry ends it,
        // in the middle of a phrase and at its end.
        assertEquals(Arrays.asList("máy", "tính", "xách", "tay"), terms(file, "máy tính xách tay"));
        Analyzer builtIn = analyzer();
        // "máy tính" is an entry, so it survives when the words after it start none.
        assertEquals(Arrays.asList("máy tính", "mới", "đẹp"), terms(builtIn, "máy tính mới đẹp"));
        assertEquals(Arrays.asList("mũ", "bảo hộ"), terms(builtIn, "mũ bảo hộ"));
    }
}
