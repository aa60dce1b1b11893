// Stand-in for the maker's OCR library (com.stark.imgocr, not served): the result of a text recognition.
package com.stark.imgocr.api.bean;

public class OcrRetBean {

    /**
     * One recognised line of text.
     */
    public static class Word {
        private final String words;

        public Word(String words) {
            this.words = words;
        }

        public String getWords() {
            return words;
        }
    }
}
