/*
 * Adds and removes block padding in which every pad byte holds the pad length, and also implements
 * several layout, style, render and interpolation interfaces. fillPadding and unpad work as a
 * pair: fillPadding writes the count byte into the tail of a buffer, and unpad reads it back from
 * the last byte and checks the whole tail. The mode field is fixed at construction and only steers
 * interpolate. Most listener callbacks have empty bodies, so events passed to them have no effect.
 */
package app.codec;

import app.layout.BlockEvent;
import app.layout.BlockOwner;
import app.layout.ContentEvent;
import app.layout.DefaultStyleProvider;
import app.layout.GlyphEvent;
import app.layout.GroupEvent;
import app.layout.LayoutListener;
import app.layout.PageEvent;
import app.layout.RenderHandler;
import app.layout.RenderRequest;
import app.layout.RenderResult;
import app.layout.RenderTarget;
import app.layout.StyleKey;
import app.layout.StyleProvider;
import app.layout.StyleSource;
import app.layout.UpdateEvent;
import app.layout.ViewEvent;
import numeric.Interpolator;

import java.security.SecureRandom;

public class BlockPadding
implements PaddingScheme,LayoutListener,StyleSource,RenderHandler,Interpolator
{
    /**
     * Read only by interpolate: 1 selects the divide formula, and any other value selects the
     * clamp.
     */
    public final int mode;

	@Override
	public RenderResult renderHtml(RenderRequest request) {
        // The request is prepared before its document, writer, settings and target are handed to
        // the BlockOwner, whose build is then run. The result is always reported as text/html with
        // 1.
        request.prepare();
		BlockOwner temp= new BlockOwner(request.document,request.writer,request.settings, (RenderTarget)request.target,request,null,null);
    	temp.build();
		return new RenderResult("text/html",1);
	};

	public BlockPadding(int modeIn){
        this.mode=modeIn;
    }

    @Override
    public int fillPadding(byte[] in, int position){
    	// The pad length is the number of free bytes: a 16-byte buffer filled from position 13
    	// gets 3 in slots 13, 14 and 15, and 3 is returned. At position == in.length nothing is
    	// written and 0 is returned. A gap above 127 comes back negative because code is a byte.
    	byte code = (byte)(in.length - position); 
        while(position < in.length) {
            in[position] = code;
            position++;
        }
        return code;
    }

	@Override
	public void initialize() {}

    @Override
    public int unpad(byte[] in) throws CipherTextException {
    		// The last byte, read unsigned, gives the pad length: a block ending 04 04 04 04
    		// yields 4.
    		int count= in[in.length - 1] & 0xff;
    		byte code = (byte)count;
    		// Problems are collected as bits in erroneous instead of returning early, so a count
    		// of 0 or above the length still runs the full scan before the single throw.
    		int erroneous=0;
    		if(count > in.length) {
    			erroneous|=1;
    		}
    		if(count == 0) {
    			erroneous|=1;
    		}
    		// Every byte is visited. errorA2 marks the last count positions, and only there does a
    		// byte unequal to code set the error bit.
    		for(int i=0;i<in.length;i++) {
                int errorA1=(in[i] != code)?1:0;
                int errorA2=(in.length-i<=count)?1:0;
   				erroneous|=errorA1&errorA2;
    		}
    		if(erroneous!=0) {
        		throw new CipherTextException("pad block corrupted");
    		}
    		return count;
    }

    @Override
    public StyleSheet createStyleSheet() {
		// Each style call builds a new DefaultStyleProvider(6), so repeated calls never share one
		// instance.
		return new DefaultStyleProvider(6).createSheet();
	}

	@Override
	public void onBlockEnd(BlockEvent event) {
	}

	@Override
	public void onViewAttached(ViewEvent event) {}

	@Override
	public StyleProvider getStyleProvider() {
		return new DefaultStyleProvider(6);
	}

	@Override
	public StyleSheet getStyleSheet() {
		return new DefaultStyleProvider(6).createSheet();
	}

	@Override
	public StyleProvider createStyleProvider(StyleKey key){
		return new DefaultStyleProvider(6);
	}
    
	@Override
	public void onStart() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public OutputHandle getOutputHandle() {
		return null;
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onFlush() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onGlyphAdded(GlyphEvent event) {
	}

	@Override
	public void onPageEvent(PageEvent event) {
	}

	@Override
	public void onViewDetached(ViewEvent event) {
	}

	@Override
	public void onGroupClosed(GroupEvent event) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void init(SecureRandom random) {
	}

	@Override
	public void onGroupOpened(GroupEvent event) {
	}

	@Override
	public void onSpan(SpanEvent event) {
	}

	@Override
	public double interpolate(double first, double second, double third) {
        // Mode 1 gives (first + second) / third, so 2, 4, 3 gives 2.0. Any other mode clamps
        // second to the range first..third, so 0, 5, 3 gives 3 and 0, -1, 3 gives 0.
        switch(mode) {
            case 1:
            	return (first + second) / third;
            default:
        		return (second<first)?first:((second>third)?third:second);
        }
	}

    @Override
    public void onUpdate(UpdateEvent event) {
    }

    @Override
    public void onContentEvent(ContentEvent event) {
    }

    @Override
    public void onGlyphRemoved(GlyphEvent event) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setStyledContent(StyledContent content) {
    }

    @Override
    public void onBlockStart(BlockEvent event) {
    }

    @Override
    public void schedule(long delay, TaskListener listener) {
    }
}
