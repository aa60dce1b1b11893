/*
 * Holds a text and a flag. `read` builds one from the next record of a `TokenReader`, and
 * `setText` turns null into "". The two-argument constructor stores its text exactly as given.
 */
package app.layout;

public final class StringFlag {
    public String text;
    public boolean flag;

    public StringFlag() {
        text = "";
    }

    public StringFlag(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    public static StringFlag read(TokenReader reader) {
        // `nextToken` is called once; when that token is not 67, one more token is consumed before
        // the record is created.
        if (reader.nextToken() != 67) {
            reader.nextToken();
        }
        TextRecord record = (TextRecord) DocumentUtils.createRecord(reader);
        StringFlag result = new StringFlag();
        // Going through `setText` means a null record text is stored as "".
        result.setText(record.text());
        result.flag = record.flag();
        return result;
    }

    public void setText(String s) {
        if (s == null) {
            s = "";
        }
        this.text = s;
    }

}
