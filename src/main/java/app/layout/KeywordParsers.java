/*
 * Maps keyword strings to integer codes by their position in the shared KEYWORDS table, so each
 * case number below is a table index. Reordering or inserting keywords changes every parser's
 * results.
 */
package app.layout;

/**
     * Parsers for keyword values.
     */
    public final class KeywordParsers
    {
        /**
         * Parses a line spacing rule.
         */
        public static int parseLineRule(String value)
        {
            // exact gives 1, atLeast or at-least gives 0, and anything else, including auto or an
            // unknown word, gives 2.
            int opt = KEYWORDS.indexOf(value);
            switch (opt)
            {
                case 6:
                    return 1;
                case 7:
                case 8:
                    return 0;
            }
            return 2;
        }
        /**
         * Parses tab alignment.
         */
        public static int parseTabAlignment(String value, ConformanceContext context)
        {
            // left gives 0, center 1 and right 2. start and end map like left and right but also
            // note strict syntax on the context. Unknown words give 0.
            int opt = KEYWORDS.indexOf(value);
            switch (opt)
            {
                case 1:
                    context.noteStrictSyntax();
                    return 0;
                case 2:
                    return 1;
                case 3:
                    return 2;
                case 4:
                    context.noteStrictSyntax();
                    return 2;
            }
            return 0;
        }
        /**
         * Parses footnote restart rule.
         */
        public static int parseFootnoteRestart(String value)
        {
            // continue gives 2 and restart gives 1; any other word, including an unknown one,
            // gives 0.
            int opt = KEYWORDS.indexOf(value);
            switch (opt)
            {
                case 9:
                    return 2;
                case 10:
                    return 1;
            }
            return 0;
        }

        public static final app.codec.KeywordTable KEYWORDS = new app.codec.KeywordTable(
                "left",
                "start",
                "center",
                "right",
                "end",
                "auto",
                "exact",
                "atLeast",
                "at-least",
                "continue",
                "restart",
                "top",
                "bottom");
    }
