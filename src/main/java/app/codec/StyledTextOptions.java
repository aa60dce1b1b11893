/*
 * Text options extended with bold and italic flags, both false until set, and a weight that starts
 * at 1.
 */
package app.codec;

public final class StyledTextOptions extends TextOptions
{
    public boolean bold;

    public boolean italic;

    public int weight;

    public StyledTextOptions(TextStyle textIn)
    {
        super(textIn);
    	weight=1;
    }

}
