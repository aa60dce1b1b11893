package app.layout;

/**
     * Contains various special characters.
     */
    public class SpecialChars
    {
        public static String CHAR_START_HEADING = Character.toString('\u0001');
        public static String CHAR_START_TEXT = Character.toString('\u0002');
        public static String CHAR_ENQUIRY = Character.toString('\u0005');
        public static String CHAR_BELL = Character.toString('\u0007');
        public static String CHAR_TAB = Character.toString('\u0009');
        public static String CHAR_NEWLINE = Character.toString('\n');
        public static String CHAR_VERTICAL_TAB = Character.toString('\u000B');
        public static String CHAR_FORM_FEED = Character.toString('\u000C');
        public static String CHAR_PAGE_BREAK = Character.toString('\f');
        public static String CHAR_CARRIAGE_RETURN = Character.toString('\r');
        public static String CHAR_CARRIAGE_RETURN_ALT = Character.toString('\r');
        public static String CHAR_SHIFT_OUT = Character.toString('\u000E');
        public static String CHAR_CRLF = CHAR_CARRIAGE_RETURN + CHAR_NEWLINE;
        public static String CHAR_DEVICE_CONTROL_3 = Character.toString('\u0013');
        public static String CHAR_DEVICE_CONTROL_4 = Character.toString('\u0014');
        public static String CHAR_DEVICE_CONTROL_5 = Character.toString('\u0015');
        public static String CHAR_SPACE = Character.toString(' ');
        public static String CHAR_NO_BREAK_SPACE = Character.toString('\u00A0');
        public static String CHAR_RECORD_SEPARATOR = Character.toString('\u001E');
        public static String CHAR_UNIT_SEPARATOR = Character.toString('\u001F');
        public static String CHAR_NON_BREAKING_HYPHEN = Character.toString('\u2011');
        public static String CHAR_SOFT_HYPHEN = Character.toString('\u00AD');
        public static String CHAR_EN_SPACE = Character.toString('\u2002');

        static
        {
            Character.toString('\n');
            Character.toString('<');
            Character.toString('>');
        }
    }
