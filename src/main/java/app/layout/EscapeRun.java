/*
 * Classifies escape markers by their slot in a two-entry keyword table and hands drawing creation
 * to the shared factory.
 */
package app.layout;

import util.KeywordMap;

public class EscapeRun extends BaseRun implements RunContent
{
	public static final KeywordMap markers = new KeywordMap("\\e", "\\s");

    /**
     * Maps a marker to its kind: 1 for "\e", 2 for "\s", 0 otherwise.
     */
    @Override
    @Deprecated
    public int classify(final String value)
    {
    	// Shifting the slot by one keeps 0 free for values that match no marker.
    	int i = markers.indexOf(value);
    	switch (i)
	    {
        case 0: return 1;
        case 1: return 2;
        default:
    	    return 0;
	    }
    }
	
	public EscapeRun() {
		
	}
	@Override
	public final Drawing toDrawing() {
        return DrawingFactory.create(this);
	}
	
}
